/*
 * Holds one timeline entry as a mutable bean. Integer codes classify entries, and two constructors
 * fill either a short titled entry or a full activity entry with duration, activity names, a
 * calorie value and a PhysicalActivityType. Every field is read and changed only through plain
 * getters and setters, with no validation and no derived values.
 */
package com.ixrafen.fitasa.model;

public class TimeLineModel {

    /**
     * Entry type codes, grouped by tens: 10 to 13, then 20 and 21, then 30 to 35. Nothing in this
     * class checks mtype against them.
     */
    public static final int TIMELINE_FORM = 10;
    public static final int TIMELINE_ADVICE = 11;
    public static final int TIMELINE_SOCIAL_NETWORK = 12;
    public static final int TIMELINE_LEARN = 13;

    public static final int TIMELINE_ATTEND = 21;
    public static final int TIMELINE_PHYSICALACTICVITY = 20;

    public static final int TIMELINE_CREATE_GROUP = 30;
    public static final int TIMELINE_CREATE_CHALLENGE = 31;
    public static final int TIMELINE_JOIN_GROUP = 32;
    public static final int TIMELINE_JOIN_CHALLENGE = 33;
    public static final int TIMELINE_SHARE_INSTA = 34;
    public static final int TIMELINE_SHARE_FARA = 35;

    private int id;
    private String mdate;
    private String mtitle;
    private String mtime;
    private String mdurationtime;
    private String mnameact;
    private int mtype;
    private float mCalory;
    private String actType;
    /**
     * Boxed, so it stays null until setDate is called. getDate can then return null, and unboxing
     * that result into a boolean would throw.
     */
    private Boolean isDate;
    /**
     * Separate from physicalActivityType and actTypeId. No constructor sets it, so it stays 0
     * until setPhysicaltype.
     */
    private int physicaltype;
    private int actTypeId;
    private PhysicalActivityType physicalActivityType;


    public TimeLineModel() {

    }

    /**
     * Fills only the titled-entry fields. The activity strings stay null, the numbers stay 0, and
     * isDate and physicalActivityType stay null.
     */
    public TimeLineModel(int id, String mdate, String mtitle, String mtime) {
        this.id = id;
        this.mdate = mdate;
        this.mtitle = mtitle;
        this.mtime = mtime;
    }

    /**
     * Leaves mtitle, isDate and physicaltype unset. The calory argument is a boxed Float unboxed
     * into a primitive float, so passing null throws NullPointerException.
     */
    public TimeLineModel(int id, String mdate, String mtime, String mdurationtime, String mnameact,
                         String actType, int actTypeId, int mtype, Float calory, PhysicalActivityType physicalActivityType) {
        this.id = id;
        this.mdate = mdate;
        this.mtime = mtime;
        this.mdurationtime = mdurationtime;
        this.mnameact = mnameact;
        this.actType = actType;
        this.mtype = mtype;
        this.mCalory = calory;
        this.actTypeId = actTypeId;
        this.physicalActivityType = physicalActivityType;
    }

    /**
     * Getter and setter pair for isDate, with the is prefix dropped from their names.
     */
    public Boolean getDate() {
        return isDate;
    }

    public void setDate(Boolean date) {
        isDate = date;
    }

    public PhysicalActivityType getPhysicalActivityType() {
        return physicalActivityType;
    }

    public void setPhysicalActivityType(PhysicalActivityType physicalActivityType) {
        this.physicalActivityType = physicalActivityType;
    }

    public int getPhysicaltype() {
        return physicaltype;
    }

    public void setPhysicaltype(int physicaltype) {
        this.physicaltype = physicaltype;
    }

    public float getMCalory() {
        return mCalory;
    }

    public void setMCalory(float calory) {
        this.mCalory = calory;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMdate() {
        return mdate;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public String getMdurationtime() {
        return mdurationtime;
    }

    public void setMdurationtime(String mdurationtime) {
        this.mdurationtime = mdurationtime;
    }

    public String getMnameact() {
        return mnameact;
    }

    public void setMnameact(String mnameact) {
        this.mnameact = mnameact;
    }

    public String getMtitle() {
        return mtitle;
    }

    public void setMtitle(String mtitle) {
        this.mtitle = mtitle;
    }

    public int getMtype() {
        return mtype;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public int getActTypeId() {
        return actTypeId;
    }

    public void setActTypeId(int actTypeId) {
        this.actTypeId = actTypeId;
    }
}
