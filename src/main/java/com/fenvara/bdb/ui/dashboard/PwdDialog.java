/*
 * Takes a six-character password and a second entry from the pwd_dialog layout. When the BLE
 * switch is connected, it passes both to MyApplication.setPassword along with the password stored
 * in AppSetting. The constructor inflates the layout and sizes the window, and create() installs
 * the cancel and confirm handlers and returns that same dialog. Confirm keeps the dialog open only
 * in one case: the switch is connected and the length check fails. In every other case it closes,
 * whether or not anything was sent.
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

public class PwdDialog extends Dialog {

    public PwdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class Builder {

        private View mLayout;
        private PwdDialog mDialog;

        private Button confirmButton;
        private Button cancelButton;
        private EditText editText2;

        private EditText editText1;

        public Builder(Context context) {
            mDialog = new PwdDialog(context, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = inflater.inflate(R.layout.pwd_dialog, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The width fills the screen and the height wraps the layout, and setAttributes below
            // is what applies these values to the window.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
            cancelButton = mLayout.findViewById(R.id.button_cancel);
            confirmButton = mLayout.findViewById(R.id.button_confirm);
            editText1 = mLayout.findViewById(R.id.editText1);
            editText2 = mLayout.findViewById(R.id.editText2);
        }

        public Builder setOnValueChanged(OnValueChanged onValueChanged) {
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public PwdDialog create() {
            cancelButton.setOnClickListener(v -> {
                mDialog.dismiss();
            });
            confirmButton.setOnClickListener(v -> {
                // The connection is checked when confirm is clicked, not at build time, so the
                // dialog can be built and shown while disconnected.
                if(MyApplication.getInstance().lenzeSwitch.getBleConnected())
                {
                    // Only the length of editText2 is tested. For example, "12345" has length 5
                    // and is rejected, while "abcdef" passes; editText1 is not checked at all.
                    if(editText2.getText().toString().length()!=6)
                    {
                        // Keep the dialog open so the user can correct the input
                        Toast.makeText(mLayout.getContext(),mLayout.getContext().getResources().getString(R.string.pw_tips), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The arguments go in this order: the checked editText2 text, then editText1's
                    // text, then the password AppSetting holds right now.
                    MyApplication.getInstance().setPassword(editText2.getText().toString(),editText1.getText().toString(),AppSetting.getInstance().password);
                }
                else
                {
                    // While disconnected nothing is sent; after this toast the dialog still falls
                    // through to dismiss.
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
