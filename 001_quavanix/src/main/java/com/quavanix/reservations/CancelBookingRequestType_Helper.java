/*
 * Holds the metadata that links CancelBookingRequestType to its XML form and hands out serializer
 * and deserializer objects built on it. The type description is built once, in a static block when
 * the class loads. Both factory methods pass that same shared object to each new
 * CancelBookingRequestType_Ser or _Deser, so the field map here must match the element names those
 * classes use.
 */
package com.quavanix.reservations;

import com.ibm.ws.webservices.engine.description.ElementDesc;
import com.ibm.ws.webservices.engine.description.FieldDesc;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import javax.xml.namespace.QName;

public class CancelBookingRequestType_Helper {
    // Type metadata
    private static final com.ibm.ws.webservices.engine.description.TypeDesc typeDesc =
        new com.ibm.ws.webservices.engine.description.TypeDesc(CancelBookingRequestType.class);
        static { typeDesc.setOption("buildNum","cf031428.03");

        // Field descriptors are added in this order: first the reservation element, typed by the
        // Reservation schema type, then sessionID as an XML Schema string.
        FieldDesc elemField = new ElementDesc();
        elemField.setFieldName("reservation");
        elemField.setXmlName(QNameTable.createQName("http://reservations.quavanix.com/schemas/CancelBookingRequest", "reservation"));
        elemField.setXmlType(QNameTable.createQName("http://types.reservations.quavanix.com/schemas/Reservation", "Reservation"));
        typeDesc.addFieldDesc(elemField);

        elemField = new ElementDesc();
        elemField.setFieldName("sessionID");
        elemField.setXmlName(QNameTable.createQName("http://reservations.quavanix.com/schemas/CancelBookingRequest", "sessionID"));
        elemField.setXmlType(QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"));
        typeDesc.addFieldDesc(elemField);

    }

    /**
     * Return type metadata object
     */
    public static com.ibm.ws.webservices.engine.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        // mechType is not used, and each call makes a fresh serializer.
        return new CancelBookingRequestType_Ser(_javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static com.ibm.ws.webservices.engine.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           QName _xmlType) {
        return new CancelBookingRequestType_Deser(_javaType, _xmlType, typeDesc);
    }

}
