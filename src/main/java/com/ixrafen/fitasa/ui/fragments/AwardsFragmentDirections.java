/*
 * Offers the navigation actions available from the awards screen as static factory methods. Each
 * one returns the NavDirections built by the matching SubGraphDirections method, so the actions
 * shared by the subgraph are reused rather than defined again here.
 */
package com.ixrafen.fitasa.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.ixrafen.fitasa.SubGraphDirections;

/**
 * Holds no state, and every method is a one-line delegation, so a change to a destination belongs
 * in SubGraphDirections.
 */
public class AwardsFragmentDirections {
  /**
   * Private so the class is used only through its static methods.
   */
  private AwardsFragmentDirections() {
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

  /**
   * Includes an action to the awards destination itself, delegated like the rest.
   */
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
    return SubGraphDirections.toAboutFragment();
  }
}
