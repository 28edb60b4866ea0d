package com.quavanix.reservations;

/**
 * Request of the update service. The reservation number names the booking, the session ID comes
 * from logon, and the other fields carry the new values. In the test, the row then reads "Marc Leo
 * Jonas M".
 */
public class UpdateBookingRequestType {
    private java.lang.String flightNumber;

    /**
     * This is a BigInteger here but a String in DetailRecord, so copying between them needs a
     * conversion.
     */
    private java.math.BigInteger weekNumber;

    private java.lang.String passengerFirstName;

    private java.lang.String passengerMiddleName;

    private java.lang.String passengerLastName;

    /**
     * Travels as the plain string "M" or "F", the values Gender accepts, rather than as the
     * enumeration.
     */
    private java.lang.String passengerGender;

    private java.lang.String reservationNumber;

    /**
     * With an unknown session ID, the update answers the fault with code ERR0001 and fault string
     * "Invalid session".
     */
    private java.lang.String sessionID;

    public UpdateBookingRequestType() {
    }

    /**
     * Gets the flightNumber value for this UpdateBookingRequestType.
     * 
     * @return flightNumber
     */
    public java.lang.String getFlightNumber() {
        return flightNumber;
    }


    /**
     * Sets the flightNumber value for this UpdateBookingRequestType.
     * 
     * @param flightNumber
     */
    public void setFlightNumber(java.lang.String flightNumber) {
        this.flightNumber = flightNumber;
    }

    /**
     * Gets the weekNumber value for this UpdateBookingRequestType.
     * 
     * @return weekNumber
     */
    public java.math.BigInteger getWeekNumber() {
        return weekNumber;
    }


    /**
     * Sets the weekNumber value for this UpdateBookingRequestType.
     * 
     * @param weekNumber
     */
    public void setWeekNumber(java.math.BigInteger weekNumber) {
        this.weekNumber = weekNumber;
    }

    /**
     * Gets the passengerFirstName value for this UpdateBookingRequestType.
     * 
     * @return passengerFirstName
     */
    public java.lang.String getPassengerFirstName() {
        return passengerFirstName;
    }


    /**
     * Sets the passengerFirstName value for this UpdateBookingRequestType.
     * 
     * @param passengerFirstName
     */
    public void setPassengerFirstName(java.lang.String passengerFirstName) {
        this.passengerFirstName = passengerFirstName;
    }

    /**
     * Gets the passengerMiddleName value for this UpdateBookingRequestType.
     * 
     * @return passengerMiddleName
     */
    public java.lang.String getPassengerMiddleName() {
        return passengerMiddleName;
    }


    /**
     * Sets the passengerMiddleName value for this UpdateBookingRequestType.
     * 
     * @param passengerMiddleName
     */
    public void setPassengerMiddleName(java.lang.String passengerMiddleName) {
        this.passengerMiddleName = passengerMiddleName;
    }

    /**
     * Gets the passengerLastName value for this UpdateBookingRequestType.
     * 
     * @return passengerLastName
     */
    public java.lang.String getPassengerLastName() {
        return passengerLastName;
    }


    /**
     * Sets the passengerLastName value for this UpdateBookingRequestType.
     * 
     * @param passengerLastName
     */
    public void setPassengerLastName(java.lang.String passengerLastName) {
        this.passengerLastName = passengerLastName;
    }

    /**
     * Gets the passengerGender value for this UpdateBookingRequestType.
     * 
     * @return passengerGender
     */
    public java.lang.String getPassengerGender() {
        return passengerGender;
    }


    /**
     * Sets the passengerGender value for this UpdateBookingRequestType.
     * 
     * @param passengerGender
     */
    public void setPassengerGender(java.lang.String passengerGender) {
        this.passengerGender = passengerGender;
    }

    /**
     * Gets the reservationNumber value for this UpdateBookingRequestType.
     * 
     * @return reservationNumber
     */
    public java.lang.String getReservationNumber() {
        return reservationNumber;
    }


    /**
     * Sets the reservationNumber value for this UpdateBookingRequestType.
     * 
     * @param reservationNumber
     */
    public void setReservationNumber(java.lang.String reservationNumber) {
        this.reservationNumber = reservationNumber;
    }

    /**
     * Gets the sessionID value for this UpdateBookingRequestType.
     * 
     * @return sessionID
     */
    public java.lang.String getSessionID() {
        return sessionID;
    }


    /**
     * Sets the sessionID value for this UpdateBookingRequestType.
     * 
     * @param sessionID
     */
    public void setSessionID(java.lang.String sessionID) {
        this.sessionID = sessionID;
    }
}
