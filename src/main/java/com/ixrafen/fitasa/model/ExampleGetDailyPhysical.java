/*
 * Gson body of the app server's getDailyPhysicalActivity reply (APIinterface.getDailyPhysical).
 * No screen calls that endpoint or reads the reply yet, so it maps no keys.
 */
package com.ixrafen.fitasa.model;

public class ExampleGetDailyPhysical {
}
