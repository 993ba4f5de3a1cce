/*
 * Gives typed, final references to the views of the fragment_home layout so callers use fields
 * rather than repeated id lookups. Both inflate overloads inflate the layout and hand the new view
 * to bind, and bind can also be called alone on a view inflated elsewhere. bind looks up every
 * required view by id in a fixed order and builds the object only when all of them are found;
 * otherwise it throws, naming the first absent id. getRoot returns the top ConstraintLayout, the
 * view to put on screen.
 */
package com.fenvara.bdb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvara.bdb.R;
import com.fenvara.bdb.ui.views.BatteryView;

/**
 * Every public field is final and set once in the private constructor, so a binding always points
 * at one view tree; inflating again yields a new, separate binding.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView autoCheckbox;

  @NonNull
  public final TextView batteryText1;

  @NonNull
  public final TextView batteryText2;

  /**
   * Typed as the app's own BatteryView, so the view with id batteryView must be that class or a
   * subclass, or bind fails with a ClassCastException at the lookup.
   */
  @NonNull
  public final BatteryView batteryView;

  @NonNull
  public final ImageView bleButton;

  @NonNull
  public final ConstraintLayout clPanel;

  @NonNull
  public final Guideline glH75;

  @NonNull
  public final Guideline glPanelH15;

  @NonNull
  public final Guideline glPanelH25;

  @NonNull
  public final Guideline glPanelH40;

  @NonNull
  public final Guideline glPanelH75;

  @NonNull
  public final Guideline glPanelH85;

  @NonNull
  public final Guideline glPanelV15;

  @NonNull
  public final Guideline glPanelV85;

  @NonNull
  public final Guideline glV05;

  @NonNull
  public final Guideline glV95;

  @NonNull
  public final ImageView ivFindCar;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivMute;

  /**
   * Unlike the other iv fields this one is an ImageButton, so the layout must declare iv_start
   * with that type.
   */
  @NonNull
  public final ImageButton ivStart;

  @NonNull
  public final ImageView ivUnlock;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final LinearLayout llBattery;

  @NonNull
  public final ImageView motoCar;

  @NonNull
  public final TextView textPke;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, which passes a non-null view for every
   * parameter.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView autoCheckbox,
      @NonNull TextView batteryText1, @NonNull TextView batteryText2,
      @NonNull BatteryView batteryView, @NonNull ImageView bleButton,
      @NonNull ConstraintLayout clPanel, @NonNull Guideline glH75, @NonNull Guideline glPanelH15,
      @NonNull Guideline glPanelH25, @NonNull Guideline glPanelH40, @NonNull Guideline glPanelH75,
      @NonNull Guideline glPanelH85, @NonNull Guideline glPanelV15, @NonNull Guideline glPanelV85,
      @NonNull Guideline glV05, @NonNull Guideline glV95, @NonNull ImageView ivFindCar,
      @NonNull ImageView ivLight, @NonNull ImageView ivLock, @NonNull ImageView ivMute,
      @NonNull ImageButton ivStart, @NonNull ImageView ivUnlock, @NonNull LinearLayout llBar,
      @NonNull LinearLayout llBattery, @NonNull ImageView motoCar, @NonNull TextView textPke,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.autoCheckbox = autoCheckbox;
    this.batteryText1 = batteryText1;
    this.batteryText2 = batteryText2;
    this.batteryView = batteryView;
    this.bleButton = bleButton;
    this.clPanel = clPanel;
    this.glH75 = glH75;
    this.glPanelH15 = glPanelH15;
    this.glPanelH25 = glPanelH25;
    this.glPanelH40 = glPanelH40;
    this.glPanelH75 = glPanelH75;
    this.glPanelH85 = glPanelH85;
    this.glPanelV15 = glPanelV15;
    this.glPanelV85 = glPanelV85;
    this.glV05 = glV05;
    this.glV95 = glV95;
    this.ivFindCar = ivFindCar;
    this.ivLight = ivLight;
    this.ivLock = ivLock;
    this.ivMute = ivMute;
    this.ivStart = ivStart;
    this.ivUnlock = ivUnlock;
    this.llBar = llBar;
    this.llBattery = llBattery;
    this.motoCar = motoCar;
    this.textPke = textPke;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView is then called on it;
   * with false, parent may be null.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater: with true it would return the parent instead of the
    // inflated view, and bind needs the layout's own root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Added only after inflation finishes, so the view joins the parent with the LayoutParams
      // built from parent during inflate.
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws with the view already in parent.
    return bind(root);
  }

  /**
   * Example: a view inflated from a layout lacking gl_v05 passes the first fourteen lookups, stops
   * at the fifteenth, and throws naming gl_v05; lookups after it never run.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when a lookup returns null, its value after the
    // break is the id reported in the exception.
    int id;
    // Labeled block used as an early exit: any null lookup breaks out to the throw below, and only
    // a complete set reaches the return inside.
    missingId: {
      id = R.id.auto_checkbox;
      // findChildViewById searches the views below rootView; the result is cast to the declared
      // type on assignment, so a view of another class with this id throws ClassCastException
      // rather than breaking out.
      ImageView autoCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (autoCheckbox == null) {
        break missingId;
      }

      id = R.id.batteryText1;
      TextView batteryText1 = ViewBindings.findChildViewById(rootView, id);
      if (batteryText1 == null) {
        break missingId;
      }

      id = R.id.batteryText2;
      TextView batteryText2 = ViewBindings.findChildViewById(rootView, id);
      if (batteryText2 == null) {
        break missingId;
      }

      id = R.id.batteryView;
      BatteryView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.bleButton;
      ImageView bleButton = ViewBindings.findChildViewById(rootView, id);
      if (bleButton == null) {
        break missingId;
      }

      id = R.id.cl_panel;
      ConstraintLayout clPanel = ViewBindings.findChildViewById(rootView, id);
      if (clPanel == null) {
        break missingId;
      }

      id = R.id.gl_h75;
      Guideline glH75 = ViewBindings.findChildViewById(rootView, id);
      if (glH75 == null) {
        break missingId;
      }

      id = R.id.gl_panel_h15;
      Guideline glPanelH15 = ViewBindings.findChildViewById(rootView, id);
      if (glPanelH15 == null) {
        break missingId;
      }

      id = R.id.gl_panel_h25;
      Guideline glPanelH25 = ViewBindings.findChildViewById(rootView, id);
      if (glPanelH25 == null) {
        break missingId;
      }

      id = R.id.gl_panel_h40;
      Guideline glPanelH40 = ViewBindings.findChildViewById(rootView, id);
      if (glPanelH40 == null) {
        break missingId;
      }

      id = R.id.gl_panel_h75;
      Guideline glPanelH75 = ViewBindings.findChildViewById(rootView, id);
      if (glPanelH75 == null) {
        break missingId;
      }

      id = R.id.gl_panel_h85;
      Guideline glPanelH85 = ViewBindings.findChildViewById(rootView, id);
      if (glPanelH85 == null) {
        break missingId;
      }

      id = R.id.gl_panel_v15;
      Guideline glPanelV15 = ViewBindings.findChildViewById(rootView, id);
      if (glPanelV15 == null) {
        break missingId;
      }

      id = R.id.gl_panel_v85;
      Guideline glPanelV85 = ViewBindings.findChildViewById(rootView, id);
      if (glPanelV85 == null) {
        break missingId;
      }

      id = R.id.gl_v05;
      Guideline glV05 = ViewBindings.findChildViewById(rootView, id);
      if (glV05 == null) {
        break missingId;
      }

      id = R.id.gl_v95;
      Guideline glV95 = ViewBindings.findChildViewById(rootView, id);
      if (glV95 == null) {
        break missingId;
      }

      id = R.id.iv_find_car;
      ImageView ivFindCar = ViewBindings.findChildViewById(rootView, id);
      if (ivFindCar == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_start;
      ImageButton ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.iv_unlock;
      ImageView ivUnlock = ViewBindings.findChildViewById(rootView, id);
      if (ivUnlock == null) {
        break missingId;
      }

      id = R.id.ll_bar;
      LinearLayout llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }

      id = R.id.ll_battery;
      LinearLayout llBattery = ViewBindings.findChildViewById(rootView, id);
      if (llBattery == null) {
        break missingId;
      }

      id = R.id.moto_car;
      ImageView motoCar = ViewBindings.findChildViewById(rootView, id);
      if (motoCar == null) {
        break missingId;
      }

      id = R.id.text_pke;
      TextView textPke = ViewBindings.findChildViewById(rootView, id);
      if (textPke == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts rootView to ConstraintLayout, so bind given a view whose root is another type fails
      // here with a ClassCastException even after all 27 lookups succeed.
      return new FragmentHomeBinding((ConstraintLayout) rootView, autoCheckbox, batteryText1,
          batteryText2, batteryView, bleButton, clPanel, glH75, glPanelH15, glPanelH25, glPanelH40,
          glPanelH75, glPanelH85, glPanelV15, glPanelV85, glV05, glV95, ivFindCar, ivLight, ivLock,
          ivMute, ivStart, ivUnlock, llBar, llBattery, motoCar, textPke, tvTitle);
    }
    // Gives the package-qualified name, for example "com.fenvara.bdb:id/tv_title", so the
    // missing view can be traced to its layout file.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers of bind and both inflate methods never get a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
