/*
 * Navigation helper for CoachAdviserFragment that offers each action shared by the sub graph as a
 * static method. Every method just forwards to the matching SubGraphDirections method and returns
 * its NavDirections, so each destination is defined once there and changes for all fragments
 * together.
 */
package com.ixrafen.fitasa.ui.fragments;

import androidx.navigation.NavDirections;

import com.ixrafen.fitasa.SubGraphDirections;

public class CoachAdviserFragmentDirections {
  /**
   * Private, so the class is used only through its static methods and is never instantiated.
   */
  private CoachAdviserFragmentDirections() {
  }

  /**
   * The returned object is meant for a NavController's navigate call; these methods take no
   * parameters, so callers supply nothing beyond the choice of action.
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

  public static NavDirections toUserPayManagmentFragment() {
    return SubGraphDirections.toUserPayManagmentFragment();
  }

  public static NavDirections toGoalsFragment() {
    return SubGraphDirections.toGoalsFragment();
  }

  public static NavDirections toPhysicalActivityEvaluationFragment() {
    return SubGraphDirections.toPhysicalActivityEvaluationFragment();
  }

  /**
   * An action added to the sub graph is reachable through this class only once a matching
   * forwarding method is added here.
   */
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
