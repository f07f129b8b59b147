// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding), which no
// registry here serves: the one method that the bindings and BaseActivity use.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
