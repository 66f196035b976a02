/*
 * Handler subclass that adds no behaviour: both constructors pass the looper, and optionally a
 * callback, straight to Handler, so messages run on that looper's thread.
 */
package app.remote;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {

    public LooperHandler(Looper looper) {
        super(looper);
    }

    public LooperHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
