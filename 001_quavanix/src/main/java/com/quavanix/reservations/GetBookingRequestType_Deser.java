package com.quavanix.reservations;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Fills a GetBookingRequestType. Its three string fields are reservationNumber, flightNumber and
 * sessionID.
 */
public class GetBookingRequestType_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public GetBookingRequestType_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create an instance of the bean
     */
    public void createValue() {
        value = new GetBookingRequestType();
    }

    /**
     * Test if the element can be set with a string value.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
        // Names are compared with ==, so they must be the instances QNameTable.createQName
        // returned for the GetBookingRequest namespace.
        if (qName == QName_8_12) {
            ((GetBookingRequestType) value).setReservationNumber(strValue);
            return true;
        }
        if (qName == QName_8_0) {
            ((GetBookingRequestType) value).setFlightNumber(strValue);
            return true;
        }
        if (qName == QName_8_10) {
            ((GetBookingRequestType) value).setSessionID(strValue);
            return true;
        }
        // Any other element returns false and is left to BeanDeserializer.
        return false;
    }

    /**
     * Test if the attribute value can set with a string value.
     */
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        // This type takes no attributes, objects or lists; the remaining overrides all return
        // false.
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

    private static final QName QName_8_10 = QNameTable.createQName("http://reservations.quavanix.com/schemas/GetBookingRequest","sessionID");
    private static final QName QName_8_12 = QNameTable.createQName("http://reservations.quavanix.com/schemas/GetBookingRequest","reservationNumber");
    private static final QName QName_8_0 = QNameTable.createQName("http://reservations.quavanix.com/schemas/GetBookingRequest","flightNumber");
}
