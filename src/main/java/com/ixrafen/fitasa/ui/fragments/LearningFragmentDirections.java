/*
 * Supplies the navigation actions available from the learning screen. Each static method returns
 * the NavDirections for one destination by forwarding to the same-named method of
 * SubGraphDirections, so the targets are the ones the shared sub-graph defines. A caller passes
 * the result to a NavController to navigate.
 */
package com.ixrafen.fitasa.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.ixrafen.fitasa.SubGraphDirections;

public class LearningFragmentDirections {
  /**
   * Private, so the class only holds static methods and is never instantiated.
   */
  private LearningFragmentDirections() {
  }

  /**
   * Like every method here, it takes no arguments and adds nothing to what SubGraphDirections
   * returns.
   */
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

  /**
   * Returns the action leading to the learning destination itself, as the shared sub-graph
   * provides it.
   */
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

  /**
   * Last of the forwarded actions; a new sub-graph destination is only reachable through this
   * class once a matching method is added.
   */
  @NonNull
  public static NavDirections toAboutFragment() {
    return SubGraphDirections.toAboutFragment();
  }
}
