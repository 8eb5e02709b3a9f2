/*
 * Gson model of one entry of a user's sequence list (getSubjects); no caller reads a field of it.
 */
package com.ixrafen.farzanlibrary.data.model;

public class Subject {
}
