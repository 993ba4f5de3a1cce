/*
 * Asks for a code in the pwd_dialog_debug layout and opens DebugActivity if the typed text
 * contains a fixed digit sequence. The constructor sizes the window, and create() makes cancel a
 * plain dismiss and confirm a check-then-dismiss, returning the one dialog the Builder built.
 */
package com.fenvara.bdb.ui.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.fenvara.bdb.R;
import com.fenvara.bdb.ui.debug.DebugActivity;

public class PwdDialogDebug extends Dialog {

    public PwdDialogDebug(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class Builder {

        private View mLayout;
        private PwdDialogDebug mDialog;

        private Button confirmButton;
        private Button cancelButton;

        private EditText editText1;

        public Builder(Context context) {
            mDialog = new PwdDialogDebug(context, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = inflater.inflate(R.layout.pwd_dialog_debug, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Unlike the other dialogs in this package, the width wraps the content and lp.y is
            // left as it is.
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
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

        public PwdDialogDebug create() {
            cancelButton.setOnClickListener(v -> {
                mDialog.dismiss();
            });
            confirmButton.setOnClickListener(v -> {

                // The test uses contains, not equals. So "0112233" and "112233x" both open the
                // debug screen, while "11223" and an empty field do not.
                if(editText1.getText().toString().contains("112233"))
                {
                    // The activity is started from the layout's context, which is the Context
                    // passed to the Builder.
                    Intent intent2 = new Intent(mLayout.getContext(), DebugActivity.class);
                    mLayout.getContext().startActivity(intent2);
                }
                // The dialog closes after every confirm, whether or not the code matched, so a
                // wrong entry means opening it again.
                mDialog.dismiss();
            });
            return mDialog;
        }

    }

    public interface OnValueChanged {
        void onValueChanged(boolean isConfirm, int value, int stepMode);
    }

}
