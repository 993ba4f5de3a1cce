/*
 * Maps the activity_ble_list layout to typed view references. inflate builds the tree and passes
 * its root to bind, which looks up five required children by id. The binding is built only when
 * every one is found, then exposes the root LinearLayout, two buttons, two text views and the
 * RecyclerView as final fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvara.bdb.R;

public final class ActivityBleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bindInfo;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button fresh;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final TextView textConnectState;

  private ActivityBleListBinding(@NonNull LinearLayout rootView, @NonNull TextView bindInfo,
      @NonNull Button buttonBack, @NonNull Button fresh, @NonNull RecyclerView recycle,
      @NonNull TextView textConnectState) {
    this.rootView = rootView;
    this.bindInfo = bindInfo;
    this.buttonBack = buttonBack;
    this.fresh = fresh;
    this.recycle = recycle;
    this.textConnectState = textConnectState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, so the parent only supplies layout params
    // and the returned view is the layout's own root, which bind needs; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_ble_list, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.bindInfo;
      TextView bindInfo = ViewBindings.findChildViewById(rootView, id);
      if (bindInfo == null) {
        break missingId;
      }

      id = R.id.button_back;
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.fresh;
      Button fresh = ViewBindings.findChildViewById(rootView, id);
      if (fresh == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.text_connect_state;
      TextView textConnectState = ViewBindings.findChildViewById(rootView, id);
      if (textConnectState == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires the layout root to be a
      // LinearLayout, else ClassCastException.
      return new ActivityBleListBinding((LinearLayout) rootView, bindInfo, buttonBack, fresh,
          recycle, textConnectState);
    }
    // id still holds the first id whose lookup failed, so its resource name, such as one ending in
    // id/fresh, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
