/*
 * Bean naming the passenger a hotel is booked for, with a getter and setter per field as Axis bean
 * serialization in HotelFinderTest needs.
 */
package com.quavanix.booking.hotel;

/**
 * The passenger a hotel is booked for.
 */
public class Person {
    /**
     * HotelFinderTest expects "M" to yield "Mr" and "F" to yield "Ms" in the confirmation message.
     */
    private String passengerGender;
    private String passengerFirstName;
    private String passengerLastName;

    public String getPassengerGender() {
        return passengerGender;
    }

    public void setPassengerGender(String passengerGender) {
        this.passengerGender = passengerGender;
    }

    public String getPassengerFirstName() {
        return passengerFirstName;
    }

    public void setPassengerFirstName(String passengerFirstName) {
        this.passengerFirstName = passengerFirstName;
    }

    public String getPassengerLastName() {
        return passengerLastName;
    }

    public void setPassengerLastName(String passengerLastName) {
        this.passengerLastName = passengerLastName;
    }
}
