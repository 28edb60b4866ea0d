/*
 * Plain JavaBean with six String properties, each a private field with a getter and setter, which
 * the Axis bean serializer reads and writes by property name; every property stays null until set.
 */
package com.quavanix.checkin;

/**
 * A passenger's reservation on a flight, as the Checkin service returns it (Axis bean).
 */
public class PassengerReservation implements java.io.Serializable {
    /**
     * Property names are the element names on the wire, so renaming a getter and setter pair
     * changes the XML this bean maps to.
     */
    private java.lang.String passengerGender;
    private java.lang.String passengerFirstName;
    private java.lang.String passengerMiddleName;
    private java.lang.String passengerLastName;
    private java.lang.String reservationNumber;
    /**
     * In the service tests this is null for a reservation without a comment and text such as
     * "Checked in" for one that has a comment.
     */
    private java.lang.String apiComment;

    public java.lang.String getPassengerGender() {
        return passengerGender;
    }

    public void setPassengerGender(java.lang.String passengerGender) {
        this.passengerGender = passengerGender;
    }

    public java.lang.String getPassengerFirstName() {
        return passengerFirstName;
    }

    public void setPassengerFirstName(java.lang.String passengerFirstName) {
        this.passengerFirstName = passengerFirstName;
    }

    public java.lang.String getPassengerMiddleName() {
        return passengerMiddleName;
    }

    public void setPassengerMiddleName(java.lang.String passengerMiddleName) {
        this.passengerMiddleName = passengerMiddleName;
    }

    public java.lang.String getPassengerLastName() {
        return passengerLastName;
    }

    public void setPassengerLastName(java.lang.String passengerLastName) {
        this.passengerLastName = passengerLastName;
    }

    public java.lang.String getReservationNumber() {
        return reservationNumber;
    }

    public void setReservationNumber(java.lang.String reservationNumber) {
        this.reservationNumber = reservationNumber;
    }

    public java.lang.String getApiComment() {
        return apiComment;
    }

    public void setApiComment(java.lang.String apiComment) {
        this.apiComment = apiComment;
    }
}
