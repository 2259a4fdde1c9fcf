/*
 * When run with type 0, forgets a shortcut and its cell in HomeActivity's static key collections.
 * first is the shortcut id and second the cell key. Any other type does nothing.
 */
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

                HomeActivity.addedShortcutKeys.remove(id);
                HomeActivity.addedCellKeys.remove(key);

                break;
        }
    }
}
