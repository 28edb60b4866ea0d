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
 * Servlet implementation class CheckinSelect
 * <ul>
 * <li>This Controller Servlet is defined in the deployment descriptor (web.xml)
 * <li>It processes all requests passed to it from <code>servlet-mapping</code>
 * elements in the deployment descriptor (web.xml).
 * </ul>
 *
 * @see com.quavanix.checkin.servlet.ControllerServlet
 */
public class CheckinSelect extends ControllerServlet {

	/* (non-Javadoc)
	 * @see com.quavanix.checkin.servlet.ControllerServlet#buildRequest(java.lang.String)
	 */
	public String buildRequest(String dataDocumentString) {

		// create XML for DB service
		String requestXMLforServer = xslTransformer.transform("GetPassengersForCheckinRequest.xsl", dataDocumentString);
		return requestXMLforServer;

	}
	/* (non-Javadoc)
	 * @see com.quavanix.checkin.servlet.ControllerServlet#populateDataDocument(org.jdom.Document, org.jdom.Document)
	 */
	public Document populateDataDocument(Document dataDocument, Document responseDataDocument) {
		// allow for a null flightnumber to be passed(for the dropdown box)
		String flightNumber = null;
		// A missing flightNumber child leaves flightNumber null, which is passed to the MQ request
		// as is and written as an empty element below.
		Element flightNumberElem = dataDocument.getRootElement().getChild("flightNumber");
		if (flightNumberElem != null) {
			flightNumber = flightNumberElem.getText();
		}

		System.out.println("APPENDed Result (prior to reponse xslt transform):");
		System.out.println( xmlOutputter.outputString(dataDocument) );

		String responseXMLforJSP = getXML(flightNumber);

		System.out.println("responseXMLforJSP:");
		System.out.println(responseXMLforJSP);

		return parseToJDOMdoc(responseXMLforJSP);
	}

	public void doFinalRedirect(Document dataDocument, HttpServletRequest request,
		HttpServletResponse response) throws IOException, ServletException
	{
		// getDataField throws ServletException if the element is missing, so there is always a
		// return code to test.
		String returnCode = getDataField(dataDocument, "/sessionDoc/return/returnCode", request, response);

		// "0000" is the only success code. Anything else puts returnText in msg and fails the
		// request.
		if (returnCode.equals("0000")) {
			// redirect to passenger-checkin-list.jsp (since it's a controller
			// servlet, we need to do a forward, not sendRedirect)
			RequestDispatcher dispatcher =
				request.getRequestDispatcher("passenger-checkin-list.jsp");
			dispatcher.forward(request, response);
			return;
		}

		String returnText =
			getDataField(dataDocument, "/sessionDoc/return/returnText", request, response);
		request.setAttribute("msg", returnText);
		throw new ServletException("Unexpected Error returnCode="+returnCode);
	}

	/**
	 * Retrieve the passenger reservations XML for the specified Flight
	 * by sending a reservations request over Websphere MQ
	 * @param flightNumber
	 * @return the XML document
	 */
	private String getXML(String flightNumber)  {
		String dataReply = "";

		try {
			ServletContext context = getServletContext();
			MessageSender messageSender = new MessageSender(
					getStringInitParam(context, "mqQmgrName"),
					getStringInitParam(context, "mqReservationsQueueName"),
					getStringInitParam(context, "mqReservationsReplyQueueName"),
					getStringInitParam(context, "mqHost"),
					Integer.parseInt(getStringInitParam(context, "mqPort")),
					getStringInitParam(context, "mqChannel")
			);
			dataReply = messageSender.sendReservationsRequest(flightNumber);
			// A reply shorter than two characters throws here. A '?' in second place marks an XML
			// declaration, which is cut through its first '>'.
			if (dataReply.charAt(1)=='?') dataReply = dataReply.substring(dataReply.indexOf(">")+1);//remove xml version
			// drop the reply's root start tag; <passengers> is supplied below
			dataReply = dataReply.substring(dataReply.indexOf(">")+1);
		} catch (Exception e) {
			// MQ failures, a missing init parameter and a non-numeric mqPort all leave
			// populateDataDocument as one unchecked exception.
			throw new RuntimeException(e);
		}
		StringBuilder builder = new StringBuilder("<sessionDoc><passengers>");
		// The return code is always "0000" here, so every reply that reaches this point is
		// forwarded to the list page.
		builder.append(dataReply)
				.append("<return><returnCode>0000</returnCode></return>")
				.append("<flightNumber>").append(emptyIfNull(flightNumber)).append("</flightNumber>")
				.append("</sessionDoc>");

		return builder.toString();
	}

	private String emptyIfNull(String string) {
		if (string == null) {
			return "";
		}
		return string;
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{

		HttpSession session = request.getSession();

		Object dataDocument_o = session.getAttribute("dataDocument");
		if (dataDocument_o == null) {
			throw new ServletException("'dataDocument' session attribute missing");
		}
		Document dataDocument = (Document)dataDocument_o;

		// This override reads only dataDocument, so the null response document is never used.
		dataDocument = populateDataDocument(dataDocument, null);

		// The session document is replaced before the forward, so the JSP and later requests see
		// the passenger list.
		session.setAttribute("dataDocument", dataDocument);

		doFinalRedirect(dataDocument,request,response);
	}
}
