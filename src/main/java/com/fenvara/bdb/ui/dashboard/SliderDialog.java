/*
 * Lets the user pick an auto-open distance and an auto-close distance with two NumberPickers
 * loaded from the BLE switch, then reports the pair through OnValueChanged. Changing the open
 * picker moves the close picker's minimum to one above it. Cancel reports isConfirm=false with the
 * current values and then dismisses; confirm dismisses and then reports true. The listener is read
 * when a button is clicked, so setOnValueChanged takes effect as long as it is called before that
 * click.
 */
package com.fenvara.bdb.ui.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.fenvara.bdb.R;
import com.fenvara.bdb.ble.MyApplication;

public class SliderDialog extends Dialog {

    private Button close_unlock;
    private Button close_on;

    public SliderDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class Builder {

        private View mLayout;
        private SliderDialog mDialog;
        public OnValueChanged onValueChanged;
        private Button confirmButton;
        private Button cancelButton;
        private TextView textView;
        private Slider slider;
        private Slider slider2;

        NumberPicker numberPicker1 ;
        NumberPicker numberPicker2;

        public Builder(Context context) {
            mDialog = new SliderDialog(context, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = inflater.inflate(R.layout.slider_dialog, null, false);
            // Unlike the full-width dialogs, both the content and the window wrap their size here.
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
            cancelButton = mLayout.findViewById(R.id.button_cancel);
            confirmButton = mLayout.findViewById(R.id.button_confirm);
            textView = mLayout.findViewById(R.id.tip_text);

            numberPicker1 = mLayout.findViewById(R.id.picker1);
            // The open distance ranges from 0 to 8. Since the close minimum becomes open+1, the
            // highest open value, 8, still leaves the close range 9..9 inside its maximum of 9.
            numberPicker1.setMinValue(0);
            numberPicker1.setMaxValue(8);


            // The starting value is read from the switch once, when the Builder is made.
            numberPicker1.setValue(MyApplication.getInstance().lenzeSwitch.getAutoOpenDistance());
            numberPicker1.setWrapSelectorWheel(false);

            numberPicker2 = mLayout.findViewById(R.id.picker2);
            // The close distance starts in the range 1 to 9. This minimum is not tied to the open
            // picker's starting value; it changes only once picker1 moves.
            numberPicker2.setMinValue(1);
            numberPicker2.setMaxValue(9);


            numberPicker2.setValue(MyApplication.getInstance().lenzeSwitch.getAutoCloseDistance());
            numberPicker2.setWrapSelectorWheel(false);

            numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    Log.e("NumberPicker",oldVal+"-"+newVal);

                    numberPicker2.setMaxValue(9);
                    // The new minimum is newVal+1, so lowering open widens the close range again.
                    // For example, moving open from 5 to 2 changes the close range from 6..9 to
                    // 3..9.
                    numberPicker2.setMinValue(newVal+1);
                    // newVal is below the minimum just set, so the close value cannot stay at
                    // newVal and ends up at least newVal+1. With wrapping off, NumberPicker clamps
                    // it to newVal+1: moving open to 3 sets close to 4, even if close was 7.
                    numberPicker2.setValue(newVal);
                }
            });

        }

        public Builder setTitle(String title) {
            // Unlike the other dialogs' setTitle, this one really writes the text, into tip_text.
            textView.setText(title);
            return this;
        }

        public Builder setOnValueChanged(OnValueChanged onValueChanged) {
            // Only one listener is kept, so a second call replaces the first; leaving it null
            // makes both buttons just close the dialog.
            this.onValueChanged = onValueChanged;
            return this;
        }

        public SliderDialog create() {
            cancelButton.setOnClickListener(v -> {
                if (onValueChanged != null) {
                    // Cancel also passes the picker values, so the receiver has to check isConfirm
                    // before using them.
                    onValueChanged.onValueChanged(false, numberPicker1.getValue(), numberPicker2.getValue());
                }
                mDialog.dismiss();
            });
            confirmButton.setOnClickListener(v -> {
                // Confirm closes first and then reports isConfirm=true; openDistance is picker1
                // and closeDistance is picker2.
                mDialog.dismiss();
                if (onValueChanged != null) {
                    onValueChanged.onValueChanged(true, numberPicker1.getValue(), numberPicker2.getValue());
                }
            });
            return mDialog;
        }

    }

    public interface OnValueChanged {
        void onValueChanged(boolean isConfirm, int openDistance, int closeDistance);
    }

}
