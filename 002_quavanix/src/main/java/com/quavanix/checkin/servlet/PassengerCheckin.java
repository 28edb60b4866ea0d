/*
 * Runs passenger check-in in two phases from one GET handler, driven by the session's
 * dataDocument. While checkinRequested is unconfirmed, the matching passenger is moved to the
 * document root and the request is forwarded to passenger-checkin.jsp for confirmation. Once it is
 * confirmed, the document is serialized, turned into a request by a stylesheet and sent over JMS
 * on a fixed queue. The reply has its namespaces stripped and is grafted into the session
 * document, then a second stylesheet builds the new session document. The result is stored back in
 * the session and forwarded to CheckinSelect on 0000; any other code throws. init prepares the
 * shared JMSManager before any request runs.
 */
package com.quavanix.checkin.servlet;

import com.quavanix.util.JMSManager;
import com.quavanix.util.JMSManagerException;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

/**
 * Servlet implementation class PassengerCheckin
 */
public class PassengerCheckin extends ControllerServlet {
    private static final long serialVersionUID = 1L;
    /**
     * This field hides the inherited xmlOutputter of the same name, so all output in this class is
     * pretty-printed.
     */
    private XMLOutputter xmlOutputter = new XMLOutputter(Format.getPrettyFormat());
 
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        HttpSession session = request.getSession();
        
        Object dataDocumentObject = session.getAttribute("dataDocument");
        if (null == dataDocumentObject) {
            throw new ServletException("'dataDocument' session attribute missing");
        }
        Document dataDocument = (Document) dataDocumentObject;
        
        // The text of checkinRequested is the reservation number, and its confirmed attribute
        // selects which phase runs.
        Element checkinRequestedElement = getElement(dataDocument,"/sessionDoc/checkinRequested",
                request, response);
        
        Attribute confirmedAttr = checkinRequestedElement.getAttribute("confirmed");
        // An absent attribute or a value equal to "false" after trimming, in any letter case ("
        // FALSE " counts), shows the confirmation page; any other value, such as "true" or "yes",
        // performs the check-in.
        if (confirmedAttr == null || confirmedAttr.getValue().trim().equalsIgnoreCase("false")) {
            String reservationNumber = checkinRequestedElement.getText();
            
            // the reservation number is bound as a variable, not concatenated into the expression
            String passengerXpathString = "/sessionDoc/passengers/passenger[reservationNum=$reservationNum]";

            try {
                XPath passengerXpath = XPath.newInstance(passengerXpathString);
                passengerXpath.setVariable("reservationNum", reservationNumber);
                // If several passengers share the number, selectSingleNode returns the first one
                // in document order.
                Element passengerElement = (Element)passengerXpath.selectSingleNode(dataDocument);
                // No match is an error, and the whole session document is included in the
                // exception message.
                if(passengerElement == null) {
                    throw new ServletException( "Error retreiving <Passenger> data. Xpath '"
                            + passengerXpathString + "'returned null (no match)\n" +
                            " dataDocument: "  + xmlOutputter.outputString(dataDocument) );
                } else {
                    // A JDOM element may have only one parent, so the passenger must be detached
                    // before being re-added. It is moved, not copied, out of the passengers list
                    // and becomes the last child of the root.
                    passengerElement.detach();
                    dataDocument.getRootElement().addContent(passengerElement);
                }
            } catch (JDOMException jde) {
                jde.printStackTrace();
                throw new ServletException( "JDOM Error retreiving <Passenger> data. '"
                        + jde.getMessage() + "'" , jde);
            }
             
            // Now forward to the check-in JSP
            RequestDispatcher dispatcher = request.getRequestDispatcher("passenger-checkin.jsp");
            dispatcher.forward(request, response);
            
        } else {
            // We need to do the actual check in, by sending the checkin request to the server

            String dataDocumentString = xmlOutputter.outputString(dataDocument);

            // The session document is serialized with the pretty-printing outputter and passed
            // through CheckinPassengerRequest.xsl.
            String requestXMLforServer = buildRequest(dataDocumentString);
            
            System.out.println("doJMSrequest");
            // The send is synchronized on this servlet instance, so concurrent check-ins here run
            // one at a time.
            String responseXMLfromServer = doJMSrequest(requestXMLforServer);
            System.out.println("done JMSrequest");

            // Strip namespaces if necessary
            responseXMLfromServer = xslTransformer.transform("StripNamespaces.xsl",
                    responseXMLfromServer);

            // Parse the server response
            Document responseDataDocument = parseToJDOMdoc(responseXMLfromServer);        

                 
            // Create data that the browser (JSP) will need
            dataDocument = populateDataDocument(dataDocument, responseDataDocument);
            
            // save back to the session
            session.setAttribute("dataDocument", dataDocument);            

            // Do either an error or final redirect based on response
            doFinalRedirect(dataDocument, request, response);                        
            
        }        

    }
    
    
    /** Sends the request over JMS on this servlet's queue */
    private synchronized String doJMSrequest(String requestXMLforServer) throws ServletException {

        String responseXMLfromServer = null;
        try {
            //-- Initialize thread queue for normal operation       
            if (! JMSManager.getInstance().getRequestQueueName().equals(getQueueName())) {
                // The shared JMSManager holds one request queue at a time; it is switched only
                // when its current queue name differs from this servlet's, so back-to-back
                // check-ins reuse the open session.
                JMSManager.getInstance().initQueueSession(getQueueName());
            }
            
            responseXMLfromServer = JMSManager.getInstance().doJMSrequest(requestXMLforServer);
            
        } catch (JMSManagerException jme) {
            // Failures while switching queues and failures while sending both surface with the
            // same message.
            throw new ServletException("Error initializing JMS",jme);
        }
        return responseXMLfromServer;
    }
    
    
    private String getQueueName() {
        // The same fixed name is used both in init and when re-pointing the shared manager.
        return "quavanix.request.passenger.checkin";
    }
    
    

    public String buildRequest(String dataDocumentString) {
        String requestXMLforServer = xslTransformer.transform("CheckinPassengerRequest.xsl", dataDocumentString);
        return requestXMLforServer;
    }
    
    public Document populateDataDocument(Document dataDocument, Document responseDataDocument) {
        
        // The response document must not be null. Its root is detached from that document and
        // appended as the last child of sessionDoc, so CheckinPassengerResponse.xsl sees the
        // session data and the server reply in one tree.
        Element responseRoot = responseDataDocument.getRootElement();
        Element sessionDocRoot = dataDocument.getRootElement();
        responseRoot.detach();
        sessionDocRoot.addContent(responseRoot);
        dataDocument.setRootElement(sessionDocRoot);
        
        System.out.println("APPENDed Result (prior to reponse xslt transform):");
        System.out.println(xmlOutputter.outputString(dataDocument));
       
        String responseXMLforJSP = xslTransformer.transform("CheckinPassengerResponse.xsl",
                dataDocument);
        
        System.out.println("responseXMLforJSP:");
        System.out.println(responseXMLforJSP);
        
        // The parsed stylesheet output, not the merged tree, is what doGet stores as the new
        // session document.
        return  parseToJDOMdoc(responseXMLforJSP);
    }
    
    public void doFinalRedirect(Document dataDocument, HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {
        //check the return code, forward or raise a generic error
        String returnCode = getDataField(dataDocument,"/sessionDoc/return/returnCode",
                request, response);
        
        if(returnCode.equals("0000")) {
            // The message is set and the request is forwarded rather than redirected, so msg is
            // still on the same request when CheckinSelect handles it.
            request.setAttribute("msg", "Passenger checked in");
            String returnPage = "CheckinSelect";
           
            // forward to the return page
            System.out.println("redirected to " + returnPage);
            RequestDispatcher dispatcher = request.getRequestDispatcher(returnPage);
            dispatcher.forward(request, response);
        } else {
            String returnText = getDataField(dataDocument,"/sessionDoc/return/returnText",
                    request, response);
            
            // The msg attribute is set before throwing, so it is already on the request when the
            // exception propagates.
            request.setAttribute("msg", returnText);
            
            throw new ServletException( "Unexpected Error returnCode='" + returnCode + "'");
        }
        
    }
    
    public void init() throws ServletException {
        super.init();
        
        //-- Load JMS user and password
        ServletContext servletContext = this.getServletContext(); 
        // The JMS credentials are read from context init parameters into inherited fields.
        jmsUserName = getStringInitParam(servletContext, "jmsUserName", true);
        jmsPassword = getStringInitParam(servletContext, "jmsPassword", true);
        
       
        //-- Initialize thread queue       
        try {
            // The manager is initialized with the credentials, then a session is opened on this
            // servlet's queue, so the first doJMSrequest normally finds matching queue names. Any
            // failure aborts servlet initialization.
            JMSManager.getInstance().init(jmsUserName, jmsPassword);
            JMSManager.getInstance().initQueueSession(getQueueName());
        } catch (JMSManagerException jme) {
            throw new ServletException("Error initializing JMS",jme);
        }
        
    }

}
