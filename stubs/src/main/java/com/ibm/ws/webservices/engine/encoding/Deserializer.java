// Stand-in for the web services engine's deserializer: builds one value from an XML element.
package com.ibm.ws.webservices.engine.encoding;

import org.w3c.dom.Element;

public interface Deserializer {
    Object deserialize(Element element);
}
