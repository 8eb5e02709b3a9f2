/*
 * One entry of the goals list: its id, title and icon, and either the consultants page it opens
 * or the child goals it opens a dialog of (the other one stays null).
 */
package com.ixrafen.fitasa.model;

import java.util.ArrayList;

public class Goal {

    private int id;
    private String name;
    private int icon;
    private String url;
    private ArrayList<Goal> childsList;

    public Goal(int id, String name, int icon, String url) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.url = url;
    }

    public Goal(int id, String name, int icon, ArrayList<Goal> childsList) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.childsList = childsList;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<Goal> getChildsList() {
        return childsList;
    }
}
