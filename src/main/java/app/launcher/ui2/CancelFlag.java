/*
 * A plain, non-volatile field; its visibility relies on callers synchronizing on the instance.
 */
package app.launcher.ui2;

/**
 * Set to stop a running paste; reads and writes are synchronized on the flag itself.
 */
public final class CancelFlag {
    public boolean cancelled;
}
