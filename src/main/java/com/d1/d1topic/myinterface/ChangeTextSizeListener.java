/*
 * Callback interface that receives a newly chosen TextSize value.
 */
package com.d1.d1topic.myinterface;

import com.d1.d1topic.globle.type.TextSize;

public interface ChangeTextSizeListener {
    public void changeTextSize(TextSize textSize);
}
