/*
 * Builds a full-width dialog from the pair_dialog layout that shows the password held by
 * AppSetting and closes when its confirm button is pressed. The Builder does all setup in its
 * constructor, and create() only wires the button and hands back the dialog instance it already
 * made.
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
import android.widget.TextView;

import com.fenvara.bdb.AppSetting;
import com.fenvara.bdb.R;

public class PairDialog extends Dialog {

    public PairDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class Builder {

        private View mLayout;
        private PairDialog mDialog;

        private Button confirmButton;

        private EditText editText;

        public Builder(Context context) {
            // The dialog is made before the layout is inflated because its window attributes are
            // adjusted below, and each Builder owns exactly one dialog.
            mDialog = new PairDialog(context, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = inflater.inflate(R.layout.pair_dialog, null, false);
            // The layout is attached with addContentView, so the dialog works with an onCreate
            // that only calls super.
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window dialogWindow = mDialog.getWindow();
            // These attributes take effect only when they are written back with setAttributes, two
            // lines down.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
            confirmButton = mLayout.findViewById(R.id.button_confirm);
            editText = mLayout.findViewById(R.id.editText);

            TextView myTextView = mLayout.findViewById(R.id.tip_text_2);
            // The text is read once, here; if AppSetting's password changes later, a dialog that
            // is already built keeps the old text.
            myTextView.setText(AppSetting.getInstance().password);
        }

        public Builder setOnValueChanged(OnValueChanged onValueChanged) {
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public PairDialog create() {
            // Calling create again only replaces this listener and returns the same dialog.
            confirmButton.setOnClickListener(v -> {
                mDialog.dismiss();
            });
            return mDialog;
        }

    }

    public interface OnValueChanged {
        void onValueChanged(boolean isConfirm, int value, int stepMode);
    }

}
