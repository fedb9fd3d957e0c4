/*
 * Binds the login hint popup's layout: bind finds tvUser, tvOk and tvPrivacy under the given root,
 * in that order, and keeps them with the root.
 */
package com.torrato.shuanyrhc.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrato.shuanyrhc.R;

public final class PopLoginHintBinding implements ViewBinding {

  @NonNull
  private final View root;

  @NonNull
  public final TextView tvUser;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvPrivacy;

  private PopLoginHintBinding(@NonNull View root, @NonNull TextView tvUser, @NonNull TextView tvOk,
      @NonNull TextView tvPrivacy) {
    this.root = root;
    this.tvUser = tvUser;
    this.tvOk = tvOk;
    this.tvPrivacy = tvPrivacy;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static PopLoginHintBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so on failure it names the view that was missing.
    int id = R.id.tvUser;
    TextView tvUser = ViewBindings.findChildViewById(rootView, id);
    if (tvUser != null) {
      id = R.id.tvOk;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk != null) {
        id = R.id.tvPrivacy;
        TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
        if (tvPrivacy != null) {
          return new PopLoginHintBinding(rootView, tvUser, tvOk, tvPrivacy);
        }
      }
    }
    // Any missing view ends here; if tvUser and tvOk were found but not tvPrivacy, the message
    // gives tvPrivacy's resource name.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
