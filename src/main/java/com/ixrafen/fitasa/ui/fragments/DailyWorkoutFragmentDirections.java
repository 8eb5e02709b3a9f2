/*
 * Navigation helper for DailyWorkoutFragment that exposes the sub graph's shared actions as static
 * methods. Each method returns exactly what the matching SubGraphDirections method returns, so
 * destinations are defined in one place and every fragment's helper stays in step with it.
 */
package com.ixrafen.fitasa.ui.fragments;

import androidx.navigation.NavDirections;

import com.ixrafen.fitasa.SubGraphDirections;

public class DailyWorkoutFragmentDirections {
  /**
   * Private, so the class serves only as a holder of static methods and is never instantiated.
   */
  private DailyWorkoutFragmentDirections() {
  }

  /**
   * Each NavDirections returned here is meant for a NavController's navigate call; the methods
   * take no parameters, so the caller only picks the action.
   */
  public static NavDirections toStartWorkoutFragment() {
    return SubGraphDirections.toStartWorkoutFragment();
  }

  public static NavDirections toDailyWorkoutFragment() {
    return SubGraphDirections.toDailyWorkoutFragment();
  }

  /**
   * DailyWorkoutFragment itself navigates by the raw id R.id.toWorkoutDetailsFragment rather than
   * through this method.
   */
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
   * An action added to the sub graph can be reached through this class only once a matching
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
