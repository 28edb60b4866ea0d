package com.quavanix.util;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.jdom.Document;
import org.jdom.transform.JDOMSource;

/**
 * Applies the XSL style sheets of one directory to XML documents
 */
public class XSLTransformer {

	private String xslPath;

	/**
	 * @param xslPath the directory holding the style sheets
	 */
	public XSLTransformer(String xslPath) {
		this.xslPath = xslPath;
	}

	/**
	 * @param xslName file name of the style sheet
	 * @param xml the XML to transform
	 * @return the result of the transformation
	 */
	public String transform(String xslName, String xml) {
		return transform(xslName, new StreamSource(new StringReader(xml)));
	}

	/**
	 * @param xslName file name of the style sheet
	 * @param document the JDOM document to transform
	 * @return the result of the transformation
	 */
	public String transform(String xslName, Document document) {
		return transform(xslName, new JDOMSource(document));
	}

	/**
	 * The style sheet is read from the directory and compiled again on every call. An edited file
	 * takes effect on the next transformation.
	 */
	private String transform(String xslName, Source source) {
		StringWriter result = new StringWriter();
		try {
			TransformerFactory.newInstance()
				.newTransformer(new StreamSource(new File(xslPath, xslName)))
				.transform(source, new StreamResult(result));
		} catch (TransformerException te) {
			// A style sheet that is missing or won't compile also ends here, because
			// TransformerConfigurationException is a TransformerException. The unchecked wrapper
			// names the style sheet.
			throw new RuntimeException("XSL transformation with " + xslName + " failed", te);
		}
		return result.toString();
	}
}
