/*
 * Navigation actions for the activity report screen, with no logic of their own: every static
 * method returns the NavDirections built by the same-named method of SubGraphDirections. The
 * destinations are therefore defined in one shared place. A caller hands the returned object to a
 * NavController, and changing where an action leads means changing SubGraphDirections, not this
 * class.
 */
package com.ixrafen.fitasa.ui.fragments;

import androidx.navigation.NavDirections;

import com.ixrafen.fitasa.SubGraphDirections;

public class MyActivityReportFragmentDirections {
  /**
   * Private, so the class is only a holder of static factory methods and is never instantiated.
   */
  private MyActivityReportFragmentDirections() {
  }

  /**
   * Each method below only forwards its call. Adding a destination here needs a matching method in
   * SubGraphDirections, or the class will not compile.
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

  /**
   * This list of actions matches the one in PhysicalActivityEvaluationFragmentDirections method
   * for method, so both screens can reach the same destinations.
   */
  public static NavDirections toAboutFragment() {
    return SubGraphDirections.toAboutFragment();
  }
}
