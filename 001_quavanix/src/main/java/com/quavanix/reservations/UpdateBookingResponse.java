package com.quavanix.reservations;

/**
 * Adds the reservation number the update acted on. The test expects it to echo the requested
 * number, A10750.
 */
public class UpdateBookingResponse extends com.quavanix.reservations.Response {
    private java.lang.String reservationNumber;

    public UpdateBookingResponse() {
    }

    /**
     * Gets the reservationNumber value for this UpdateBookingResponse.
     * 
     * @return reservationNumber
     */
    public java.lang.String getReservationNumber() {
        return reservationNumber;
    }


    /**
     * Sets the reservationNumber value for this UpdateBookingResponse.
     * 
     * @param reservationNumber
     */
    public void setReservationNumber(java.lang.String reservationNumber) {
        this.reservationNumber = reservationNumber;
    }
}
