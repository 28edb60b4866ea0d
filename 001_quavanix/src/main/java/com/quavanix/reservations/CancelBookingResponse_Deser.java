package com.quavanix.reservations;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Reads CancelBookingResponse. Names not handled here are passed to Response_Deser, which sets
 * status, errorMessage and processStack.
 */
public class CancelBookingResponse_Deser extends Response_Deser {
    /**
     * Constructor
     */
    public CancelBookingResponse_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create an instance of the bean
     */
    public void createValue() {
        // Creates the subclass so the cast here and Response_Deser's cast to Response both hold.
        value = new CancelBookingResponse();
    }

    /**
     * Test if the element can be set with a string value.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
        if (qName == QName_6_14) {
            ((CancelBookingResponse) value).setCancelledReservationNumber(strValue);
            return true;
        }
      // Falling back to super lets the inherited Response fields be read.
      return super.tryElementSetFromString(qName, strValue);    
    }

    /**
     * Test if the attribute value can set with a string value.
     */
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
      return super.tryAttributeSetFromString(qName, strValue);    
    }

    /**
     * Test if the element value can set with an object value.
     */
    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
      return super.tryElementSetFromObject(qName, objValue);    
    }

    /**
     * Test if the element value can set with a list.
     */
    protected boolean tryElementSetFromList(QName qName, List listValue) {
      return super.tryElementSetFromList(qName, listValue);    
    }

    private static final QName QName_6_14 = QNameTable.createQName("http://reservations.quavanix.com/schemas/CancelBookingResponse","cancelledReservationNumber");
}
