/*
 * Builds a title bar from the widget_title layout. The constructor inflates the layout, looks up
 * the title, back and right-side views, and prepares 200 ms slide-in and slide-out animations.
 * Each setter shows one child view and attaches a click action, either a caller callback or
 * finishing the hosting Activity. setTitleBarVisible animates the whole bar in or out. The only
 * constructor takes an AttributeSet, as layout inflation supplies.
 */
package com.d1.d1topic.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d1.d1topic.R;

public class TitleBar extends RelativeLayout {
	public TextView tvTitle;
	public ImageView imgBack;
	public FrameLayout lyRight;
	public Button btnBack;
	public TextView tvRight;
	public ImageView rightImg;

	/**
	 * Callback for the back Button or back image, a separate type from the right-side callback.
	 */
	public interface OnLeftClickLinstener {
		void onclick();
	}

	public interface OnRightClickLinstener {
		void onclick();
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		// attachToRoot true makes the inflated views children of this RelativeLayout, so the
		// findViewById calls below can find them.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_title, this, true);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvRight = (TextView) findViewById(R.id.tvRight);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		rightImg = (ImageView) findViewById(R.id.imgRight);
		lyRight = (FrameLayout) findViewById(R.id.ly_right);
		btnBack = (Button) findViewById(R.id.btn_back);
		// Relative to the bar's own height, the show animation slides down from -1.0 (one full
		// height above) to 0, and the hide animation slides from 0 up to -1.0.
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0);
		mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		mHiddenAction.setDuration(200);
		mShowAction.setDuration(200);

	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	/**
	 * Shows the back Button and forwards its clicks to the callback. The back Button and back
	 * image are separate views, each with its own listener.
	 */
	public void setBackBtn(final OnLeftClickLinstener onLeftClickListener) {
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftClickListener.onclick();
			}
		});
	}

	public void setBackImg(final OnLeftClickLinstener onLeftClickListener) {
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftClickListener.onclick();
			}
		});
	}

	/**
	 * Shows the back image and makes a click finish the Activity. The handler casts getContext()
	 * to Activity, so the bar must sit in an Activity context.
	 */
	public void setBackEnable() {
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}

	/**
	 * Same as setBackEnable, but for the back Button.
	 */
	public void setBackBtnEnable() {
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}

	/**
	 * Finishes the Activity passed in rather than the view's context.
	 */
	public void setBackBtn2FinishPage(final Activity context) {
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.finish();
			}
		});
	}

	/**
	 * Only toggles clickability. A later setRightText call with a callback calls
	 * setOnClickListener, which makes the view clickable again.
	 */
	public void setRightClickable(boolean clickable) {
		tvRight.setClickable(clickable);
	}

	/**
	 * Shows the right text and replaces any earlier right-text click listener with the callback.
	 */
	public void setRightText(String str, final OnRightClickLinstener click) {
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(str);
		tvRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				click.onclick();
			}
		});
	}

	/**
	 * Shows the text and leaves any listener set earlier in place.
	 */
	public void setRightText(String str) {
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(str);
	}

	/**
	 * A res above 0 is set as the image view's background and the view is shown; 0 or a negative
	 * id hides it. A null click keeps any earlier listener.
	 */
	public void setRightImgRes(int res, final OnRightClickLinstener click) {
		if (res > 0) {
			rightImg.setBackgroundResource(res);
			rightImg.setVisibility(View.VISIBLE);
		} else {
			rightImg.setVisibility(View.GONE);
		}
		if (click != null) {
			rightImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					click.onclick();
				}
			});
		}
	}

	/**
	 * Public animations built in the constructor and started by setTitleBarVisible.
	 */
	public TranslateAnimation mShowAction;
	public TranslateAnimation mHiddenAction;

	/**
	 * Acts only on a real change: hiding runs only when the bar is VISIBLE, and showing only when
	 * it is GONE. Repeated calls with the same value do nothing, and an INVISIBLE bar matches
	 * neither case.
	 */
	public void setTitleBarVisible(boolean isVisible) {
		if (!isVisible && this.getVisibility() == View.VISIBLE) {
			startAnimation(mHiddenAction);
			this.setVisibility(View.GONE);
		} else if (isVisible && this.getVisibility() == View.GONE) {
			startAnimation(mShowAction);
			this.setVisibility(View.VISIBLE);

		}
	}

}
