/*
 * Supplies the argument-free navigation action from the login screen to registration as a
 * NavDirections object; the private constructor blocks instantiation.
 */
package com.ixrafen.fitasa.ui.fragments;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixrafen.fitasa.R;

public class LoginFragmentDirections {
  private LoginFragmentDirections() {
  }

  @NonNull
  public static NavDirections toRegister() {
    return new ActionOnlyNavDirections(R.id.toRegister);
  }
}
