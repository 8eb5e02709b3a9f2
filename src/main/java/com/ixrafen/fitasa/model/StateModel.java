/*
 * One province for the registration form's state spinner: the server id and its title. ParseLogin
 * puts a placeholder with id 0 at the head of the list.
 */
package com.ixrafen.fitasa.model;

public class StateModel {

    private int id;
    private String state;

    public StateModel(int id, String state) {
        this.id = id;
        this.state = state;
    }

    public int getId() {
        return id;
    }

    public String getState() {
        return state;
    }
}
