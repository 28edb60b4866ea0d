package com.quavanix.checkin.servlet;

import com.quavanix.util.HTMLUtils;
import com.quavanix.util.JMSManager;
import com.quavanix.util.XSLTransformer;

import java.io.IOException;
import java.io.StringReader;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

/**
 * Base of the XML-driven controller servlets. Subclasses override buildRequest,
 * populateDataDocument and doFinalRedirect. POST is handled as GET, so each concrete servlet must
 * provide doGet.
 */
public abstract class ControllerServlet extends HttpServlet {

	/**
	 * Jms connection details
	 */
	protected String jmsProviderContextFactory, jmsProviderURL;
	protected String  jmsUserName = "admin";
	protected String  jmsPassword;
	protected String  requestQueueName;
	/** Provides access to XSL transformer
	 * Makes use of style sheets in the the subdirectory WEB-INF/xsl
	 * @see com.quavanix.util.XSLTransformer
	 */
	protected XSLTransformer xslTransformer = null;

	/**
	 * Static and shared by every controller servlet. Here it only formats documents for debug
	 * output and error details.
	 */
	protected static XMLOutputter xmlOutputter
		= new XMLOutputter( Format.getPrettyFormat() );

	public ControllerServlet() {
		super();
	}

    /**
	 * Set up the XSL transformer using the style sheets in WEB-INF/xsl.
	 */
	public void init() throws ServletException {
    // init runs once per instance before any request, so xslTransformer is set before a subclass's
    // buildRequest uses it.
    super.init();
		System.out.println("ControllerServlet init");
		// find our sub-directory for XSLT style sheets
		String xsltPath = getServletContext().getRealPath("/WEB-INF/xsl/");
		xslTransformer = new XSLTransformer(xsltPath);
	}

	/** This method should only be used when the parameter is expected
	 * to exist. If you wish to allow it to not exist, use
	 * getStringInitParam(ServletContext, String, boolean).
	 *
	 * @param servletContext standard servlet context
	 * @param paramName name of init param to retrieve, caller MUST expect the param to exist
	 * @return String the value of the parameter
	 * @throws ServletException if <code>paramName</code> not found
	 */
	public static String getStringInitParam(ServletContext servletContext, String paramName)
		throws ServletException
	{
		// Required lookup: a missing parameter throws ServletException naming it.
		return getStringInitParam(servletContext, paramName, false);
	}

	/** Common routine for getting String parameters.
	 * If no such parameter exists, and <code>optional</code> is not true,
	 * an exception is thrown.
	 *
	 * @param servletContext standard servlet context
	 * @param paramName name of init param to retrieve
	 * @param optional set true if it's ok for <code>paramName<code> not to exist
	 * @return String the value of the parameter, or <i>null</i> if optional is set
	 * and it's not found
	 * @throws ServletException if <code>paramName</code> not found
	 */
	public static String getStringInitParam(ServletContext servletContext,
		String paramName, boolean optional)
		throws ServletException
	{
		String output = servletContext.getInitParameter(paramName);
	    // Only an absent parameter fails. A parameter defined with an empty value comes back as
	    // "".
	    if (output == null && !optional) {
	        throw new ServletException("Parameter " + paramName +
			" is null. Should be defined in WEB-INF/web.xml");
		}
		return output;
	}

	/** Simplest version of filling out request to bean: does nothing.
	 * Override this in your servlets!
	 *
	 * @param dataDocumentString XML string representing document
	 * @return XML string to send to the bean
	 */
	public String buildRequest(String dataDocumentString) {
		String requestXMLforServer = dataDocumentString;
		return requestXMLforServer;
	}

	/** Simplest version of populating dataDocument.
	 * Just ignore <code>dataDocument</code> and
	 * return <code>responseDataDocument</code>
	 *
	 * @param dataDocument the JDOM dataDocument which is stored as a session
	 * attribute. If this is null, it means that dataDocument was not
	 * previously set in the session attribute
	 * @param responseDataDocument if 'dataDocument' is null, this is ignored,
	 * but
	 * otherwise it's the standard JDOM representation of the <code>return</code>
	 * document
	 * add any new data retrieved from the database backend, and the session
	 * attribute
	 * will be overwritten with this document
	 * @return JDOM document of UPDATED data document
	 */
	public Document populateDataDocument(Document dataDocument,
		Document responseDataDocument)
	{
		// The default drops dataDocument, so a null responseDataDocument makes the updated
		// document null.
		return responseDataDocument; // override this...
	}

	/** Simplest version: redirect back to message.jsp
     *
	 * @param dataDocument dataDocument stored in session attribute
	 * @param request unchanged from doPost
	 * @param response unchanged from doPost
	 * @throws IOException
     * @throws ServletException Inherited servlet exception
	 */
	public void doFinalRedirect(Document dataDocument, HttpServletRequest request,
		HttpServletResponse response) throws IOException, ServletException
	{
		request.setAttribute("msg", "No response message"); // override this...
		response.sendRedirect("message.jsp");
	}

	/** Simplest version of doPost: do same work as GET.
	 * Override this in your servlets!
	 *
	 * @param request unchanged from doPost
	 * @param response unchanged from doGet
	 * @throws ServletException
     * @throws IOException
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		// POST runs exactly the same code as GET.
		doGet(request,response);
	}

	/** Parses XML into standard JDOM representation of document
	 * @param xmlString well-formed XML string, no XML declaration
	 * @return <code>Document</code> parsed JDOM Element object
	 */
	public Document parseToJDOMdoc(String xmlString) {
		// The input must be one complete well-formed document. Both I/O and parse failures become
		// RuntimeException, so callers see unchecked errors only.
		StringReader stringReader = new StringReader(xmlString);
		SAXBuilder parser = new SAXBuilder();
		// never resolve external entities from the parsed replies
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document output;
		try {
			output = parser.build(stringReader);
		} catch (IOException ioe) {
			// can't do anything about this!
			throw new RuntimeException("IOException", ioe);
		} catch (JDOMException je) {
			throw new RuntimeException("JDOM building error with reponse XML"
				, je);
		}
		return output;
	}

	public void finalize() {
		// Closes the JMSManager singleton that all servlet instances share. When this runs is up
		// to the garbage collector.
		JMSManager.getInstance().close();
	}

	/** Shortcut for getting data field(with error handling).
	 * @return String data in field indicated by <code>xpathString</code>
	 */
	public static String getDataField(Document dataDocument, String xpathString
		,HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
	{
		Element retreivedElement = getElement(dataDocument,xpathString,request,response);
		// The text is trimmed, so an element holding only whitespace yields "".
		return retreivedElement.getText().trim();
	}
	/** Common code for getElement and getDataField.
	 * Uses XPath to find element from  root of standard JDOM representation
	 * of document.
	 * Handles it if:
	 * <ol>
	 * <li>no text there (eg. used for getElement/getBinaryField)
	 * <li>element doesn't exist at all(perhaps return XML bad)
	 * <li>XPath expression bad (programmer error)
	 * </ol>
	 */
	public static Element getElement(Document dataDocument, String xpathString
		,HttpServletRequest request, HttpServletResponse response)
		throws IOException, ServletException
	{
		try {
			XPath xpath = XPath.newInstance(xpathString);
			// The cast assumes the expression selects an element. An attribute or text node throws
			// ClassCastException, which is not caught here.
			Element retreivedElement = (Element)xpath.selectSingleNode(dataDocument);
			// msg and details are set before the throw so the error page can show the XPath and
			// the HTML-escaped document.
			if (retreivedElement == null || retreivedElement.getText() == null) {
			    // this should never/hardly ever happen if we have the right
				// schemas(server & client)
				request.setAttribute("msg", "Bad response XML."
					+" Failed to retrieve expected field");
		String dataDocString = xmlOutputter.outputString(dataDocument);
		request.setAttribute("details", "using xpath '"+xpathString+"'<BR>\n"
									+ "dataDocString '"+HTMLUtils.addHTMLentities(dataDocString, true)+"'");
				throw new ServletException("Bad response XML");
			}
			return retreivedElement;
		} catch (JDOMException jdome) {
		// again: if never/hardly ever happens: it could be a
		// programming error
		// e.g. invalid xpath expression
			jdome.printStackTrace();
			// A malformed XPath expression ends up here, not in the missing-field branch above.
			throw new ServletException("XPATH Error", jdome);
		}
	}

}
