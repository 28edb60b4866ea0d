/*
 * Writes an UpdateBookingResponse bean as XML through the web services engine's serialization
 * context. serialize opens the element with the attributes built by addAttributes, writes the
 * child elements from addElements, and then closes the element. Both hooks call the Response_Ser
 * parent first, so whatever the parent writes comes before this class's own content. The only
 * field this class adds is the reservation number, which is written as an xsd:string element.
 */
package com.quavanix.reservations;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class UpdateBookingResponse_Ser extends Response_Ser {
    public UpdateBookingResponse_Ser(
           Class _javaType, QName _xmlType, 
           TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }


    public void serialize(
           QName name, 
           Attributes attributes,
           Object value, 
           SerializationContext context)
           throws IOException {
      context.startElement(name, addAttributes(attributes, value, context));
      // Children must be written between startElement and endElement so that they nest inside this
      // response's element.
      addElements(value, context);
      context.endElement();
    }


    protected Attributes addAttributes(Attributes attributes, 
        Object value, SerializationContext context)
        throws IOException {
        attributes =
            super.addAttributes(attributes, value, context);
        // The only attributes returned are those from the parent. This class adds none of its own.
        QName elemQName = RESERVATION_NUMBER_QNAME;
        context.qName2String(elemQName, true);
        return attributes;
    }

    protected void addElements(Object value, SerializationContext context)
        throws IOException {
        super.addElements(value, context);
        UpdateBookingResponse bean = (UpdateBookingResponse) value;

        // Serialization of reservationNumber
        QName propQName = RESERVATION_NUMBER_QNAME;
        Object propValue = bean.getReservationNumber();
        // A non-null value without xsi:type is written directly as text, so "R1" becomes
        // <ReservationNumber>R1</ReservationNumber>. A null value, or a context that needs type
        // information, goes through serializeChild with the xsd:string type.
        if (propValue != null && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, null, 
                                  propValue.toString());
        } else {
            serializeChild(propQName, null, propValue, STRING_QNAME, false ,null, context);
        }
    }


    /**
     * Static instance of qname
     * {http://reservations.quavanix.com/schemas/UpdateBookingResponse}ReservationNumber
     */
    private static final QName RESERVATION_NUMBER_QNAME = 
      QNameTable.createQName("http://reservations.quavanix.com/schemas/UpdateBookingResponse", "ReservationNumber");

    /**
     * Static instance of qname
     * {http://www.w3.org/2001/XMLSchema}string
     */
    private static final QName STRING_QNAME = 
      QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");

}
