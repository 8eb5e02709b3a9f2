/*
 * Static NavDirections factories for leaving the location finder screen, one per destination. Each
 * delegates to the method of the same name on SubGraphDirections, so these destinations are the
 * sub-graph's shared ones, not actions defined for this screen alone. The class holds no state.
 */
package com.ixrafen.fitasa.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.ixrafen.fitasa.SubGraphDirections;

public class LocationFinderFragmentDirections {
  /**
   * Private constructor, so the class is never instantiated and serves only to group the static
   * factories.
   */
  private LocationFinderFragmentDirections() {
  }

  @NonNull
  public static NavDirections toStartWorkoutFragment() {
    return SubGraphDirections.toStartWorkoutFragment();
  }

  @NonNull
  public static NavDirections toDailyWorkoutFragment() {
    return SubGraphDirections.toDailyWorkoutFragment();
  }

  @NonNull
  public static NavDirections toWorkoutDetailsFragment() {
    return SubGraphDirections.toWorkoutDetailsFragment();
  }

  @NonNull
  public static NavDirections toProfileFragment() {
    return SubGraphDirections.toProfileFragment();
  }

  @NonNull
  public static NavDirections toRecordPhysical() {
    return SubGraphDirections.toRecordPhysical();
  }

  @NonNull
  public static NavDirections toAttendClubFragment() {
    return SubGraphDirections.toAttendClubFragment();
  }

  @NonNull
  public static NavDirections toRoadMapFragment() {
    return SubGraphDirections.toRoadMapFragment();
  }

  @NonNull
  public static NavDirections toLocationFinderFragment() {
    return SubGraphDirections.toLocationFinderFragment();
  }

  @NonNull
  public static NavDirections toUserPayManagmentFragment() {
    return SubGraphDirections.toUserPayManagmentFragment();
  }

  @NonNull
  public static NavDirections toGoalsFragment() {
    return SubGraphDirections.toGoalsFragment();
  }

  @NonNull
  public static NavDirections toPhysicalActivityEvaluationFragment() {
    return SubGraphDirections.toPhysicalActivityEvaluationFragment();
  }

  @NonNull
  public static NavDirections toMyAdviserFragment() {
    return SubGraphDirections.toMyAdviserFragment();
  }

  @NonNull
  public static NavDirections toLearningFragment() {
    return SubGraphDirections.toLearningFragment();
  }

  @NonNull
  public static NavDirections toAwardsFragment() {
    return SubGraphDirections.toAwardsFragment();
  }

  @NonNull
  public static NavDirections toWithFriends() {
    return SubGraphDirections.toWithFriends();
  }

  @NonNull
  public static NavDirections toChallengesFragment() {
    return SubGraphDirections.toChallengesFragment();
  }

  @NonNull
  public static NavDirections toMyPhysicalActivityFragment() {
    return SubGraphDirections.toMyPhysicalActivityFragment();
  }

  @NonNull
  public static NavDirections toAboutFragment() {
    // Last of the delegating factories; like the rest, it adds nothing to what SubGraphDirections
    // returns.
    return SubGraphDirections.toAboutFragment();
  }
}
