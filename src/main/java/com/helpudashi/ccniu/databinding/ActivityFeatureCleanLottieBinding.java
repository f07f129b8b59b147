// Written as Android's view binding generates it for res/layout/activity_feature_clean_lottie.xml.
package com.helpudashi.ccniu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.elnoro.magic.cleara.R;

/**
 * Holds the views of the activity_feature_clean_lottie layout, found once by id, so the activity
 * reads them as fields instead of searching the tree.
 */
public final class ActivityFeatureCleanLottieBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final LottieAnimationView lottieView;

  private ActivityFeatureCleanLottieBinding(FrameLayout rootView, LottieAnimationView lottieView) {
    this.rootView = rootView;
    this.lottieView = lottieView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityFeatureCleanLottieBinding inflate(LayoutInflater inflater) {
    // A null parent and false give a standalone root, which is what BaseActivity needs before
    // setContentView.
    return inflate(inflater, null, false);
  }

  public static ActivityFeatureCleanLottieBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a given parent only supplies layout params, and adding
    // happens below when asked.
    View root = inflater.inflate(R.layout.activity_feature_clean_lottie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFeatureCleanLottieBinding bind(View rootView) {
    // The root itself is cast to FrameLayout, so the layout's top element must be one; lottie_view
    // is searched for within it.
    return new ActivityFeatureCleanLottieBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.lottie_view));
  }
}
