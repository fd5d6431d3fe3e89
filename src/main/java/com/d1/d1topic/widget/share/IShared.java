/*
 * Common contract for a share target, given a context, a title, a link and an image path.
 */
package com.d1.d1topic.widget.share;

import android.content.Context;

public interface IShared {
    void share(Context context, String title, String url, String imagePath);
}
