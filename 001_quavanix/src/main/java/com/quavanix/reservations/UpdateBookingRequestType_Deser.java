/*
 * Builds an UpdateBookingRequestType bean from the request's child elements in the
 * UpdateBookingRequest schema. createValue makes the empty bean first. Then, for each element, the
 * engine offers its text to tryElementSetFromString, which stores it through the matching setter
 * and returns true, or returns false for a name it does not know. The other three hooks refuse
 * every attribute, object and list value, so every accepted field arrives as element text.
 */
package com.quavanix.reservations;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class UpdateBookingRequestType_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public UpdateBookingRequestType_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create an instance of the bean
     */
    public void createValue() {
        // The try methods cast this value, so no element can be stored until this has run.
        value = new UpdateBookingRequestType();
    }

    /**
     * Test if the element can be set with a string value.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
        // Each test is by reference (==) against the constants below, not by equals.
        if (qName == QName_9_0) {
            ((UpdateBookingRequestType) value).setFlightNumber(strValue);
            return true;
        }
        // weekNumber is the one field converted here. Its text is parsed into a BigInteger, so an
        // element holding 23 is stored as the number 23 rather than as the string.
        if (qName == QName_9_1) {
            ((UpdateBookingRequestType) value).setWeekNumber(SimpleDeserializer.parseBigInteger(strValue));
            return true;
        }
        if (qName == QName_9_2) {
            ((UpdateBookingRequestType) value).setPassengerFirstName(strValue);
            return true;
        }
        if (qName == QName_9_3) {
            ((UpdateBookingRequestType) value).setPassengerMiddleName(strValue);
            return true;
        }
        if (qName == QName_9_4) {
            ((UpdateBookingRequestType) value).setPassengerLastName(strValue);
            return true;
        }
        if (qName == QName_9_5) {
            ((UpdateBookingRequestType) value).setPassengerGender(strValue);
            return true;
        }
        if (qName == QName_9_12) {
            ((UpdateBookingRequestType) value).setReservationNumber(strValue);
            return true;
        }
        if (qName == QName_9_10) {
            ((UpdateBookingRequestType) value).setSessionID(strValue);
            return true;
        }
        // Any name not listed, including a known local name in a different namespace, returns
        // false.
        return false;
    }

    /**
     * Test if the attribute value can set with a string value.
     */
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        // No attribute is mapped for this type.
        return false;
    }

    /**
     * Test if the element value can set with an object value.
     */
    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        // Nested object values are refused, since every field of this bean is set from text.
        return false;
    }

    /**
     * Test if the element value can set with a list.
     */
    protected boolean tryElementSetFromList(QName qName, List listValue) {
        return false;
    }

    /**
     * There are eight element names, one per setter above, all in the UpdateBookingRequest
     * namespace.
     */
    private static final QName QName_9_10 = QNameTable.createQName("http://reservations.quavanix.com/schemas/UpdateBookingRequest","sessionID");
    private static final QName QName_9_12 = QNameTable.createQName("http://reservations.quavanix.com/schemas/UpdateBookingRequest","reservationNumber");
    private static final QName QName_9_5 = QNameTable.createQName("http://reservations.quavanix.com/schemas/UpdateBookingRequest","passengerGender");
    private static final QName QName_9_4 = QNameTable.createQName("http://reservations.quavanix.com/schemas/UpdateBookingRequest","passengerLastName");
    private static final QName QName_9_3 = QNameTable.createQName("http://reservations.quavanix.com/schemas/UpdateBookingRequest","passengerMiddleName");
    private static final QName QName_9_0 = QNameTable.createQName("http://reservations.quavanix.com/schemas/UpdateBookingRequest","flightNumber");
    private static final QName QName_9_1 = QNameTable.createQName("http://reservations.quavanix.com/schemas/UpdateBookingRequest","weekNumber");
    private static final QName QName_9_2 = QNameTable.createQName("http://reservations.quavanix.com/schemas/UpdateBookingRequest","passengerFirstName");
}
