/*
 * The game's pay JSON as a string map; the map is empty when the JSON failed to parse.
 */
package com.fenmetix.libsupersdk.event;

import java.util.Map;

public class PayEvent {

    private final Map<String, String> paymentData;

    public PayEvent(Map<String, String> paymentData) {
        this.paymentData = paymentData;
    }

    public Map<String, String> getPaymentData() {
        return paymentData;
    }
}
