package com.quavanix.util;

/**
 * Helpers for writing text into HTML pages
 */
public class HTMLUtils {

	/**
	 * Replaces the characters HTML gives a meaning to by their entities.
	 *
	 * @param text text to show in a page
	 * @param keepLineBreaks true to turn each line break into a &lt;BR&gt;
	 * @return the text, safe to put into a page
	 */
	public static String addHTMLentities(String text, boolean keepLineBreaks) {
		// Ampersands must be replaced first; doing it later would turn the entities just made into
		// &amp;lt; and the like. A null text throws.
		String html = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			.replace("\"", "&quot;");
		if (keepLineBreaks) {
			html = html.replace("\n", "<BR>\n");
		}
		return html;
	}
}
