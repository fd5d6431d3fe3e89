/*
 * Lets a spinner report each selection together with an id chosen by the caller, so one
 * SpinnerListener can serve several spinners and tell them apart by that id.
 */
package com.d1.d1topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public class CusSpinner extends Spinner {
    public CusSpinner(Context context) {
        super(context);
    }

    public CusSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CusSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CusSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    public CusSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int mode) {
        super(context, attrs, defStyleAttr, defStyleRes, mode);
    }
    /**
     * Receives the id given at registration and the selected position.
     */
    public interface SpinnerListener{
        void onSpinnerListener(int spinnerId,int position);
    }
    /**
     * Replaces any earlier OnItemSelectedListener with a wrapper that forwards each selection as
     * (id, position). The adapter row id is dropped, and onNothingSelected produces no callback.
     */
    public void setOnItemSelectedListener(final int id,final SpinnerListener spinnerListener){
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                spinnerListener.onSpinnerListener(id,position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
