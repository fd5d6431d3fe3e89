package com.d1.d1topic.app.ui;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.d1.d1topic.R;

/**
 * 字体大小: the size of the news text, 0 (小) to 4 (超大), as NewsDetailActivity reads it from
 * LoginShared.getFont().
 */
public class FontSizeActivity extends BaseActivity {
    RadioGroup rgFontSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_size);
        initTitle("字体大小");
        rgFontSize = (RadioGroup) getView(R.id.rg_font_size);
        // the buttons are in size order, so a button's index is the saved size
        ((RadioButton) rgFontSize.getChildAt(loginShared.getFont())).setChecked(true);
        rgFontSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                loginShared.saveFont(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
    }
}
