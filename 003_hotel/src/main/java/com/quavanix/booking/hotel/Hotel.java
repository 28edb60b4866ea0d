/*
 * Bean for a hotel with name, float rating and an Address, serialised by Axis through its getters
 * and setters as HotelFinderTest registers it.
 */
package com.quavanix.booking.hotel;

/**
 * A hotel: its name, rating and address.
 */
public class Hotel {
    private String name;
    private float rating;
    private Address address;

    public Hotel() {
    }

    /**
     * Leaves address null; setAddress fills it separately.
     */
    public Hotel(String name, float rating) {
        this.name = name;
        this.rating = rating;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
