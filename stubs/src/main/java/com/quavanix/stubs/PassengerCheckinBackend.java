// Stand-in for the passenger check-in back end behind the check-in web app's PassengerCheckin:
// answers <checkinPassengerRequest><reservationNumber/></checkinPassengerRequest> on the queue
// quavanix.request.passenger.checkin by marking the reservation checked in.
package com.quavanix.stubs;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.xml.sax.InputSource;

public class PassengerCheckinBackend {

    public static void main(String[] args) throws JMSException {
        javax.jms.Connection connection = new ActiveMQConnectionFactory(
                System.getProperty("broker.url", "tcp://localhost:61616")).createConnection();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        MessageProducer replies = session.createProducer(null);
        session.createConsumer(session.createQueue("quavanix.request.passenger.checkin"))
                .setMessageListener(request -> answer(session, replies, request));
        connection.start();
        System.out.println("Passenger check-in back end listening on quavanix.request.passenger.checkin");
    }

    private static void answer(Session session, MessageProducer replies, Message request) {
        try {
            String reservationNumber = XPathFactory.newInstance().newXPath().evaluate(
                    "/checkinPassengerRequest/reservationNumber",
                    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
                            new InputSource(new StringReader(((TextMessage) request).getText()))));
            int updated;
            try (Connection db = DriverManager.getConnection(System.getProperty("jdbc.url"),
                    System.getProperty("jdbc.username"), System.getProperty("jdbc.password"));
                 PreparedStatement update = db.prepareStatement(
                         "UPDATE RESERVATION SET COMMENT = ? WHERE RESERVATION_NUMBER = ?")) {
                update.setString(1, "Checked in");
                update.setString(2, reservationNumber);
                updated = update.executeUpdate();
            }
            String answer = updated == 1
                    ? "<returnCode>0000</returnCode><returnText>Passenger checked in</returnText>"
                    : "<returnCode>0001</returnCode><returnText>Reservation " + reservationNumber
                            + " not found</returnText>";
            TextMessage reply = session.createTextMessage(
                    "<checkinPassengerResponse>" + answer + "</checkinPassengerResponse>");
            reply.setJMSCorrelationID(request.getJMSMessageID());
            replies.send(request.getJMSReplyTo(), reply);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
