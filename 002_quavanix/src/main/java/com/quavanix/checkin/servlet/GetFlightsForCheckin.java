package com.quavanix.checkin.servlet;

import com.quavanix.checkin.ConnectionFactory;
import com.quavanix.checkin.beans.FlightList;
import com.quavanix.flights.Flight;
import com.quavanix.flights.FlightsRest;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Servlet implementation class GetFlightsForCheckin
 * <ul>
 * <li>This Controller Servlet is defined in the deployment descriptor (web.xml)
 * <li>It processes all requests passed to it from <code>servlet-mapping</code>
 * elements in the deployment descriptor (web.xml).
 * </ul>
 *
 * @see com.quavanix.checkin.servlet.ControllerServlet
 */
public class GetFlightsForCheckin extends ControllerServlet {

	/** For servlet debugging purposes - prints a nicely formatter version of the XML documents **/
	private XMLOutputter xmlOutputter = new XMLOutputter( Format.getPrettyFormat() );
    /**
     * Updated before each stage so a failure reports the stage reached. It is an instance field,
     * so concurrent requests to this servlet share it.
     */
    private String errorMessage = "Unknown error.";

	/**
	 * Default target page, used when the session has no menuOption.
	 */
	private String targetPage = "checkin-select.jsp";

	/**
	 * @see javax.servlet.http.HttpServlet#HttpServlet()
	 */
	public GetFlightsForCheckin() {
		super();
	}

	/* (non-Javadoc)
	 * @see com.quavanix.checkin.servlet.ControllerServlet#buildRequest(java.lang.String)
	 */
	public String buildRequest(String dataDocument) {

		System.out.println("running GetFlightsForCheckinRequest.xsl");
		// create XML for DB service
		String requestXMLforServer = xslTransformer.transform("GetFlightsForCheckinRequest.xsl", dataDocument);
		return requestXMLforServer;

	}
	/* (non-Javadoc)
	 * @see com.quavanix.checkin.servlet.ControllerServlet#populateDataDocument(org.jdom.Document, org.jdom.Document)
	 */
	public Document populateDataDocument(Document dataDocument, Document responseDataDocument) {
		// allow for a null flightnumber to be passed(for the dropdown box)
		String flightNumber = null;
		Element flightNumberElem = dataDocument.getRootElement().getChild("flightNumber");
		if (flightNumberElem != null) {
			flightNumber = flightNumberElem.getText();
		}

		System.out.println("APPENDed Result (prior to reponse xslt transform):");
		System.out.println( xmlOutputter.outputString(dataDocument) );


		String responseXMLforJSP = getXML(flightNumber);
        // Set only after getXML returns, so a parse failure here is not blamed on the database or
        // the flight service.
        errorMessage = "Internal error: GetFlightsForCheckin - processing result";
		Document responseDocForJsp = parseToJDOMdoc(responseXMLforJSP);

		System.out.println("responseXMLforJSP:");
		System.out.println( xmlOutputter.outputString(responseDocForJsp));

		return responseDocForJsp;
	}

	/**
	 * Read the flight numbers of all reservations from the database and look up
	 * each flight's destination through the flight REST service
	 * @return the XML document
	 */
	private String getXML(String flightNumber) {
		ServletContext servletContext = getServletContext();
		// flightWSURL may be absent. The null is passed to FlightsRest as is.
		String url = servletContext.getInitParameter("flightWSURL");

		StringBuilder builder = new StringBuilder("<sessionDoc><flights>");

		Connection connectionDB = null;
        try {
            // Built before connecting. It shows jdbc.url and jdbc.username, and reduces the
            // password to "****" or "null".
            errorMessage = "Failed to retrieve reservation information from the database." +
                "<br>Please check the Tomcat setenv.bat/setenv.sh" +
					" to verify that database parameters are correct." +
					"<br>The values used are" +
					" jdbc.url:'"  +System.getProperty("jdbc.url")+"'" +
					" jdbc.username:'"  +System.getProperty("jdbc.username")+"'" +
					" jdbc.password:'"  +(System.getProperty("jdbc.password") != null ? "****" : "null")+"'";
						// One connection per call. The outer finally closes it after the inner
						// finally has closed the result set.
						connectionDB = ConnectionFactory.getConnection();
						try {
						ResultSet results = new FlightList().getFlights(null, connectionDB);

						// From here on, failures are reported against the flight service, not the
						// database.
						errorMessage = "Failed to retrieve flight list from WebSphere Application Server." +
                "<br>Please check WAS is running and that it can connect to the flights database.";

						try {
							while (results.next()) {
								String flightNum = results.getString("FLIGHT_NUMBER");
								// One service lookup per distinct flight number.
								FlightsRest flightService = new FlightsRest(url);
								Flight thisFlight = flightService.getFlightByID(flightNum);
								String dest = thisFlight.getArrivalAirport();

								builder.append("<flight>")
										.append("<flightNumber>").append(flightNum).append("</flightNumber>")
										.append("<destination>").append(dest).append("</destination>")
										.append("</flight>");
							}

							// The closing tags are added only if every row succeeded. An exception
							// leaves the builder incomplete, and it is discarded by the throw.
							builder.append("</flights>")
									.append("<return><returnText>0000</returnText></return>")
									.append("</sessionDoc>");
						} finally {
							results.close();
						}
						} finally {
							connectionDB.close();
						}
        } catch (Exception e) {
					// doGet turns this into a ServletException carrying the errorMessage of the
					// stage reached.
					throw new RuntimeException(e);
				}
		return builder.toString();
	}

	public void doFinalRedirect(Document dataDocument, HttpServletRequest request,
		HttpServletResponse response) throws IOException, ServletException {
		// A targetPage set from menuOption overrides the default. For example, menuOption
		// "checkin-select" gives "checkin-select.jsp".
		String page = (String) request.getAttribute("targetPage");
		// The browser makes a new request, so the page gets the document through the session, not
		// request attributes.
		response.sendRedirect(page != null ? page : targetPage);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		// This servlet is reused by several menu options: the 'menuOption'
		// session attribute names this request's target page (with .jsp appended)
		HttpSession session = request.getSession();
		// This servlet is reused by several menu options. menuOption must be a String, or this
		// cast throws.
		String tPage = (String)session.getAttribute("menuOption");
		if (tPage != null) {
			request.setAttribute("targetPage", tPage+".jsp");
		}

		Object dataDocument_o = session.getAttribute("dataDocument");
		if (dataDocument_o == null) {
			throw new ServletException("'dataDocument' session attribute missing");
		}
		Document dataDocument = (Document)dataDocument_o;

		try {
			dataDocument = populateDataDocument(dataDocument, null);
		} catch (Exception e) {
            System.out.println("Exception:" + e.getMessage());
			request.setAttribute("msg", errorMessage);
			throw new ServletException(errorMessage, e);
		}
		// Reached only when population succeeded. On failure the session keeps its previous
		// document.
		session.setAttribute("dataDocument", dataDocument);

		doFinalRedirect(dataDocument,request,response);
	}
}
