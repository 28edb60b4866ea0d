// Stand-in for the web services engine's bean deserializer: the base of the generated _Deser
// classes. It creates the bean, then hands each child element to tryElementSetFromString as text,
// or, when that does not take it, to tryElementSetFromObject as the value read for the type of the
// bean's property of that name (a nested bean through its own _Deser, an enumeration from its text).
package com.ibm.ws.webservices.engine.encoding.ser;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BeanDeserializer implements Deserializer {
    protected final Class javaType;
    protected final QName xmlType;
    protected final TypeDesc typeDesc;
    protected Object value;

    public BeanDeserializer(Class javaType, QName xmlType, TypeDesc typeDesc) {
        this.javaType = javaType;
        this.xmlType = xmlType;
        this.typeDesc = typeDesc;
    }

    /** Reads the element as a value of the type: simple types from the text, beans through their _Deser. */
    public static Object read(Element element, Class type) {
        if (SimpleDeserializer.isSimple(type)) return SimpleDeserializer.parse(element.getTextContent(), type);
        QName name = QNameTable.createQName(element.getNamespaceURI(), type.getSimpleName());
        Deserializer deser = (Deserializer) TypeDesc.newGenerated(type, "_Deser", name);
        if (deser == null) throw new IllegalArgumentException("No deserializer for " + type.getName());
        return deser.deserialize(element);
    }

    /**
     * This stub reads a finished DOM element; the engine's bean deserializer is fed SAX events
     * while the message is parsed.
     */
    public Object deserialize(Element element) {
        createValue();
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            Element child = (Element) n;
            if ("true".equals(child.getAttributeNS(SerializationContext.XSI, "nil"))) continue;
            QName name = QNameTable.createQName(child.getNamespaceURI(), child.getLocalName());
            if (!tryElementSetFromString(name, child.getTextContent())) {
                Class type = propertyType(name.getLocalPart());
                if (type != null) tryElementSetFromObject(name, read(child, type));
            }
        }
        return value;
    }

    public void createValue() {
        try {
            value = javaType.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    protected boolean tryElementSetFromString(QName qName, String strValue) {
        return false;
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        return false;
    }

    private Class propertyType(String elementName) {
        try {
            for (PropertyDescriptor p : Introspector.getBeanInfo(value.getClass()).getPropertyDescriptors()) {
                if (p.getName().equalsIgnoreCase(elementName)) return p.getPropertyType();
            }
            return null;
        } catch (java.beans.IntrospectionException e) {
            throw new IllegalStateException(e);
        }
    }
}
