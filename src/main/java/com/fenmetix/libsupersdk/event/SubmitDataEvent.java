/*
 * Role data from SuperSDK.submitData as a string map; empty on bad JSON.
 */
package com.fenmetix.libsupersdk.event;

import java.util.Map;

public class SubmitDataEvent {

    private final Map<String, String> data;

    public SubmitDataEvent(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
