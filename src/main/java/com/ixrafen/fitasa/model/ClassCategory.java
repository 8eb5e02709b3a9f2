/*
 * Holds a class category's id, name, ClassInfo list and parent type, and lets Android pass it
 * between components as a Parcelable. writeToParcel writes the id, the name and the typed list in
 * that order. CREATOR's private parcel constructor reads them back in the same order. parentType
 * is never parcelled and is set only through the public constructor or the setter.
 */
package com.ixrafen.fitasa.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClassCategory implements Parcelable {
    public static final Creator<ClassCategory> CREATOR = new Creator<ClassCategory>() {
        @Override
        public ClassCategory createFromParcel(Parcel in) {
            return new ClassCategory(in);
        }

        @Override
        public ClassCategory[] newArray(int size) {
            return new ClassCategory[size];
        }
    };
    private int categoryId;
    private String categoryName;
    private ArrayList<ClassInfo> classInfoList;
    /**
     * Set only by the public constructor or setParentType; an instance rebuilt from a parcel keeps
     * the int default of 0, so callers must set it again after a round trip.
     */
    private int parentType;

    public ClassCategory(int id, String name, ArrayList<ClassInfo> classInfoList, int type) {
        this.categoryId = id;
        this.categoryName = name;
        this.classInfoList = classInfoList;
        this.parentType = type;
    }

    /**
     * Restores a category from a parcel; the parent type is not parcelled.
     *
     * @param in the parcel to read from
     */
    private ClassCategory(Parcel in) {
        // Reads must match the write order in writeToParcel (int, then string, then typed list),
        // or each field is read from another field's bytes.
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        this.classInfoList = in.createTypedArrayList(ClassInfo.CREATOR);
    }

    public int getParentType() {
        return parentType;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public static Creator<ClassCategory> getCREATOR() {
        return CREATOR;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setClassInfoList(ArrayList<ClassInfo> classInfoList) {
        this.classInfoList = classInfoList;
    }

    public List<ClassInfo> getClassInfoList() {
        return this.classInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added here must also be read at the same position in the parcel constructor, or
        // every later read shifts.
        dest.writeInt(this.categoryId);
        dest.writeString(this.categoryName);
        dest.writeTypedList(this.classInfoList);
    }
}
