// Stand-in for the web services engine's metadata of a field written as an XML element.
package com.ibm.ws.webservices.engine.description;

public class ElementDesc extends FieldDesc {
}
