/*
 * Wraps layout_my_dialog, whose binding holds only its LinearLayout root. No child views are
 * looked up, so bind cannot fail for a missing id; it only checks that a root was given.
 */
package com.obravik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obravik.app.R;

public final class LayoutMyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutMyDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_my_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyDialogBinding bind(@NonNull View rootView) {
    // This explicit null check takes the place of the id lookups other bindings use. It throws a
    // NullPointerException whose message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the inflated root is not a LinearLayout.
    return new LayoutMyDialogBinding((LinearLayout) rootView);
  }
}
