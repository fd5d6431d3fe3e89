/*
 * Builds a divider drawable: a transparent bitmap 2 pixels high and width pixels wide, with a
 * horizontal line in the gray_line color inset by padding on both ends.
 */
package com.d1.d1topic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.d1.d1topic.R;

public class Divider {
	
	public static Drawable getDivider(Context mContext, int padding, int width) {
		Bitmap bm =  Bitmap.createBitmap(width, 2, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bm);
		canvas.drawColor(Color.argb(0, 0, 0, 0));
		Paint p = new Paint();
		p.setColor(mContext.getResources().getColor(R.color.gray_line));
        p.setStrokeWidth(2);
        // The line runs from x = padding to x = width - padding. For example, width 100 and
        // padding 10 draw from 10 to 90.
        canvas.drawLine(padding,0,width-padding,0, p);
		return new BitmapDrawable(bm);
	}
}
