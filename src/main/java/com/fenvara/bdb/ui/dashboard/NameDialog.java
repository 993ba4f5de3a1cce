/*
 * Dialog for renaming the bound device, prefilled with the name stored in AppSetting. The Builder
 * constructor inflates name_dialog, sizes the window to full width and finds the buttons and text
 * field; create() attaches the button listeners and returns the dialog, so it must be called
 * before show(). On confirm, a name is sent to the device and stored locally only when BLE is
 * connected and the name passes the length check; every confirm closes the dialog.
 */
package com.fenvara.bdb.ui.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvara.bdb.AppSetting;
import com.fenvara.bdb.R;
import com.fenvara.bdb.ble.MyApplication;

public class NameDialog extends Dialog {
    public NameDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface OnValueChanged {
        public void onValueChanged(boolean isOpen, int v1, int v2);
    }

    public static class Builder {
        private View mLayout;
        private NameDialog mDialog;
        private Button confirmButton;
        private Button cancelButton;
        private EditText editText;
        private Button close_on;
        private Button close_unlock;

        public Builder setOnValueChanged(OnValueChanged onValueChanged) {

            return this;
        }


        public Builder setTitle(String title) {

            return this;
        }

        /**
         * Uses the AppCompat dialog theme, full-width window and a y offset of 0.
         */
        public Builder(Context context) {
            mDialog = new NameDialog(context, R.style.Theme_AppCompat_Dialog);

            mLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.name_dialog, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.y = 0;
            window.setAttributes(params);

            cancelButton = mLayout.findViewById(R.id.button_cancel);
            confirmButton = mLayout.findViewById(R.id.button_confirm);
            editText = mLayout.findViewById(R.id.editText);

            // Prefills the field so the user edits the current name instead of retyping it.
            editText.setText(AppSetting.getInstance().bindDeviceName);

        }

        /**
         * Listeners are attached here, not in the constructor, so a dialog obtained without
         * create() has inert buttons.
         */
        public NameDialog create() {

            cancelButton.setOnClickListener(view -> {
                mDialog.dismiss();
            });

            // The dialog is dismissed at the end on every path, so a rejected name closes it after
            // the toast and the user must reopen it to retry.
            confirmButton.setOnClickListener(view -> {

                String string = editText.getText().toString();
                // Without a connection the name is neither sent nor stored.
                if(MyApplication.getInstance().lenzeSwitch.getBleConnected()) {

                    // A2, the length, the name and the checksum must fit in one 16-byte frame.
                    if(string.length() > 0 && string.getBytes().length <= 13) {
                        // The device is asked to rename before the new name is saved locally.
                        MyApplication.getInstance().setDeviceNewName(string);
                        AppSetting.getInstance().setBindDeviceName(string);
                    }
                    else
                    {
                        // The check counts encoded bytes, not characters: with Android's default
                        // UTF-8, "abc" is 3 bytes and accepted, while five characters of 3 bytes
                        // each make 15 bytes and are rejected.
                        Toast.makeText(mLayout.getContext(),
                                mLayout.getContext().getResources().getString(R.string.name_invalid_tips), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(mLayout.getContext(), mLayout.getContext().getResources().getString(R.string.device_no_connect), Toast.LENGTH_SHORT).show();
                }

                mDialog.dismiss();
            });



            return mDialog;
        }
    }
}
