/*
 * View binding for the slider_dialog layout: two buttons, a LinearLayout named dsed, two
 * TextConfigNumberPicker views and a tip text under a LinearLayout root. inflate() builds the view
 * tree from the layout and hands it to bind(), which resolves each required child and only then
 * builds the binding. The instance keeps the root and all six children as final fields, so a
 * holder can reach them without calling findViewById again.
 */
package com.fenvara.bdb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvara.bdb.R;
import com.fenvara.bdb.ui.dashboard.TextConfigNumberPicker;

public final class SliderDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final LinearLayout dsed;

  @NonNull
  public final TextConfigNumberPicker picker1;

  @NonNull
  public final TextConfigNumberPicker picker2;

  @NonNull
  public final TextView tipText;

  private SliderDialogBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonConfirm, @NonNull LinearLayout dsed,
      @NonNull TextConfigNumberPicker picker1, @NonNull TextConfigNumberPicker picker2,
      @NonNull TextView tipText) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonConfirm = buttonConfirm;
    this.dsed = dsed;
    this.picker1 = picker1;
    this.picker2 = picker2;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since the view is added to it explicitly;
   * the inflater itself never attaches it.
   */
  @NonNull
  public static SliderDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.slider_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The six lookups run in declaration order, and the labeled block is left at the first null
   * result, so later views are not searched.
   */
  @NonNull
  public static SliderDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each step writes id before its lookup so that, on a break, id is the one that failed.
    missingId: {
      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_confirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.dsed;
      LinearLayout dsed = ViewBindings.findChildViewById(rootView, id);
      if (dsed == null) {
        break missingId;
      }

      id = R.id.picker1;
      TextConfigNumberPicker picker1 = ViewBindings.findChildViewById(rootView, id);
      if (picker1 == null) {
        break missingId;
      }

      id = R.id.picker2;
      TextConfigNumberPicker picker2 = ViewBindings.findChildViewById(rootView, id);
      if (picker2 == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of any other type fails here with
      // ClassCastException.
      return new SliderDialogBinding((LinearLayout) rootView, buttonCancel, buttonConfirm, dsed,
          picker1, picker2, tipText);
    }
    // Converts the failing id to its resource name and throws, so a missing view fails loudly
    // instead of leaving a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
