package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the push SDK's alias or tag operation result. */
public class JPushMessage {

    public String alias;
    public Set<String> tags;

    @Override
    public String toString() {
        return "JPushMessage{alias=" + alias + ", tags=" + tags + "}";
    }
}
