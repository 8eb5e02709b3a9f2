/*
 * A category row of the advisers list: its title and code, the category's advisers, and the
 * address of the consultants page that lists everyone in that category.
 */
package com.ixrafen.fitasa.model;

import android.net.Uri;

import java.util.ArrayList;

public class AdviserCoachGroup {

    private int id;
    private String title;
    private ArrayList<AdviserCoach> advsrList;
    private String anotherUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<AdviserCoach> getAdvsrList() {
        return advsrList;
    }

    public void setAdvsrList(ArrayList<AdviserCoach> advsrList) {
        this.advsrList = advsrList;
    }

    public String getAnotherUrl() {
        return anotherUrl;
    }

    /**
     * The consultants page of a category, as the goals list links them: its number and its
     * percent-encoded title, e.g. "http://consultants.example/consultant.list/fa/5/...html".
     */
    public void setAnotherUrl(String categoryId, String categoryTitle) {
        this.anotherUrl = "http://consultants.example/consultant.list/fa/" + categoryId + "/"
                + Uri.encode(categoryTitle) + ".html";
    }
}
