/*
 * Implementers receive the full list, not the changes, on each load.
 */
package listener;

import java.util.List;

/**
 * Told the tracker's new app list after every load, so icons, labels and the drawer follow it.
 */
public interface ItemListener {
    void refreshCells(List apps);
}
