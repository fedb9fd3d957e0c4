/*
 * Stores a RelativeLayout root and hands it out through getRoot, the single ViewBinding method
 * defined here.
 */
package com.torrato.shuanyrhc.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoadingAlertBinding implements ViewBinding {

  @NonNull
  private RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

}
