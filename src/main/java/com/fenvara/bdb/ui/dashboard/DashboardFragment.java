/*
 * Dashboard screen that turns user touches into dialogs, stored settings and byte frames sent
 * through MyApplication.sendDataToBle. Rows get one shared touch listener; press and release
 * timing decides between short-tap and long-press actions through delayed Handler callbacks. The
 * checkboxes mirror flags on MyApplication.getInstance().lenzeSwitch and AppSetting, and most
 * changes check the BLE connection first, undoing the box when it is down. EventBus messages
 * arrive only between onStart and onStop and drive the success toast and the study row colour.
 */
package com.fenvara.bdb.ui.dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fenvara.bdb.AppSetting;
import com.fenvara.bdb.BleListActivity;
import com.fenvara.bdb.R;
import com.fenvara.bdb.ble.MessageEvent;
import com.fenvara.bdb.ble.MyApplication;
import com.fenvara.bdb.databinding.FragmentDashboardBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardFragment extends Fragment implements View.OnTouchListener {

    private FragmentDashboardBinding binding;
    View rootView =null;

    /**
     * Index of the shake level in the choice dialog; loaded from AppSetting before the dialog
     * opens.
     */
    private  int checkedItem =0;
    /**
     * True while the borrow row is held down; ACTION_UP or ACTION_CANCEL clears it and the delayed
     * checks in borrowClick read it.
     */
    boolean isBorrowClicking = false;
    /**
     * Set when the study row is pressed and cleared in onResume, so a STUDY_SUCCEED event only
     * colours the row after a press in the current resumed period.
     */
    boolean isStudyClick = false;
    CheckBox auto_box;
    CheckBox auto_open_box;
    CheckBox shake_box;
    TextView tv_version;

    /**
     * True while the version row is held; the 3 second check opens the debug dialog only if it is
     * still set.
     */
    boolean versionIsClicked =false;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentDashboardBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();

        initView();


        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    /**
     * Needs rootView, so it runs from onCreateView after the binding is inflated.
     */
    public  void initView() {

        // All eight rows share onTouch, which tells them apart by view id.
        rootView.findViewById(R.id.auto_open).setOnTouchListener(this);
        rootView.findViewById(R.id.shake_open).setOnTouchListener(this);
        rootView.findViewById(R.id.study).setOnTouchListener(this);
        rootView.findViewById(R.id.borrow_car).setOnTouchListener(this);
        rootView.findViewById(R.id.logo).setOnTouchListener(this);
        rootView.findViewById(R.id.app_version).setOnTouchListener(this);
        rootView.findViewById(R.id.deviceName).setOnTouchListener(this);
        rootView.findViewById(R.id.ble_scan).setOnTouchListener(this);

        auto_box = rootView.findViewById(R.id.checkbox_auto);
        auto_open_box = rootView.findViewById(R.id.checkbox_auto_open);
        shake_box = rootView.findViewById(R.id.checkbox_shake);
        tv_version =rootView.findViewById(R.id.tv_version);
        tv_version.setText(getVersionName(getContext()));
        // Boxes are set from stored state before listeners are attached, so this initial
        // setChecked does not trigger any frame.
        auto_box.setChecked(MyApplication.getInstance().lenzeSwitch.isAutoOpenAndClose());
        auto_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Any change while disconnected is refused and reversed below.
                if(MyApplication.getInstance().lenzeSwitch.getBleConnected())
                {
                    if(isChecked)
                    {
                        shake_box.setChecked(false);
                        // The slider dialog opens only when the stored flag is still false; when
                        // the dialog's confirm path sets the flag first and then checks this box,
                        // the box change does not open a second dialog.
                        if(!MyApplication.getInstance().lenzeSwitch.isAutoOpenAndClose()) {
                            setAutoOpen();
                        }
                        // The flag is set before the dialog answers; the dialog's cancel path sets
                        // it back to false.
                        MyApplication.getInstance().lenzeSwitch.setAutoOpenAndClose(true);
                    }
                    else {
                        MyApplication.getInstance().lenzeSwitch.setAutoOpenAndClose(false);
                        Log.e("取消自动关锁","取消自动关锁");

                        MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA3, 0x1, 0x2, 0x2});
                    }
                }
                else
                {
                    Toast.makeText(getContext(),
                            getContext().getResources().getString(R.string.device_no_connect), Toast.LENGTH_SHORT).show();

                    // The revert runs during this listener's own callback, and CompoundButton does
                    // not call its listener again in that case, so the toast is not repeated.
                    auto_box.setChecked(!isChecked);

                }
            }
        });

        auto_open_box.setChecked(MyApplication.getInstance().lenzeSwitch.isAutoOpenCar());
        auto_open_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(MyApplication.getInstance().lenzeSwitch.getBleConnected())
                {
                    if(isChecked)
                    {

                        MyApplication.getInstance().lenzeSwitch.setAutoOpenCar(true);

                        Log.e("自动开启车辆","自动开启车辆");

                        MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA7, 0x1, 0x1, 0x1});
                    }
                    else {

                        MyApplication.getInstance().lenzeSwitch.setAutoOpenCar(false);
                        Log.e("取消自动开启车辆","取消自动开启车辆");
                        MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA7, 0x1, 0x2, 0x2});
                    }
                }
                else
                {
                    Toast.makeText(getContext(),
                            getContext().getResources().getString(R.string.device_no_connect), Toast.LENGTH_SHORT).show();

                    // Same undo as for auto_box: the box returns to its state before the touch.
                    auto_open_box.setChecked(!isChecked);

                }
            }
        });

        CheckBox checkBox = rootView.findViewById(R.id.opt_sound_check_box);
        // The sound option is only saved in AppSetting and does not depend on the BLE connection.
        checkBox.setChecked(AppSetting.getInstance().isOpenSound);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSetting.getInstance().setOpenSound(isChecked);
            }
        });

    }

    /**
     * Opened by a touch on the auto_open row and by checking auto_box; while connected it shows
     * the distance slider, otherwise it resyncs auto_box to the stored flag.
     */
    public  void setAutoOpen() {
        if(MyApplication.getInstance().lenzeSwitch.getBleConnected()) {

            SliderDialog.Builder builder = new SliderDialog.Builder(getContext());
            builder.setOnValueChanged(new SliderDialog.OnValueChanged() {
                @Override
                public void onValueChanged(boolean isConfirm, int openDistance, int closeDistance) {
                    // Cancel unchecks auto_box, which also runs auto_box's listener, then stores
                    // false and sends the disable frame.
                    if (!isConfirm) {
                        auto_box.setChecked(false);
                        MyApplication.getInstance().lenzeSwitch.setAutoOpenAndClose(false);
                        Log.e("取消自动关锁", "取消自动关锁");
                        MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA3, 0x1, 0x2, 0x2});
                    } else {
                        // The stored flag and both distances are written before auto_box is
                        // checked below, so the listener sees the flag already true.
                        MyApplication.getInstance().lenzeSwitch.setAutoOpenAndClose(true);
                        MyApplication.getInstance().lenzeSwitch.setAutoOpenDistance(openDistance);
                        MyApplication.getInstance().lenzeSwitch.setAutoCloseDistance(closeDistance);
                        MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA3, 0x1, 0x1, 0x1});

                        // Frame layout: a fixed first byte, a count byte of 2, the open distance,
                        // the close distance and their sum.
                        byte[] distanceFrame = new byte[5];

                        distanceFrame[0] = (byte) 0xA4;
                        distanceFrame[1] = 0x02;
                        distanceFrame[2] = (byte) openDistance;
                        distanceFrame[3] = (byte) closeDistance;
                        // The sum keeps only its low 8 bits: open 3 and close 5 give 8, while open
                        // 200 and close 100 give 300, stored as 44.
                        distanceFrame[4] = (byte) (openDistance + closeDistance);
                        Log.e("设置自动开锁:"+openDistance,"设置自动开锁:"+closeDistance);
                        // The distance frame is sent from a new thread 500 ms after the enable
                        // frame, so it always goes out second and the UI thread is not blocked by
                        // the sleep.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                    MyApplication.getInstance().sendDataToBle(distanceFrame);

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        auto_box.setChecked(true);
                    }

                }
            });
            SliderDialog dialog = builder.create();
            dialog.show();
        }
        else
        {
            Toast.makeText(getContext(),
                    getContext().getResources().getString(R.string.device_no_connect), Toast.LENGTH_SHORT).show();

            // Resets the box to the stored flag rather than to false, so an enabled setting stays
            // shown.
            auto_box.setChecked(MyApplication.getInstance().lenzeSwitch.isAutoOpenAndClose());
        }
    }
    /**
     * Shows a single-choice dialog of three shake levels, preselecting the stored level.
     */
    public  void setShakeOpen() {

        AlertDialog.Builder singleDialog =
                new AlertDialog.Builder(getContext());
        singleDialog.setTitle(getString(R.string.shake_title));

        final String[] levels = new String[]{getString(R.string.shake_low), getString(R.string.shake_medium), getString(R.string.shake_high)};
        checkedItem=AppSetting.getInstance().shakeLevel;
        singleDialog.setSingleChoiceItems(levels, checkedItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(getContext(), levels[which], Toast.LENGTH_SHORT).show();
                        checkedItem=which;      //将选中项下标赋到全局变量
                        dialog.dismiss();   //隐藏对话框
                        // The chosen index (0, 1 or 2) is saved, and shake mode replaces auto open
                        // and close: shake_box is checked, auto_box is unchecked, the flag is
                        // cleared and the disable frame is sent.
                        AppSetting.getInstance().setShakeLevel(which,true);
                        shake_box.setChecked(true);
                        // Unchecking auto_box runs its listener too, which also checks the
                        // connection.
                        auto_box.setChecked(false);
                        Log.e("","");
                        MyApplication.getInstance().lenzeSwitch.setAutoOpenAndClose(false);
                         MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA3, 0x1, 0x2, 0x2});
                    }
                });
        singleDialog.create().show();
    }

    /**
     * Tells a tap from a long press by sampling isBorrowClicking at 200 ms and at 1000 ms after
     * the press. A 100 ms tap opens PwdDialog; a hold past 1000 ms opens PairDialog; a release
     * between 200 ms and 1000 ms opens neither, because the first check sees the row still held
     * and the second sees it released.
     */
    private void borrowClick(){

        // The long-press check: the flag is still true only if no ACTION_UP or ACTION_CANCEL has
        // arrived since the press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //execute the task after 1s
                if(isBorrowClicking)
                {
                    Log.e("","borrowClick");
                    showPwd();
                }
            }
        }, 1000);

        // The short-tap check: the flag is already false only if the finger lifted within 200 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isBorrowClicking)
                {
                    Log.e("","borrowClick");

                    PwdDialog.Builder pwdDialog = new PwdDialog.Builder(getContext());
                    PwdDialog cdialog = pwdDialog.create();
                    cdialog.show();
                }
            }
        }, 200);
    }

    public void showPwd() {
        PairDialog.Builder builder = new PairDialog.Builder(getContext());
        PairDialog dialog = builder.create();
        dialog.show();
    }

    public void showLogo() {
        LogoDialog.Builder builder = new LogoDialog.Builder(getContext());
        LogoDialog dialog = builder.create();
        dialog.show();
    }

    public void showName() {
        NameDialog.Builder builder = new NameDialog.Builder(getContext());
        NameDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Reached only through a 3 second hold on the version row.
     */
    public void debugDialog() {

        PwdDialogDebug.Builder pwdDialog = new PwdDialogDebug.Builder(getContext());
        PwdDialogDebug cdialog = pwdDialog.create();

        cdialog.show();
    }

    /**
     * Returning true claims the whole gesture, so the view also receives the ACTION_UP or
     * ACTION_CANCEL that clears the hold flags and the highlight.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.e("","");
            // The pressed row is highlighted until release.
            view.setBackgroundColor(Color.YELLOW);
            switch (view.getId())
            {
                case R.id.borrow_car:
                    isBorrowClicking = true;
                    borrowClick();
                    break;
                case R.id.auto_open:
                    setAutoOpen();
                    break;
                case R.id.shake_open:
                    setShakeOpen();
                    break;
                case R.id.logo:
                    showLogo();

                    break;
                case R.id.study:
                {
                    Log.e("","");
                    isStudyClick = true;
                    // The frame is sent on press without a connection check; success comes back as
                    // a STUDY_SUCCEED event.
                    MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA9, 0x1, 0x1, 0x1});
                }
                    break;
                case R.id.deviceName:
                    showName();

                    break;
                case R.id.ble_scan:
                    Intent intent = new Intent(getContext(), BleListActivity.class);
                    startActivity(intent);
                    // The highlight is cleared here because the new activity takes the screen
                    // before the release may reach this view.
                    view.setBackgroundColor(Color.TRANSPARENT);
                    break;
                case R.id.app_version:
                {
                    versionIsClicked = true;
                    // Long-press timer for the version row; releasing before 3000 ms clears
                    // versionIsClicked, so the check then does nothing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (versionIsClicked) {

                                debugDialog();
                            }
                        }
                    }, 3000);
                }
                    break;
                default:
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // 手指松开按钮时发生的操作
            // The action is ACTION_UP, or ACTION_CANCEL when a parent takes the gesture
            Log.e("","");
            // The study row keeps its highlight after release so it can later be turned green by
            // onMessageEvent.
            if(view.getId()!=R.id.study ) view.setBackgroundColor(Color.TRANSPARENT);

            // Cleared on every release, whichever row was touched.
            isBorrowClicking = false;
            if(view.getId()==R.id.app_version)
            {
                versionIsClicked =false;
            }
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events are only received while the
        // fragment is started.
        EventBus.getDefault().register(this);//订阅

        MyApplication.getInstance().checkBluetooth();
    }

    @Override
    public void onResume() {
        super.onResume();

        MyApplication.getInstance().checkBluetooth();

        // Resetting here means a study press from before a pause does not turn the row green.
        isStudyClick = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);//取消订阅
    }

    /**
     * MAIN delivers events on the UI thread, which is required for the toast and the background
     * colour change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        switch (event.getEventType()) {
            case BT_CHANGE_PWD_SUCCEED:
                Toast.makeText(getContext(),
                        getResources().getString(R.string.pw_modify_s_tips), Toast.LENGTH_SHORT).show();
                break;
            case STUDY_SUCCEED:
                // Success alone is not enough; the row only turns green after a press in this
                // resumed period.
                if(isStudyClick)
                {
                    rootView.findViewById(R.id.study).setBackgroundColor(Color.GREEN);
                }

                break;
        }
    }

    /**
     * 获取版本号名称
     *
     * @param context 上下文
     */
    public static String getVersionName(Context context) {
        // Reads versionName for this app's own package.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On lookup failure the caller receives null, and setText(null) shows an empty version
            // text.
            return null;
        }
    }
}
