/*
 * Model of one survey question, mostly filled by Gson from the server's capitalized keys, with its
 * settings nested in a Data object. Three fields, id, owner and matrixRow, carry no @Expose, so a
 * Gson instance that requires @Expose leaves them out and they change only through constructors
 * and setters. A full constructor, a copy constructor and an empty constructor are offered, but
 * none of them sets owner.
 */
package com.ixrafen.farzanlibrary.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.ixrafen.farzanlibrary.data.db.converter.DataConverter;
import com.ixrafen.farzanlibrary.data.db.converter.MultimediumConverter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Entity(tableName = "questions", indices = {@Index("owner")})
@TypeConverters({MultimediumConverter.class, DataConverter.class})
public class SurveyQuestion {

    /**
     * A primitive int with no JSON mapping; it defaults to 0 unless a constructor or setId sets
     * it.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * No constructor assigns this field, so it is 0 until setOwner is called, including on copies
     * made by the copy constructor.
     */
    private int owner;

    @Expose
    @SerializedName("SectionTitle")
    @ColumnInfo(name = "SectionTitle")
    private String sectionTitle;

    @Expose
    @SerializedName("SectionBrief")
    @ColumnInfo(name = "SectionBrief")
    private String sectionBrief;

    @Expose
    @SerializedName("QuestionId")
    @ColumnInfo(name = "QuestionId")
    private Integer questionId;
    @Expose
    @SerializedName("QuestionPubId")
    @ColumnInfo(name = "QuestionPubId")
    private Integer questionPubId;
    @Expose
    @SerializedName("SurveyId")
    @ColumnInfo(name = "SurveyId")
    private Integer surveyId;
    @Expose
    @SerializedName("SurveyPubId")
    @ColumnInfo(name = "SurveyPubId")
    private Integer surveyPubId;
    @Expose
    @SerializedName("QuestionNumber")
    @ColumnInfo(name = "QuestionNumber")
    private Integer questionNumber;
    @Expose
    @SerializedName("QuestionType")
    @ColumnInfo(name = "QuestionType")
    private String questionType;
    @Expose
    @SerializedName("MatrixType")
    @ColumnInfo(name = "MatrixType")
    private String matrixType;
    /**
     * Not exposed to Gson, so it holds only what the constructors or setMatrixRow give it.
     */
    @ColumnInfo(name = "MatrixRow")
    private Integer matrixRow;
    @Expose
    @SerializedName("Question")
    @ColumnInfo(name = "Question")
    private String question;
    @Expose
    @SerializedName("QuestionMultimedia")
    @ColumnInfo(name = "QuestionMultimedia")
    private List<MultiMedium> questionMultimedia = null;
    @Expose
    @SerializedName("Data")
    @ColumnInfo(name = "Data")
    private Data data;

    /**
     * Takes every field except owner, which is left at 0.
     */
    @Ignore
    public SurveyQuestion(int id, String sectionTitle, String sectionBrief, Integer questionId, Integer questionPubId, Integer surveyId, Integer surveyPubId, Integer questionNumber, String questionType, String matrixType, Integer matrixRow, String question, List<MultiMedium> questionMultimedia, Data data) {
        this.id = id;
        this.sectionTitle = sectionTitle;
        this.sectionBrief = sectionBrief;
        this.questionId = questionId;
        this.questionPubId = questionPubId;
        this.surveyId = surveyId;
        this.surveyPubId = surveyPubId;
        this.questionNumber = questionNumber;
        this.questionType = questionType;
        this.matrixType = matrixType;
        this.matrixRow = matrixRow;
        this.question = question;
        this.questionMultimedia = questionMultimedia;
        this.data = data;
    }

    /**
     * A shallow copy: questionMultimedia and data point to the same list and the same Data object
     * as the source, so changing either through one question is seen through the other. owner is
     * not copied and resets to 0.
     */
    @Ignore
    public SurveyQuestion(SurveyQuestion surveyQuestion) {
        this.id = surveyQuestion.id;
        this.sectionTitle = surveyQuestion.sectionTitle;
        this.sectionBrief = surveyQuestion.sectionBrief;
        this.questionId = surveyQuestion.questionId;
        this.questionPubId = surveyQuestion.questionPubId;
        this.surveyId = surveyQuestion.surveyId;
        this.surveyPubId = surveyQuestion.surveyPubId;
        this.questionNumber = surveyQuestion.questionNumber;
        this.questionType = surveyQuestion.questionType;
        this.matrixType = surveyQuestion.matrixType;
        this.matrixRow = surveyQuestion.matrixRow;
        this.question = surveyQuestion.question;
        this.questionMultimedia = surveyQuestion.questionMultimedia;
        this.data = surveyQuestion.data;
    }

    /**
     * Gson can build the object through this empty constructor and then fill the exposed fields
     * from JSON.
     */
    public SurveyQuestion() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getSectionBrief() {
        return sectionBrief;
    }

    public void setSectionBrief(String sectionBrief) {
        this.sectionBrief = sectionBrief;
    }

    public Integer getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public Integer getQuestionPubId() {
        return questionPubId;
    }

    public void setQuestionPubId(Integer questionPubId) {
        this.questionPubId = questionPubId;
    }

    public Integer getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(Integer surveyId) {
        this.surveyId = surveyId;
    }

    public Integer getSurveyPubId() {
        return surveyPubId;
    }

    public void setSurveyPubId(Integer surveyPubId) {
        this.surveyPubId = surveyPubId;
    }

    public Integer getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(Integer questionNumber) {
        this.questionNumber = questionNumber;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getMatrixType() {
        return matrixType;
    }

    public void setMatrixType(String matrixType) {
        this.matrixType = matrixType;
    }

    public Integer getMatrixRow() {
        return matrixRow;
    }

    public void setMatrixRow(Integer matrixRow) {
        this.matrixRow = matrixRow;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public List<MultiMedium> getQuestionMultimedia() {
        return questionMultimedia;
    }

    public void setQuestionMultimedia(List<MultiMedium> questionMultimedia) {
        this.questionMultimedia = questionMultimedia;
    }

    /**
     * Returns 0 unless setOwner has been called on this instance.
     */
    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }
}
