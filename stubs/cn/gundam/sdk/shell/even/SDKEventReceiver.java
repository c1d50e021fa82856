package cn.gundam.sdk.shell.even;

/** Stand-in for the channel SDK's event receiver base: its @Subscribe(event = N) methods get the answers. */
public abstract class SDKEventReceiver {
}
