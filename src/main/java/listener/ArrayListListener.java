/*
 * Implementers receive the removed entries after each load that drops some.
 */
package listener;

import java.util.ArrayList;

/**
 * Told the apps that a new load no longer holds (uninstalled ones).
 */
public interface ArrayListListener {
    void onListChanged(ArrayList removed);
}
