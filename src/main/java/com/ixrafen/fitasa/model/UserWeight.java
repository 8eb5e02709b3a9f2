/*
 * Carries a weight, a height and a timestamp string, and implements Parcelable so Android can
 * flatten it into a Parcel and rebuild it through CREATOR. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.ixrafen.fitasa.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserWeight implements Parcelable {

    private int weight;
    private int height;
    /**
     * Has no getter or setter. It is filled only when read from a Parcel and stays null for
     * objects built with the public constructors.
     */
    private String date_time;

    public UserWeight(int weight, int height) {
        this.weight = weight;
        this.height = height;
    }

    public UserWeight() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: weight, height, date_time. Changing one
     * order without the other misassigns the values.
     */
    protected UserWeight(Parcel in) {
        weight = in.readInt();
        height = in.readInt();
        date_time = in.readString();
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(weight);
        dest.writeInt(height);
        dest.writeString(date_time);
    }

    public static final Creator<UserWeight> CREATOR = new Creator<UserWeight>() {
        @Override
        public UserWeight createFromParcel(Parcel in) {
            return new UserWeight(in);
        }

        @Override
        public UserWeight[] newArray(int size) {
            return new UserWeight[size];
        }
    };
}
