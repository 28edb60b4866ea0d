package com.quavanix.reservations.types.schemas.Reservation;

/**
 * Reservation as carried by the cancellation request. The test sets only the number, last name and
 * gender, so first and middle names may arrive null.
 */
public class Reservation {
    private java.lang.String reservationNumber;

    private java.lang.String passengerFirstName;

    private java.lang.String passengerMiddleName;

    private java.lang.String passengerLastName;

    /**
     * This field holds the Gender enumeration, so only M or F can be set. DetailRecord and the
     * request types carry gender as a plain string.
     */
    private com.quavanix.reservations.types.schemas.Gender.Gender passengerGender;

    public Reservation() {
    }

    /**
     * Gets the reservationNumber value for this Reservation.
     * 
     * @return reservationNumber
     */
    public java.lang.String getReservationNumber() {
        return reservationNumber;
    }


    /**
     * Sets the reservationNumber value for this Reservation.
     * 
     * @param reservationNumber
     */
    public void setReservationNumber(java.lang.String reservationNumber) {
        this.reservationNumber = reservationNumber;
    }

    /**
     * Gets the passengerFirstName value for this Reservation.
     * 
     * @return passengerFirstName
     */
    public java.lang.String getPassengerFirstName() {
        return passengerFirstName;
    }


    /**
     * Sets the passengerFirstName value for this Reservation.
     * 
     * @param passengerFirstName
     */
    public void setPassengerFirstName(java.lang.String passengerFirstName) {
        this.passengerFirstName = passengerFirstName;
    }

    /**
     * Gets the passengerMiddleName value for this Reservation.
     * 
     * @return passengerMiddleName
     */
    public java.lang.String getPassengerMiddleName() {
        return passengerMiddleName;
    }


    /**
     * Sets the passengerMiddleName value for this Reservation.
     * 
     * @param passengerMiddleName
     */
    public void setPassengerMiddleName(java.lang.String passengerMiddleName) {
        this.passengerMiddleName = passengerMiddleName;
    }

    /**
     * Gets the passengerLastName value for this Reservation.
     * 
     * @return passengerLastName
     */
    public java.lang.String getPassengerLastName() {
        return passengerLastName;
    }


    /**
     * Sets the passengerLastName value for this Reservation.
     * 
     * @param passengerLastName
     */
    public void setPassengerLastName(java.lang.String passengerLastName) {
        this.passengerLastName = passengerLastName;
    }

    /**
     * Gets the passengerGender value for this Reservation.
     * 
     * @return passengerGender
     */
    public com.quavanix.reservations.types.schemas.Gender.Gender getPassengerGender() {
        return passengerGender;
    }


    /**
     * Sets the passengerGender value for this Reservation.
     * 
     * @param passengerGender
     */
    public void setPassengerGender(com.quavanix.reservations.types.schemas.Gender.Gender passengerGender) {
        this.passengerGender = passengerGender;
    }
}
