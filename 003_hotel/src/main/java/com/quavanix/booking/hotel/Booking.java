package com.quavanix.booking.hotel;

/**
 * The outcome of a hotel booking: whether it is confirmed, and the message for the customer.
 */
public class Booking {
    /**
     * This defaults to false, so a Booking whose outcome was never set reads as unconfirmed.
     */
    private boolean confirmed;
    private String message;

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
