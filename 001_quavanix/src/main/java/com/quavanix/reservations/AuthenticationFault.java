package com.quavanix.reservations;

/**
 * Checked fault carrying a code and a message. getMessage answers the field set here, because the
 * message is never handed to Exception's constructor.
 */
public class AuthenticationFault extends java.lang.Exception {
    private java.lang.String code;

    private java.lang.String message;

    public AuthenticationFault(java.lang.String code, java.lang.String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Gets the code value for this AuthenticationFault.
     * 
     * @return code
     */
    public java.lang.String getCode() {
        return code;
    }


    /**
     * Gets the message value for this AuthenticationFault.
     * 
     * @return message
     */
    public java.lang.String getMessage() {
        return message;
    }
}
