/*
 * Describes an activity category with an id, a parentId, fname and ename labels, a met value, an
 * isExence flag and an icon. It may hold child categories of the same type, forming a tree. It is
 * Parcelable: writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back through the setters in the same order, recursing into children.
 */
package com.ixrafen.fitasa.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PhysicalActivityType implements Parcelable{
    /**
     * Parcel finds this field by the name CREATOR, both for a top-level entry and for each child
     * read by readList.
     */
    public static final Creator<PhysicalActivityType> CREATOR = new Creator<PhysicalActivityType>() {
        @Override
        public PhysicalActivityType createFromParcel(Parcel source) {
            return new PhysicalActivityType(source);
        }

        @Override
        public PhysicalActivityType[] newArray(int size) {
            return new PhysicalActivityType[size];
        }
    };
    private int id;
    private int parentId;
    private String fname;
    private String ename;
    private float met;
    private boolean isExence;
    private int icon;
    private ArrayList<PhysicalActivityType> childsList;
    public PhysicalActivityType(){

    }
    public PhysicalActivityType(Parcel in){
        setId(in.readInt());
        setParentId(in.readInt());
        setFname(in.readString());
        setEname(in.readString());
        setMet(in.readFloat());
        // Any nonzero byte reads as true; the writer only emits 0x01 or 0x00.
        setExence(in.readByte() != 0);
        setIcon(in.readInt());
        // Only 0x01 means a child list follows; the empty list is set first because readList fills
        // an existing list rather than returning one.
        if (in.readByte() == 0x01) {
            setChildsList(new ArrayList<PhysicalActivityType>());
            // Each child is rebuilt through this same constructor, so a whole subtree is read
            // recursively, in the order the children were written.
            in.readList(getChildsList(), (PhysicalActivityType.class.getClassLoader()));
        } else {
            childsList = null;
        }

    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public float getMet() {
        return met;
    }

    public void setMet(float met) {
        this.met = met;
    }

    public boolean isExence() {
        return isExence;
    }

    public void setExence(boolean exence) {
        isExence = exence;
    }
    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public ArrayList<PhysicalActivityType> getChildsList() {
        return childsList;
    }

    public void setChildsList(ArrayList<PhysicalActivityType> childsList) {
        this.childsList = childsList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(parentId);
        dest.writeString(fname);
        dest.writeString(ename);
        dest.writeFloat(met);
        // Packs the boolean into one byte, 1 for true and 0 for false, matching the readByte check
        // in the constructor.
        dest.writeByte((byte) (isExence?0x01:0x00));
        dest.writeInt(icon);
        // Writing recurses through writeList into each child's writeToParcel, so childsList must
        // never lead back to this node or an ancestor.
        if (childsList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(childsList);
        }

    }

}
