/*
 * Shows the app name and the installed version under the 关于我们 title.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.d1.d1topic.R;
import com.d1.d1topic.utils.UpdateApk;

/**
 * 关于我们：应用名称与版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTitle("关于我们");
        ((TextView) getView(R.id.tv_app_name)).setText(R.string.app_name);
        // If reading the version name throws, the catch lets the screen still open.
        try {
            ((TextView) getView(R.id.tv_version)).setText("版本 " + UpdateApk.getVersionName(this));
        } catch (Exception e) {
            // 取不到版本号时保留布局里的文字
        }
    }
}
