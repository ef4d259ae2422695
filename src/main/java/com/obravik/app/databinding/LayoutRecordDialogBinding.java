/*
 * Binds layout_record_dialog: a record button, a timeline text view and a RecorderVisualizer from
 * the com.imn.iivisu library. bind finds each by id and passes them to the private constructor.
 * inflate creates the ConstraintLayout tree, adds it to a parent only when asked, then binds it.
 * Any missing child makes bind throw a NullPointerException naming that id.
 */
package com.obravik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.imn.iivisu.RecorderVisualizer;
import com.obravik.app.R;

public final class LayoutRecordDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton recordButton;

  @NonNull
  public final TextView timelineTextView;

  @NonNull
  public final RecorderVisualizer visualizer;

  private LayoutRecordDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton recordButton, @NonNull TextView timelineTextView,
      @NonNull RecorderVisualizer visualizer) {
    this.rootView = rootView;
    this.recordButton = recordButton;
    this.timelineTextView = timelineTextView;
    this.visualizer = visualizer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the explicit addView below handles attaching, and parent
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_record_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The resource ids use underscores, record_button and timeline_text_view, while the fields
      // are camelCase. The error message reports the resource name, not the field name.
      id = R.id.record_button;
      MaterialButton recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.timeline_text_view;
      TextView timelineTextView = ViewBindings.findChildViewById(rootView, id);
      if (timelineTextView == null) {
        break missingId;
      }

      // Checked last, so when only the visualizer is missing, the button and text lookups have
      // already succeeded before the throw.
      id = R.id.visualizer;
      RecorderVisualizer visualizer = ViewBindings.findChildViewById(rootView, id);
      if (visualizer == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws a ClassCastException for a root of any other type.
      return new LayoutRecordDialogBinding((ConstraintLayout) rootView, recordButton,
          timelineTextView, visualizer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
