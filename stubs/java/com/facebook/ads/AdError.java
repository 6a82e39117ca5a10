// Stand-in for the Facebook Audience Network SDK (an ad service, not served here): no ad is ever loaded or shown.
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
