/*
 * Writes a CancelBookingRequestType bean as an XML element. serialize opens the element with the
 * attributes from addAttributes, writes the two children in addElements and then closes the
 * element. The element names must be known to the context before the start tag is written, which
 * is why addAttributes runs first.
 */
package com.quavanix.reservations;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class CancelBookingRequestType_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public CancelBookingRequestType_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
       super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Serialize an element.
     * @param name Qualified name of element
     * @param attributes Element attributes
     * @param value Element value
     * @param context Serialization context
     */
    public void serialize(QName name, Attributes attributes, 
        Object value, SerializationContext context
        ) throws IOException {
        context.startElement(name, addAttributes(attributes, value, context));
        addElements(value, context);
        context.endElement();
    }

    /**
     * Register the element names with the context.
     * @param value Element value
     * @param context Serialization context
     */
    protected Attributes addAttributes(Attributes attributes, Object value, 
        SerializationContext context) throws IOException {
        QName elemQName = null;
        elemQName = QName_3_6;
        // Each qName2String call registers one child's element name with the context, and the
        // incoming attributes are passed back unchanged.
        context.qName2String(elemQName, true);
        elemQName = QName_3_10;
        context.qName2String(elemQName, true);
     return attributes;
    }

    /**
     * Serialize the contained fields.
     * @param value Element value
     * @param context Serialization context
     */
    protected void addElements(Object value, SerializationContext context
        ) throws IOException {


        CancelBookingRequestType bean = (CancelBookingRequestType) value;
        QName propQName = null;
        // propType stays null for both children, and the schema type is passed as a separate
        // argument.
        QName propType = null;
        Object propValue = null;
        propQName = QName_3_6;
        propValue = bean.getReservation();
        // The reservation child always goes through serializeChild with the Reservation schema
        // type, even when the value is null.
        serializeChild(propQName, propType, propValue, QName_4_11, true, null , context);



        propQName = QName_3_10;
        propValue = bean.getSessionID();
        // A non-null session ID is written as a plain text element when the context asks for no
        // xsi:type. A null value, or a context that wants type information, falls to
        // serializeChild with the xsd:string type.
        if (propValue != null  && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, propType , propValue.toString());
        } else {
            serializeChild(propQName, propType, propValue, QName_1_7, true, null , context);

        }
    }

    private static final QName QName_4_11 = QNameTable.createQName("http://types.reservations.quavanix.com/schemas/Reservation","Reservation");
    private static final QName QName_1_7 = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
    private static final QName QName_3_6 = QNameTable.createQName("http://reservations.quavanix.com/schemas/CancelBookingRequest","reservation");
    private static final QName QName_3_10 = QNameTable.createQName("http://reservations.quavanix.com/schemas/CancelBookingRequest","sessionID");
}
