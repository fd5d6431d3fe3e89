/*
 * Broadcasts text-size changes. register stores each listener through a weak reference, and update
 * calls changeTextSize on every listener still alive while pruning cleared references.
 */
package com.d1.d1topic.manager;

import com.d1.d1topic.globle.type.TextSize;
import com.d1.d1topic.myinterface.ChangeTextSizeListener;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class TextSizeManager {
    private List<WeakReference<ChangeTextSizeListener>> listeners;

    {
        listeners = new LinkedList<>();
    }

    public void register(ChangeTextSizeListener listener) {
        WeakReference<ChangeTextSizeListener> reference = new WeakReference<>(listener);
        listeners.add(reference);
    }


    public void update(TextSize textSize) {
        // Cleared references are gathered here and removed after the loop, because removing them
        // inside the for-each would throw ConcurrentModificationException.
        List<WeakReference<ChangeTextSizeListener>> removeListeners = new LinkedList<>();
        for (WeakReference<ChangeTextSizeListener> reference : listeners) {
            ChangeTextSizeListener listener = reference.get();
            if (listener == null) {
                removeListeners.add(reference);
                continue;
            }
            listener.changeTextSize(textSize);
        }
        if (!removeListeners.isEmpty()) {
            listeners.removeAll(removeListeners);
        }
    }
}
