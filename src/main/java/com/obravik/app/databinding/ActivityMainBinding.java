/*
 * Binds the main screen's layout to typed fields. inflate builds the view tree from
 * R.layout.activity_main, and bind looks up twenty-three child views by id, one after another,
 * then hands them to the private constructor. Instances are made only through bind, so every
 * public field is set and final once a binding is returned. If any lookup fails, no binding is
 * made and bind throws a NullPointerException naming the first missing id.
 */
package com.obravik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obravik.app.R;
import com.obravik.view.CustomSeekbar;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The inflated root itself. It is not looked up by id but cast from the view given to bind, and
   * it is read through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bannerAdViewContainer;

  @NonNull
  public final MaterialButton btnPickFile;

  @NonNull
  public final MaterialButton btnRecord;

  @NonNull
  public final AppCompatCheckBox cbGate;

  @NonNull
  public final AppCompatCheckBox cbRoll;

  @NonNull
  public final CardView cvCustomize;

  @NonNull
  public final CardView cvEffect;

  /**
   * Typed as RelativeLayout rather than an image view, so code using it gets container methods
   * only.
   */
  @NonNull
  public final RelativeLayout ivBack;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivStartStop;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlPlayerController;

  /**
   * The eight CustomSeekbar fields come from com.obravik.view, not the platform SeekBar; seekBar
   * below is the only plain SeekBar in this binding.
   */
  @NonNull
  public final CustomSeekbar sbBass;

  @NonNull
  public final CustomSeekbar sbEcho;

  @NonNull
  public final CustomSeekbar sbFlanger;

  @NonNull
  public final CustomSeekbar sbMid;

  @NonNull
  public final CustomSeekbar sbPitch;

  @NonNull
  public final CustomSeekbar sbReverb;

  @NonNull
  public final CustomSeekbar sbTempo;

  @NonNull
  public final CustomSeekbar sbTreble;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvResetAll;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so bind is the only way to create a binding. It stores each argument unchanged and
   * does no checks of its own, relying on bind having already rejected nulls.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bannerAdViewContainer, @NonNull MaterialButton btnPickFile,
      @NonNull MaterialButton btnRecord, @NonNull AppCompatCheckBox cbGate,
      @NonNull AppCompatCheckBox cbRoll, @NonNull CardView cvCustomize, @NonNull CardView cvEffect,
      @NonNull RelativeLayout ivBack, @NonNull ImageView ivSave, @NonNull ImageView ivStartStop,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlPlayerController,
      @NonNull CustomSeekbar sbBass, @NonNull CustomSeekbar sbEcho, @NonNull CustomSeekbar sbFlanger,
      @NonNull CustomSeekbar sbMid, @NonNull CustomSeekbar sbPitch, @NonNull CustomSeekbar sbReverb,
      @NonNull CustomSeekbar sbTempo, @NonNull CustomSeekbar sbTreble, @NonNull SeekBar seekBar,
      @NonNull TextView tvResetAll, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.bannerAdViewContainer = bannerAdViewContainer;
    this.btnPickFile = btnPickFile;
    this.btnRecord = btnRecord;
    this.cbGate = cbGate;
    this.cbRoll = cbRoll;
    this.cvCustomize = cvCustomize;
    this.cvEffect = cvEffect;
    this.ivBack = ivBack;
    this.ivSave = ivSave;
    this.ivStartStop = ivStartStop;
    this.recyclerView = recyclerView;
    this.rlPlayerController = rlPlayerController;
    this.sbBass = sbBass;
    this.sbEcho = sbEcho;
    this.sbFlanger = sbFlanger;
    this.sbMid = sbMid;
    this.sbPitch = sbPitch;
    this.sbReverb = sbReverb;
    this.sbTempo = sbTempo;
    this.sbTreble = sbTreble;
    this.seekBar = seekBar;
    this.tvResetAll = tvResetAll;
    this.tvTime = tvTime;
  }

  /**
   * Returns the same root that was passed to bind, narrowed to RelativeLayout, which covariantly
   * satisfies ViewBinding's View return type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes from the XML are not resolved against
   * any container; use the three-argument form when a parent is known.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. Passing parent
    // still lets it build layout parameters for the root, and attaching is then done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException, so
    // callers must supply a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing view is reported only after the root has already
    // been added to the parent.
    return bind(root);
  }

  /**
   * Requires rootView to be a RelativeLayout containing every id below. A root of another type
   * passes the lookups but fails the cast at the end with a ClassCastException.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so on break the variable still holds the id that was
    // not found. For example, if sbEcho is absent, the block is left with id equal to R.id.sbEcho
    // and every lookup after it is skipped.
    missingId: {
      id = R.id.bannerAdViewContainer;
      // ViewBindings.findChildViewById searches the views under rootView and returns null when
      // none has the id. The order of the checks only decides which missing id gets reported.
      RelativeLayout bannerAdViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdViewContainer == null) {
        break missingId;
      }

      id = R.id.btnPickFile;
      MaterialButton btnPickFile = ViewBindings.findChildViewById(rootView, id);
      if (btnPickFile == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      MaterialButton btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.cbGate;
      AppCompatCheckBox cbGate = ViewBindings.findChildViewById(rootView, id);
      if (cbGate == null) {
        break missingId;
      }

      id = R.id.cbRoll;
      AppCompatCheckBox cbRoll = ViewBindings.findChildViewById(rootView, id);
      if (cbRoll == null) {
        break missingId;
      }

      id = R.id.cvCustomize;
      CardView cvCustomize = ViewBindings.findChildViewById(rootView, id);
      if (cvCustomize == null) {
        break missingId;
      }

      id = R.id.cvEffect;
      CardView cvEffect = ViewBindings.findChildViewById(rootView, id);
      if (cvEffect == null) {
        break missingId;
      }

      id = R.id.ivBack;
      RelativeLayout ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivSave;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.ivStartStop;
      ImageView ivStartStop = ViewBindings.findChildViewById(rootView, id);
      if (ivStartStop == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rlPlayerController;
      RelativeLayout rlPlayerController = ViewBindings.findChildViewById(rootView, id);
      if (rlPlayerController == null) {
        break missingId;
      }

      id = R.id.sbBass;
      CustomSeekbar sbBass = ViewBindings.findChildViewById(rootView, id);
      if (sbBass == null) {
        break missingId;
      }

      id = R.id.sbEcho;
      CustomSeekbar sbEcho = ViewBindings.findChildViewById(rootView, id);
      if (sbEcho == null) {
        break missingId;
      }

      id = R.id.sbFlanger;
      CustomSeekbar sbFlanger = ViewBindings.findChildViewById(rootView, id);
      if (sbFlanger == null) {
        break missingId;
      }

      id = R.id.sbMid;
      CustomSeekbar sbMid = ViewBindings.findChildViewById(rootView, id);
      if (sbMid == null) {
        break missingId;
      }

      id = R.id.sbPitch;
      CustomSeekbar sbPitch = ViewBindings.findChildViewById(rootView, id);
      if (sbPitch == null) {
        break missingId;
      }

      id = R.id.sbReverb;
      CustomSeekbar sbReverb = ViewBindings.findChildViewById(rootView, id);
      if (sbReverb == null) {
        break missingId;
      }

      id = R.id.sbTempo;
      CustomSeekbar sbTempo = ViewBindings.findChildViewById(rootView, id);
      if (sbTempo == null) {
        break missingId;
      }

      id = R.id.sbTreble;
      CustomSeekbar sbTreble = ViewBindings.findChildViewById(rootView, id);
      if (sbTreble == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvResetAll;
      TextView tvResetAll = ViewBindings.findChildViewById(rootView, id);
      if (tvResetAll == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups found a view, which is why every field can be
      // marked NonNull.
      return new ActivityMainBinding((RelativeLayout) rootView, bannerAdViewContainer, btnPickFile,
          btnRecord, cbGate, cbRoll, cvCustomize, cvEffect, ivBack, ivSave, ivStartStop,
          recyclerView, rlPlayerController, sbBass, sbEcho, sbFlanger, sbMid, sbPitch, sbReverb,
          sbTempo, sbTreble, seekBar, tvResetAll, tvTime);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example one ending in id/sbEcho.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than null being returned, so callers never see a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
