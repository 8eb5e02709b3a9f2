/*
 * The gym search as LocationFinderFragment collects it: the name typed, the gym and class types
 * picked (0 or less for none), the checked weekday and facility positions and the user's
 * location. ParseGymDetails.getObjectFilter turns it into the ObjectFilter text.
 */
package com.ixrafen.fitasa.model;

import java.util.List;

public class FilterModel {
    private String name;
    private int gymType;
    private int classType;
    private List<Integer> dayList;
    private List<Integer> optionList;
    private Double lat;
    private Double lng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGymType() {
        return gymType;
    }

    public void setGymType(int gymType) {
        this.gymType = gymType;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public List<Integer> getDayList() {
        return dayList;
    }

    public void setDayList(List<Integer> dayList) {
        this.dayList = dayList;
    }

    public List<Integer> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<Integer> optionList) {
        this.optionList = optionList;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
