/*
 * One choice offered for the question on screen: the text shown (or typed, or picked), its id (the
 * option key such as "a2", "X" for a free-form entry, or the uploaded file's name on the server),
 * and its kind, which is also the AnswersAdapter row type (0 single, 1 multiple, 2 text, 3 number,
 * 4 date, 5 file, 6 state and city). A number keeps its min and max in extra; an option may carry
 * its own feedback object.
 */
package com.ixrafen.farzanlibrary.roadmap.model;

import com.google.gson.JsonObject;

public class Answer {

    private String answer;
    private String id;
    private int type;
    private boolean selected;
    private JsonObject feedback;
    private int[] extra;

    public Answer(String answer, String id, int type) {
        this.answer = answer;
        this.id = id;
        this.type = type;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public JsonObject getFeedback() {
        return feedback;
    }

    public void setFeedback(JsonObject feedback) {
        this.feedback = feedback;
    }

    public int[] getExtra() {
        return extra;
    }

    public void setExtra(int[] extra) {
        this.extra = extra;
    }
}
