/*
 * Stand-in for the Facebook SDK's error of its sharing service, an outside sign-in service that
 * this build does not include: only the type, for the error dialog.
 */
package com.facebook;

public class FacebookServiceException extends RuntimeException {
    public FacebookServiceException(String message) {
        super(message);
    }
}
