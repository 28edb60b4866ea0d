package com.quavanix.mq;

import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.io.IOException;
import java.util.Hashtable;

public class MessageSender {
	
	private String qmgrName;
	private String queueName;
	private String replyQueueName;
	private String hostname;
	private int port;
	private String channelName;
	// Message id of the last request sent; its replies carry it as their correlation id.
	private byte[] requestMessageId;
	
	public static void main(String[] args) throws Exception {
		MessageSender sender = new MessageSender("Int", "REQUEST", "RESPONSE", "mq-host.example", 1416, "SYSTEM.ADMIN.SVRCONN");
		sender.send("BA103", "A10749", "Testing");
	}

	public MessageSender(String qmgrName, String queueName, String replyQueueName) {
		this.qmgrName = qmgrName;
		this.queueName = queueName;
		this.replyQueueName = replyQueueName;
	}
	
	public MessageSender(String qmgrName, String queueName, String replyQueueName, String hostname, int port, String channelName)
	{
		this.qmgrName = qmgrName;
        this.queueName = queueName;
        this.replyQueueName = replyQueueName;
        this.hostname = hostname;
        this.port = port;
        this.channelName = channelName;
	}
	
	/**
	 * Sends one fixed-width record in the layout MQQueueReader.process expects.
	 */
	public void send(String flightNumber, String reservationNumber, String apiText) throws MQException, IOException {
		MQQueueManager qm;
		if (hostname != null)
	    {
	        Hashtable<String, Object> properties = new Hashtable<String, Object>(3);
	        properties.put ("hostname", hostname);
	        properties.put ("port", port);
	        properties.put ("channel", channelName);
	        qm = new MQQueueManager(qmgrName, properties);
	    }
		else
		{
			qm = new MQQueueManager(qmgrName);
		}		
		
		
		
		int sendOptions = 8208; // MQOO_OUTPUT | MQOO_FAIL_IF_QUIESCING
		MQQueue queue = null;
		try {
			queue = qm.accessQueue(queueName, sendOptions);

			MQMessage msg = new MQMessage();
	        msg.format = "MQSTR";
	        msg.replyToQueueName = replyQueueName;
	        // The request expires if it is not consumed within 10 seconds.
	        msg.expiry = 100; // expiry is in tenths of a second, so 10 seconds
	        String messageData = generateMessageData(flightNumber, reservationNumber, apiText);

	        msg.writeString(messageData);
	        queue.put(msg);
	        queue.close();
		} finally {
			// Disconnecting also closes a queue left open by a failed put.
			qm.close();
		}
	}
	
	/**
	 * Sends a request then waits up to 60 seconds on the reply queue with the same manager
	 * connection for the reply to it; a timeout throws MQException after that connection is closed.
	 */
	public String sendReservationsRequest(String flightNumber) throws MQException, IOException {
		MQQueueManager qm;
		if (hostname != null)
	    {
	        Hashtable<String, Object> properties = new Hashtable<String, Object>(3);
	        properties.put ("hostname", hostname);
	        properties.put ("port", port);
	        properties.put ("channel", channelName);
	        qm = new MQQueueManager(qmgrName, properties);
	    }
		else
		{
			qm = new MQQueueManager(qmgrName);
		}		
		
		
		
		int sendOptions = 8208; // MQOO_OUTPUT | MQOO_FAIL_IF_QUIESCING
		MQQueue queue = null;
		try {
			queue = qm.accessQueue(queueName, sendOptions);

			MQMessage msg = new MQMessage();
	        msg.format = "MQSTR";
	        msg.replyToQueueName = replyQueueName;
	        String messageData = 
	        		"<ReservationRequest><flightNumber>" + flightNumber + "</flightNumber><inputChannel>WEB</inputChannel></ReservationRequest>";

	        msg.writeString(messageData);
	        queue.put(msg);
	        requestMessageId = msg.messageId;
	        queue.close();

	        
	        // The reply queue is opened for shared input so other readers of it can remain attached.
	        int receiveOptions = 8226; // MQOO_INPUT_SHARED | MQOO_INQUIRE | MQOO_FAIL_IF_QUIESCING
			queue = qm.accessQueue(replyQueueName, receiveOptions);

			// define a simple MQ message, and read it in to a byte array 
			MQMessage retrievedMessage = new MQMessage();
			MQGetMessageOptions gmo = new MQGetMessageOptions();
			// MQGMO_CONVERT asks the queue manager to convert the reply into this client's character
			// set before it is read.
			gmo.options = 24577; // MQGMO_WAIT | MQGMO_FAIL_IF_QUIESCING | MQGMO_CONVERT
			gmo.waitInterval = 1 * 60 * 1000; // Specify WaitInterval limit of 60 seconds
			retrievedMessage.correlationId = requestMessageId;
			gmo.matchOptions = 2; // MQMO_MATCH_CORREL_ID
			queue.get(retrievedMessage,gmo);
			byte[] b = new byte[retrievedMessage.getMessageLength()];
			retrievedMessage.readFully(b);

			// Bytes are decoded with the platform default charset.
			String data = new String(b);
	        queue.close();
	        return data;
		} finally {
			// Disconnecting also closes a queue left open by a failed put or get.
			qm.close();
		}
	}
	
	
	/**
	 * Takes the next reply to the last request sent: the message on the reply queue whose
	 * correlation id is that request's message id.
	 */
	public String receiveReservationsReply() throws MQException, IOException {
		MQQueueManager qm;
		if (hostname != null)
	    {
	        Hashtable<String, Object> properties = new Hashtable<String, Object>(3);
	        properties.put ("hostname", hostname);
	        properties.put ("port", port);
	        properties.put ("channel", channelName);
	        qm = new MQQueueManager(qmgrName, properties);
	    }
		else
		{
			qm = new MQQueueManager(qmgrName);
		}		
		
		int receiveOptions = 8226; // MQOO_INPUT_SHARED | MQOO_INQUIRE | MQOO_FAIL_IF_QUIESCING
		MQQueue queue = null;
		try {
			queue = qm.accessQueue(replyQueueName, receiveOptions);

			// define a simple MQ message, and read it in to a byte array 
			MQMessage retrievedMessage = new MQMessage();
			MQGetMessageOptions gmo = new MQGetMessageOptions();
			gmo.options = 24577; // MQGMO_WAIT | MQGMO_FAIL_IF_QUIESCING | MQGMO_CONVERT
			gmo.waitInterval = 1 * 60 * 1000; // Specify WaitInterval limit of 60 seconds
			retrievedMessage.correlationId = requestMessageId;
			gmo.matchOptions = 2; // MQMO_MATCH_CORREL_ID
			queue.get(retrievedMessage,gmo);
			byte[] b = new byte[retrievedMessage.getMessageLength()];
			retrievedMessage.readFully(b);

			String data = new String(b);
	        queue.close();
	        return data;
		} finally {
			// Disconnecting also closes a queue left open by a failed get.
			qm.close();
		}
	}
	
	/**
	 * The request connection is closed before receiveReservationsReply opens a fresh one, so the
	 * reply is read on a second connection.
	 */
	public String sendReservationsImmigrationRequest(String flightNumber) throws MQException, IOException {
		MQQueueManager qm;
		if (hostname != null)
	    {
	        Hashtable<String, Object> properties = new Hashtable<String, Object>(3);
	        properties.put ("hostname", hostname);
	        properties.put ("port", port);
	        properties.put ("channel", channelName);
	        qm = new MQQueueManager(qmgrName, properties);
	    }
		else
		{
			qm = new MQQueueManager(qmgrName);
		}		
		
		
		
		int sendOptions = 8208; // MQOO_OUTPUT | MQOO_FAIL_IF_QUIESCING
		MQQueue queue = null;
		try {
			queue = qm.accessQueue(queueName, sendOptions);

			MQMessage msg = new MQMessage();
	        msg.format = "MQSTR";
	        msg.replyToQueueName = replyQueueName;
	        String messageData = 
	        		"<ReservationRequest><flightNumber>" + flightNumber + "</flightNumber><inputChannel>IMM</inputChannel></ReservationRequest>";

	        msg.writeString(messageData);
	        queue.put(msg);
	        requestMessageId = msg.messageId;
	        queue.close();
		} finally {
			// Disconnecting also closes a queue left open by a failed put.
			qm.close();
		}
        return receiveReservationsReply();
	}
	
	/**
	 * Builds a 96-character record: 14-character timestamp, count "1 ", 12-character flight,
	 * 12-character reservation, 50-character text, then a 6-character trailer. Longer inputs are
	 * not truncated by %-Ns, which would shift every later field.
	 */
	private String generateMessageData(String flightNumber, String reservationNumber, String apiText)
	{
		long currentTime = System.currentTimeMillis();
		
		// Current epoch milliseconds are 13 digits, padded to 14 with one trailing space.
		String timeStamp = String.format("%1$-14s", String.valueOf(currentTime));
        // The count is fixed at one reservation per message, written as a two-character field.
        String reservations = "1 ";
        String fNumber       = String.format("%1$-12s",flightNumber); 
        String rNumber  = String.format("%1$-12s",reservationNumber) ;
        String outText            = String.format("%1$-50s",apiText);
        // Concatenate all the data fields
        String result = String.format("%s%s%s%s%sGHT45 ", timeStamp, reservations, fNumber, rNumber, outText);

		
		return result;
	}

}
