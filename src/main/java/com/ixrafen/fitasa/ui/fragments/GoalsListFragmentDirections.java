/*
 * Gives this screen a set of navigation actions, each a static method that returns a NavDirections
 * for NavController.navigate. Every method only forwards to the same-named SubGraphDirections
 * method and returns its result unchanged. They add no arguments, so the destinations and their
 * setup are whatever that class defines. Nothing here holds state.
 */
package com.ixrafen.fitasa.ui.fragments;

import androidx.navigation.NavDirections;

import com.ixrafen.fitasa.SubGraphDirections;

public class GoalsListFragmentDirections {
    /**
     * Private, so the class is used only through its static methods and is never instantiated.
     */
    private GoalsListFragmentDirections() {
    }

    /**
     * Like every method below, this passes no arguments. Any argument a destination needs has to
     * be set through SubGraphDirections.
     */
    public static NavDirections toStartWorkoutFragment() {
        return SubGraphDirections.toStartWorkoutFragment();
    }

    public static NavDirections toDailyWorkoutFragment() {
        return SubGraphDirections.toDailyWorkoutFragment();
    }

    public static NavDirections toWorkoutDetailsFragment() {
        return SubGraphDirections.toWorkoutDetailsFragment();
    }

    public static NavDirections toProfileFragment() {
        return SubGraphDirections.toProfileFragment();
    }

    public static NavDirections toRecordPhysical() {
        return SubGraphDirections.toRecordPhysical();
    }

    public static NavDirections toAttendClubFragment() {
        return SubGraphDirections.toAttendClubFragment();
    }

    public static NavDirections toRoadMapFragment() {
        return SubGraphDirections.toRoadMapFragment();
    }

    public static NavDirections toLocationFinderFragment() {
        return SubGraphDirections.toLocationFinderFragment();
    }

    /**
     * The name keeps its spelling as it stands, because the call must match the SubGraphDirections
     * method exactly.
     */
    public static NavDirections toUserPayManagmentFragment() {
        return SubGraphDirections.toUserPayManagmentFragment();
    }

    public static NavDirections toGoalsFragment() {
        return SubGraphDirections.toGoalsFragment();
    }

    public static NavDirections toPhysicalActivityEvaluationFragment() {
        return SubGraphDirections.toPhysicalActivityEvaluationFragment();
    }

    public static NavDirections toMyAdviserFragment() {
        return SubGraphDirections.toMyAdviserFragment();
    }

    public static NavDirections toLearningFragment() {
        return SubGraphDirections.toLearningFragment();
    }

    public static NavDirections toAwardsFragment() {
        return SubGraphDirections.toAwardsFragment();
    }

    public static NavDirections toWithFriends() {
        return SubGraphDirections.toWithFriends();
    }

    public static NavDirections toChallengesFragment() {
        return SubGraphDirections.toChallengesFragment();
    }

    public static NavDirections toMyPhysicalActivityFragment() {
        return SubGraphDirections.toMyPhysicalActivityFragment();
    }

    public static NavDirections toAboutFragment() {
        return SubGraphDirections.toAboutFragment();
    }
}
