package org.cocos2dx.javascript;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings the messages of JsbHelper's worker threads to the main thread. It is bound to the main
 * looper, since JsbHelper's class may first load on any thread.
 */
public class CallbackHandler extends Handler {
    public CallbackHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        JsbHelper.callBackToUI(msg);
    }
}
