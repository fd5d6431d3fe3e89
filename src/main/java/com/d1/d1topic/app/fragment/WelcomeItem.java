/*
 * Renders one page of the welcome intro. It loads the image at imgPath with ImageLoader using the
 * intro display options, and shows the enter button only when the page was created with isLast
 * true. A tap on that button is forwarded to the supplied listener. The inflated view is kept in
 * mView and returned unchanged on later onCreateView calls, so the image is not loaded again.
 */
package com.d1.d1topic.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.d1.d1topic.R;
import com.d1.d1topic.utils.DisplayOption;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WelcomeItem extends BaseFragment {

    boolean isLast;
    String imgPath;

    @SuppressLint("ValidFragment")
    public WelcomeItem(){}

    @SuppressLint("ValidFragment")
    public WelcomeItem(String imgPath, boolean isLast, View.OnClickListener clickListener) {
        super();
        this.imgPath = imgPath;
        this.isLast = isLast;
        this.clickListener = clickListener;
    }


    View.OnClickListener clickListener;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Reusing the view skips inflation and a second image load when the page is recreated.
        if (mView != null) {
            return mView;
        }

        mView = LayoutInflater.from(getContext()).inflate(R.layout.item_welcome, null);
        ImageView iv = (ImageView) mView.findViewById(R.id.iv_welcome);
        ImageLoader.getInstance().displayImage(imgPath, iv, DisplayOption.getIntroOption());

        Button btnEnter = (Button) mView.findViewById(R.id.btn_enter);
        if (isLast) {
            btnEnter.setVisibility(View.VISIBLE);
            btnEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The no-argument constructor leaves clickListener null, so the tap is
                    // forwarded only when a listener was given.
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }else {
            // Pages other than the last hide the button completely, using GONE rather than
            // INVISIBLE so it takes no layout space.
            btnEnter.setVisibility(View.GONE);
        }

        return mView;
    }

}
