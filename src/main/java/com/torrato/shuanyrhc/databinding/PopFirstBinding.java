/*
 * Binds an already inflated view tree by checking that six child views exist, then keeps the root
 * and the main text view. bind is the only way to get an instance: it looks each child up by R.id
 * in a fixed order. It either constructs the binding or throws a NullPointerException naming the
 * first missing view. After construction, callers read textView and getRoot.
 */
package com.torrato.shuanyrhc.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrato.shuanyrhc.R;
import com.torrato.shuanyrhc.views.view.textview.UiTextView;

import codec.StringDecoder;

public final class PopFirstBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final UiTextView textView;


  /**
   * Private; receives all six children checked by bind, but only the root and the text_main view
   * are kept in fields.
   */
  private PopFirstBinding(@NonNull ConstraintLayout root,  @NonNull ScrollView scrollView, @NonNull UiTextView firstTextView, @NonNull UiTextView secondTextView, @NonNull UiTextView textView, @NonNull UiTextView thirdTextView, @NonNull View divider) {
    this.root = root;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PopFirstBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order scroll_view, text_first, text_second, text_main, text_third,
      // view_divider, and id is set before each one; e.g. if text_second is missing, id holds
      // R.id.text_second when the block breaks.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scroll_view);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_first;
      UiTextView firstTextView = ViewBindings.findChildViewById(rootView, R.id.text_first);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.text_second;
      UiTextView secondTextView = ViewBindings.findChildViewById(rootView, R.id.text_second);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.text_main;
      UiTextView textView = ViewBindings.findChildViewById(rootView, R.id.text_main);
      if (textView == null) {
        break missingId;
      }

      id = R.id.text_third;
      UiTextView thirdTextView = ViewBindings.findChildViewById(rootView, R.id.text_third);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View view = ViewBindings.findChildViewById(rootView, R.id.view_divider);
      if (view == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new PopFirstBinding((ConstraintLayout) rootView, scrollView, firstTextView, secondTextView, textView, thirdTextView, view);
    }
    // Converts the id left by the failed step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{},
            new byte[]{}).concat(missingId));
  }
}
