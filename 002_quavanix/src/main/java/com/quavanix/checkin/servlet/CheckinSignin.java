package com.quavanix.checkin.servlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Servlet implementation class CheckinSignin
 */
public class CheckinSignin extends ControllerServlet {

	/** For servlet debugging purposes - prints a nicely formatter version of the XML documents **/
	private XMLOutputter xmlOutputter = new XMLOutputter( Format.getPrettyFormat() );

	/**
	 * @see javax.servlet.http.HttpServlet#HttpServlet()
	 */
	public CheckinSignin() {
		super();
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

		populateDataDocument(null,null);

		doFinalRedirect(dataDocument,request,response);
	}

	/* (non-Javadoc)
	 * @see com.quavanix.checkin.servlet.ControllerServlet#buildRequest(java.lang.String)
	 */
	public String buildRequest(String reqXMLfromJSP) {
		// create XML for DB service
		String requestXMLforServer = xslTransformer.transform("CheckinSigninRequest.xsl", reqXMLfromJSP);
		System.out.println("requestXMLforServer: ");
		System.out.println(reqXMLfromJSP);

		return requestXMLforServer;
	}

	/* (non-Javadoc)
	 * @see com.quavanix.checkin.servlet.ControllerServlet#populateDataDocument(org.jdom.Document, org.jdom.Document)
	 */
	public Document populateDataDocument(Document dataDocument, Document responseDataDocument) {
		// doing my own thing...will redirect off to the GetFlightsForCheckin action after this...
		return dataDocument;
	}
	/* (non-Javadoc)
	 * @see com.quavanix.checkin.servlet.ControllerServlet#doFinalRedirect(org.jdom.Document, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public void doFinalRedirect(Document dataDocument, HttpServletRequest request,
		HttpServletResponse response) throws IOException, ServletException{

		//signin will always be successful for this example

		request.setAttribute("msg", "Getting flight details");

		// Both fields are read before anything is stored. A missing userId or password throws
		// ServletException and leaves the session untouched.
		HttpSession session = request.getSession();
		// put the username & password in the session
		String username = getDataField
			(dataDocument, "/sessionDoc/signin/userId", request, response);
		String password = getDataField
			(dataDocument, "/sessionDoc/signin/password", request, response);

		session.setAttribute("username", username);
		session.setAttribute("password", password);

		// forward to GetFlightsForCheckin
		// (get the page to be goto from the 'login-return-page' attribute in the
		//  session - this way, how we got here doesn't matter - we get
		//  back to where we came from)
		String returnPage = "GetFlightsForCheckin";
		// Must be a String or the cast throws. The attribute is read once and removed, so the next
		// sign-in goes to GetFlightsForCheckin unless it is set again.
		Object returnPage_o = session.getAttribute("login-return-page");
		if (returnPage_o != null) {
			returnPage = (String)returnPage_o;
		}
		session.removeAttribute("login-return-page");

		System.out.println("redirected to "+returnPage);
		RequestDispatcher dispatcher =
			request.getRequestDispatcher(returnPage);
		// A forward keeps the msg request attribute visible to the return page.
		dispatcher.forward(request, response);

	}
}
