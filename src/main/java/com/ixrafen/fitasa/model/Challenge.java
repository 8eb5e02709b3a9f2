/*
 * A challenge as the challenge screens use it: id, name, description, start and end dates, an
 * activity type, a map point (0,0 when none was set), the member contacts and whether the user
 * is its admin. JsonParser fills it from the server's challenge lists. It is Parcelable because
 * AddChallengeActivity reads the challenge to edit from the extra "challenge"; writeToParcel and
 * the Parcel constructor keep the same field order.
 */
package com.ixrafen.fitasa.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Challenge implements Parcelable {

    public static final Creator<Challenge> CREATOR = new Creator<Challenge>() {
        @Override
        public Challenge createFromParcel(Parcel in) {
            return new Challenge(in);
        }

        @Override
        public Challenge[] newArray(int size) {
            return new Challenge[size];
        }
    };

    /**
     * The server id as text; the edit request sends it back as ChallengingId.
     */
    private String id;
    private String name;
    private String explain;
    /**
     * Dates as "year/month/day" text, which AddChallengeActivity.loadToEdite splits.
     */
    private String startDate;
    private String endDate;
    private int actionType;
    private double lat;
    private double lng;
    private List<Friend> friendsList;
    private boolean isAdmin;

    public Challenge() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; the friends list is present only
     * when its flag byte is 0x01.
     */
    protected Challenge(Parcel in) {
        id = in.readString();
        name = in.readString();
        explain = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        actionType = in.readInt();
        lat = in.readDouble();
        lng = in.readDouble();
        if (in.readByte() == 0x01) {
            friendsList = in.createTypedArrayList(Friend.CREATOR);
        } else {
            friendsList = null;
        }
        isAdmin = in.readByte() != 0x00;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setFriendsList(List<Friend> friendsList) {
        this.friendsList = friendsList;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(explain);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(actionType);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        if (friendsList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeTypedList(friendsList);
        }
        dest.writeByte((byte) (isAdmin ? 0x01 : 0x00));
    }
}
