/*
 * Shows a full-screen popup of five share targets, all built from the title, link and image path
 * given to the constructor. The constructor inflates the layout, sizes the window and calls
 * initView, which sets up each target and hooks up its clicks. A click on a target shares and then
 * closes the window; a click on the background only closes it. show, isShowing and dismiss all act
 * on the same PopupWindow.
 */
package com.d1.d1topic.widget.share;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.d1.d1topic.R;
import com.d1.d1topic.widget.SharedItemView;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharedPopWindow {

    private View view;
    Context mContext;
    private PopupWindow mPopupWindow;

    IShared sharedImp;
    String title;
    String url;
    /**
     * path reaches only the two WeChat targets, through IShared; the other three items are given
     * the title and url alone.
     */
    String path;
    public SharedPopWindow(Context context, String title, String url, String path) {
        this.mContext = context;
        this.title = title;
        this.url = url;
        this.path = path;
        view = View.inflate(mContext, R.layout.popwindow_shared, null);
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

        mPopupWindow.setAnimationStyle(R.style.PopupAlphaAnimation);
        // Field initializers run before this constructor body, so both click listeners already
        // exist when initView attaches them.
        initView();
    }

    View.OnClickListener viewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mPopupWindow.dismiss();
        }
    };

    /**
     * 初始化点击事件
     */
    public SharedPopWindow initView() {

        // Each id must exist in popwindow_shared and be a SharedItemView, or the cast fails. Each
        // item gets its label, its icon, the shared title and link, and its SHARE_MEDIA target.
        SharedItemView lySharedWechatCircle = (SharedItemView) view.findViewById(R.id.ly_shared_wechat_circle);
        lySharedWechatCircle.init("朋友圈",R.mipmap.wechat_circle,title,url, SHARE_MEDIA.WEIXIN_CIRCLE);
        lySharedWechatCircle.setOnClickListener(onClickListener);
        SharedItemView lySharedWechat = (SharedItemView) view.findViewById(R.id.ly_shared_wechat);
        lySharedWechat.init("微信",R.mipmap.wechat,title,url, SHARE_MEDIA.WEIXIN);
        lySharedWechat.setOnClickListener(onClickListener);
        SharedItemView lySharedQQ = (SharedItemView) view.findViewById(R.id.ly_shared_qq);
        lySharedQQ.init("QQ",R.mipmap.qq,title,url, SHARE_MEDIA.QQ);
        lySharedQQ.setOnClickListener(onClickListener);
        SharedItemView lySharedWeibo = (SharedItemView) view.findViewById(R.id.ly_shared_weibo);
        lySharedWeibo.init("新浪微博",R.mipmap.weibo,title,url, SHARE_MEDIA.SINA);
        lySharedWeibo.setOnClickListener(onClickListener);
        SharedItemView lySharedQzone = (SharedItemView) view.findViewById(R.id.ly_shared_qzone);
        lySharedQzone.init("QQ空间",R.mipmap.qzone,title,url, SHARE_MEDIA.QZONE);
        lySharedQzone.setOnClickListener(onClickListener);
        // The popup fills the screen, so this root listener catches taps outside the items and
        // only closes the window.
        view.setOnClickListener(viewOnClickListener);
        return this;
    }
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The two WeChat ids get a new IShared on every click, and that object also receives
            // the image path. Any other id is cast to SharedItemView and shares with what init
            // gave it.
            if (view.getId() == R.id.ly_shared_wechat_circle) {
                sharedImp = new WechatShared();
                sharedImp.share(mContext, title, url, path);
            } else if (view.getId() == R.id.ly_shared_wechat) {
                sharedImp = new WechatFriendShared();
                sharedImp.share(mContext, title, url, path);
            } else {
                ((SharedItemView) view).share();
            }

            mPopupWindow.dismiss();
        }
    };

    public void show() {
        // mContext must be an Activity, because its window's decor view anchors the popup; any
        // other Context throws ClassCastException here.
        mPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), 4, 0, -100);
    }
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }
    public void dismiss() {
        mPopupWindow.dismiss();
    }

}
