/*
 * Exposes navigation actions for UserPayManagmentFragment as static methods that each return
 * NavDirections. Every method simply returns the same-named action from SubGraphDirections, so
 * these destinations come from shared sub-graph actions rather than from ones defined for this
 * fragment alone.
 */
package com.ixrafen.fitasa.ui.fragments;

import androidx.navigation.NavDirections;

import com.ixrafen.fitasa.SubGraphDirections;

public class UserPayManagmentFragmentDirections {
  /**
   * The private constructor keeps the class a holder of static methods that is never instantiated.
   */
  private UserPayManagmentFragmentDirections() {
  }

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
   * Even the action that leads to this fragment itself is passed through unchanged from
   * SubGraphDirections.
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
