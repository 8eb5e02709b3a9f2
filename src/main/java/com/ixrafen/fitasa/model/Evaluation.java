/*
 * One questionnaire in the evaluation list: survey id, title, category, score (-1 when the survey
 * has no score), logo URL, the date and time it was last filled ("" or null when never) and
 * whether it is finished. JsonParser.parseEvaluationList fills it. It is Parcelable because
 * EvaluationListAdapter hands the tapped item to EvaluationDetailActivity under the extra
 * "evaluation"; writeToParcel and the Parcel constructor keep the same field order.
 */
package com.ixrafen.fitasa.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Evaluation implements Parcelable {

    public static final Creator<Evaluation> CREATOR = new Creator<Evaluation>() {
        @Override
        public Evaluation createFromParcel(Parcel in) {
            return new Evaluation(in);
        }

        @Override
        public Evaluation[] newArray(int size) {
            return new Evaluation[size];
        }
    };

    /**
     * The survey id, sent as SurveyId when the records are requested.
     */
    private int id;
    private String name;
    private String category;
    private double score;
    private String image;
    private String date;
    private String time;
    private boolean isFilled;

    public Evaluation() {
    }

    protected Evaluation(Parcel in) {
        id = in.readInt();
        name = in.readString();
        category = in.readString();
        score = in.readDouble();
        image = in.readString();
        date = in.readString();
        time = in.readString();
        isFilled = in.readByte() != 0x00;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setFilled(boolean filled) {
        isFilled = filled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(category);
        dest.writeDouble(score);
        dest.writeString(image);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeByte((byte) (isFilled ? 0x01 : 0x00));
    }
}
