/*
 * Adds no behavior to TextView; each constructor only forwards its arguments, so the view behaves
 * exactly like a TextView.
 */
package com.d1.d1topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class D1TextView extends TextView {

	public D1TextView(Context context) {
		super(context);
	}

	public D1TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public D1TextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
