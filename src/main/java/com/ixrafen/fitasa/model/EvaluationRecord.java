/*
 * One filled-in result of a questionnaire: record id, the survey it belongs to, its score, the
 * date and time it was filled, and links to its feedback page and PDF report.
 * JsonParser.parseEvaluationDetail fills it and EvaluationRecordsListAdapter shows it.
 */
package com.ixrafen.fitasa.model;

public class EvaluationRecord {

    private int id;
    /**
     * The surveyId of the record, i.e. the id of the Evaluation it was filled for.
     */
    private int evaluationId;
    private double score;
    private String date;
    private String time;
    private String feedbackUrl;
    private String pdfUrl;

    public EvaluationRecord() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEvaluationId(int evaluationId) {
        this.evaluationId = evaluationId;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }
}
