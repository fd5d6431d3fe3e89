/*
 * A row in a share panel. Each constructor inflates an icon-plus-label layout, init fills that
 * layout and stores the title, URL and platform, and share sends the title and URL to that
 * platform through ShareAction. init has to run before share, because share uses only the values
 * init stores.
 */
package com.d1.d1topic.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharedItemView extends LinearLayout{
    public SharedItemView(Context context) {
        super(context);
        mContext = context;
        initView();
    }
    ImageView ivIcon;
    TextView tvText;
    Context mContext;
    SHARE_MEDIA shareMedia;
    String title;
    String url;
    public SharedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SharedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }
    /**
     * Inflates item_share into this layout itself, so ivIcon and tvText are set as soon as any
     * constructor returns.
     */
    public void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.item_share,this);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvText = (TextView) findViewById(R.id.tv_text);
    }
    public void init(String text,int iconId,String title,String url,SHARE_MEDIA shareMedia){
        tvText.setText(text);
        ivIcon.setImageResource(iconId);
        this.title = title;
        this.url = url;
        this.shareMedia = shareMedia;
    }
    /**
     * Casts mContext to Activity, so the view must be created with an Activity context. Each call
     * builds a new ShareAction.
     */
    public void share(){
        new ShareAction((Activity) mContext).setPlatform(
                shareMedia).withText(title).withTargetUrl(url).share();
    }
}
