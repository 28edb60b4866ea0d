// Stand-in for the web services engine's QName table: one shared QName instance per (namespace,
// local part), so that generated deserializers may compare names with ==.
package com.ibm.ws.webservices.engine.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;

public class QNameTable {
    private static final Map<QName, QName> TABLE = new ConcurrentHashMap<>();

    public static QName createQName(String namespaceURI, String localPart) {
        QName name = new QName(namespaceURI == null ? "" : namespaceURI, localPart);
        return TABLE.computeIfAbsent(name, n -> n);
    }
}
