/*
 * Dialog that lets the user type a logo string and save it to AppSetting. The Builder constructor
 * inflates logo_dialog, adds it as the dialog content and sizes the window to the full width;
 * create() then wires the two buttons and returns the dialog. Callers must call create() before
 * show(), since the button listeners are attached only there.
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

import com.fenvara.bdb.AppSetting;
import com.fenvara.bdb.R;

public class LogoDialog extends Dialog {
    public LogoDialog(Context context, int theme) {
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
        private LogoDialog mDialog;
        private Button confirmButton;
        private Button cancelButton;
        private EditText editText;

        public Builder setOnValueChanged(OnValueChanged onValueChanged) {

            return this;
        }


        public Builder setTitle(String title) {

            return this;
        }

        /**
         * Uses the AppCompat dialog theme and widens the window to match its parent with a y
         * offset of 0.
         */
        public Builder(Context context) {
            mDialog = new LogoDialog(context, R.style.Theme_AppCompat_Dialog);

            // Inflated with a null parent, so the view gets its size from the LayoutParams given
            // to addContentView.
            mLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.logo_dialog, null, false);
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
        }

        /**
         * Calling create() more than once replaces the listeners on the same dialog instance
         * instead of adding to them.
         */
        public LogoDialog create() {

            cancelButton.setOnClickListener(view -> {
                mDialog.dismiss();
            });

            confirmButton.setOnClickListener(view -> {

                // The text is saved exactly as typed, including an empty string, and nothing is
                // sent to the device; the dialog closes after either button.
                AppSetting.getInstance().setLogoString(editText.getText().toString());
                mDialog.dismiss();
            });
            return mDialog;
        }
    }
}
