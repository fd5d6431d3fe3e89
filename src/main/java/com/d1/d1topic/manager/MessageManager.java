/*
 * Dispatches typed messages to weakly held listeners. register pairs a type with a listener, and
 * update wraps an object in an android.os.Message for each live listener of that type. unregister
 * drops one pairing.
 */
package com.d1.d1topic.manager;

import android.os.Message;

import com.d1.d1topic.myinterface.MessageListener;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class MessageManager {
    public static final int MSG_TYPE_UPDATE_CITY = 1;

    List<Msg> msgList = new LinkedList<>();


    public void register(int msgType, MessageListener msgListener) {

        Msg msg = new Msg(msgType, msgListener);
        msgList.add(msg);
    }

    public void unregister(MessageListener listener) {

        for (Msg msg : msgList) {
            MessageListener registered = msg.msgListener.get();
            if (listener == registered) {
                // Breaking right after remove avoids a ConcurrentModificationException from the
                // for-each. Only the first match goes, so a listener registered for two types
                // needs two calls.
                msgList.remove(msg);
                break;
            }
        }
    }

    public void update(int msgType, Object obj) {

        for (Msg msg : msgList) {
            if (msgType == msg.msgType) {
                MessageListener msgListener = msg.msgListener.get();
                // Entries whose listener was collected are skipped but stay in the list.
                if (null != msgListener) {
                    Message message = new Message();
                    message.obj = obj;
                    msgListener.handleMessage(message);
                }
            }

        }
    }


    public class Msg {
        int msgType;
        WeakReference<MessageListener> msgListener;

        public Msg(int msgType, MessageListener msgListener) {
            this.msgType = msgType;
            this.msgListener = new WeakReference<>(msgListener);
        }
    }
}
