package common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-looper Handler that holds its owner weakly and hands each message to it; messages for a
 * collected owner are dropped.
 */
public class MessageHandler<T extends MessageHandler.MessageCallback> extends Handler {

    public interface MessageCallback {
        void handleMessage(Message message);
    }

    private final WeakReference<T> ownerRef;

    public MessageHandler(T owner) {
        super(Looper.getMainLooper());
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T owner = ownerRef.get();
        if (owner != null) {
            owner.handleMessage(msg);
        }
    }
}
