/*
 * Binds the bottom_sheet layout. inflate builds it, and bind finds the close button, three donate
 * buttons and a title by id, then passes them to the private constructor. The root must be a
 * LinearLayout. A missing view makes bind throw a NullPointerException naming that view's id, so a
 * returned binding has all five fields set.
 */
package com.obravik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obravik.app.R;

public final class BottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton btnDonate1;

  @NonNull
  public final MaterialButton btnDonate2;

  @NonNull
  public final MaterialButton btnDonate3;

  @NonNull
  public final TextView tvTitle;

  private BottomSheetBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnClose,
      @NonNull MaterialButton btnDonate1, @NonNull MaterialButton btnDonate2,
      @NonNull MaterialButton btnDonate3, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDonate1 = btnDonate1;
    this.btnDonate2 = btnDonate2;
    this.btnDonate3 = btnDonate3;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below; passing parent here only supplies layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
    // Asking to attach with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The checks run close, donate1, donate2, donate3, then title. If both btnDonate2 and tvTitle
    // are absent, only btnDonate2 is named, because the first break ends the search.
    missingId: {
      id = R.id.btnClose;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDonate1;
      MaterialButton btnDonate1 = ViewBindings.findChildViewById(rootView, id);
      if (btnDonate1 == null) {
        break missingId;
      }

      id = R.id.btnDonate2;
      MaterialButton btnDonate2 = ViewBindings.findChildViewById(rootView, id);
      if (btnDonate2 == null) {
        break missingId;
      }

      id = R.id.btnDonate3;
      MaterialButton btnDonate3 = ViewBindings.findChildViewById(rootView, id);
      if (btnDonate3 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout throws a ClassCastException if the layout's root is of another
      // type.
      return new BottomSheetBinding((LinearLayout) rootView, btnClose, btnDonate1, btnDonate2,
          btnDonate3, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
