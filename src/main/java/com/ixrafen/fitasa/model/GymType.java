/*
 * One of a gym's type categories (for example bodybuilding or swimming), as the gym list's
 * gymTypeCategories give it: the type id and its title.
 */
package com.ixrafen.fitasa.model;

public class GymType {
    private int type;
    private String name;

    public GymType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
