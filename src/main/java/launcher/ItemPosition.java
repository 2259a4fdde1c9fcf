/*
 * Three placements; none of the values carries extra data.
 */
package launcher;

/**
 * Where an item view is shown. It decides whether the label is drawn and which options a
 * long-press offers.
 */
public enum ItemPosition {
    DESKTOP,
    DOCK,
    DRAWER
}
