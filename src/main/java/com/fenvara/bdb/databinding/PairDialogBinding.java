/*
 * Binds the pair_dialog layout: a LinearLayout root with a confirm Button, an EditText and two
 * TextViews, all required. Unlike the other dialog bindings, it has no cancel button field, and
 * bind does not look up button_cancel. Both inflate overloads route through bind, which resolves
 * the four ids in order and throws naming the first one it cannot find.
 */
package com.fenvara.bdb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvara.bdb.R;

public final class PairDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonConfirm;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView tipText2;

  /**
   * Private; only bind calls it, after all four lookups succeed, so no field is null.
   */
  private PairDialogBinding(@NonNull LinearLayout rootView, @NonNull Button buttonConfirm,
      @NonNull EditText editText, @NonNull TextView tipText, @NonNull TextView tipText2) {
    this.rootView = rootView;
    this.buttonConfirm = buttonConfirm;
    this.editText = editText;
    this.tipText = tipText;
    this.tipText2 = tipText2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PairDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PairDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the returned view is the layout root bind expects; parent then only
    // supplies the LayoutParams.
    View root = inflater.inflate(R.layout.pair_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PairDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_confirm;
      Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // tip_text_2 is checked last, so a layout lacking both tip_text and tip_text_2 reports
      // tip_text.
      id = R.id.tip_text_2;
      TextView tipText2 = ViewBindings.findChildViewById(rootView, id);
      if (tipText2 == null) {
        break missingId;
      }

      return new PairDialogBinding((LinearLayout) rootView, buttonConfirm, editText, tipText,
          tipText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
