// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding is not served),
// which PowerMenu's generated bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
