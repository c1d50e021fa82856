package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for the push SDK's custom notification style: the layout and the ids of its views. */
public class CustomPushNotificationBuilder {

    public final int layout;
    public final int iconId;
    public final int titleId;
    public final int textId;
    public final int timeId;
    public int layoutIconDrawable;
    public int statusBarDrawable;

    public CustomPushNotificationBuilder(Context context, int layout, int iconId, int titleId, int textId, int timeId) {
        this.layout = layout;
        this.iconId = iconId;
        this.titleId = titleId;
        this.textId = textId;
        this.timeId = timeId;
    }
}
