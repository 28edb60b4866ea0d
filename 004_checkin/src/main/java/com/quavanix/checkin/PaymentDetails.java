/*
 * JavaBean of four String card properties that Axis fills by property name from the requestUpgrade
 * reply; each stays null until set, so a reply without card values leaves all four null.
 */
package com.quavanix.checkin;

/**
 * The card details stored with a reservation, as the Checkin service returns them (Axis bean).
 */
public class PaymentDetails implements java.io.Serializable {
    private java.lang.String cardholderName;
    /**
     * Card type as stored with the reservation, for example VISA in the tests.
     */
    private java.lang.String type;
    private java.lang.String number;
    private java.lang.String securityCode;

    public java.lang.String getCardholderName() {
        return cardholderName;
    }

    public void setCardholderName(java.lang.String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public java.lang.String getType() {
        return type;
    }

    public void setType(java.lang.String type) {
        this.type = type;
    }

    public java.lang.String getNumber() {
        return number;
    }

    public void setNumber(java.lang.String number) {
        this.number = number;
    }

    public java.lang.String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(java.lang.String securityCode) {
        this.securityCode = securityCode;
    }
}
