/*
 * Keeps a NativeAdContainer root and exposes it through getRoot, the only member this ViewBinding
 * implementation defines.
 */
package com.torrato.shuanyrhc.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public final class AdContainerLightBinding implements ViewBinding {

  @NonNull
  private NativeAdContainer root;

  @Override
  @NonNull
  public NativeAdContainer getRoot() {
    return root;
  }

}
