/*
 * Fetches the passenger list for a flight from a message-queue backend and turns it into the
 * session document that the immigration list page renders. doGet takes dataDocument from the
 * session, and populateDataDocument reads its flightNumber and calls getXML. getXML sends one
 * request, then reads replies until the reply counter reaches the announced total, joining each
 * reply's passenger records into one string. That string is parsed and replaces the session
 * attribute. doFinalRedirect then forwards to passenger-immigration-list.jsp, or puts the return
 * text on the request and throws.
 */
package com.quavanix.checkin.servlet;

import com.quavanix.mq.MessageSender;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Servlet implementation class ImmigrationSelect
 */

public class ImmigrationSelect extends ControllerServlet {

    /**
     *  Builds the xml message to send to the backend server
     */
    public String buildRequest(String dataDocumentString) {
        String requestXMLforServer = xslTransformer.transform("GetPassengersForCheckinRequest.xsl", dataDocumentString);
        return requestXMLforServer;
    }
    
    /**
     *  Create the data needed on the web page rendering
     */
    public Document populateDataDocument(Document dataDocument, Document responseDataDocument) {
        String flightNumber = null;
        // A missing flightNumber child leaves flightNumber null, and that null is passed on to the
        // request call in getXML.
        Element flightNumberElem = dataDocument.getRootElement().getChild("flightNumber");
        if (flightNumberElem != null) {
            flightNumber = flightNumberElem.getText();
            
        }
        System.out.println("APPENDed Result (prior to reponse xslt transform):");
        System.out.println(xmlOutputter.outputString(dataDocument));
       
        // Only the flight number is carried forward from the incoming document; the returned
        // document is built solely from getXML's string, so other children of the old session
        // document are not kept.
        String responseXMLforJSP = getXML(flightNumber);
        
        System.out.println("responseXMLforJSP:");
        System.out.println(responseXMLforJSP);
        
        return  parseToJDOMdoc(responseXMLforJSP);
    }
    
    
    public void doFinalRedirect(Document dataDocument, HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        //check the return code, forward to the list page or raise a generic error
        String returnCode = getDataField(dataDocument, "/sessionDoc/return/returnCode", request, response);
        if (returnCode.equals("0000")) {
            RequestDispatcher dispatcher = request.getRequestDispatcher("passenger-immigration-list.jsp");
            dispatcher.forward(request, response);
        } else {
            String returnText = getDataField(dataDocument, "/sessionDoc/return/returnText", request, response);
            // The msg attribute is set before throwing, so it is already on the request when the
            // exception propagates.
            request.setAttribute("msg", returnText);
            throw new ServletException("Unexpected Error returnCode=" + returnCode);
        }
    }

    private String getXML(String flightNumber) {
        int totmsg;
        String current = "";
        String dataReply = "";
        // The opening tags are written before the try and the closing tags only after it, because
        // any failure inside the try is rethrown rather than returned.
        StringBuilder builder = new StringBuilder ("<sessionDoc><passengers>");
        try {
            
            ServletContext context = getServletContext();
            // A new sender is built on every call from six context init parameters; a non-numeric
            // mqPort fails in parseInt and surfaces as the RuntimeException below.
            MessageSender msgSender = new MessageSender( getStringInitParam(context, "mqQmgrName"), 
                                                                              getStringInitParam(context, "mqReservationsQueueName"),
                                                                              getStringInitParam(context, "mqReservationsReplyQueueName"),
                                                                              getStringInitParam(context, "mqHost"),
                                                                              Integer.parseInt(getStringInitParam(context, "mqPort")),
                                                                              getStringInitParam(context, "mqChannel"));
            
            dataReply = msgSender.sendReservationsImmigrationRequest(flightNumber);
            //skip the XML declaration if present
            if (dataReply.charAt(1) == '?') {
               dataReply = dataReply.substring(dataReply.indexOf(">")+1);
            }
            // The offsets 9, 7 and 9 are the lengths of "<current>", "<total>" and "</record>", so
            // each substring starts just after its tag, and each value is read up to the next '<'.
            // For example, "<current>1</current><total>3</total>" yields current 1 and total 3.
            dataReply = dataReply.substring(dataReply.indexOf("<current>")+9);
            current = dataReply.substring(0,dataReply.indexOf("<"));
            int msgNum = Integer.parseInt(current);
                        
            dataReply = dataReply.substring(dataReply.indexOf("<total>")+7);
            String total = dataReply.substring(0,dataReply.indexOf("<"));
            totmsg = Integer.parseInt(total);
            // The text after the first "</record>" and before "</passengers>" is treated as this
            // message's passenger records and appended verbatim, without being parsed.
            dataReply = dataReply.substring(dataReply.indexOf("</record>")+9);
            System.out.println("ImmigrationSelect:getXML - total of " + Integer.toString(totmsg) + " messages."); 
            dataReply = dataReply.substring(0, dataReply.indexOf("</passengers>"));
            // With a total of 0, nothing is appended and no further replies are read, which leaves
            // an empty passengers element.
            if (totmsg > 0) {
                builder.append(dataReply);
                System.out.println("ImmigrationSelect:getXML - processing message " + Integer.toString(msgNum) + " of " + Integer.toString(totmsg));                          
                // The total comes only from the first reply, and each later reply carries its own
                // current counter. Reading stops once a counter is not below the total, so with a
                // total of 3 and a first reply numbered 1, the replies numbered 2 and 3 are read.
                while (msgNum < totmsg) {
                    dataReply = msgSender.receiveReservationsReply();
                    //skip the XML declaration if present
                    if (dataReply.charAt(1) == '?') {
                       dataReply = dataReply.substring(dataReply.indexOf(">")+1);
                    }           
                    dataReply = dataReply.substring(dataReply.indexOf("<current>")+9);
                    current = dataReply.substring(0,dataReply.indexOf("<"));
                    msgNum = Integer.parseInt(current);
                    dataReply = dataReply.substring(dataReply.indexOf("</record>")+9);
                    dataReply = dataReply.substring(0, dataReply.indexOf("</passengers>"));
                    builder.append (dataReply);
                    System.out.println("ImmigrationSelect:getXML - processing message " + Integer.toString(msgNum) + " of " + Integer.toString(totmsg));               
                }
            }
        }
        catch(Exception e){
            // Any failure in sending, receiving, slicing or number parsing is wrapped as an
            // unchecked exception, so no partial document is returned.
            throw new RuntimeException (e);
        }        
        // The return code written here is fixed at 0000, so every document that getXML returns
        // carries the success code that doFinalRedirect compares against.
        builder.append("</passengers><return><returnCode>0000</returnCode></return>");
        // The flight number is appended without XML escaping, and a null value is written as an
        // empty element.
        builder.append("<flightNumber>").append(emptyIfNull(flightNumber)).append("</flightNumber>");
        builder.append("</sessionDoc>");
        return builder.toString();
    }
    
    private String emptyIfNull(String origVal) {
        return origVal == null ? "" : origVal;
    }
    
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        HttpSession session = request.getSession();

        System.out.println("ImmigrationSelect.java");
        
        Object dataDocumentObject = session.getAttribute("dataDocument");
        if (null == dataDocumentObject) {
            throw new ServletException("'dataDocument' session attribute missing");
        }
        Document dataDocument = (Document) dataDocumentObject;

        // This class's populateDataDocument ignores its second argument, so null is passed.
        dataDocument = populateDataDocument(dataDocument, null);
        session.setAttribute("dataDocument", dataDocument);

        doFinalRedirect(dataDocument, request, response); 

    }


    

}
