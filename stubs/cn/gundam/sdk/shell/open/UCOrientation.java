package cn.gundam.sdk.shell.open;

/** Stand-in for the channel SDK's screen orientation. */
public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}
