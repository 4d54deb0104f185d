/*
 * Keeps a set of listeners and holds one broadcast receiver registered on the stored context
 * exactly while that set is non-empty. addListener and removeListener change the set and then call
 * updateRegistration, which registers on the first listener and unregisters after the last.
 * notifyListeners passes one event object to every listener. All three are synchronized on this
 * instance, and subclasses supply onReceive.
 */
package playcore.internal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import listener.BodyStatsFragment;

public abstract class BroadcastListenerRegistry {
    protected final BigCardItem dispatcher;
    /**
     * A HashSet, so adding the same listener twice stores it once and a single remove drops it.
     */
    protected final Set listeners = new HashSet();
    private final IntentFilter filter;
    private final Context context;
    private ListenerReceiver receiver = null;
    private volatile boolean receiverRegistered = false;

    protected BroadcastListenerRegistry(BigCardItem dispatcher, IntentFilter filter, Context context) {
        this.dispatcher = dispatcher;
        this.filter = filter;
        this.context = ContextUtil.applicationContext(context);
    }

    /**
     * Must run with this instance's lock held, as its synchronized callers do, since it reads and
     * writes receiver unguarded.
     */
    private final void updateRegistration() {
        // 如果存在监听器且还没创建出来，则创建并注册广播监听器.
        if (!listeners.isEmpty() && receiver == null) {
            ListenerReceiver newReceiver = new ListenerReceiver(this, null);
            receiver = newReceiver;
            // On API 33 and above registerReceiver takes an export flag; RECEIVER_EXPORTED lets
            // broadcasts from other apps reach this receiver.
            if(Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(newReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(newReceiver, filter);
            }
        }
        // 如果不存在监听器且已经创建出来，则移除广播监听器.
        if (listeners.isEmpty()) {
            ListenerReceiver existingReceiver = receiver;
            if (existingReceiver != null) {
                context.unregisterReceiver(existingReceiver);
                receiver = null;
            }
        }
    }

    protected abstract void onReceive(Context context, Intent intent);

    /**
     * 注册监听器.
     *
     * @param listener 需要注册的监听器
     */
    public final synchronized void addListener(BodyStatsFragment listener) {
        dispatcher.log("registerListener");
        Analytics2.checkNotNull(listener, "Registered Play Core listener should not be null.");
        listeners.add(listener);
        updateRegistration();
    }

    /**
     * 注销监听器.
     *
     * @param listener 需要注销的监听器
     */
    public final synchronized void removeListener(BodyStatsFragment listener) {
        dispatcher.log("unregisterListener");
        listeners.remove(listener);
        updateRegistration();
    }

    /**
     * 触发注册的监听器.
     *
     * @param obj 事件参数
     */
    public final synchronized void notifyListeners(Object obj) {
        // 迭代复制出的集合进行通知，从而避免在迭代期间触发 ConcurrentModificationException.
        for (Iterator iterator = new HashSet(listeners).iterator(); iterator.hasNext();) {
            BodyStatsFragment listener = (BodyStatsFragment) iterator.next();
            // Callbacks run under this lock; a listener that adds or removes itself re-enters it
            // on the same thread and changes only the live set, not this copy.
            listener.onStateUpdate(obj);
        }
    }
}
