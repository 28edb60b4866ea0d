package com.quavanix.util;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * Sends XML requests over JMS to a queue and waits for their answers. The broker URL is the
 * system property broker.url (default tcp://localhost:61616).
 */
public class JMSManager {

	/** How long a request waits for its answer, in milliseconds */
	private static final long REPLY_WAIT = 30000;

	private static JMSManager instance = new JMSManager();

	private Connection connection;
	private Session session;
	private MessageProducer producer;
	private Queue replyQueue;
	private MessageConsumer replyConsumer;
	private String requestQueueName;

	public static JMSManager getInstance() {
		return instance;
	}

	/**
	 * Connects to the broker, with the credentials when the user name is set.
	 */
	public synchronized void init(String userName, String password) throws JMSManagerException {
		// Calling init again drops the previous connection and its session, so initQueueSession
		// must be called again afterwards.
		close();
		String brokerURL = System.getProperty("broker.url", "tcp://localhost:61616");
		try {
			connection = new ActiveMQConnectionFactory(userName, password, brokerURL).createConnection();
			connection.start();
		} catch (JMSException jmse) {
			throw new JMSManagerException("Cannot connect to the broker at " + brokerURL, jmse);
		}
	}

	/**
	 * Sends the following requests to the named queue; their answers come on a queue of their own.
	 */
	public synchronized void initQueueSession(String queueName) throws JMSManagerException {
		try {
			if (session != null) {
				session.close();
			}
			// The session is non-transacted, so each answer is acknowledged as soon as receive
			// returns it.
			session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			producer = session.createProducer(session.createQueue(queueName));
			// The answers come on a temporary queue that belongs to this connection and closes
			// with it.
			replyQueue = session.createTemporaryQueue();
			replyConsumer = session.createConsumer(replyQueue);
			requestQueueName = queueName;
		} catch (JMSException jmse) {
			throw new JMSManagerException("Cannot open a session on queue " + queueName, jmse);
		}
	}

	public String getRequestQueueName() {
		return requestQueueName;
	}

	/**
	 * Sends the request and waits a bounded time for the answer correlated with it.
	 *
	 * @return the text of the answer
	 */
	public synchronized String doJMSrequest(String requestXML) throws JMSManagerException {
		try {
			TextMessage request = session.createTextMessage(requestXML);
			request.setJMSReplyTo(replyQueue);
			producer.send(request);
			// The whole wait is bounded by REPLY_WAIT. Answers that match no request are read and
			// dropped, and each receive waits only for what is left of the 30 seconds.
			long deadline = System.currentTimeMillis() + REPLY_WAIT;
			long wait;
			while ((wait = deadline - System.currentTimeMillis()) > 0) {
				Message reply = replyConsumer.receive(wait);
				// The responder must copy the request's message ID into the correlation ID. A
				// matching answer must be a TextMessage, or the cast throws.
				if (reply != null && request.getJMSMessageID().equals(reply.getJMSCorrelationID())) {
					return ((TextMessage) reply).getText();
				}
			}
		} catch (JMSException jmse) {
			throw new JMSManagerException("JMS request on queue " + requestQueueName + " failed", jmse);
		}
		// This is reached only when the deadline passes without a matching answer.
		throw new JMSManagerException("No answer on queue " + requestQueueName + " within "
			+ REPLY_WAIT / 1000 + " seconds", null);
	}

	/**
	 * Closes the connection to the broker, if one is open.
	 */
	public synchronized void close() {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (JMSException jmse) {
			// A failure to close is only printed, and the fields are cleared anyway.
			jmse.printStackTrace();
		}
		connection = null;
		session = null;
	}
}
