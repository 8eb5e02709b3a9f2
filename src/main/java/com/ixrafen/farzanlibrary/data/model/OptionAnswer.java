/*
 * Gson model of the answer constraints inside Data: minimum, maximum, a question count and a text
 * type.
 */
package com.ixrafen.farzanlibrary.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionAnswer {

    /**
     * Min and Max are kept as strings, so any numeric comparison needs parsing first, and either
     * can be null.
     */
    @Expose
    @SerializedName("Min")
    private String min;
    @Expose
    @SerializedName("Max")
    private String max;
    /**
     * A primitive int, so an absent CountQuestion reads as 0.
     */
    @Expose
    @SerializedName("CountQuestion")
    private int countQuestion;
    @Expose
    @SerializedName("TextType")
    private String textType;

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public int getCountQuestion() {
        return countQuestion;
    }

    public void setCountQuestion(int countQuestion) {
        this.countQuestion = countQuestion;
    }

    public String getTextType() {
        return textType;
    }

    public void setTextType(String textType) {
        this.textType = textType;
    }

}
