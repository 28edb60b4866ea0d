// Stand-in for the web services engine's bean serializer: the base of the generated _Ser classes,
// and itself the writer of a bean that has no _Ser, each property an element in the namespace of
// the bean's XML type.
package com.ibm.ws.webservices.engine.encoding.ser;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.Serializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class BeanSerializer implements Serializer {
    protected final Class javaType;
    protected final QName xmlType;
    protected final TypeDesc typeDesc;

    public BeanSerializer(Class javaType, QName xmlType, TypeDesc typeDesc) {
        this.javaType = javaType;
        this.xmlType = xmlType;
        this.typeDesc = typeDesc;
    }

    /** The generated _Ser of the type, or this plain bean serializer when it has none. */
    public static Serializer forType(Class type, QName xmlType) {
        Serializer ser = (Serializer) TypeDesc.newGenerated(type, "_Ser", xmlType);
        return ser != null ? ser : new BeanSerializer(type, xmlType, new TypeDesc(type));
    }

    public void serialize(QName name, Attributes attributes, Object value, SerializationContext context) throws IOException {
        // the bean's own properties: those of its classes below the first java.* superclass
        Class stop = value.getClass();
        while (!stop.getName().startsWith("java.")) stop = stop.getSuperclass();
        context.startElement(name, attributes);
        try {
            for (PropertyDescriptor p : Introspector.getBeanInfo(value.getClass(), stop).getPropertyDescriptors()) {
                String ns = xmlType.getNamespaceURI();
                serializeChild(QNameTable.createQName(ns, p.getName()), null, p.getReadMethod().invoke(value),
                        QNameTable.createQName(ns, p.getPropertyType().getSimpleName()), false, null, context);
            }
        } catch (ReflectiveOperationException | java.beans.IntrospectionException e) {
            throw new IOException(e);
        }
        context.endElement();
    }

    /** Writes one field; a null value as xsi:nil when nillable, else not at all. */
    protected void serializeChild(QName name, QName type, Object value, QName xmlType, boolean nillable,
            QName itemXmlType, SerializationContext context) throws IOException {
        context.serialize(name, value, type != null ? type : xmlType, nillable);
    }
}
