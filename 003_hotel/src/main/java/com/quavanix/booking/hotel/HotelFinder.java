/*
 * Finds hotels by town from a CSV resource, and books a hotel by sending its payment as an XML
 * text message to a JMS queue and waiting for a matching reply. bookHotel calls processPayment,
 * which rereads the properties resource into the connection fields. For the ActiveMQ backend it
 * then builds the request with createPaymentXML, sends it, and reads the status from the reply
 * through parseMessageTextToXML and XPath. Payment failures caught along the way come back as
 * message strings rather than exceptions, and only the exact status SUCCESS yields a confirmed
 * booking. The town map and the booking counter live in the instance.
 */
package com.quavanix.booking.hotel;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * A utility class to access the hotel finder service.
 */
public class HotelFinder {
    /** A map of hotels indexed by a lower case town name. */
    private Map<String, List<Hotel>> hotels;
    
    //web service specific variables
    private AtomicInteger bookingReference = new AtomicInteger();
    /**
     * These settings are defaults. loadProperties overwrites each one whose key is present in the
     * properties resource and leaves the others as they are.
     */
    private String propertiesFileName = "hotelWS.properties";
    /**
     * processPayment handles only the exact value "ActiveMQ"; any other value produces an error
     * string instead of a payment call.
     */
    private String backendServiceType = "ActiveMQ";
    private String brokerURL = "tcp://localhost:61616";
    private String physicalRequestQueueName = "QUAVANIX.HOTEL.PAYMENT";
    private String physicalReplyQueueName = "QUAVANIX.HOTEL.PAYMENT.REPLY";
    /**
     * Compared case-insensitively with "xml" before sending; any other value means no request is
     * sent.
     */
    private String messageType = "xml";
    //Currently the following possible values can be used for message type...
    //xml
    
    /**
     * Get the hotels in the given town.
     * If no hotel is found for the town then an empty array is returned.
     */
    public Hotel[] getHotels(String town, Date fromDate, Date toDate) {
        // The dates are not used for the lookup. The town is lower-cased to match the map keys,
        // and "" + town turns a null town into the key "null" instead of throwing.
        Map<String, List<Hotel>> hotels = this.getHotels();
        String lcTown = ("" + town).toLowerCase();
        // toArray copies the cached list into a new array, so callers cannot change the cached map
        // through the result.
        return hotels.containsKey(lcTown)?hotels.get(lcTown).toArray(new Hotel[0]):new Hotel[0];
    }
    
    /**
     * Book hotel.
     * 
     * @param hotel
     * @param fromDate
     * @param toDate
     * @param person
     * @param payment
     * @return the booking, confirmed only if the payment succeeded
     */
    public Booking bookHotel(Hotel hotel, Date fromDate, Date toDate, Person person, Payment payment) {
        
        //CALL HOTEL PAYMENT PROCESSOR BACKEND (ActiveMQ)
        String processingStatus = processPayment(payment);
        
        // Uses the default locale: abbreviated weekday, abbreviated month, unpadded day and
        // four-digit year. The format is built per call.
        DateFormat df = new SimpleDateFormat("EEE, MMM d, yyyy");
        // Any value other than "M" in any case, including null or "F", gives "Ms".
        String gender = "M".equalsIgnoreCase(person.getPassengerGender()) ? "Mr" : "Ms";
        Booking b = new Booking();
        // Only the exact string SUCCESS confirms. Any other result, including an empty string from
        // a reply that had neither status nor error text, becomes the detail of the unconfirmed
        // message.
        if (processingStatus.equals("SUCCESS")) {
	        b.setConfirmed(true);
	        b.setMessage("Hotel booking confirmed for " + gender + " " + 
	                     person.getPassengerFirstName() + " " + person.getPassengerLastName() + 
	                     " at the " + hotel.getName() + 
	                     " from " + df.format(fromDate) + " to " + df.format(toDate) + 
	                     ". To make changes to this hotel booking, please phone 01234 123456 quoting reference WWHOTEL" +
	                     bookingReference.incrementAndGet());
        } else {
           	b.setConfirmed(false);
        	b.setMessage("Hotel booking cannot be confirmed. Please check the details below. " + processingStatus);
        }
        return b;
    }
    
    //Responsible for processing the payment request
    private String processPayment(Payment payment) {
       	// Settings are reread before every payment, so the fields used below match the properties
       	// resource at the time of this call.
       	loadProperties();
        
	    String processingStatus;
	    
		if (backendServiceType.equals("ActiveMQ")) {
			processingStatus = activeMQPaymentProcessor(payment); 
	    }
	    else {
	    	//not implemented yet
	        processingStatus = "Backend service type " + backendServiceType + " not recognized or has not been implemented yet. " +
       			                        "Please make sure properties file is up to date";
		}
	    
	    return processingStatus;
    	
    }
  
    //Implemented using ActiveMQ
    private String activeMQPaymentProcessor(Payment payment) {

    	// Create JNDI API JNDI initial context object
		Context jndiContext = null;
		ConnectionFactory connectionFactory = null;
		Connection connection = null;
		Destination paymentQueue = null;
		Destination paymentReplyQueue = null;
		// Starts empty and is returned when a path sets no other message, for example a
		// non-SUCCESS reply with no errorMessage element.
		String error_msg = "";

        // Create JNDI API context to establish MQ connection
        try {
        	Properties props = new Properties();
        	// The JNDI context is backed by ActiveMQ's context factory and points at the
        	// configured broker URL.
        	props.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
        	props.setProperty(Context.PROVIDER_URL, brokerURL);
    		System.out.println("Trying ActiveMQ connection using broker url " + brokerURL);
            jndiContext = new InitialContext(props);
        } catch (NamingException e) {
  	        error_msg = "Could not create JNDI API context, reason - " + e.getMessage();
	        System.out.println(error_msg);
	        e.printStackTrace();
	        return error_msg;
        }

        //Perform lookups
        try {
        	connectionFactory = 
        		    (ConnectionFactory) jndiContext.lookup("ConnectionFactory");
        	// The dynamicQueues/ prefix makes ActiveMQ's JNDI context create a queue destination
        	// for the given name without any prior configuration.
        	paymentQueue = 
        		    (Destination) jndiContext.lookup("dynamicQueues/" + physicalRequestQueueName);
        	paymentReplyQueue = 
        		    (Destination) jndiContext.lookup("dynamicQueues/" + physicalReplyQueueName);
	        System.out.println("Queues found!");
	        System.out.println(paymentQueue.toString());
	        System.out.println(paymentReplyQueue.toString());
            
        } catch (NamingException e) {
  	        error_msg = "JNDI API lookup failed, reason - " + e.getMessage();
	        System.out.println(error_msg);
	        e.printStackTrace();
	        return error_msg;
        }    
        

        // Create connection.
        try {
        	//Using default users
	        connection = connectionFactory.createConnection();
	        // The connection must be started before consumers can receive; otherwise the receive
	        // below would simply wait out its timeout.
	        connection.start();
	        System.out.println("Connection Created!");
        } catch (JMSException e) {
        	error_msg = "Unable to connect to ActiveMQ message broker, reason = " + e.getMessage();
            System.out.println(error_msg);
            e.printStackTrace();
            // Closing a JMS connection also closes its sessions, producers and consumers, so each
            // failure path only has to close the connection.
            if (connection != null) {
                try {
                    connection.close();
                } catch (JMSException e2) {}
            }
            return error_msg;
        }
       
        //Declaring these variables here as this is where you will see them being used in more than 1.
        MessageProducer producer = null;
        MessageConsumer consumer = null;
        
        Session session = null;
        
        //Create a session and producer
        try {
            //not transacted
            session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            // The session is non-transacted with automatic acknowledgement, so the reply is
            // acknowledged as soon as receive returns it.
            producer = session.createProducer(paymentQueue);
        }  
         catch (JMSException e) {
        	 error_msg = "Unable to create a JMS session on payment request queue, reason = " + e.getMessage();
             System.out.println(error_msg);
             e.printStackTrace();
             if (connection != null) {
                 try {
                     connection.close();
                 } catch (JMSException e2) {}
             }
             return error_msg;
        }
       
        //Create a consumer of the reply to this payment alone: the processor answers with the
        //request's correlation id
        String correlationId = UUID.randomUUID().toString();
        try {
            // The selector limits this consumer to replies carrying this call's random correlation
            // id, so concurrent bookings sharing the reply queue do not take each other's replies.
            // A UUID holds only hex digits and hyphens, so it needs no quote escaping inside the
            // selector.
            consumer = session.createConsumer(paymentReplyQueue, "JMSCorrelationID = '" + correlationId + "'");
        }
        catch (JMSException e) {
        	error_msg = "Unable to create a JMS session on payment reply queue, reason = " + e.getMessage();
            System.out.println(error_msg);
            e.printStackTrace();
            if (connection != null) {
                try {
                    connection.close();
                } catch (JMSException e2) {}
            }
            return error_msg;
        }
        
        try {
        	TextMessage paymentMessage = session.createTextMessage();
        	//Set reply to property
        	paymentMessage.setJMSReplyTo(paymentReplyQueue);
        	paymentMessage.setJMSCorrelationID(correlationId);
        	
        	String paymentXML;
        	
        	if (messageType.equalsIgnoreCase("xml")){
        		paymentXML = createPaymentXML(payment);
        		paymentMessage.setText(paymentXML);
            
            // The request expires if it is not consumed within 10 000 ms.
            producer.setTimeToLive(10000);
      
            producer.send(paymentMessage);
            System.out.println("Message sent!");
        
            System.out.println("Receving Message!"); 
            // Blocks for at most 10 000 ms and returns null on timeout, which is reported as an
            // expired wait.
            Message msg = consumer.receive(10000);
    	    if ( msg == null ) { error_msg = "Wait interval expired, no message was received on the payment reply queue.";
   			                     System.out.println(error_msg); }
     	    else if ( !(msg instanceof TextMessage) ) { error_msg = "Message received is of incorrect type, ignoring message.";
   	                                                System.out.println(error_msg); 
      	    }
    	    else {
    	 	   TextMessage tm = (TextMessage) msg;
    	 	   
    	 	   // The result is null if the reply text could not be parsed.
    	 	   Document document = parseMessageTextToXML(tm);
    	 	   
			   XPath xpath = XPathFactory.newInstance().newXPath();
			   
               XPathExpression statusXpath = xpath.compile("/hotelPaymentResponse/status/text()");
               XPathExpression messageXpath = xpath.compile("/hotelPaymentResponse/errorMessage/text()");
               
               // Evaluating to STRING yields an empty string when the node is absent, so a missing
               // status or errorMessage becomes "" rather than null.
               String status = (String)statusXpath.evaluate(document, XPathConstants.STRING);
			   String messageDetails = (String)messageXpath.evaluate(document, XPathConstants.STRING);

			   System.out.println("Status message read as: " + status);
				
				// Success closes the connection here and returns at once. Every other outcome
				// falls through to the shared close at the end of the method and returns
				// error_msg.
				if (status.equals("SUCCESS")) {
					//no need to display anything at this point in time
		            if (connection != null) {
		                try {
		                    connection.close();
		                } catch (JMSException e) {}
		            }
					return status;
				}
				else {
					error_msg = messageDetails;
		            System.out.println(error_msg); 
				}
				
    	    }
        	}
        	else {
           	// No message is sent in this case, but the connection is still closed below.
           	error_msg = "Message type is not recognized, please make sure properties file is up to date";
           	System.out.println(error_msg);
        	}
        } catch (JMSException e) {
        	 error_msg = "Failed to create or send the message over current JMS session, reason = " + e.getMessage();
             System.out.println(error_msg);
             e.printStackTrace();
        } catch (XPathExpressionException e) {
        	error_msg = "Unable to process the received xml message, reason = " + e.getMessage();
            System.out.println(error_msg);
            e.printStackTrace();
		}
        
        // Close the JMS connection.
        if (connection != null) {
            try {
                connection.close();
            } catch (JMSException e) {}
        }
        //Hasn't returned yet due to some failure - display functional error
        return error_msg;
    }
    
    private void loadProperties(){
       
        Properties props = new Properties();
                
        // The relative name is resolved against this class's package. If the resource is missing,
        // the stream is null and load throws. That exception is caught below and reported as "not
        // found", and the fields keep their current values.
        try (InputStream in = this.getClass().getResourceAsStream(propertiesFileName)) {
            props.load(in);
            if(props.getProperty("ACTIVEMQ_BROKER_URL") != null) {
            	brokerURL = props.getProperty("ACTIVEMQ_BROKER_URL");
            }
            
            if(props.getProperty("ACTIVEMQ_PHYSICAL_REQUEST_QUEUE_NAME") != null) {
            	physicalRequestQueueName = props.getProperty("ACTIVEMQ_PHYSICAL_REQUEST_QUEUE_NAME");
            }
            
            if(props.getProperty("ACTIVEMQ_PHYSICAL_REPLY_QUEUE_NAME") != null) {
            	physicalReplyQueueName = props.getProperty("ACTIVEMQ_PHYSICAL_REPLY_QUEUE_NAME");
            }
            
            if(props.getProperty("ACTIVEMQ_MESSAGE_TYPE") != null) {
            	messageType = props.getProperty("ACTIVEMQ_MESSAGE_TYPE");
            }
            
            if(props.getProperty("HOTEL_PAYMENT_BACKEND_TECHNOLOGY") != null) {
            	backendServiceType = props.getProperty("HOTEL_PAYMENT_BACKEND_TECHNOLOGY");
            }
            
        } catch (Exception e) {
          System.out.println(propertiesFileName + " file not found, defaults will be used.");
        }
    }
    
    /**
     * Returns null on any failure, including a failed getText or malformed XML; the cause is only
     * printed to standard output.
     */
    private Document parseMessageTextToXML(TextMessage textMessage) {
    	Document doc = null;
    	try {
    		
			String messageText = textMessage.getText(); 
			
			System.out.println("Message Received: " + messageText);
			
		    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();  
		    dbf.setIgnoringElementContentWhitespace(true);  
		    // do not resolve external entities in received messages
		    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    // Entity references are kept as nodes instead of being expanded in place.
		    dbf.setExpandEntityReferences(false);
		    DocumentBuilder builder = dbf.newDocumentBuilder();  
	
		    InputSource inputSource = new InputSource();  
		    inputSource.setCharacterStream(new StringReader(messageText));  
	        
		    doc = builder.parse(inputSource);
		
    	} catch (Throwable t) {
			System.out.println("HotelFinder#parseMessageTextToXML caught an exception");
			t.printStackTrace(System.out);
		}    	
		return doc;
    }
    
    private String createPaymentXML(Payment payment) {
    	//no schema validation currently
    	
    	String cardType = payment.getCardType().getValue();
    	String cardNumber = payment.getCardNumber();
    	String cardSecurityCode = payment.getSecuritycode();
    	String cardHoldersName = payment.getCardholdersName();
    	String addressLine1 = payment.getBillingAddress1();
    	String addressLine2 = payment.getBillingAddress2();
    	String postcode = payment.getPostcode();
        
        // The root element declares a default namespace that every child element inherits. Each
        // value passes through escapeXml, so a cardholder name "A & B" is sent as "A &amp; B", and
        // a null field is sent as the text "null". The card type must be non-null, since getValue
        // is called on it above.
        return
        	      "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
	              + "<hotelPayment xmlns=\"http://payment.hotel.quavanix.com/schemas/HotelPaymentRequest\">"
	              + "<cardType>" + escapeXml(cardType) + "</cardType>"
	              + "<cardNumber>" + escapeXml(cardNumber) + "</cardNumber>"
	              + "<cardSecurityCode>" + escapeXml(cardSecurityCode) + "</cardSecurityCode>"
	              + "<cardHoldersName>" + escapeXml(cardHoldersName) + "</cardHoldersName>"
	              + "<addressLine1>" + escapeXml(addressLine1) + "</addressLine1>"
	              + "<addressLine2>" + escapeXml(addressLine2) + "</addressLine2>"
	              + "<postcode>" + escapeXml(postcode) + "</postcode>"
	              + "</hotelPayment>";
     }
    
    // Escapes a value for use as XML text content; null becomes "null" as in plain concatenation.
    private static String escapeXml(String value) {
        // "&" must be replaced first, otherwise the entities added by later replacements would be
        // escaped again. For example, "<" would become "&amp;lt;" instead of "&lt;".
        String text = String.valueOf(value);
        // Quotes and apostrophes are escaped as well, so an input of a<b"c becomes a&lt;b&quot;c.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                   .replace("\"", "&quot;").replace("'", "&apos;");
    }
    
    /**
     * Retrieves the hotel map (instantiating it if necessary). The keys in the map are lower-case town names.
     * @return a map, keyed by lower-cased town name.
     */
    private Map<String, List<Hotel>> getHotels() {
        // Lazily instantiated.
        return hotels = (hotels == null) ? readHotels() : hotels;
    }
    
    /**
     * Reads the hotel map from the hotels.csv file.
     * @return a map of hotels, keyed by lower-cased town name.
     */
    private Map<String, List<Hotel>> readHotels() 
    {
        // Each line must hold at least seven comma-separated fields: a name, a number parsed as a
        // float, and five address fields. Every line, the first included, is parsed as data.
        Map<String, List<Hotel>> hotels = new HashMap<String, List<Hotel>>();
        // A missing resource, a short line or a bad number ends the whole read with a
        // RuntimeException. Because getHotels then assigns nothing, the hotels field stays null
        // and the next lookup tries the file again.
        try (LineNumberReader reader = new LineNumberReader(new InputStreamReader(getClass().getResourceAsStream("hotels.csv")))) {
            String line = reader.readLine();
            while (line != null) {
                // The split cannot handle commas inside a field, and it drops trailing empty
                // strings, so a line ending in empty fields has too few parts and fails.
                String[] parts = line.split(",");
                
                Hotel hotel = new Hotel(parts[0], Float.parseFloat(parts[1]));
                
                Address address = new Address(parts[2], parts[3], parts[4], parts[5], parts[6]);
                hotel.setAddress(address);
                
                // The key is lower-cased to match getHotels, so towns differing only in case share
                // one list.
                String townlc = ("" + address.getTown()).toLowerCase();
                // Hotels of the same town are grouped in the order they appear in the file.
                List<Hotel> townHotels = hotels.containsKey(townlc) ? hotels.get(townlc): new ArrayList<Hotel>();
                townHotels.add(hotel);
                hotels.put(townlc, townHotels);
                
                line = reader.readLine();
            }
            return hotels;
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
