/*
 * One row of the gym finder's type table (GymDetails): a gym type with its name and, for a class
 * row, one of its class types with the class name. A row whose class type is 0 stands for the gym
 * type itself.
 */
package com.ixrafen.fitasa.model;

public class GymAndClasses {
    private String gymName;
    private int gymType;
    private String className;
    private int classType;

    public GymAndClasses(String gymName, int gymType, String className, int classType) {
        this.gymName = gymName;
        this.gymType = gymType;
        this.className = className;
        this.classType = classType;
    }

    public String getGymName() {
        return gymName;
    }

    public int getGymType() {
        return gymType;
    }

    public String getClassName() {
        return className;
    }

    public int getClassType() {
        return classType;
    }
}
