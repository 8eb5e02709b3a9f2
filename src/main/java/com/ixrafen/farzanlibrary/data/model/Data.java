/*
 * Gson model for the settings attached to one survey question. Only the required flag and
 * OptionAnswer are typed. Feedback, answer, hide logic, branching and answer-feedback logic are
 * held as raw JsonObject trees, so callers must walk their structure themselves. Every field is a
 * reference type, so any key that is missing stays null.
 */
package com.ixrafen.farzanlibrary.data.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    /**
     * A Boolean that is null when the key is absent; unboxing it straight into a boolean condition
     * would throw.
     */
    @Expose
    @SerializedName("IsRequired")
    private Boolean isRequired;
    /**
     * The explicit null initializer matches Java's default and changes nothing. A missing key
     * leaves these JsonObject fields null, so callers must check them before reading.
     */
    @Expose
    @SerializedName("QuestionFeedback")
    private JsonObject questionFeedback = null;
    @Expose
    @SerializedName("Answer")
    private JsonObject answer;
    @Expose
    @SerializedName("HideLogic")
    private JsonObject hideLogic = null;
    @Expose
    @SerializedName("Branching")
    private JsonObject branching = null;
    @Expose
    @SerializedName("AnswerFeedbackLogic")
    private JsonObject answerFeedbackLogic = null;
    /**
     * Unlike the raw JsonObject fields, this one is mapped into a typed OptionAnswer.
     */
    @Expose
    @SerializedName("OptionAnswer")
    private OptionAnswer optionAnswer;

    public Data() {
    }

    public Boolean getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(Boolean required) {
        isRequired = required;
    }

    public JsonObject getQuestionFeedback() {
        return questionFeedback;
    }

    public void setQuestionFeedback(JsonObject questionFeedback) {
        this.questionFeedback = questionFeedback;
    }

    public JsonObject getAnswer() {
        return answer;
    }

    public void setAnswer(JsonObject answer) {
        this.answer = answer;
    }

    public JsonObject getHideLogic() {
        return hideLogic;
    }

    public void setHideLogic(JsonObject hideLogic) {
        this.hideLogic = hideLogic;
    }

    public JsonObject getBranching() {
        return branching;
    }

    public void setBranching(JsonObject branching) {
        this.branching = branching;
    }

    public JsonObject getAnswerFeedbackLogic() {
        return answerFeedbackLogic;
    }

    public void setAnswerFeedbackLogic(JsonObject answerFeedbackLogic) {
        this.answerFeedbackLogic = answerFeedbackLogic;
    }

    public OptionAnswer getOptionAnswer() {
        return optionAnswer;
    }

    public void setOptionAnswer(OptionAnswer optionAnswer) {
        this.optionAnswer = optionAnswer;
    }

}
