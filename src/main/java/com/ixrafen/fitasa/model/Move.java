/*
 * One move of a workout plan, as read from table_moves: its id, which the plans refer to, and the
 * name shown in the moves list and on the start workout screen.
 */
package com.ixrafen.fitasa.model;

public class Move {

    private int id;
    private String name;

    public Move(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
