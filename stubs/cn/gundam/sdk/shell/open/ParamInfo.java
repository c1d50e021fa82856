package cn.gundam.sdk.shell.open;

/** Stand-in for the channel SDK's game parameters of initSdk. */
public class ParamInfo {
    public int gameId;
    public UCOrientation orientation;
}
