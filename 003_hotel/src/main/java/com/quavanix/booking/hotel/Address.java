/*
 * Bean for a hotel's address as five strings, with a no-argument constructor and a getter and
 * setter per field, the shape that the Axis bean serializer and deserializer registered in
 * HotelFinderTest need to carry it in SOAP calls.
 */
package com.quavanix.booking.hotel;

/**
 * A hotel's address.
 */
public class Address {
    private String addressLine1;
    private String addressLine2;
    private String town;
    private String county;
    private String postcode;

    public Address() {
    }

    /**
     * Sets all five fields as given; none is checked, and any may be null.
     */
    public Address(String addressLine1, String addressLine2, String town, String county, String postcode) {
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.town = town;
        this.county = county;
        this.postcode = postcode;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }
}
