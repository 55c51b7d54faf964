/** Stand-in for Facebook's FacebookException: the error a login or share screen answered. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
