// Written as Android's view binding generates it for res/layout/activity_webview.xml.
package com.helpudashi.ccniu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.elnoro.magic.cleara.R;

/**
 * Binds activity_webview: a title TextView and the WebView inside a LinearLayout root.
 */
public final class ActivityWebviewBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * This uses the id name result_title, as the result page's binding also does; each binding
   * searches only its own tree, so the two do not clash.
   */
  public final TextView resultTitle;
  public final WebView webView;

  private ActivityWebviewBinding(LinearLayout rootView, TextView resultTitle, WebView webView) {
    this.rootView = rootView;
    this.resultTitle = resultTitle;
    this.webView = webView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityWebviewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching; when attachToParent is true, addView below does
    // the attaching instead.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityWebviewBinding bind(View rootView) {
    // The root must be a LinearLayout for this cast; the title and web view are looked up by id
    // beneath it.
    return new ActivityWebviewBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.result_title),
        rootView.findViewById(R.id.web_view));
  }
}
