package cn.jpush.android.api;

import android.os.Bundle;

/** Stand-in for the push SDK's command result. */
public class CmdMessage {

    public int cmd;
    public Bundle extra;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", extra=" + extra + "}";
    }
}
