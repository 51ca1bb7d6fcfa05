/*
 * Wraps an IabResult in a checked exception, so a billing failure can be thrown and the catcher
 * can recover its response code and message through getResult.
 */
package com.calrovex.chunnanlin.ccna_lite.billing;

/**
 * Exception thrown when something went wrong with in-app billing(IAB)
 */
public class IabException extends Exception {
    IabResult result;

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }
    public IabException(IabResult r) {
        this(r, null);
    }
    public IabException(IabResult r, Exception cause) {
        // The exception message is read from the result, so every constructor path needs a
        // non-null result.
        super(r.getMessage(), cause);
        result = r;
    }
    public IabResult getResult() { return result; }
}
