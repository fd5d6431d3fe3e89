/*
 * Lets the user switch sound and vibration reminders on or off, and stores each choice in
 * LoginShared as soon as its box changes.
 */
package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.d1.d1topic.R;
import com.d1.d1topic.utils.LoginShared;

/**
 * 提醒方式
 */
public class RemideActivity extends BaseActivity {
    CheckBox cbSound;
    CheckBox cbVibration;

    LoginShared loginShared = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remide);

        initTitle("提醒方式");

        cbSound = (CheckBox) getView(R.id.cb_sound);
        cbVibration = (CheckBox) getView(R.id.cb_vibration);

        loginShared = LoginShared.getInstance(this);

        // The boxes are set from the stored values before the listeners are attached, so this
        // initial load does not trigger a save back.
        cbSound.setChecked(loginShared.getSound());
        cbVibration.setChecked(loginShared.getVibration());

        cbSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                loginShared.saveSound(isChecked);
            }
        });
        cbVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                loginShared.saveVibration(isChecked);
            }
        });
    }
}
