// Written as Android's view binding generates it for res/layout/activity_setting.xml.
package com.helpudashi.ccniu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.elnoro.magic.cleara.R;

/**
 * Holds the privacy and terms text views of activity_setting beside its LinearLayout root.
 */
public final class ActivitySettingBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView privacy;
  public final TextView terms;

  private ActivitySettingBinding(LinearLayout rootView, TextView privacy, TextView terms) {
    this.rootView = rootView;
    this.privacy = privacy;
    this.terms = terms;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivitySettingBinding inflate(LayoutInflater inflater) {
    // Shorthand with no parent, as BaseActivity's inflateBinding uses.
    return inflate(inflater, null, false);
  }

  public static ActivitySettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached; a given parent only lends layout params unless
    // attachToParent asks for addView below.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySettingBinding bind(View rootView) {
    // The root must be a LinearLayout for this cast; both texts are then looked up by id inside
    // it.
    return new ActivitySettingBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.privacy),
        rootView.findViewById(R.id.terms));
  }
}
