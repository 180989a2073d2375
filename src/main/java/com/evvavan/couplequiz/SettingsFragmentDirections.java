/*
 * Supplies the navigation action from the settings screen to the purchase screen; it carries no
 * arguments, only the action's resource id.
 */
package com.evvavan.couplequiz;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class SettingsFragmentDirections {
  private SettingsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSettingsFragmentToPurchaseFragment() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_purchaseFragment);
  }
}
