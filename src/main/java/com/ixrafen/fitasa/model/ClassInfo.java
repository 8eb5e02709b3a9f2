/*
 * A gym class. The gym list's parser builds it with both prices (monthly and per session), the
 * trainer, the period and the class's weekly times; a class the user picks is copied with one
 * chosen price, its shift text and its type: TYPE_MONTH for the monthly price, TYPE_SESSION for a
 * single session. The filter dialog's class spinner holds entries of a name and a class type.
 * Parcelable, so that a class category can carry its classes in a Bundle.
 */
package com.ixrafen.fitasa.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClassInfo implements Parcelable {
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_SESSION = 2;

    public static final Creator<ClassInfo> CREATOR = new Creator<ClassInfo>() {
        @Override
        public ClassInfo createFromParcel(Parcel in) {
            return new ClassInfo(in);
        }

        @Override
        public ClassInfo[] newArray(int size) {
            return new ClassInfo[size];
        }
    };

    private String name;
    private String periodicPrice;
    private String metingPrice;
    private String trainerName;
    private int periodId;
    private int gymId;
    private int classid;
    private int gender;
    private String price;
    private String shift;
    private int type;
    private List<GymOpenTimeModel> openTimeList;

    public ClassInfo(String name, String periodicPrice, String metingPrice, String trainerName, int periodId,
                     int gymId, int classid, int gender, String trainer, List<GymOpenTimeModel> openTimeList) {
        this.name = name;
        this.periodicPrice = periodicPrice;
        this.metingPrice = metingPrice;
        this.trainerName = trainer != null ? trainer : trainerName;
        this.periodId = periodId;
        this.gymId = gymId;
        this.classid = classid;
        this.gender = gender;
        this.openTimeList = openTimeList;
    }

    public ClassInfo(String name, String price, String shift, int type, List<GymOpenTimeModel> openTimeList) {
        this.name = name;
        this.price = price;
        this.shift = shift;
        this.type = type;
        this.openTimeList = openTimeList;
    }

    public ClassInfo(String name, String price, String shift, int type, List<GymOpenTimeModel> openTimeList, int classid) {
        this(name, price, shift, type, openTimeList);
        this.classid = classid;
    }

    /**
     * A class the user picked (ClassInfoAdapter): keeps the class, its gym and its times.
     */
    public ClassInfo(ClassInfo classInfo, String price, String shift, int type) {
        this(classInfo.name, price, shift, type, classInfo.openTimeList, classInfo.classid);
        this.gymId = classInfo.gymId;
    }

    /**
     * An entry of the filter dialog's class spinner; a type of -1 is the spinner's header. The gym
     * type the entry belongs to is the spinner's, so it is not kept.
     */
    public ClassInfo(String name, int type, int gymType) {
        this.name = name;
        this.type = type;
    }

    private ClassInfo(Parcel in) {
        name = in.readString();
        periodicPrice = in.readString();
        metingPrice = in.readString();
        trainerName = in.readString();
        periodId = in.readInt();
        gymId = in.readInt();
        classid = in.readInt();
        gender = in.readInt();
        price = in.readString();
        shift = in.readString();
        type = in.readInt();
        openTimeList = new ArrayList<>();
        int times = in.readInt();
        for (int i = 0; i < times; i++)
            openTimeList.add(new GymOpenTimeModel(in.readInt(), in.readString(), in.readString()));
    }

    public String getName() {
        return name;
    }

    public String getPeriodicPrice() {
        return periodicPrice;
    }

    public String getMetingPrice() {
        return metingPrice;
    }

    public String getTrainerName() {
        return trainerName;
    }

    public int getPeriodId() {
        return periodId;
    }

    public int getGymid() {
        return gymId;
    }

    public int getClassid() {
        return classid;
    }

    public int getGender() {
        return gender;
    }

    public String getPrice() {
        return price;
    }

    public String getShift() {
        return shift;
    }

    public int getType() {
        return type;
    }

    public List<GymOpenTimeModel> getOpenTimeList() {
        return openTimeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(periodicPrice);
        dest.writeString(metingPrice);
        dest.writeString(trainerName);
        dest.writeInt(periodId);
        dest.writeInt(gymId);
        dest.writeInt(classid);
        dest.writeInt(gender);
        dest.writeString(price);
        dest.writeString(shift);
        dest.writeInt(type);
        int times = openTimeList == null ? 0 : openTimeList.size();
        dest.writeInt(times);
        for (int i = 0; i < times; i++) {
            dest.writeInt(openTimeList.get(i).getDay());
            dest.writeString(openTimeList.get(i).getTimeIn());
            dest.writeString(openTimeList.get(i).getTimeOut());
        }
    }
}
