/*
 * Gives the road map screen a set of static factories for navigation actions, each handing back
 * whatever NavDirections SubGraphDirections produces for the destination of the same name. No
 * state is held and nothing is built here, so calls may come in any order and any number of times.
 * A caller passes the result to a NavController to move to the target.
 */
package com.ixrafen.fitasa.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.ixrafen.fitasa.SubGraphDirections;

/**
 * Holds only static members and lists the same targets as StartWorkoutFragmentDirections, so a
 * destination added to SubGraphDirections needs its own method here before callers of this class
 * can reach it.
 */
public class RoadMapFragmentDirections {
  /**
   * Private so the class cannot be instantiated.
   */
  private RoadMapFragmentDirections() {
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

  /**
   * Points back at the road map screen itself, reached by the same delegation as every other
   * target.
   */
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

  /**
   * Like the others it passes no arguments, so the target gets only what SubGraphDirections puts
   * in the action.
   */
  @NonNull
  public static NavDirections toAboutFragment() {
    return SubGraphDirections.toAboutFragment();
  }
}
