/*
 * Gives the start workout screen the same static navigation factories as the road map screen, each
 * a one-line pass-through to the SubGraphDirections method of the same name. Nothing is stored or
 * computed here, so the order and repetition of calls make no difference. Every method returns the
 * same thing as its counterpart in RoadMapFragmentDirections, so either class can be used from
 * either screen.
 */
package com.ixrafen.fitasa.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.ixrafen.fitasa.SubGraphDirections;

/**
 * Only static methods and no fields, so a destination is reachable through this class only if a
 * method for it appears below.
 */
public class StartWorkoutFragmentDirections {
  /**
   * Private so the class cannot be instantiated.
   */
  private StartWorkoutFragmentDirections() {
  }

  /**
   * This action leads to the start workout screen itself, so navigating with it from here targets
   * the screen already being shown.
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

  /**
   * Takes the user from starting a workout to the road map, by the same delegation as every other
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
   * Ends the list; each method takes no parameters, so none can pass data to its target through
   * this class.
   */
  @NonNull
  public static NavDirections toAboutFragment() {
    return SubGraphDirections.toAboutFragment();
  }
}
