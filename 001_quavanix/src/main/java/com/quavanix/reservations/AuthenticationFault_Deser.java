/*
 * Deserializes the authentication fault bean by passing its Java type, XML type and type metadata
 * straight to BeanDeserializer, with no field handling of its own.
 */
package com.quavanix.reservations;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;

import javax.xml.namespace.QName;

public class AuthenticationFault_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public AuthenticationFault_Deser(Class javaType, QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

}
