package com.quavanix.reservations;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Base deserializer for responses. Subclasses such as CancelBookingResponse_Deser and
 * UpdateBookingResponse_Deser defer to it for the shared fields.
 */
public class Response_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public Response_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create an instance of the bean
     */
    public void createValue() {
        // Subclasses override this so value is their own type, which still passes the casts to
        // Response below.
        value = new Response();
    }

    /**
     * Test if the element can be set with a string value.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue) {
        // status, errorMessage and processStack are all plain strings in the Response namespace.
        if (qName == QName_7_15) {
            ((Response) value).setStatus(strValue);
            return true;
        }
        if (qName == QName_7_9) {
            ((Response) value).setErrorMessage(strValue);
            return true;
        }
        if (qName == QName_7_16) {
            ((Response) value).setProcessStack(strValue);
            return true;
        }
        // Returning false here ends the chain for subclasses that called super.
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

    private static final QName QName_7_9 = QNameTable.createQName("http://reservations.quavanix.com/schemas/Response","errorMessage");
    private static final QName QName_7_16 = QNameTable.createQName("http://reservations.quavanix.com/schemas/Response","processStack");
    private static final QName QName_7_15 = QNameTable.createQName("http://reservations.quavanix.com/schemas/Response","status");
}
