// Stand-in for the hotel payment processor: the back end HotelFinder (003) pays through over ActiveMQ.
package com.quavanix.stubs;

import java.io.StringReader;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Answers each hotelPayment request on QUAVANIX.HOTEL.PAYMENT on its reply-to queue, under the
 * request's correlation id, with a hotelPaymentResponse: status SUCCESS for complete card data,
 * otherwise FAILURE and an errorMessage.
 */
public class HotelPaymentProcessor implements MessageListener {
    private final Session session;

    private HotelPaymentProcessor(Session session) {
        this.session = session;
    }

    /** Starts listening on the broker named by the system property broker.url, then returns. */
    public static void main(String[] args) throws JMSException {
        String brokerUrl = System.getProperty("broker.url", "tcp://localhost:61616");
        Connection connection = new ActiveMQConnectionFactory(brokerUrl).createConnection();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        session.createConsumer(session.createQueue("QUAVANIX.HOTEL.PAYMENT"))
               .setMessageListener(new HotelPaymentProcessor(session));
        connection.start();
        System.out.println("Hotel payment processor listening on " + brokerUrl);
    }

    public void onMessage(Message request) {
        try {
            String error = check(((TextMessage) request).getText());
            String reply = error == null
                ? "<hotelPaymentResponse><status>SUCCESS</status></hotelPaymentResponse>"
                : "<hotelPaymentResponse><status>FAILURE</status><errorMessage>" + error + "</errorMessage></hotelPaymentResponse>";
            MessageProducer producer = session.createProducer(request.getJMSReplyTo());
            TextMessage answer = session.createTextMessage(reply);
            answer.setJMSCorrelationID(request.getJMSCorrelationID());
            producer.send(answer);
            producer.close();
        } catch (JMSException e) {
            e.printStackTrace();
        }
    }

    /** Returns the error text for the first missing or malformed card field, or null when all are good. */
    private static String check(String xml) {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            return "Payment request could not be read.";
        }
        if (!field(doc, "cardType").matches("worldwide|global|multinational")) {
            return "Card type is missing or not accepted.";
        }
        if (!field(doc, "cardNumber").matches("\\d{13,19}")) {
            return "Card number is missing or malformed.";
        }
        if (!field(doc, "cardSecurityCode").matches("\\d{3,4}")) {
            return "Card security code is missing or malformed.";
        }
        for (String name : new String[] {"cardHoldersName", "addressLine1", "postcode"}) {
            String value = field(doc, name).trim();
            if (value.isEmpty() || value.equals("null")) {
                return "Cardholder's name, billing address line 1 and postcode are required.";
            }
        }
        return null;
    }

    private static String field(Document doc, String name) {
        return doc.getElementsByTagName(name).getLength() == 0 ? "" : doc.getElementsByTagName(name).item(0).getTextContent();
    }
}
