/*
 * Static factory for the sub graph's navigation actions. Each method wraps one R.id action in an
 * ActionOnlyNavDirections, which carries no arguments, for a NavController to navigate with. Each
 * call builds a new object. An id that is not reachable from the current destination fails when
 * navigate is called, not here.
 */
package com.ixrafen.fitasa;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class SubGraphDirections {
    /**
     * Private constructor: the class holds only static factories and is never instantiated.
     */
    private SubGraphDirections() {
    }

    /**
     * Destinations reached this way get an empty arguments bundle, so any data they need must come
     * from elsewhere.
     */
    public static NavDirections toStartWorkoutFragment() {
        return new ActionOnlyNavDirections(R.id.toStartWorkoutFragment);
    }

    public static NavDirections toDailyWorkoutFragment() {
        return new ActionOnlyNavDirections(R.id.toDailyWorkoutFragment);
    }

    public static NavDirections toWorkoutDetailsFragment() {
        return new ActionOnlyNavDirections(R.id.toWorkoutDetailsFragment);
    }

    public static NavDirections toProfileFragment() {
        return new ActionOnlyNavDirections(R.id.toProfileFragment);
    }

    public static NavDirections toRecordPhysical() {
        return new ActionOnlyNavDirections(R.id.toRecordPhysical);
    }

    public static NavDirections toAttendClubFragment() {
        return new ActionOnlyNavDirections(R.id.toAttendClubFragment);
    }

    public static NavDirections toRoadMapFragment() {
        return new ActionOnlyNavDirections(R.id.toRoadMapFragment);
    }

    public static NavDirections toLocationFinderFragment() {
        return new ActionOnlyNavDirections(R.id.toLocationFinderFragment);
    }

    /**
     * Each method references an R.id action by name, so these names must match the navigation
     * resource ids exactly, spelling included.
     */
    public static NavDirections toUserPayManagmentFragment() {
        return new ActionOnlyNavDirections(R.id.toUserPayManagmentFragment);
    }

    public static NavDirections toGoalsFragment() {
        return new ActionOnlyNavDirections(R.id.toGoalsFragment);
    }

    public static NavDirections toPhysicalActivityEvaluationFragment() {
        return new ActionOnlyNavDirections(R.id.toPhysicalActivityEvaluationFragment);
    }

    public static NavDirections toMyAdviserFragment() {
        return new ActionOnlyNavDirections(R.id.toMyAdviserFragment);
    }

    public static NavDirections toLearningFragment() {
        return new ActionOnlyNavDirections(R.id.toLearningFragment);
    }

    public static NavDirections toAwardsFragment() {
        return new ActionOnlyNavDirections(R.id.toAwardsFragment);
    }

    public static NavDirections toWithFriends() {
        return new ActionOnlyNavDirections(R.id.toWithFriends);
    }

    public static NavDirections toChallengesFragment() {
        return new ActionOnlyNavDirections(R.id.toChallengesFragment);
    }

    public static NavDirections toMyPhysicalActivityFragment() {
        return new ActionOnlyNavDirections(R.id.toMyPhysicalActivityFragment);
    }

    /**
     * Like every factory above, this returns a fresh object that differs from the others only in
     * its action id.
     */
    public static NavDirections toAboutFragment() {
        return new ActionOnlyNavDirections(R.id.toAboutFragment);
    }
}
