/*
 * Maps the fragment_dashboard layout to typed references. inflate builds the tree and passes its
 * root to bind, which looks up 25 required children in a fixed order and builds the binding only
 * once all are found. The result exposes ten RelativeLayout rows, four CheckBox views and eleven
 * TextView views as public final fields next to the root LinearLayout. Each field is set once by
 * the private constructor and stays non-null for the binding's life. A missing child stops the
 * lookups at once and raises NullPointerException naming that child's resource.
 */
package com.fenvara.bdb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvara.bdb.R;

public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields are declared in the same order bind looks them up and the constructor takes them; the
   * parameters are positional, so two views of one type swapped in the call would bind silently to
   * the wrong fields.
   */
  @NonNull
  public final RelativeLayout appVersion;

  @NonNull
  public final RelativeLayout autoOpen;

  @NonNull
  public final RelativeLayout automaticOpen;

  @NonNull
  public final RelativeLayout bleScan;

  @NonNull
  public final TextView bleScanTxt;

  @NonNull
  public final RelativeLayout borrowCar;

  /**
   * checkbox_auto, checkbox_auto_open, checkbox_shake and opt_sound_check_box are the four
   * CheckBox lookups; each must exist and be a CheckBox for bind to return.
   */
  @NonNull
  public final CheckBox checkboxAuto;

  @NonNull
  public final CheckBox checkboxAutoOpen;

  @NonNull
  public final CheckBox checkboxShake;

  @NonNull
  public final RelativeLayout deviceName;

  @NonNull
  public final RelativeLayout logo;

  @NonNull
  public final RelativeLayout optSound;

  @NonNull
  public final CheckBox optSoundCheckBox;

  @NonNull
  public final RelativeLayout shakeOpen;

  @NonNull
  public final RelativeLayout study;

  @NonNull
  public final TextView textAppVersion;

  @NonNull
  public final TextView textAutoLock;

  @NonNull
  public final TextView textAutoOpen;

  @NonNull
  public final TextView textBorrowCar;

  @NonNull
  public final TextView textDeviceNamee;

  @NonNull
  public final TextView textLogo;

  @NonNull
  public final TextView textOptSound;

  @NonNull
  public final TextView textShakeAutoLock;

  @NonNull
  public final TextView textStudyKey;

  @NonNull
  public final TextView tvVersion;

  /**
   * Private, so bind, which checks every view for null first, is the only path that builds an
   * instance; arguments are stored as given.
   */
  private FragmentDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout appVersion, @NonNull RelativeLayout autoOpen,
      @NonNull RelativeLayout automaticOpen, @NonNull RelativeLayout bleScan,
      @NonNull TextView bleScanTxt, @NonNull RelativeLayout borrowCar,
      @NonNull CheckBox checkboxAuto, @NonNull CheckBox checkboxAutoOpen,
      @NonNull CheckBox checkboxShake, @NonNull RelativeLayout deviceName,
      @NonNull RelativeLayout logo, @NonNull RelativeLayout optSound,
      @NonNull CheckBox optSoundCheckBox, @NonNull RelativeLayout shakeOpen,
      @NonNull RelativeLayout study, @NonNull TextView textAppVersion,
      @NonNull TextView textAutoLock, @NonNull TextView textAutoOpen,
      @NonNull TextView textBorrowCar, @NonNull TextView textDeviceNamee,
      @NonNull TextView textLogo, @NonNull TextView textOptSound,
      @NonNull TextView textShakeAutoLock, @NonNull TextView textStudyKey,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.appVersion = appVersion;
    this.autoOpen = autoOpen;
    this.automaticOpen = automaticOpen;
    this.bleScan = bleScan;
    this.bleScanTxt = bleScanTxt;
    this.borrowCar = borrowCar;
    this.checkboxAuto = checkboxAuto;
    this.checkboxAutoOpen = checkboxAutoOpen;
    this.checkboxShake = checkboxShake;
    this.deviceName = deviceName;
    this.logo = logo;
    this.optSound = optSound;
    this.optSoundCheckBox = optSoundCheckBox;
    this.shakeOpen = shakeOpen;
    this.study = study;
    this.textAppVersion = textAppVersion;
    this.textAutoLock = textAutoLock;
    this.textAutoOpen = textAutoOpen;
    this.textBorrowCar = textBorrowCar;
    this.textDeviceNamee = textDeviceNamee;
    this.textLogo = textLogo;
    this.textOptSound = textOptSound;
    this.textShakeAutoLock = textShakeAutoLock;
    this.textStudyKey = textStudyKey;
    this.tvVersion = tvVersion;
  }

  /**
   * Returns the LinearLayout bind cast from its argument, the same object inflate produced.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // The caller must attach getRoot() to a container, since nothing is attached here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so the inflater returns the layout's own root, not the
    // parent, which bind needs; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // Lookups run in declaration order and stop at the first null, so id always holds the failing
    // one; if text_logo and tv_version are both missing, text_logo is checked first and only it is
    // reported.
    missingId: {
      id = R.id.app_version;
      // findChildViewById infers the RelativeLayout type from this variable, so a view of the
      // wrong type fails with ClassCastException on assignment instead of returning null.
      RelativeLayout appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.auto_open;
      RelativeLayout autoOpen = ViewBindings.findChildViewById(rootView, id);
      if (autoOpen == null) {
        break missingId;
      }

      id = R.id.automatic_open;
      RelativeLayout automaticOpen = ViewBindings.findChildViewById(rootView, id);
      if (automaticOpen == null) {
        break missingId;
      }

      id = R.id.ble_scan;
      RelativeLayout bleScan = ViewBindings.findChildViewById(rootView, id);
      if (bleScan == null) {
        break missingId;
      }

      // Looked up from the root like every other view, not from within ble_scan.
      id = R.id.ble_scan_txt;
      TextView bleScanTxt = ViewBindings.findChildViewById(rootView, id);
      if (bleScanTxt == null) {
        break missingId;
      }

      id = R.id.borrow_car;
      RelativeLayout borrowCar = ViewBindings.findChildViewById(rootView, id);
      if (borrowCar == null) {
        break missingId;
      }

      id = R.id.checkbox_auto;
      CheckBox checkboxAuto = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAuto == null) {
        break missingId;
      }

      id = R.id.checkbox_auto_open;
      CheckBox checkboxAutoOpen = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAutoOpen == null) {
        break missingId;
      }

      id = R.id.checkbox_shake;
      CheckBox checkboxShake = ViewBindings.findChildViewById(rootView, id);
      if (checkboxShake == null) {
        break missingId;
      }

      id = R.id.deviceName;
      RelativeLayout deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.logo;
      RelativeLayout logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // opt_sound and opt_sound_check_box are separate lookups, so each must be present on its
      // own.
      id = R.id.opt_sound;
      RelativeLayout optSound = ViewBindings.findChildViewById(rootView, id);
      if (optSound == null) {
        break missingId;
      }

      id = R.id.opt_sound_check_box;
      CheckBox optSoundCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (optSoundCheckBox == null) {
        break missingId;
      }

      id = R.id.shake_open;
      RelativeLayout shakeOpen = ViewBindings.findChildViewById(rootView, id);
      if (shakeOpen == null) {
        break missingId;
      }

      id = R.id.study;
      RelativeLayout study = ViewBindings.findChildViewById(rootView, id);
      if (study == null) {
        break missingId;
      }

      id = R.id.text_app_version;
      TextView textAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (textAppVersion == null) {
        break missingId;
      }

      id = R.id.text_auto_lock;
      TextView textAutoLock = ViewBindings.findChildViewById(rootView, id);
      if (textAutoLock == null) {
        break missingId;
      }

      id = R.id.text_auto_open;
      TextView textAutoOpen = ViewBindings.findChildViewById(rootView, id);
      if (textAutoOpen == null) {
        break missingId;
      }

      id = R.id.text_borrow_car;
      TextView textBorrowCar = ViewBindings.findChildViewById(rootView, id);
      if (textBorrowCar == null) {
        break missingId;
      }

      id = R.id.text_device_namee;
      TextView textDeviceNamee = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceNamee == null) {
        break missingId;
      }

      id = R.id.text_logo;
      TextView textLogo = ViewBindings.findChildViewById(rootView, id);
      if (textLogo == null) {
        break missingId;
      }

      id = R.id.text_opt_sound;
      TextView textOptSound = ViewBindings.findChildViewById(rootView, id);
      if (textOptSound == null) {
        break missingId;
      }

      id = R.id.text_shake_auto_lock;
      TextView textShakeAutoLock = ViewBindings.findChildViewById(rootView, id);
      if (textShakeAutoLock == null) {
        break missingId;
      }

      id = R.id.text_study_key;
      TextView textStudyKey = ViewBindings.findChildViewById(rootView, id);
      if (textStudyKey == null) {
        break missingId;
      }

      // Last lookup; passing it means all 25 views exist with their expected types.
      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new FragmentDashboardBinding((LinearLayout) rootView, appVersion, autoOpen,
          automaticOpen, bleScan, bleScanTxt, borrowCar, checkboxAuto, checkboxAutoOpen,
          checkboxShake, deviceName, logo, optSound, optSoundCheckBox, shakeOpen, study,
          textAppVersion, textAutoLock, textAutoOpen, textBorrowCar, textDeviceNamee, textLogo,
          textOptSound, textShakeAutoLock, textStudyKey, tvVersion);
    }
    // getResourceName gives the full package:id/entry name, for example one ending in
    // id/tv_version when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, which callers of bind or inflate see for any missing
    // required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
