/*
 * One row of the awards spinners: a score of one award type as ParseAwards reads it from the
 * awards reply, or a summary row that AwardsFragment builds with the sum of a group's scores.
 */
package com.ixrafen.fitasa.model;

public class AwardModel {

    private String name;
    private int scores;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScores() {
        return scores;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
