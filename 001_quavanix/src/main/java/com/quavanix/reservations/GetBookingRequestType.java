package com.quavanix.reservations;

/**
 * Request of the booking lookup. The session ID is one that logon handed out. A call carrying only
 * an unknown session ID is answered with the authentication fault.
 */
public class GetBookingRequestType {
    private java.lang.String reservationNumber;

    private java.lang.String flightNumber;

    /**
     * This value comes from LogonServiceImpl.logon, in the form S1234VB5678.
     */
    private java.lang.String sessionID;

    public GetBookingRequestType() {
    }

    /**
     * Gets the reservationNumber value for this GetBookingRequestType.
     * 
     * @return reservationNumber
     */
    public java.lang.String getReservationNumber() {
        return reservationNumber;
    }


    /**
     * Sets the reservationNumber value for this GetBookingRequestType.
     * 
     * @param reservationNumber
     */
    public void setReservationNumber(java.lang.String reservationNumber) {
        this.reservationNumber = reservationNumber;
    }

    /**
     * Gets the flightNumber value for this GetBookingRequestType.
     * 
     * @return flightNumber
     */
    public java.lang.String getFlightNumber() {
        return flightNumber;
    }


    /**
     * Sets the flightNumber value for this GetBookingRequestType.
     * 
     * @param flightNumber
     */
    public void setFlightNumber(java.lang.String flightNumber) {
        this.flightNumber = flightNumber;
    }

    /**
     * Gets the sessionID value for this GetBookingRequestType.
     * 
     * @return sessionID
     */
    public java.lang.String getSessionID() {
        return sessionID;
    }


    /**
     * Sets the sessionID value for this GetBookingRequestType.
     * 
     * @param sessionID
     */
    public void setSessionID(java.lang.String sessionID) {
        this.sessionID = sessionID;
    }
}
