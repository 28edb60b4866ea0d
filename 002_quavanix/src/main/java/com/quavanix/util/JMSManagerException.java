package com.quavanix.util;

/**
 * A failure of a JMS request made through JMSManager
 */
public class JMSManagerException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The JMS failure stays attached as the cause, so callers can inspect it.
	 */
	public JMSManagerException(String message, Throwable cause) {
		super(message, cause);
	}
}
