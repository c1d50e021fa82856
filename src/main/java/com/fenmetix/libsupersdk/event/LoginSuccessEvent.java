/*
 * Carries the verified supersdk uid; posted by loginSuccess before the game's message.
 */
package com.fenmetix.libsupersdk.event;

public class LoginSuccessEvent {

    private final String supersdkUid;

    public LoginSuccessEvent(String supersdkUid) {
        this.supersdkUid = supersdkUid;
    }

    public String getSupersdkUid() {
        return supersdkUid;
    }
}
