// Stand-in for the web services engine's serialization context: writes XML elements to a Writer,
// declaring each namespace (prefixes ns1, ns2, ...) on the element that first needs it. It writes
// literal XML: no xsi:type attributes.
package com.ibm.ws.webservices.engine.encoding;

import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class SerializationContext {
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private final Writer out;
    private final Deque<Map<String, String>> scopes = new ArrayDeque<>();
    private final Deque<String> open = new ArrayDeque<>();
    private Map<String, String> pending = new LinkedHashMap<>();
    private int prefixes;

    public SerializationContext(Writer out) {
        this.out = out;
    }

    /** The prefixed name; with declare, an unknown namespace is declared on the next element started. */
    public String qName2String(QName qName, boolean declare) {
        String ns = qName.getNamespaceURI();
        if (ns.isEmpty()) return qName.getLocalPart();
        String prefix = pending.get(ns);
        for (Map<String, String> scope : scopes) {
            if (prefix == null) prefix = scope.get(ns);
        }
        if (prefix == null) {
            prefix = "ns" + (++prefixes);
            if (declare) pending.put(ns, prefix);
        }
        return prefix + ":" + qName.getLocalPart();
    }

    public void startElement(QName name, Attributes attributes) throws IOException {
        StringBuilder tag = new StringBuilder(qName2String(name, true));
        String tagName = tag.toString();
        for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
            String attribute = qName2String(new QName(attributes.getURI(i), attributes.getLocalName(i)), true);
            tag.append(' ').append(attribute).append("=\"").append(escape(attributes.getValue(i))).append('"');
        }
        for (Map.Entry<String, String> ns : pending.entrySet()) {
            tag.append(" xmlns:").append(ns.getValue()).append("=\"").append(escape(ns.getKey())).append('"');
        }
        out.write("<" + tag + ">");
        scopes.push(pending);
        pending = new LinkedHashMap<>();
        open.push(tagName);
    }

    public void endElement() throws IOException {
        out.write("</" + open.pop() + ">");
        scopes.pop();
    }

    /**
     * Always false in this stub, so no value is written with xsi:type; the engine's context
     * answers from its own settings.
     */
    public boolean shouldSendXSIType() {
        return false;
    }

    public void simpleElement(QName name, QName xmlType, String value) throws IOException {
        startElement(name, null);
        out.write(escape(value));
        endElement();
    }

    /**
     * Writes any value: null as xsi:nil when nillable (else nothing), an array as one element per item,
     * plain values as text, beans through their generated _Ser or else from their properties.
     */
    public void serialize(QName name, Object value, QName xmlType, boolean nillable) throws IOException {
        if (value == null) {
            if (nillable) {
                AttributesImpl nil = new AttributesImpl();
                nil.addAttribute(XSI, "nil", "xsi:nil", "CDATA", "true");
                startElement(name, nil);
                endElement();
            }
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                serialize(name, Array.get(value, i), xmlType, nillable);
            }
        } else if (SimpleDeserializer.isSimple(value.getClass())) {
            simpleElement(name, xmlType, value.toString());
        } else {
            BeanSerializer.forType(value.getClass(), xmlType).serialize(name, null, value, this);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
