// Stand-in for the web services engine's deserializer of simple XML types: the text of an element
// as a Java value.
package com.ibm.ws.webservices.engine.encoding.ser;

import java.lang.reflect.Method;
import java.math.BigInteger;

public class SimpleDeserializer {

    public static BigInteger parseBigInteger(String value) {
        return new BigInteger(value.trim());
    }

    /** Written as plain text: java.lang and java.math values, and type-safe enumerations (static fromString). */
    public static boolean isSimple(Class type) {
        return type.isPrimitive() || type.getName().startsWith("java.") || fromString(type) != null;
    }

    /** The text as a value of the type: a String as it is, an enumeration through its fromString. */
    public static Object parse(String text, Class type) {
        if (type == String.class) return text;
        Method fromString = fromString(type);
        if (fromString == null) throw new IllegalArgumentException("Cannot read " + type.getName());
        try {
            return fromString.invoke(null, text);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read " + type.getName() + " from '" + text + "'", e);
        }
    }

    private static Method fromString(Class type) {
        try {
            return type.getMethod("fromString", String.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
