/*
 * Data-less event posted on the bus by SuperSDK.logout.
 */
package com.fenmetix.libsupersdk.event;

public class LogoutEvent {
}
