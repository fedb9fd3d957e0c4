/*
 * Stores a ScrollView root and returns it from getRoot, the single ViewBinding accessor defined
 * here.
 */
package com.torrato.shuanyrhc.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class EasterAggBinding implements ViewBinding {

  @NonNull
  private ScrollView root;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

}
