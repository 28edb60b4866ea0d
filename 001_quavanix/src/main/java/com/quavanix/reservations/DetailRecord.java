package com.quavanix.reservations;

/**
 * Bean for one booking as the booking lookup answers it. Every property is a string except price.
 * Fields stay null until set, and no setter checks its argument.
 */
public class DetailRecord {
    private java.lang.String flightNumber;

    /**
     * weekNumber is a String here but a BigInteger in UpdateBookingRequestType, so values pass
     * between the two only through conversion.
     */
    private java.lang.String weekNumber;

    /**
     * Price is a whole number. In the test booking it reads 450.
     */
    private java.math.BigInteger price;

    /**
     * This holds the reservation number. It is named reservation here but reservationNumber in the
     * request types.
     */
    private java.lang.String reservation;

    private java.lang.String passengerFirstName;

    private java.lang.String passengerMiddleName;

    private java.lang.String passengerLastName;

    /**
     * Gender stays a plain string here, while Reservation holds the Gender enumeration. Gender
     * accepts only "M" and "F".
     */
    private java.lang.String passengerGender;

    /**
     * The public no-argument constructor lets a deserializer create the bean first and then fill
     * it through the setters.
     */
    public DetailRecord() {
    }

    /**
     * Gets the flightNumber value for this DetailRecord.
     * 
     * @return flightNumber
     */
    public java.lang.String getFlightNumber() {
        return flightNumber;
    }


    /**
     * Sets the flightNumber value for this DetailRecord.
     * 
     * @param flightNumber
     */
    public void setFlightNumber(java.lang.String flightNumber) {
        this.flightNumber = flightNumber;
    }

    /**
     * Gets the weekNumber value for this DetailRecord.
     * 
     * @return weekNumber
     */
    public java.lang.String getWeekNumber() {
        return weekNumber;
    }


    /**
     * Sets the weekNumber value for this DetailRecord.
     * 
     * @param weekNumber
     */
    public void setWeekNumber(java.lang.String weekNumber) {
        this.weekNumber = weekNumber;
    }

    /**
     * Gets the price value for this DetailRecord.
     * 
     * @return price
     */
    public java.math.BigInteger getPrice() {
        return price;
    }


    /**
     * Sets the price value for this DetailRecord.
     * 
     * @param price
     */
    public void setPrice(java.math.BigInteger price) {
        this.price = price;
    }

    /**
     * Gets the reservation value for this DetailRecord.
     * 
     * @return reservation
     */
    public java.lang.String getReservation() {
        return reservation;
    }


    /**
     * Sets the reservation value for this DetailRecord.
     * 
     * @param reservation
     */
    public void setReservation(java.lang.String reservation) {
        this.reservation = reservation;
    }

    /**
     * Gets the passengerFirstName value for this DetailRecord.
     * 
     * @return passengerFirstName
     */
    public java.lang.String getPassengerFirstName() {
        return passengerFirstName;
    }


    /**
     * Sets the passengerFirstName value for this DetailRecord.
     * 
     * @param passengerFirstName
     */
    public void setPassengerFirstName(java.lang.String passengerFirstName) {
        this.passengerFirstName = passengerFirstName;
    }

    /**
     * Gets the passengerMiddleName value for this DetailRecord.
     * 
     * @return passengerMiddleName
     */
    public java.lang.String getPassengerMiddleName() {
        return passengerMiddleName;
    }


    /**
     * Sets the passengerMiddleName value for this DetailRecord.
     * 
     * @param passengerMiddleName
     */
    public void setPassengerMiddleName(java.lang.String passengerMiddleName) {
        this.passengerMiddleName = passengerMiddleName;
    }

    /**
     * Gets the passengerLastName value for this DetailRecord.
     * 
     * @return passengerLastName
     */
    public java.lang.String getPassengerLastName() {
        return passengerLastName;
    }


    /**
     * Sets the passengerLastName value for this DetailRecord.
     * 
     * @param passengerLastName
     */
    public void setPassengerLastName(java.lang.String passengerLastName) {
        this.passengerLastName = passengerLastName;
    }

    /**
     * Gets the passengerGender value for this DetailRecord.
     * 
     * @return passengerGender
     */
    public java.lang.String getPassengerGender() {
        return passengerGender;
    }


    /**
     * Sets the passengerGender value for this DetailRecord.
     * 
     * @param passengerGender
     */
    public void setPassengerGender(java.lang.String passengerGender) {
        this.passengerGender = passengerGender;
    }
}
