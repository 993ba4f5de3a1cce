package com.fenvara.bdb.ui.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * NumberPicker that recolours and resizes its input text as its children are added.
 */
public class TextConfigNumberPicker extends NumberPicker {

    public TextConfigNumberPicker(Context context) {
        super(context);
    }

    public TextConfigNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextConfigNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both shorter addView forms route to the three-argument one, so every child passes through
     * updateView; they append at the end, as ViewGroup's do.
     */
    @Override
    public void addView(View child) {
        addView(child, -1);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // NumberPicker adds its children while its constructor runs, so the built-in input field
        // is styled too.
        super.addView(child, index, params);
        updateView(child);
    }

    private void updateView(View view) {
        // White text at 16 scaled pixels for EditText children; other children keep their look.
        if(view instanceof EditText){
            ((EditText) view).setTextColor(Color.WHITE);
            ((EditText) view).setTextSize(16);
        }
        // Reflection failures, including a null field from getField, are caught and printed, so
        // styling never stops a child from being added.
        try {
            Field selectionDivider = getField("mSelectionDivider");
            selectionDivider.set(this, new ColorDrawable(Color.WHITE));
            getField("mSelectionDividerHeight").set(this,10);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Looks up a private NumberPicker field by reflection; returns null if not found
    public Field getField(String name){
        Class<?> pickerClass = NumberPicker.class;
        Field field = null;

        try {
            field = pickerClass.getDeclaredField(name);
            field.setAccessible(true);

        } catch (Exception e) {
            field = null;
            e.printStackTrace();
        }
        return  field;
    }

    /**
     * The value goes to setTextSize(float), which reads it as scaled pixels. Only
     * IllegalAccessException is caught here.
     */
    public void setInputTextSize(Float textSize){
        Field mInputText = getField("mInputText");
        try {
            EditText editText = (EditText) mInputText.get(this);
            editText.setTextSize(textSize);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }



}
