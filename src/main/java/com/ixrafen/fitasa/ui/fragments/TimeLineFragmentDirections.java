/*
 * Navigation directions for the timeline screen: one action to the activity report, plus the
 * shared subgraph destinations. Each method returns a NavDirections for the navigation controller.
 * The only action defined for this screen carries no arguments, and the other methods pass
 * straight through to SubGraphDirections, so any destination in that subgraph can be reached from
 * here.
 */
package com.ixrafen.fitasa.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.SubGraphDirections;

public class TimeLineFragmentDirections {
  /**
   * The private constructor stops instantiation, so the class is used only through its static
   * methods.
   */
  private TimeLineFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionHMyPhysicalActivityFragmentToMyActivityReportFragment() {
    return new ActionOnlyNavDirections(R.id.action_h_MyPhysicalActivityFragment_to_myActivityReportFragment);
  }

  @NonNull
  public static NavDirections toStartWorkoutFragment() {
    // This and the methods below return whatever SubGraphDirections builds, unchanged.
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
    return SubGraphDirections.toAboutFragment();
  }
}
