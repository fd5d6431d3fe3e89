/*
 * Shows the merchant agency page under a fixed title; its only interaction is the tv_league text,
 * which opens LeagueActivity. Nothing is loaded from the network.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.d1.d1topic.R;

/**
 * 招商代理
 */
public class MerchantsAgentActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_agent);
        initTitle("招商代理");
        ((TextView) findViewById(R.id.tv_league)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump2Activity(LeagueActivity.class);
            }
        });
    }
}
