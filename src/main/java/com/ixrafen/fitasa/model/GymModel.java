/*
 * A gym for the gym finder. ParseLocationFinder.parseGymList fills the summary shown on the map
 * and in the list (id, type, name, location, address, logo), and getGymInfo fills the whole
 * record that GymInfoActivity and its tabs read through MainActivity.GYMMODEL (coach, contacts,
 * description, images, type tabs, class categories, opening hours, options). ParseGymDetails
 * builds name-and-type entries for the gym type spinner. The list sets the name with setName and
 * the details with setGymName, so one field serves both getName and getGymName.
 */
package com.ixrafen.fitasa.model;

import java.util.List;

public class GymModel {

    private int id;
    /**
     * The gym type id; -1 marks the spinner's header entry.
     */
    private int gymType;
    private String name;
    private String gymCoachName;
    private String gymCoachLastname;
    private String address;
    private String email;
    private String tell;
    /**
     * Full logo URL, base address included.
     */
    private String logoUrl;
    private int stateId;
    private int cityId;
    private float mLat;
    private float mLong;
    /**
     * The text "null" when the server has no description.
     */
    private String description;
    private int mGender;
    private List<GymType> typeList;
    /**
     * Full image URLs for the info screen's slider.
     */
    private List<String> imageList;
    /**
     * Category names, parallel to mClassCategory.
     */
    private List<String> mClassesList;
    private List<ClassCategory> mClassCategory;
    /**
     * Seven entries, day 1 to 7; a day without hours holds "null" as start and end.
     */
    private List<GymOpenTimeModel> gymOpenTimeModels;
    /**
     * Ids of the options the gym offers.
     */
    private List<Integer> mGymOptionsList;

    public GymModel() {
    }

    public GymModel(String name, int gymType) {
        this.name = name;
        this.gymType = gymType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGymTye() {
        return gymType;
    }

    public void setGymTye(int gymType) {
        this.gymType = gymType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGymName() {
        return name;
    }

    public void setGymName(String gymName) {
        this.name = gymName;
    }

    public void setGymCoachName(String gymCoachName) {
        this.gymCoachName = gymCoachName;
    }

    public void setGymCoachLastname(String gymCoachLastname) {
        this.gymCoachLastname = gymCoachLastname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTell() {
        return tell;
    }

    public void setTell(String tell) {
        this.tell = tell;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public float getmLat() {
        return mLat;
    }

    public void setmLat(float mLat) {
        this.mLat = mLat;
    }

    public float getmLong() {
        return mLong;
    }

    public void setmLong(float mLong) {
        this.mLong = mLong;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setmGender(int mGender) {
        this.mGender = mGender;
    }

    public List<GymType> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<GymType> typeList) {
        this.typeList = typeList;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setmClassesList(List<String> mClassesList) {
        this.mClassesList = mClassesList;
    }

    public List<ClassCategory> getmClassCategory() {
        return mClassCategory;
    }

    public void setmClassCategory(List<ClassCategory> mClassCategory) {
        this.mClassCategory = mClassCategory;
    }

    public List<GymOpenTimeModel> getGymOpenTimeModels() {
        return gymOpenTimeModels;
    }

    public void setGymOpenTimeModels(List<GymOpenTimeModel> gymOpenTimeModels) {
        this.gymOpenTimeModels = gymOpenTimeModels;
    }

    public List<Integer> getmGymOptionsList() {
        return mGymOptionsList;
    }

    public void setmGymOptionsList(List<Integer> mGymOptionsList) {
        this.mGymOptionsList = mGymOptionsList;
    }
}
