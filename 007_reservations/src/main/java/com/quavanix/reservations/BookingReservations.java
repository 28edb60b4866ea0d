/*
 * Handles queued XML reservation requests one at a time and answers each with passenger data read
 * from the RESERVATION table. onMessage turns the request text into a DOM through
 * parseMessageTextToXML, pulls flightNumber and inputChannel out with XPath, then queries the
 * database. For channel "IMM" it counts boarded rows for the flight and sends one reply per
 * boarded passenger, each stamped with its position and the total, or a single record-only reply
 * when the count is zero. Any other channel gets one reply that lists every reservation on the
 * flight. Replies go to the request's JMSReplyTo destination, carry the request's message ID as
 * correlation ID, and pass field values through escape.
 */
package com.quavanix.reservations;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.annotation.Resource;
import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.ejb.MessageDrivenContext;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Listens on a queue with bean-managed transactions, so the container opens no transaction around
 * onMessage, and the database reads and reply sends are not one unit of work.
 */
@MessageDriven(activationConfig =
{

    @ActivationConfigProperty(propertyName="destinationType",propertyValue="javax.jms.Queue")
})
@TransactionManagement(value=TransactionManagementType.BEAN)
public class BookingReservations implements MessageListener {
    
    // Static, so the monitor is shared by every pooled instance of the bean in this class loader.
    // Because of that, the container's instances process one message at a time. The string value
    // only serves as the object to lock on.
    private static Object reservationsLock = "A lock to prevent messages being processed in parallel";
    private static boolean colsChecked = false;
    private static boolean creditCardCols = false;
    
    // Container-injected pool; each getConnection call below hands out a separate connection that
    // must be closed in finally.
    @Resource(name="jdbc/quavanix")
    private DataSource dataSource;

    // Used only to open the connection that reply messages are sent on.
    @Resource(name="jms/ConnectionFactory")
    private ConnectionFactory connectionFactory;
   
    @Resource
    private MessageDrivenContext mdc;
    
    // Returns normally in every case, because all failures are caught and printed. A message that
    // is not a TextMessage opens nothing and gets no reply.
    public void onMessage(Message message) 
    {
        
        //prevent messages being processed in parallel
        synchronized(reservationsLock) {
            
            System.out.println("BookingReservations#onMessage(..)");
            
            // Declared outside the try so that finally can close whatever was opened; a null means
            // that resource was never reached.
            Connection jmsConnection = null;
            Session session = null;
            MessageProducer messageProducer = null;
            java.sql.Connection jdbcConnection = null;
            java.sql.Statement statement = null;        
        
            try
            {   
                if (message instanceof TextMessage)
                {
                    TextMessage textMessage = (TextMessage) message;
            
                    // parseMessageTextToXML returns null if parsing fails, which throws into the
                    // outer catch, so no reply is sent.
                    Document document = parseMessageTextToXML(textMessage);
                    if (document == null) throw new IllegalArgumentException("Request is not well-formed XML");
                    XPath xpath = XPathFactory.newInstance().newXPath();
                        
                    // Both paths are absolute from a ReservationRequest root. Evaluating as STRING
                    // yields "" rather than null when an element is missing, so
                    // inputChannel.equals below never sees null.
                    XPathExpression flightNumberXpath =
                        xpath.compile("/ReservationRequest/flightNumber/text()");
            
                    XPathExpression inputChannelXpath =
                        xpath.compile("/ReservationRequest/inputChannel/text()");
                        
                    String flightNumber = (String)flightNumberXpath.evaluate(document, XPathConstants.STRING);
                    String inputChannel = (String)inputChannelXpath.evaluate(document, XPathConstants.STRING);
                    // The request's own message ID is copied into every reply's correlation ID, so
                    // the requester can match the reply or replies to this request.
                    String correlationId = textMessage.getJMSMessageID();
            
                    // These lines go to the log file through log, while the other traces in this
                    // method go to standard output.
                    log("Message is:"+textMessage);
                    log("flightNumber is:"+flightNumber);
                    log("inputChannel is:"+inputChannel);

                    // One connection serves both branches; the IMM branch swaps it for a fresh one
                    // before reading the records.
                    jdbcConnection = dataSource.getConnection();
            
                    // Exact, case-sensitive match. Any other value, including "" from a missing
                    // inputChannel element, takes the all-reservations branch.
                    if (inputChannel.equals("IMM"))
                    {
                        //first, calculate total records to be returned
                        PreparedStatement countStatement =
                            jdbcConnection.prepareStatement("SELECT COUNT(*) COUNT FROM RESERVATION WHERE FLIGHT_NUMBER = ? AND BOARDED IS NOT NULL");
                        countStatement.setString(1, flightNumber);
                        // statement holds the statement in use, closed with the connection in
                        // finally.
                        statement = countStatement;

                        // COUNT(*) always returns one row, so total ends up holding the count as
                        // text, for example "3".
                        ResultSet setTotal = countStatement.executeQuery();
                    
                        String total = "";
                        if (setTotal.next()) {
                            total = setTotal.getString("COUNT");
                        }
                        System.out.println("BookingReservations#onMessage(IMM): total records:"+total);
                    
                        //acquire another connection and statement for the records themselves
                        countStatement.close();
                        // The count statement and its connection are closed before a new pair is
                        // taken. This leaves jdbcConnection and statement pointing at the live
                        // pair when finally runs.
                        jdbcConnection.close();
                        jdbcConnection = dataSource.getConnection();
                        PreparedStatement recordsStatement =
                            jdbcConnection.prepareStatement("SELECT * FROM RESERVATION WHERE FLIGHT_NUMBER = ? AND BOARDED IS NOT NULL");
                        recordsStatement.setString(1, flightNumber);
                        statement = recordsStatement;
                    
                        ResultSet set = recordsStatement.executeQuery();

                        // The reply connection is opened only after the records query has
                        // succeeded, and started before the session is created.
                        jmsConnection = connectionFactory.createConnection();
                        jmsConnection.start();
                        session = jmsConnection.createSession(false,Session.AUTO_ACKNOWLEDGE);

                 
                        System.out.println("BookingReservations#onMessage(IMM): Reply session created");
                 
                        // Stays 0 in the zero-count branch, so that reply reports current 0. In
                        // the loop it is bumped before use, so numbering starts at 1.
                        int currentRecord = 0;
                    
                        // The count and the records come from two separate queries with the same
                        // filter, so the number of replies follows the rows the second query
                        // returns. The total printed in each reply is the value from the first
                        // query.
                        if (Integer.parseInt(total) > 0)
                        {
                        
                            while(set.next())
                            {
                    
                                // With total "3", three replies go out carrying current 1, 2 and
                                // 3, each with total 3.
                                ++currentRecord;
                                String stringReservations ="";            
                                String tmpReservation = set.getString("RESERVATION_NUMBER");
                                String tmpPassengerFirstName = set.getString("FIRST_NAME");
                                String tmpPassengerMiddleName = set.getString("MIDDLE_NAME");
                                // Null optional columns become "" so their elements come out
                                // empty. Reservation number, first and last name and gender are
                                // not defaulted, so a null there is written as the text "null".
                                if (tmpPassengerMiddleName == null) tmpPassengerMiddleName = "";
                                String tmpPassengerLastName = set.getString("LAST_NAME");
                                String tmpPassengerGender = set.getString("GENDER");
                                // The COMMENT column is reported under the apiComment element.
                                String tmpCheckinStatus = set.getString("COMMENT");
                                if (tmpCheckinStatus == null) tmpCheckinStatus = "";
                                String tmpPassportID = set.getString("PASSPORT_ID");
                                if (tmpPassportID == null) tmpPassportID = "";
                                String tmpBoarded = set.getString("BOARDED");
                                if (tmpBoarded == null) tmpBoarded = "";
                        
                                // Field values are escaped, so a value containing < or & keeps the
                                // reply valid XML.
                                stringReservations = 
                                    "<record>" +
                                    "<flightNumber>" + escape(flightNumber) + "</flightNumber>" +
                                    "<current>" + Integer.toString(currentRecord) + "</current>" +
                                    "<total>" + total + "</total>" +
                                    "</record>" +
                                    "<passenger>" +
                                    "<reservationNum>" + escape(tmpReservation) + "</reservationNum>" +
                                    "<passengerGender>" + escape(tmpPassengerGender) + "</passengerGender>" +
                                    "<passengerFirstName>" + escape(tmpPassengerFirstName) + "</passengerFirstName>" +
                                    "<passengerLastName>" + escape(tmpPassengerLastName) + "</passengerLastName>" +
                                    "<passengerMiddleName>" + escape(tmpPassengerMiddleName) + "</passengerMiddleName>" +
                                    "<apiComment>" + escape(tmpCheckinStatus) + "</apiComment>" +
                                    "<passportID>" + escape(tmpPassportID) + "</passportID>" +                    
                                    "<boarded>" + escape(tmpBoarded) + "</boarded>" +                    
                                    "</passenger>" ;

                                // Each reply is a complete document holding exactly one record
                                // element followed by one passenger element.
                                String responseXML = 
                                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
                                    "<passengers>" + stringReservations + "</passengers>";
                    
                                System.out.println("BookingReservations#onMessage(IMM): responseXML: "+responseXML);
                    
                                // Read again for every row, but it is the same request's reply
                                // destination each time, so all replies for one request go to one
                                // place.
                                Destination replyDestination = textMessage.getJMSReplyTo();

                                System.out.println("BookingReservations#onMessage(IMM): replyDestination: "+replyDestination);

                                // A producer is created per row and the variable keeps only the
                                // latest one. The earlier producers belong to the session and are
                                // closed when it is closed in finally.
                                messageProducer = session.createProducer(replyDestination);
                                TextMessage responseMessage =  session.createTextMessage();
                                responseMessage.setText(responseXML);
                                responseMessage.setJMSCorrelationID(correlationId);
                    
                                System.out.println("BookingReservations#onMessage(IMM.): responseMessage created");
                    
                                messageProducer.send(responseMessage);
                    
                                System.out.println("BookingReservations#onMessage(IMM): responseMessage sent");
                            }
                    
                        }
                        else //no passengers on the flight yet
                        {
                    
                            //although there are no records, reply with a record holding the flightNumber, current and total
                            set.close();
                        
                            // Zero-count reply: a record with current 0 and total "0", and no
                            // passenger elements.
                            String responseXML = 
                                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
                                "<passengers>" +
                                "<record>" +
                                "<flightNumber>" + escape(flightNumber) + "</flightNumber>" +
                                "<current>" + Integer.toString(currentRecord) + "</current>" +
                                "<total>" + total + "</total>" +
                                "</record>" +
                                "</passengers>" ;
                    
                            System.out.println("BookingReservations#onMessage(IMM): responseXML: "+responseXML);
                    
                            Destination replyDestination = textMessage.getJMSReplyTo();

                            System.out.println("BookingReservations#onMessage(IMM): replyDestination: "+replyDestination);

                            messageProducer = session.createProducer(replyDestination);
                            TextMessage responseMessage =  session.createTextMessage();
                            responseMessage.setText(responseXML);
                            responseMessage.setJMSCorrelationID(correlationId);
                    
                            System.out.println("BookingReservations#onMessage(IMM.): responseMessage created");
                    
                            messageProducer.send(responseMessage);
                    
                            System.out.println("BookingReservations#onMessage(IMM): responseMessage sent");
                    
                        }
                    }
                    else //all reservations being requested
                    {
                        // Unlike the IMM queries, this one does not filter on BOARDED, so it
                        // returns every reservation for the flight.
                        PreparedStatement allStatement =
                            jdbcConnection.prepareStatement("SELECT * FROM RESERVATION WHERE FLIGHT_NUMBER = ?");
                        allStatement.setString(1, flightNumber);
                        statement = allStatement;

                    
                        ResultSet set = allStatement.executeQuery();
                    
                        // Passengers are appended into one string. An empty result gives a reply
                        // of just an empty passengers element.
                        String stringReservations ="";
       
                        while(set.next())
                        {
                    
                            // This branch leaves out the passport ID and boarded fields that the
                            // IMM replies carry.
                            String tmpReservation = set.getString("RESERVATION_NUMBER");
                            String tmpPassengerFirstName = set.getString("FIRST_NAME");
                            String tmpPassengerMiddleName = set.getString("MIDDLE_NAME");
                            if (tmpPassengerMiddleName == null) tmpPassengerMiddleName = "";
                            String tmpPassengerLastName = set.getString("LAST_NAME");
                            String tmpPassengerGender = set.getString("GENDER");
                            String tmpCheckinStatus = set.getString("COMMENT");
                            if (tmpCheckinStatus == null) tmpCheckinStatus = "";
                        
                            stringReservations = stringReservations +
                                "<passenger>" +
                                "<reservationNum>" + escape(tmpReservation) + "</reservationNum>" +
                                "<passengerGender>" + escape(tmpPassengerGender) + "</passengerGender>" +
                                "<passengerFirstName>" + escape(tmpPassengerFirstName) + "</passengerFirstName>" +
                                "<passengerLastName>" + escape(tmpPassengerLastName) + "</passengerLastName>" +
                                "<passengerMiddleName>" + escape(tmpPassengerMiddleName) + "</passengerMiddleName>" +
                                "<apiComment>" + escape(tmpCheckinStatus) + "</apiComment>" +
                                "</passenger>" ;
                        }
         
                        String responseXML = 
                            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
                            "<passengers>" + stringReservations + "</passengers>";
          
                        System.out.println("BookingReservations#onMessage(..): responseXML: "+responseXML);
                    
                        // Opened only after all rows have been read, because this branch sends a
                        // single reply per request.
                        jmsConnection = connectionFactory.createConnection();
                        jmsConnection.start();
                        session = jmsConnection.createSession(false,Session.AUTO_ACKNOWLEDGE);
                    
                        System.out.println("BookingReservations#onMessage(..): Reply session created");
                 
                        // The one reply for this branch goes to the request's reply destination
                        // with the same correlation ID.
                        Destination replyDestination = textMessage.getJMSReplyTo();
                 
                        System.out.println("BookingReservations#onMessage(..): replyDestination: "+replyDestination);
                    
                        messageProducer = session.createProducer(replyDestination);
                        TextMessage responseMessage =  session.createTextMessage();
                        responseMessage.setText(responseXML);
                        responseMessage.setJMSCorrelationID(correlationId);
                    
                        System.out.println("BookingReservations#onMessage(..): responseMessage created");
                    
                        messageProducer.send(responseMessage);
                    
                        System.out.println("BookingReservations#onMessage(..): responseMessage sent");
                    
                    }    
                }   
            }
            catch(Throwable t)
            {
                // Parse, SQL, JMS and number-format failures all end up here. They are printed and
                // swallowed, so no reply is sent if the failure comes before the send, and the
                // container sees no exception.
                System.out.println("BookingReservations caught an exception");
                t.printStackTrace(System.out);
            }        
            finally
            {
                // Closes run in reverse order of creation: producer, session, JMS connection, then
                // JDBC. Each close sits in its own try, so one failing close does not skip the
                // others.
                if (messageProducer != null)
                {
                    try
                    {
                        messageProducer.close();
                    }
                    catch(JMSException jmse)
                    {
                        System.out.println("BookingReservations caught an exception closing the message producer");
                        jmse.printStackTrace(System.out);
                    }
                }
                if (session != null)
                {
                    try
                    {
                        session.close();
                    }
                    catch(JMSException jmse)
                    {
                        System.out.println("BookingReservations caught an exception closing the session");
                        jmse.printStackTrace(System.out);
                    }
                }
                if (jmsConnection != null)
                {
                    try
                    {
                        jmsConnection.close();
                    }
                    catch(JMSException jmse)
                    {
                        System.out.println("BookingReservations caught an exception closing the jms connection");
                        jmse.printStackTrace(System.out);
                    }
                }  
                if (jdbcConnection != null)
                {
                    try
                    {
                        // The statement is closed before its connection. The check is nested here
                        // because statement is only set after a connection has been obtained.
                        if (statement != null) statement.close();
                        jdbcConnection.close();
                    }
                    catch(java.sql.SQLException sqle)
                    {
                        System.out.println("BookingReservations caught an exception closing the jdbc connection");
                        sqle.printStackTrace(System.out);
                    }
                }
            }
        
        }
        
    }
    
    
    
    // Escapes the characters that would otherwise be read as markup in a reply value; null stays "null".
    private static String escape(String value)
    {
        // The ampersand is replaced first so that the ampersands in the entities added afterwards
        // are not escaped a second time. For example, "A<B&C" becomes "A&lt;B&amp;C". Quotes are
        // left as they are, because values are only placed in element content.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // Returns the parsed document, or null on any failure, including unreadable message text, so
    // callers must check for null.
    private Document parseMessageTextToXML(TextMessage textMessage)
    {        
        Document doc = null;
        
        try
        {
            String messageText = textMessage.getText();

            System.out.println("BookingReservations#parseMessageTextToXML(..): messageText: "+messageText);

            DocumentBuilderFactory dbf = 
                DocumentBuilderFactory.newInstance();
            
            //reject DOCTYPE declarations so no external entities are resolved
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // Entity references are left unexpanded in the resulting tree.
            dbf.setExpandEntityReferences(false);
            dbf.setIgnoringElementContentWhitespace(true);
            DocumentBuilder builder = dbf.newDocumentBuilder();

            InputSource inputSource = new InputSource();
            // The text is read as characters, so any encoding named in the XML declaration is not
            // used for decoding.
            inputSource.setCharacterStream(new StringReader(messageText));
            doc = builder.parse(inputSource);
        
        }
        catch(Throwable t)
        {
            System.out.println("BookingReservations#parseMessageTextToXML caught an exception");
            t.printStackTrace(System.out);
        }
        return doc;
    }
    
    
    // Builds a bookFlightResponse document with its status fixed at SUCCESS and reservationNumber
    // inserted as given.
    private String createResponseXML(String reservationNumber)
    {
        String status="SUCCESS";
        
        String response = 
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
            "<bookFlightResponse xmlns=\"http://reservations.quavanix.com/schemas/BookFlightResponse\">" +
            "<status>" + status +"</status>" +
            "<ReservationNumber>" + reservationNumber + "</ReservationNumber>" +
            "</bookFlightResponse>";
        return response;
    }
    
    // Opens the file in append mode on every call and closes it straight away, so each line is
    // written out at once. The relative path resolves against the process's working directory.
    private void log(String text)
    {
        try
        {
            // If the log directory does not exist, FileWriter throws an IOException here and the
            // text goes to standard output instead.
            PrintWriter out = new PrintWriter(new BufferedWriter(new
                FileWriter("logs/vreservations.log", true)));
            out.println(text);
            out.close();
        }
        catch (IOException e)
        {
            System.out.println("BookingProcessor#log failed to write to log file");
            System.out.println("BookingProcessor#log data:"+text);
        }
    }
    
}
