/*
 * Groups string constants for a debug flag, an app key, a stop/resume switch action with its
 * parameter name, and a tag-setting action with its tag parameter name.
 */
package com.fenmetix.supersdk.jpush;

public class SDKConfig {
    public static final String JPUSH_DEBUG = "JPUSH_DEBUG";
    public static final String JPUSH_APPKEY = "JPUSH_APPKEY";

    public static final String JPUSH_SWITCH = "JPushSwitch";
    public static final String SWITCH_PARAM = "Switch";
    public static final String JPUSH_STOP = "stop";
    public static final String JPUSH_RESUME = "resume";

    public static final String JPUSH_SET_TAGS = "JPushSetTags";
    public static final String JPUSH_TAGS = "JPushTags";
}
