/*
 * Bean holding the card and billing details of a hotel booking, carried over SOAP by Axis through
 * its getters and setters as HotelFinderTest registers it. Nothing here validates the values; the
 * booking service decides whether they are acceptable.
 */
package com.quavanix.booking.hotel;

/**
 * The card details a hotel booking is paid with.
 */
public class Payment {
    /**
     * CardTypeDef travels with Axis enum serializers in HotelFinderTest, not as a bean.
     */
    private CardTypeDef cardType;
    /**
     * A String, so leading zeros and long digit runs survive unchanged.
     */
    private String cardNumber;
    /**
     * The property name follows the accessors, getSecuritycode and setSecuritycode;
     * HotelFinderTest expects a null code to make the booking unconfirmed with a
     * missing-or-malformed message.
     */
    private String securitycode;
    private String cardholdersName;
    private String billingAddress1;
    private String billingAddress2;
    private String postcode;

    public CardTypeDef getCardType() {
        return cardType;
    }

    public void setCardType(CardTypeDef cardType) {
        this.cardType = cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getSecuritycode() {
        return securitycode;
    }

    public void setSecuritycode(String securitycode) {
        this.securitycode = securitycode;
    }

    public String getCardholdersName() {
        return cardholdersName;
    }

    public void setCardholdersName(String cardholdersName) {
        this.cardholdersName = cardholdersName;
    }

    public String getBillingAddress1() {
        return billingAddress1;
    }

    public void setBillingAddress1(String billingAddress1) {
        this.billingAddress1 = billingAddress1;
    }

    public String getBillingAddress2() {
        return billingAddress2;
    }

    public void setBillingAddress2(String billingAddress2) {
        this.billingAddress2 = billingAddress2;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }
}
