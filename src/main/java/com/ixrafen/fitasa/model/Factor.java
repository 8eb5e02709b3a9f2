/*
 * An invoice as FactorActivity shows it: the factor number, the buyer's name, the Persian date,
 * the gym, the wallet credit and the totals. Parcelable, so that it travels to FactorActivity as
 * the "factor" extra.
 */
package com.ixrafen.fitasa.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds an invoice's values, filled one by one through the setters, and flattens them into a
 * Parcel. The private Parcel constructor reads them back in the same order writeToParcel writes
 * them: code, name, date, gym, credit, total, off.
 */
public class Factor implements Parcelable {
    /**
     * Android calls this to rebuild the "factor" extra; each new Factor goes through the private
     * Parcel constructor.
     */
    public static final Creator<Factor> CREATOR = new Creator<Factor>() {
        @Override
        public Factor createFromParcel(Parcel in) {
            return new Factor(in);
        }

        @Override
        public Factor[] newArray(int size) {
            return new Factor[size];
        }
    };

    private int factorcode;
    private String username;
    private String date;
    private int gymid;
    private int credit;
    private int sumTotal;
    private int off;

    /**
     * Ints start at 0 and strings at null until the setters run; writeString and readString carry
     * a null string through as null.
     */
    public Factor() {
    }

    /**
     * Each read must match the type and position of the write in writeToParcel; a field added to
     * only one side shifts every later value.
     */
    private Factor(Parcel in) {
        factorcode = in.readInt();
        username = in.readString();
        date = in.readString();
        gymid = in.readInt();
        credit = in.readInt();
        sumTotal = in.readInt();
        off = in.readInt();
    }

    public int getFactorcode() {
        return factorcode;
    }

    public void setFactorcode(int factorcode) {
        this.factorcode = factorcode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getGymid() {
        return gymid;
    }

    public void setGymid(int gymid) {
        this.gymid = gymid;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public int getSumTotal() {
        return sumTotal;
    }

    public void setSumTotal(int sumTotal) {
        this.sumTotal = sumTotal;
    }

    public void setOff(int off) {
        this.off = off;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout; keep it in step with the Parcel constructor above.
        dest.writeInt(factorcode);
        dest.writeString(username);
        dest.writeString(date);
        dest.writeInt(gymid);
        dest.writeInt(credit);
        dest.writeInt(sumTotal);
        dest.writeInt(off);
    }
}
