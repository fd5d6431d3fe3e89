/*
 * A static page under the 广告热线 title whose content comes entirely from its layout.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;

import com.d1.d1topic.R;

/**
 * 广告热线：静态说明页
 */
public class AdvertiseHotlineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise_hotline);
        initTitle("广告热线");
    }
}
