package app.launcher.ui2;

/**
 * Where a home-screen item lives.
 */
public enum ContainerType { Desktop, Dock, Group }
