/*
 * One daily workout plan as read from table_plan_details: its id, name, the ids of its moves,
 * the "time$rest$reps$description" details string, its parent and its type (easy, moderate or
 * hard). DailyWorkoutFragment fills it through the setters and keeps the chosen one in a static,
 * so it never passes through a Bundle.
 */
package com.ixrafen.fitasa.model;

import java.util.List;

public class Workout {

    private int id;
    private String planName;
    /**
     * The move ids as strings, in the plan's order; each is parsed as an int when the moves are
     * looked up in table_moves.
     */
    private List<String> movesList;
    private String planDetails;
    private String planParent;
    private String planType;

    public Workout() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public List<String> getMovesList() {
        return movesList;
    }

    public void setMovesList(List<String> movesList) {
        this.movesList = movesList;
    }

    public String getPlanDetails() {
        return planDetails;
    }

    public void setPlanDetails(String planDetails) {
        this.planDetails = planDetails;
    }

    public void setPlanParent(String planParent) {
        this.planParent = planParent;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }
}
