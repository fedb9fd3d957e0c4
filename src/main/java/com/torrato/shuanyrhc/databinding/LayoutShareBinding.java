/*
 * Builds a binding for the share layout by finding its child views by id and keeping them, with
 * the root ConstraintLayout, in final fields. inflate creates the view tree and passes it to bind,
 * which looks up each child in a fixed order. bind either returns the binding or throws a
 * NullPointerException naming the first child it could not find. Callers then read the public
 * fields and getRoot; nothing is looked up again after construction.
 */
package com.torrato.shuanyrhc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.base.view.RadiusImageView;
import com.torrato.shuanyrhc.views.view.textview.UiTextView;

import strings.StringDecoder;

public final class LayoutShareBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RadiusImageView radiusImage;

  @NonNull
  public final ImageView imageView;


  @NonNull
  public final UiTextView titleView;

  @NonNull

  public final UiTextView subtitleView;

  /**
   * Private, so instances come only from bind, which passes in views already checked for null.
   */
  private LayoutShareBinding(@NonNull ConstraintLayout root, @NonNull RadiusImageView radiusImage,  @NonNull ImageView imageView, @NonNull UiTextView titleView, @NonNull UiTextView subtitleView,  @NonNull UiTextView textView) {
    this.root = root;
    this.radiusImage = radiusImage;
    this.imageView = imageView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root afterwards, so the returned view is the
    // layout root rather than the parent; with attachToParent true, a null parent fails at
    // addView.
    View root = inflater.inflate(2131558713, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so when the block breaks, id names the first
    // child not found; e.g. if radiusImage is found but imageView is null, id still holds the
    // second id.
    missingId: {
      id = 2131362444;
      RadiusImageView radiusImage = ViewBindings.findChildViewById(rootView, 2131362444);
      if (radiusImage == null) {
        break missingId;
      }

      id = 2131362520;
      ImageView imageView = ViewBindings.findChildViewById(rootView, 2131362520);
      if (imageView == null) {
        break missingId;
      }

      id = 2131364267;
      UiTextView titleView = ViewBindings.findChildViewById(rootView, 2131364267);
      if (titleView == null) {
        break missingId;
      }

      id = 2131364282;
      UiTextView subtitleView = ViewBindings.findChildViewById(rootView, 2131364282);
      if (subtitleView == null) {
        break missingId;
      }

      id = 2131364346;
      UiTextView textView = ViewBindings.findChildViewById(rootView, 2131364346);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new LayoutShareBinding((ConstraintLayout) rootView, radiusImage, imageView, titleView, subtitleView, textView);
    }
    // getResourceName turns the numeric id into its resource name, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{},
            new byte[]{}).concat(missingId));
  }
}
