/*
 * Binds layout_msg_dialog, a ConstraintLayout with an OK button, a LinearLayout and a message
 * text, looking each one up by id in a fixed order. inflate makes the tree and hands it to bind.
 * bind either returns a binding holding all three views or throws a NullPointerException naming
 * the first id it could not find.
 */
package com.obravik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obravik.app.R;

public final class LayoutMsgDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnOK;

  /**
   * Required just like the widgets: a layout without this id fails bind.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView tvMsg;

  private LayoutMsgDialogBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnOK,
      @NonNull LinearLayout linearLayout, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.btnOK = btnOK;
    this.linearLayout = linearLayout;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMsgDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMsgDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only shapes the root's layout parameters, and the
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_msg_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMsgDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If btnOK and tvMsg are both missing, the error names btnOK, since it is checked first.
    missingId: {
      id = R.id.btnOK;
      MaterialButton btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new LayoutMsgDialogBinding((ConstraintLayout) rootView, btnOK, linearLayout, tvMsg);
    }
    // getResourceName gives the full resource name, such as one ending in id/tvMsg, which is
    // appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
