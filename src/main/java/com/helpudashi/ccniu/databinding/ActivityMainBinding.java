// Written as Android's view binding generates it for res/layout/activity_main.xml.
package com.helpudashi.ccniu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.elnoro.magic.cleara.R;

/**
 * Binds activity_main: the main screen's texts, two layouts that MainScreenTest clicks, six
 * buttons and the finger-guide animation view.
 */
public final class ActivityMainBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind passes the root for both, so a change to one
   * shows on the other.
   */
  public final LinearLayout contentView;
  public final TextView tip;
  /**
   * This is a LinearLayout, not a Button; MainScreenTest starts the one-tap clean by clicking it.
   */
  public final LinearLayout startCleanBtn;
  public final TextView cacheSizeTv;
  public final TextView cacheScanDesc;
  /**
   * MainScreenTest waits for this view to become visible as the sign that the scan, or the guide
   * after a recent clean, is done.
   */
  public final LottieAnimationView fingerGuide;
  /**
   * This is a FrameLayout; in the cleaned state, clicking it starts a clean of type 3 in
   * MainScreenTest.
   */
  public final FrameLayout resultCleanBtn;
  public final TextView featureCleanRestCleanTv;
  public final Button clean1Btn;
  public final Button clean2Btn;
  public final Button powerUsageBtn;
  public final Button overlayBtn;
  public final Button appSettingsBtn;
  public final Button settingBtn;

  /**
   * The fifteen parameters come in the fixed order bind uses; several share a type, so a
   * reordering would still compile.
   */
  private ActivityMainBinding(LinearLayout rootView, LinearLayout contentView, TextView tip, LinearLayout startCleanBtn, TextView cacheSizeTv, TextView cacheScanDesc, LottieAnimationView fingerGuide, FrameLayout resultCleanBtn, TextView featureCleanRestCleanTv, Button clean1Btn, Button clean2Btn, Button powerUsageBtn, Button overlayBtn, Button appSettingsBtn, Button settingBtn) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.tip = tip;
    this.startCleanBtn = startCleanBtn;
    this.cacheSizeTv = cacheSizeTv;
    this.cacheScanDesc = cacheScanDesc;
    this.fingerGuide = fingerGuide;
    this.resultCleanBtn = resultCleanBtn;
    this.featureCleanRestCleanTv = featureCleanRestCleanTv;
    this.clean1Btn = clean1Btn;
    this.clean2Btn = clean2Btn;
    this.powerUsageBtn = powerUsageBtn;
    this.overlayBtn = overlayBtn;
    this.appSettingsBtn = appSettingsBtn;
    this.settingBtn = settingBtn;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand only if asked, so bind always receives the
    // same root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    // The root fills both rootView and contentView, cast to LinearLayout; the other views are
    // found by id beneath it, with their types inferred from the parameters and no casts.
    return new ActivityMainBinding((LinearLayout) rootView,
        (LinearLayout) rootView,
        rootView.findViewById(R.id.tip),
        rootView.findViewById(R.id.start_clean_btn),
        rootView.findViewById(R.id.cache_size_tv),
        rootView.findViewById(R.id.cache_scan_desc),
        rootView.findViewById(R.id.finger_guide),
        rootView.findViewById(R.id.result_clean_btn),
        rootView.findViewById(R.id.feature_clean_rest_clean_tv),
        rootView.findViewById(R.id.clean1_btn),
        rootView.findViewById(R.id.clean2_btn),
        rootView.findViewById(R.id.power_usage_btn),
        rootView.findViewById(R.id.overlay_btn),
        rootView.findViewById(R.id.app_settings_btn),
        rootView.findViewById(R.id.setting_btn));
  }
}
