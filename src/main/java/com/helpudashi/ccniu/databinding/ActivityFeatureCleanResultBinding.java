// Written as Android's view binding generates it for res/layout/activity_feature_clean_result.xml.
package com.helpudashi.ccniu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.elnoro.magic.cleara.R;

/**
 * Gives the three text views of the activity_feature_clean_result layout as fields, looked up once
 * when bound.
 */
public final class ActivityFeatureCleanResultBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView resultTitle;
  public final TextView resultContent;
  public final TextView joke;

  private ActivityFeatureCleanResultBinding(LinearLayout rootView, TextView resultTitle, TextView resultContent, TextView joke) {
    this.rootView = rootView;
    this.resultTitle = resultTitle;
    this.resultContent = resultContent;
    this.joke = joke;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityFeatureCleanResultBinding inflate(LayoutInflater inflater) {
    // Shorthand for a caller that only needs the root, with no parent to attach to.
    return inflate(inflater, null, false);
  }

  public static ActivityFeatureCleanResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below rather than to the inflater, so both paths end in the
    // same bind call.
    View root = inflater.inflate(R.layout.activity_feature_clean_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityFeatureCleanResultBinding bind(View rootView) {
    // The ids must follow the constructor's parameter order; all three are TextViews, so a swap
    // would still compile and silently exchange the fields.
    return new ActivityFeatureCleanResultBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.result_title),
        rootView.findViewById(R.id.result_content),
        rootView.findViewById(R.id.joke));
  }
}
