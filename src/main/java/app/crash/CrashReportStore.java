/*
 * Carries one public, mutable File field and has no behaviour.
 */
package app.crash;

import java.io.File;

/**
 * The directory CrossProcessLock.createMarker writes its marker files into.
 */
public final class CrashReportStore {
    public File directory;
}
