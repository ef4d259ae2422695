// Stand-in for androidx.viewbinding (androidx.databinding:viewbinding is not served here):
// the interface that the generated bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
