/*
 * Waits for one message on an MQ queue and parses its text as fixed-width reservation records. The
 * connection goes through a client channel when a host is set, and without client properties
 * otherwise. confirmCheckin closes the queue and the queue manager before parsing anything. It
 * then hands the text to process, which reads a two-digit count from a 16-character header and
 * splits out 74-character records. processReservation either puts a reply on a fixed test queue or
 * stores the check-in through a database connection, and the last record's API text becomes the
 * result.
 */
package com.quavanix.mq;

import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.quavanix.checkin.ConnectionFactory;
import com.quavanix.checkin.beans.PassengerManifest;

import java.io.IOException;
import java.sql.Connection;
import java.util.Hashtable;

public class MQQueueReader {
	
	/**
	 * Host, port and channel are set only by the five-argument constructor; a null hostname makes
	 * confirmCheckin connect without client properties.
	 */
	private String qmgrName;
	private String queueName;
	private String hostname;
	private int port;
	private String channelName;
	
	public static void main(String[] args) throws Exception {
		MQQueueReader app = new MQQueueReader("Int", "RESPONSE");
		app.confirmCheckin();
	}

	public MQQueueReader(String qmgrName, String queueName) {
		this.qmgrName = qmgrName;
		this.queueName = queueName;
	}
	
	public MQQueueReader(String qmgrName, String queueName, String hostname, int port, String channelName)
	{
		this.qmgrName = qmgrName;
        this.queueName = queueName;
        this.hostname = hostname;
        this.port = port;
        this.channelName = channelName;
	}
	
	/**
	 * Blocks up to 10 seconds for one message; if none arrives, get throws MQException after the
	 * connections opened here are closed.
	 */
	public String confirmCheckin() throws MQException, Exception {
		MQQueueManager qm = null;
		// With a host set, the hashtable supplies the client connection properties, and port is
		// boxed to an Integer.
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
		
		int receiveOptions = 8193; // MQOO_INPUT_AS_Q_DEF | MQOO_FAIL_IF_QUIESCING
		MQQueue requestQueue = qm.accessQueue(queueName, receiveOptions);
		System.out.println("Vacation Booking Admin MQ connected to:\nhost: "+ hostname + "\nport: " + port + "\nchannel: "+ channelName+"\nqueue manager: " + qmgrName + "\nlistening on queue: " + queueName + "");
		
		MQGetMessageOptions gmo = new MQGetMessageOptions();
		gmo.options = 8193; // MQGMO_WAIT | MQGMO_FAIL_IF_QUIESCING
		gmo.waitInterval = 10000;
		MQMessage msg = new MQMessage();
		try {
			requestQueue.get(msg, gmo);

			System.out.println("* MESSAGE RECEIVED - Processing");
		} finally {
			// The queue is closed before the manager, and both are closed before the message is
			// parsed, so a parsing failure never leaves a connection open.
			requestQueue.close();
			qm.close();
		}
	    
        // Only messages whose format starts with MQSTR are read as text; any other format ends in
        // an exception.
        if (msg.format.startsWith("MQSTR"))
		{
	        String receivedData = msg.readStringOfCharLength(msg.getMessageLength());
	        System.out.println("** DATA: " + receivedData);
	        
	        return process(receivedData);
	    }
	    else
	    {
	    	throw new Exception("Incorrect message format - ignoring message.");
	    }
	}
	
	private String process(String receivedData) throws Exception
	{
        
        // The text must be 22 characters plus whole 74-character records: a 16-character header,
        // the records, then 6 trailing characters. One record gives 96 characters, and 96 - 22 =
        // 74 passes.
        if ((receivedData.length() - 14-2-3-3) % 74 != 0)
        {
            System.out.println("Invalid copybook data of length " + receivedData.length() + " received.");
            throw new Exception("Invalid copybook data length received.");
        }
        
        // The count sits in characters 14 and 15; trimming lets a padded value such as "1 " parse
        // as 1.
        String reservations = receivedData.substring(14, 16);
        String apiText = null;
        try {
        	int count = Integer.parseInt(reservations.trim());
        	System.out.println("Processing " + count + " reservations");
        	for (int i=0; i<count; i++)
        	{
        		// Record i spans characters 16+74i to 90+74i, so the second record is 90 to 164.
        		String reservationData = receivedData.substring(16+i*74, 16+i*74+74);
        		// Every record is processed; the last record's API text is the method's result.
        		apiText = processReservation(reservationData);
        	}
		} catch (NumberFormatException nfe) {
			System.out.println("Invalid number of reservations specified '" +reservations + "', must be a two digit number.");
			throw new Exception("Invalid number of reservations specified, must be a two digit number.");
		}
        // Null when the count is zero or negative.
        return apiText;
	}
	
	private String processReservation(String reservationData) throws Exception
	{
        // Fields are fixed-width: a 12-character flight, a 12-character reservation and 50
        // characters of text, each trimmed of padding.
        String flightNumber       = reservationData.substring(0,12).trim();
        String reservationNumber  = reservationData.substring(12,24).trim();
        String apiText            = reservationData.substring(24,74).trim();
        
        System.out.println("Flight: " + flightNumber);
        System.out.println("   Res: " + reservationNumber);
        System.out.println("APITxt: " + apiText);
        System.out.println("==================");
        
        
        // Text containing the marker puts a reply on a fixed test queue instead of storing the
        // check-in.
        if(apiText.contains("Test for QuavaNix Validation"))
        {
        	sendMessageOnTestQueue("QM_quavanix", "quavanix.test", "localhost", 1414, "vbookingwebapp");
        }
        else
        {
        	// The connection is opened per reservation and closed after the store, also when
        	// storeCheckin throws.
        	Connection connection = ConnectionFactory.getConnection();
        	try {
        		PassengerManifest.storeCheckin(reservationNumber, apiText, connection);
        	} finally {
        		connection.close();
        	}
        	
        }	
        
        return apiText;
	}
	
	/**
	 * MQ and I/O failures are printed and not thrown, so the caller carries on and still returns
	 * the API text.
	 */
	private void sendMessageOnTestQueue(String qmgrName, String queueName, String hostname, int port, String channelName){
		MQQueueManager qm = null;
		MQQueue queue = null;
		try
		{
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
	
	        queue = qm.accessQueue(queueName, sendOptions);
	        
	        MQMessage response = new MQMessage();
	        String messageData = "Test Validation Passed";
	        response.writeString(messageData);
	        queue.put(response);
		}
        catch (MQException mqex)
        {
        	mqex.printStackTrace();
        }
        catch (IOException ioex)
        {
        	ioex.printStackTrace();
        } 
        finally
        {
           // Clean up MQ objects.
            try
            {
                // Each handle is closed only if it was created, queue before manager, so a failed
                // connect skips both.
                if (queue != null)
                {
                    queue.close();
                }
                if (qm != null)
                {
                    qm.close();
                }
            }
            catch (Exception ex)
            {
                // Log unexpected MQ exceptions
            	ex.printStackTrace();
            }
        }
		
	}
}
