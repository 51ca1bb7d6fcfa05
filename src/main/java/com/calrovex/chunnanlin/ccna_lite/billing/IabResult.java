/*
 * The constructor appends the response code to the message, so code 7 with "Failed" reads "Failed
 * (response: 7)".
 */
package com.calrovex.chunnanlin.ccna_lite.billing;

/**
 * The app store's answer to a billing request: its response code (0 is success) and a message.
 */
public class IabResult {
    int response;
    String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message + " (response: " + response + ")";
    }

    public String getMessage() {
        return message;
    }
}
