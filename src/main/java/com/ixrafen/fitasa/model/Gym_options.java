/*
 * One facility row of a gym's options tab: its index, whether the gym has it, and its title.
 */
package com.ixrafen.fitasa.model;

public class Gym_options {
    private int id;
    private boolean have;
    private String option;

    public Gym_options(int id, boolean have, String option) {
        this.id = id;
        this.have = have;
        this.option = option;
    }

    public boolean isHave() {
        return have;
    }

    public String getOption() {
        return option;
    }
}
