/*
 * Contract for starting an authorization from a given Context.
 */
package com.d1.d1topic.openplatform;

import android.content.Context;

public interface IStartAuth {
    void auth(Context context);
}
