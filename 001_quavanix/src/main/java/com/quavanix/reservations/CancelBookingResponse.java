package com.quavanix.reservations;

/**
 * Adds the cancelled reservation number to the fields inherited from Response.
 */
public class CancelBookingResponse extends com.quavanix.reservations.Response {
    private java.lang.String cancelledReservationNumber;

    public CancelBookingResponse() {
    }

    /**
     * Gets the cancelledReservationNumber value for this CancelBookingResponse.
     * 
     * @return cancelledReservationNumber
     */
    public java.lang.String getCancelledReservationNumber() {
        // Stays null until set, and the serializer then writes it through serializeChild.
        return cancelledReservationNumber;
    }


    /**
     * Sets the cancelledReservationNumber value for this CancelBookingResponse.
     * 
     * @param cancelledReservationNumber
     */
    public void setCancelledReservationNumber(java.lang.String cancelledReservationNumber) {
        this.cancelledReservationNumber = cancelledReservationNumber;
    }

}
