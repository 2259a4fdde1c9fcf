package app.home.callbacks;

import com.sytenia.s20launcher.activity.HomeActivity;

public final class CacheUpdateRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    public CacheUpdateRunnable(int type, Object first, Object second){
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (type){
            case 0:
                String id = (String) this.first;
                String key = (String) this.second;

                // Type 0 drops the id and the key from HomeActivity's static key collections.
                HomeActivity.addedShortcutKeys.remove(id);
                HomeActivity.addedCellKeys.remove(key);

                break;
            default:
                n5.u_2 src = (n5.u_2) this.first;
                m6.b_2 value2 = (m6.b_2) this.second;

                n5.u_2 holder = src;

                m6.a_2.a_3 callback;
                // A second call is rejected before locking. holder.b equals the sentinel only
                // until the first value is stored.
                if (holder.b != n5.u_2.d) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                // swap in the value and take the pending callback under the lock
                synchronized (holder)
                {
                    callback = holder.a;
                    holder.a = null;
                    holder.b = value2;
                }
                // The callback runs outside the lock, so it cannot hold up other threads
                // synchronizing on holder.
                callback.a(value2);

                break;
        }
    }
}
