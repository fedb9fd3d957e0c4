/*
 * Stores a LinearLayout root for a dialog fragment layout and returns it from the ViewBinding
 * getRoot method.
 */
package com.torrato.shuanyrhc.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BaseDialogFragmentBinding implements ViewBinding {

  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

}
