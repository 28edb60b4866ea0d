/*
 * Fills a DetailRecord bean from the elements of a booking detail in the GetBookingResponse
 * schema. The engine calls createValue to make an empty bean, then calls one of the try methods
 * for each child element. Each try method returns true once it has stored the value, and false
 * when it does not handle the name. Only text-valued elements are accepted here, and attributes,
 * nested objects and lists are always refused.
 */
package com.quavanix.reservations;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class DetailRecord_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public DetailRecord_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create an instance of the bean
     */
    public void createValue() {
        // The try methods cast and call through value, so this must run before any of them or they
        // would fail on a null bean.
        value = new DetailRecord();
    }

    /**
     * Test if the element can be set with a string value.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
        // Names are compared with ==, by reference, so a match needs the very QName instance held
        // in these constants.
        if (qName == QName_0_0) {
            ((DetailRecord) value).setFlightNumber(strValue);
            return true;
        }
        if (qName == QName_0_1) {
            ((DetailRecord) value).setWeekNumber(strValue);
            return true;
        }
        // Price is the only field converted. Its text is parsed to a BigInteger, so a value such
        // as 150 is stored as a number, while weekNumber above stays the raw string.
        if (qName == QName_0_17) {
            ((DetailRecord) value).setPrice(SimpleDeserializer.parseBigInteger(strValue));
            return true;
        }
        if (qName == QName_0_2) {
            ((DetailRecord) value).setPassengerFirstName(strValue);
            return true;
        }
        if (qName == QName_0_3) {
            ((DetailRecord) value).setPassengerMiddleName(strValue);
            return true;
        }
        if (qName == QName_0_4) {
            ((DetailRecord) value).setPassengerLastName(strValue);
            return true;
        }
        if (qName == QName_0_5) {
            ((DetailRecord) value).setPassengerGender(strValue);
            return true;
        }
        if (qName == QName_0_6) {
            ((DetailRecord) value).setReservation(strValue);
            return true;
        }
        // An unknown element name, or a known local name in another namespace, falls through to
        // false.
        return false;
    }

    /**
     * Test if the attribute value can set with a string value.
     */
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        return false;
    }

    /**
     * Test if the element value can set with an object value.
     */
    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        return false;
    }

    /**
     * Test if the element value can set with a list.
     */
    protected boolean tryElementSetFromList(QName qName, List listValue) {
        return false;
    }

    /**
     * All eight names share the GetBookingResponse namespace, so a child with the same local name
     * in any other namespace will not match.
     */
    private static final QName QName_0_2 = QNameTable.createQName("http://reservations.quavanix.com/schemas/GetBookingResponse","passengerFirstName");
    private static final QName QName_0_5 = QNameTable.createQName("http://reservations.quavanix.com/schemas/GetBookingResponse","passengerGender");
    private static final QName QName_0_17 = QNameTable.createQName("http://reservations.quavanix.com/schemas/GetBookingResponse","price");
    private static final QName QName_0_4 = QNameTable.createQName("http://reservations.quavanix.com/schemas/GetBookingResponse","passengerLastName");
    private static final QName QName_0_3 = QNameTable.createQName("http://reservations.quavanix.com/schemas/GetBookingResponse","passengerMiddleName");
    private static final QName QName_0_0 = QNameTable.createQName("http://reservations.quavanix.com/schemas/GetBookingResponse","flightNumber");
    private static final QName QName_0_6 = QNameTable.createQName("http://reservations.quavanix.com/schemas/GetBookingResponse","reservation");
    private static final QName QName_0_1 = QNameTable.createQName("http://reservations.quavanix.com/schemas/GetBookingResponse","weekNumber");
}
