/*
 * One city for the registration form's city spinner: the server id and its title. ParseLogin puts
 * a placeholder with id 0 at the head of the list.
 */
package com.ixrafen.fitasa.model;

public class CityModel {

    private int id;
    private String city;

    public CityModel(int id, String city) {
        this.id = id;
        this.city = city;
    }

    public int getId() {
        return id;
    }

    public String getCity() {
        return city;
    }
}
