/*
 * Keeps a ConstraintLayout root and exposes it through getRoot, the single accessor this
 * ViewBinding implementation provides.
 */
package com.torrato.shuanyrhc.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class OverlayInsertCodeBinding implements ViewBinding {

  @NonNull
  private ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

}
