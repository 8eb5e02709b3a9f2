/*
 * A workout group as the group screens use it: id, name, description, a "HH:mm" time, a reminder
 * choice, an activity type, the week days it meets on, its member contacts and whether the user
 * is its admin. JsonParser fills it from the server's group lists. It is Parcelable because
 * WithFriendsFragment hands the chosen group to AddGroupActivity under the extra "group";
 * writeToParcel and the Parcel constructor keep the same field order.
 */
package com.ixrafen.fitasa.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Group implements Parcelable {

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    /**
     * The server id as text; callers sort and send it as it came.
     */
    private String id;
    private String name;
    private String explain;
    private String time;
    private int reminder;
    private int actionType;
    /**
     * Day numbers 1 to 7, in the order the server or the form listed them.
     */
    private ArrayList<Integer> daysList;
    private List<Friend> friendsList;
    private boolean isAdmin;

    public Group() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. A list is present only when its
     * flag byte is 0x01, so a null list stays null after the round trip.
     */
    protected Group(Parcel in) {
        id = in.readString();
        name = in.readString();
        explain = in.readString();
        time = in.readString();
        reminder = in.readInt();
        actionType = in.readInt();
        if (in.readByte() == 0x01) {
            daysList = new ArrayList<>();
            in.readList(daysList, Integer.class.getClassLoader());
        } else {
            daysList = null;
        }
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setReminder(int reminder) {
        this.reminder = reminder;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public ArrayList<Integer> getDaysList() {
        return daysList;
    }

    public void setDaysList(ArrayList<Integer> daysList) {
        this.daysList = daysList;
    }

    public List<Friend> getFriendsList() {
        return friendsList;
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
        dest.writeString(time);
        dest.writeInt(reminder);
        dest.writeInt(actionType);
        if (daysList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(daysList);
        }
        if (friendsList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeTypedList(friendsList);
        }
        dest.writeByte((byte) (isAdmin ? 0x01 : 0x00));
    }
}
