// Written as Android's view binding generates it for res/layout/dialog_privacy.xml.
package com.helpudashi.ccniu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.elnoro.magic.cleara.R;

/**
 * Binds dialog_privacy, which LaunchTest finds as the privacy popup's content: a description text
 * and agree and disagree buttons.
 */
public final class DialogPrivacyBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * LaunchTest expects this text to be Spanned with two ClickableSpans, the terms link first and
   * the privacy link second.
   */
  public final TextView dialogPrivacyDesc;
  /**
   * In LaunchTest, agree closes the popup and opens the main screen, while disagree leaves the
   * popup showing with a toast.
   */
  public final Button dialogPrivacyAgree;
  public final Button dialogPrivacyDisagree;

  private DialogPrivacyBinding(LinearLayout rootView, TextView dialogPrivacyDesc, Button dialogPrivacyAgree, Button dialogPrivacyDisagree) {
    this.rootView = rootView;
    this.dialogPrivacyDesc = dialogPrivacyDesc;
    this.dialogPrivacyAgree = dialogPrivacyAgree;
    this.dialogPrivacyDisagree = dialogPrivacyDisagree;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogPrivacyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogPrivacyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogPrivacyBinding bind(View rootView) {
    // bind also works on a view that is already shown, as LaunchTest uses it on the popup's
    // content without inflating anything.
    return new DialogPrivacyBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.dialog_privacy_desc),
        rootView.findViewById(R.id.dialog_privacy_agree),
        rootView.findViewById(R.id.dialog_privacy_disagree));
  }
}
