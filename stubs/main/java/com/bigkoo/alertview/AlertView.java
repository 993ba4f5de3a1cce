/*
 * Stand-in for the AlertView library (com.bigkoo.alertview), which no registry serves: the members
 * this app calls, on android.app.AlertDialog.
 */
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A dialog with a title, a message and one button for each text given, one under the other. */
public class AlertView {
    public enum Style {
        Alert
    }

    private final AlertDialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        List<String> texts = new ArrayList<>();
        if (destructive != null) texts.addAll(Arrays.asList(destructive));
        if (others != null) texts.addAll(Arrays.asList(others));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(buttons).create();
        for (int i = 0; i < texts.size(); i++) {
            addButton(buttons, texts.get(i), i, onItemClickListener);
        }
        if (cancel != null) addButton(buttons, cancel, -1, onItemClickListener);
    }

    private void addButton(LinearLayout buttons, String text, int position, OnItemClickListener listener) {
        Button button = new Button(buttons.getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onItemClick(this, position);
        });
        buttons.addView(button);
    }

    public void show() {
        dialog.show();
    }
}
