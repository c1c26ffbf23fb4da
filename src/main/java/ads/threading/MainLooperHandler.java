/*
 * Handler subclass that adds nothing of its own: both constructors just pass the looper, and
 * optionally a message callback, to Handler.
 */
package ads.threading;

import android.os.Handler;
import android.os.Looper;

import dispatch.MessageCallback;

/**
 * Handler running on the given looper.
 */
public class MainLooperHandler extends Handler {
    public MainLooperHandler(Looper looper) {
        super(looper);
    }

    public MainLooperHandler(Looper looper, MessageCallback callback) {
        super(looper, callback);
    }
}
