// Stand-in for the web services engine's HTTP transport: one servlet per service (web.xml init-params
// "binding", the implementation class, and "namespace", that of the answer). It reads a SOAP 1.1
// request whose body element names the binding method; a bean parameter is that element read through
// the bean's _Deser, the other parameters its child elements in order, holders are filled by the call.
// The answer {namespace}<method>Response holds <method>Return (an array as one element per item)
// and each holder's value under its parameter name; a fault the method declares becomes a SOAP fault
// whose detail is written from the fault's properties.
package com.ibm.ws.webservices.engine.transport.http;

import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.rmi.RemoteException;
import java.util.Arrays;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.holders.Holder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebServicesServlet extends HttpServlet {
    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

    private Object binding;
    private String namespace;

    @Override
    public void init() throws ServletException {
        try {
            binding = Thread.currentThread().getContextClassLoader().loadClass(getInitParameter("binding"))
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new ServletException(e);
        }
        namespace = getInitParameter("namespace");
    }

    /**
     * Only POST is handled. A GET, such as a ?wsdl request for the service's WSDL, falls to
     * HttpServlet's default doGet and gets an error status (405 over HTTP/1.1). The engine's own
     * servlet instead answers a ?wsdl request with the WSDL.
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = child(factory.newDocumentBuilder().parse(request.getInputStream()).getDocumentElement(), "Body");
            Element operation = child(body, null);
            Method method = Arrays.stream(binding.getClass().getMethods())
                    .filter(m -> m.getName().equals(operation.getLocalName())).findFirst()
                    .orElseThrow(() -> new ServletException("No operation " + operation.getLocalName()));

            Parameter[] parameters = method.getParameters();
            Object[] args = new Object[parameters.length];
            Element next = child(operation, null);
            for (int i = 0; i < args.length; i++) {
                Class type = parameters[i].getType();
                if (Holder.class.isAssignableFrom(type)) {
                    args[i] = type.getDeclaredConstructor().newInstance();
                } else if (!SimpleDeserializer.isSimple(type)) {
                    args[i] = BeanDeserializer.read(operation, type);
                } else {
                    args[i] = BeanDeserializer.read(next, type);
                    next = sibling(next);
                }
            }

            Object result;
            Throwable fault = null;
            try {
                result = method.invoke(binding, args);
            } catch (InvocationTargetException e) {
                result = null;
                fault = e.getCause();
            }

            response.setContentType("text/xml;charset=UTF-8");
            if (fault != null) response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            SerializationContext context = new SerializationContext(response.getWriter());
            context.startElement(QNameTable.createQName(SOAP, "Envelope"), null);
            context.startElement(QNameTable.createQName(SOAP, "Body"), null);
            if (fault != null) {
                writeFault(context, method, fault);
            } else {
                context.startElement(name(operation.getLocalName() + "Response"), null);
                Class type = method.getReturnType().isArray() ? method.getReturnType().getComponentType() : method.getReturnType();
                context.serialize(name(operation.getLocalName() + "Return"), result, name(type.getSimpleName()), false);
                for (int i = 0; i < args.length; i++) {
                    if (args[i] instanceof Holder) {
                        context.serialize(name(parameters[i].getName()), args[i].getClass().getField("value").get(args[i]), null, false);
                    }
                }
                context.endElement();
            }
            context.endElement();
            context.endElement();
        } catch (ReflectiveOperationException | org.xml.sax.SAXException | javax.xml.parsers.ParserConfigurationException e) {
            throw new ServletException(e);
        }
    }

    private void writeFault(SerializationContext context, Method method, Throwable fault) throws IOException {
        context.startElement(QNameTable.createQName(SOAP, "Fault"), null);
        context.simpleElement(QNameTable.createQName("", "faultcode"), null,
                context.qName2String(QNameTable.createQName(SOAP, "Server"), false));
        context.simpleElement(QNameTable.createQName("", "faultstring"), null, String.valueOf(fault.getMessage()));
        if (!(fault instanceof RemoteException) && Arrays.asList(method.getExceptionTypes()).contains(fault.getClass())) {
            context.startElement(QNameTable.createQName("", "detail"), null);
            QName name = name(fault.getClass().getSimpleName());
            context.serialize(name, fault, name, false);
            context.endElement();
        }
        context.endElement();
    }

    private QName name(String localPart) {
        return QNameTable.createQName(namespace, localPart);
    }

    /** The first child element (with that local name, when given). */
    private static Element child(Element parent, String localName) {
        Node n = parent.getFirstChild();
        while (n != null && !(n instanceof Element && (localName == null || localName.equals(n.getLocalName())))) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static Element sibling(Element element) {
        Node n = element.getNextSibling();
        while (n != null && !(n instanceof Element)) n = n.getNextSibling();
        return (Element) n;
    }
}
