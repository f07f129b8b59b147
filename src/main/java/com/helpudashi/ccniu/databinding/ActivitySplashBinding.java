// Written as Android's view binding generates it for res/layout/activity_splash.xml.
package com.helpudashi.ccniu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.elnoro.magic.cleara.R;

/**
 * Binds activity_splash; its only field is the FrameLayout root, and no child view is looked up.
 */
public final class ActivitySplashBinding implements ViewBinding {
  private final FrameLayout rootView;

  private ActivitySplashBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, then added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySplashBinding bind(View rootView) {
    // No findViewById runs here. LaunchTest reaches the splash popup through the application's
    // shadow, not through this binding.
    return new ActivitySplashBinding((FrameLayout) rootView);
  }
}
