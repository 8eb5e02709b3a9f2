/*
 * Builds the two navigation actions that leave the registration screen. Each is an
 * ActionOnlyNavDirections that carries only its action id and no arguments.
 */
package com.ixrafen.fitasa.ui.fragments;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.ixrafen.fitasa.R;

public class RegisterFragmnetDirections {
  private RegisterFragmnetDirections() {
  }

  public static NavDirections toLoginFromRegister() {
    return new ActionOnlyNavDirections(R.id.toLoginFromRegister);
  }

  public static NavDirections toSecondRegister() {
    return new ActionOnlyNavDirections(R.id.toSecondRegister);
  }
}
