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
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scroll_view);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131364267;
      UiTextView firstTextView = ViewBindings.findChildViewById(rootView, 2131364267);
      if (firstTextView == null) {
        break missingId;
      }

      id = 2131364268;
      UiTextView secondTextView = ViewBindings.findChildViewById(rootView, 2131364268);
      if (secondTextView == null) {
        break missingId;
      }

      id = 2131364295;
      UiTextView textView = ViewBindings.findChildViewById(rootView, 2131364295);
      if (textView == null) {
        break missingId;
      }

      id = 2131364297;
      UiTextView thirdTextView = ViewBindings.findChildViewById(rootView, 2131364297);
      if (thirdTextView == null) {
        break missingId;
      }

      id = 2131364374;
      View view = ViewBindings.findChildViewById(rootView, 2131364374);
      if (view == null) {
        break missingId;
      }

      return new PopFirstBinding((ConstraintLayout) rootView, scrollView, firstTextView, secondTextView, textView, thirdTextView, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{},
            new byte[]{}).concat(missingId));
  }
}
