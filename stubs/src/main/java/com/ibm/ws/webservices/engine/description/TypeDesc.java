// Stand-in for the web services engine's type metadata: the Java class of a bean, its options and
// the descriptions of its fields, as the generated _Helper classes record them.
package com.ibm.ws.webservices.engine.description;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public class TypeDesc {
    private final Class javaType;
    private final Map<String, String> options = new HashMap<>();
    private final List<FieldDesc> fields = new ArrayList<>();

    public TypeDesc(Class javaType) {
        this.javaType = javaType;
    }

    public void setOption(String name, String value) {
        options.put(name, value);
    }

    public void addFieldDesc(FieldDesc field) {
        fields.add(field);
    }

    /**
     * A new instance of the generated class named after the type with the suffix (_Ser, _Deser), made
     * by its (Class, QName, TypeDesc) constructor; null when the type has no such class.
     */
    public static Object newGenerated(Class type, String suffix, QName xmlType) {
        try {
            return Class.forName(type.getName() + suffix, true, type.getClassLoader())
                    .getConstructor(Class.class, QName.class, TypeDesc.class).newInstance(type, xmlType, new TypeDesc(type));
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
