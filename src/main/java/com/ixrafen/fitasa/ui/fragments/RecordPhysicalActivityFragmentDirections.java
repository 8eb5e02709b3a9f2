/*
 * Supplies the navigation directions for the screen that records physical activity. It has one
 * action of its own, toSavePhysical, built from a resource id. Every other method forwards
 * unchanged to SubGraphDirections. Callers hand the returned NavDirections to a NavController.
 */
package com.ixrafen.fitasa.ui.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.SubGraphDirections;

public class RecordPhysicalActivityFragmentDirections {
  /**
   * The constructor is private, so only the static methods are used.
   */
  private RecordPhysicalActivityFragmentDirections() {
  }

  /**
   * This is the only destination local to this screen. ActionOnlyNavDirections carries just the
   * action id R.id.toSavePhysical and an empty argument bundle, so the save screen receives no
   * data through this path.
   */
  public static NavDirections toSavePhysical() {
    return new ActionOnlyNavDirections(R.id.toSavePhysical);
  }

  /**
   * From here on, every method forwards to the SubGraphDirections method of the same name. A
   * shared destination is therefore changed there, not here.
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

  public static NavDirections toAboutFragment() {
    return SubGraphDirections.toAboutFragment();
  }
}
