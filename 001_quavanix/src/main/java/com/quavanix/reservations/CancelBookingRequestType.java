package com.quavanix.reservations;

/**
 * Request bean for cancelling a booking. Both fields stay null until set, usually by
 * CancelBookingRequestType_Deser.
 */
public class CancelBookingRequestType  {
    private com.quavanix.reservations.types.schemas.Reservation.Reservation reservation;

    private java.lang.String sessionID;

    /**
     * The deserializer needs this public no-arg constructor in createValue.
     */
    public CancelBookingRequestType() {
    }

    /**
     * Gets the reservation value for this CancelBookingRequestType.
     * 
     * @return reservation
     */
    public com.quavanix.reservations.types.schemas.Reservation.Reservation getReservation() {
        return reservation;
    }


    /**
     * Sets the reservation value for this CancelBookingRequestType.
     * 
     * @param reservation
     */
    public void setReservation(com.quavanix.reservations.types.schemas.Reservation.Reservation reservation) {
        this.reservation = reservation;
    }


    /**
     * Gets the sessionID value for this CancelBookingRequestType.
     * 
     * @return sessionID
     */
    public java.lang.String getSessionID() {
        return sessionID;
    }


    /**
     * Sets the sessionID value for this CancelBookingRequestType.
     * 
     * @param sessionID
     */
    public void setSessionID(java.lang.String sessionID) {
        this.sessionID = sessionID;
    }
}
