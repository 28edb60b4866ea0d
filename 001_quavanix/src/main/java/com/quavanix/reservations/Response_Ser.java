/*
 * Writes a Response bean as one XML element. serialize opens the element, addElements then writes
 * status, errorMessage and processStack as child elements in that order, and serialize closes the
 * element. The four QName constants are shared, so the names registered in addAttributes match the
 * children written in addElements.
 */
package com.quavanix.reservations;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class Response_Ser extends BeanSerializer {
    /**
     * Constructor
     */
    public Response_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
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
        // addAttributes is evaluated as an argument, so the three child names reach the context
        // before the start tag is written. The incoming attributes pass through unchanged.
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
        elemQName = QName_7_15;
        context.qName2String(elemQName, true);
        elemQName = QName_7_9;
        context.qName2String(elemQName, true);
        elemQName = QName_7_16;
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


        // The cast accepts a Response or any subclass. Only the three Response fields are written
        // here.
        Response bean = (Response) value;
        QName propQName = null;
        // propType stays null for every field, so simpleElement and serializeChild get no element
        // type of their own.
        QName propType = null;
        Object propValue = null;
        propQName = QName_7_15;
        propValue = bean.getStatus();
        // A non-null value is written as a plain element with its string text, unless the context
        // asks for xsi:type. A null value, or any value when types are sent, goes to
        // serializeChild with the schema string type QName_1_7.
        if (propValue != null  && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, propType , propValue.toString());
        } else {
            serializeChild(propQName, propType, propValue, QName_1_7, false, null , context);

        }
        propQName = QName_7_9;
        propValue = bean.getErrorMessage();
        if (propValue != null  && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, propType , propValue.toString());
        } else {
            serializeChild(propQName, propType, propValue, QName_1_7, false, null , context);

        }
        // A null value is handed to serializeChild here, not skipped, so the decision about empty
        // fields lies there.
        propQName = QName_7_16;
        propValue = bean.getProcessStack();
        if (propValue != null  && !context.shouldSendXSIType()) {
            context.simpleElement(propQName, propType , propValue.toString());
        } else {
            serializeChild(propQName, propType, propValue, QName_1_7, false, null , context);

        }
    }

    /**
     * QName_1_7 is the XML Schema string type. The other three are the child element names in the
     * Response schema namespace.
     */
    private static final QName QName_1_7 = QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string");
    private static final QName QName_7_9 = QNameTable.createQName("http://reservations.quavanix.com/schemas/Response","errorMessage");
    private static final QName QName_7_16 = QNameTable.createQName("http://reservations.quavanix.com/schemas/Response","processStack");
    private static final QName QName_7_15 = QNameTable.createQName("http://reservations.quavanix.com/schemas/Response","status");
}
