package com.quavanix.reservations;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Fills a CancelBookingRequestType from XML. Names are matched with ==, so an incoming QName must
 * be the same instance QNameTable.createQName returned for these constants.
 */
public class CancelBookingRequestType_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public CancelBookingRequestType_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create an instance of the bean
     */
    public void createValue() {
        // Each element being read gets a fresh bean, and the try* methods below cast value to this
        // type.
        value = new CancelBookingRequestType();
    }

    /**
     * Test if the element can be set with a string value.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
        // sessionID is a plain string, so it is set straight from the text.
        if (qName == QName_3_10) {
            ((CancelBookingRequestType) value).setSessionID(strValue);
            return true;
        }
        // Returning false leaves the element to the base deserializer.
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
        // reservation is a complex type, so it arrives already built as an object, not as text.
        if (qName == QName_3_6) {
           ((CancelBookingRequestType) value).setReservation((com.quavanix.reservations.types.schemas.Reservation.Reservation) objValue);
            return true;
        }
        return false;
    }

    /**
     * Test if the element value can set with a list.
     */
    protected boolean tryElementSetFromList(QName qName, List listValue) {
        return false;
    }

    private static final QName QName_3_6 = QNameTable.createQName("http://reservations.quavanix.com/schemas/CancelBookingRequest","reservation");
    private static final QName QName_3_10 = QNameTable.createQName("http://reservations.quavanix.com/schemas/CancelBookingRequest","sessionID");
}
