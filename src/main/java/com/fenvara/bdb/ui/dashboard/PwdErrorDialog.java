/*
 * Sends one password entry from the pwd_error_dialog layout to MyApplication.setPassword when the
 * BLE switch reports a connection. The same editText1 text fills both of the first two arguments,
 * and AppSetting's stored password fills the third. The Builder constructor sets up a full-width
 * window and finds the views; create() installs the handlers and returns the dialog. Both buttons
 * always close it.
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

public class PwdErrorDialog extends Dialog {

    public PwdErrorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class Builder {

        private View mLayout;
        private PwdErrorDialog mDialog;

        private Button confirmButton;
        private Button cancelButton;

        private EditText editText1;

        public Builder(Context context) {
            mDialog = new PwdErrorDialog(context, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = inflater.inflate(R.layout.pwd_error_dialog, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Full width, wrapped height and lp.y of 0 match PwdDialog, and they apply once
            // setAttributes runs.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
            cancelButton = mLayout.findViewById(R.id.button_cancel);
            confirmButton = mLayout.findViewById(R.id.button_confirm);
            editText1 = mLayout.findViewById(R.id.editText1);
        }

        public Builder setOnValueChanged(OnValueChanged onValueChanged) {
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public PwdErrorDialog create() {
            cancelButton.setOnClickListener(v -> {
                mDialog.dismiss();
            });
            confirmButton.setOnClickListener(v -> {

                // Unlike PwdDialog there is no length check here, so any text, even an empty
                // string, is passed on while connected.
                if(MyApplication.getInstance().lenzeSwitch.getBleConnected()) {
                    // Both of the first two arguments read the same field on the same click, so
                    // they are always the same string.
                    MyApplication.getInstance().setPassword(editText1.getText().toString(),editText1.getText().toString(),AppSetting.getInstance().password);
                }
                else
                {
                    // While disconnected only this toast appears; nothing is sent and the dialog
                    // still closes below.
                    Toast.makeText(mLayout.getContext(),mLayout.getContext().getResources().getString(R.string.device_no_connect), Toast.LENGTH_SHORT).show();
                }
                mDialog.dismiss();
            });

            return mDialog;
        }

    }

    public interface OnValueChanged {
        void onValueChanged(boolean isConfirm, int value, int stepMode);
    }

}
