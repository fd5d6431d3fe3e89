/*
 * Activity that takes all its behavior from WBShareCallBackActivity and adds nothing of its own.
 */
package com.d1.d1topic.openplatform;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
