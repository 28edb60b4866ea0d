/*
 * Integration tests for the BookingReservations queue service. An in-memory H2 database is loaded
 * with the shared schema, ReservationsHost starts the embedded EJB container with a broker on two
 * free ports, and the tests act as a plain ActiveMQ client of that broker. Requests are XML text
 * sent to the BookingReservations queue with a per-request reply queue, and every reply must carry
 * the request's message ID as its correlation ID. The container, connection and session are shared
 * by all tests and closed once after the class.
 */
package com.quavanix.reservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileReader;
import java.net.ServerSocket;
import java.sql.DriverManager;

import javax.ejb.embeddable.EJBContainer;
import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.h2.tools.RunScript;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class BookingReservationsTest {

    /**
     * Shared across tests. The session is non-transacted with auto-acknowledge, so each reply is
     * acknowledged as it is received.
     */
    private static EJBContainer container;
    private static Connection connection;
    private static Session session;

    @BeforeClass
    public static void startHost() throws Exception
    {
        String url = "jdbc:h2:mem:reservations;DB_CLOSE_DELAY=-1";
        // DB_CLOSE_DELAY=-1 keeps this named database after setup, and the container's DataSource
        // reaches it through jdbc.url.
        RunScript.execute(DriverManager.getConnection(url, "sa", ""), new FileReader("../db/quavanix.sql"));
        // Both broker listeners get free ports, and the first one is kept so the test client
        // connects to the same broker.
        int port = freePort();
        System.setProperty("jdbc.url", url);
        System.setProperty("broker.config", "broker:(tcp://localhost:" + port + ",tcp://localhost:" + freePort()
            + ")?useJmx=false&persistent=false");
        // Started after both properties are set, because start reads jdbc.url and broker.config
        // while building the container properties.
        container = ReservationsHost.start();
        // Connects to the first listener, and start is needed before consumers receive anything.
        connection = new ActiveMQConnectionFactory("tcp://localhost:" + port).createConnection();
        connection.start();
        session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
    }

    @AfterClass
    public static void stopHost() throws Exception
    {
        connection.close();
        container.close();
    }

    private static int freePort() throws Exception
    {
        // Port 0 lets the OS choose a port, and the socket closes on return so the broker can bind
        // it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    // Sends a request with its own reply queue; returns the replies, checking each one's correlation ID.
    private String[] request(String flightNumber, String channel, int replies) throws Exception
    {
        // a named queue: a temporary one may not yet be known to the bean's connection
        Queue replyTo = session.createQueue("reply." + flightNumber + "." + channel);
        // flightNumber and channel are inserted without escaping, so callers pass plain values
        // such as BA103 and WEB.
        TextMessage request = session.createTextMessage("<ReservationRequest><flightNumber>" + flightNumber
            + "</flightNumber><inputChannel>" + channel + "</inputChannel></ReservationRequest>");
        request.setJMSReplyTo(replyTo);
        // Sent before the consumer exists; because the reply queue is named, replies that arrive
        // early wait in it.
        session.createProducer(session.createQueue("BookingReservations")).send(request);
        MessageConsumer consumer = session.createConsumer(replyTo);
        String[] texts = new String[replies];
        for (int i = 0; i < replies; i++) {
            // Waits up to 20 seconds per reply. A timeout gives null, which makes the next line
            // fail.
            Message reply = consumer.receive(20000);
            // send has set the request's JMSMessageID, so each reply's correlation ID can be
            // compared with it.
            assertEquals(request.getJMSMessageID(), reply.getJMSCorrelationID());
            texts[i] = ((TextMessage) reply).getText();
        }
        // A further reply within half a second fails the test, so exactly the given number of
        // replies is required.
        assertNull(consumer.receive(500));
        return texts;
    }

    @Test
    public void webChannelListsAllPassengersInOneReply() throws Exception
    {
        try (java.sql.Connection db = DriverManager.getConnection(System.getProperty("jdbc.url"), "sa", "")) {
            // Puts &, < and > into A10750's comment to check that the reply escapes them.
            db.createStatement().executeUpdate("UPDATE RESERVATION SET COMMENT = 'Aisle & <front>' WHERE RESERVATION_NUMBER = 'A10750'");
        }
        String reply = request("BA103", "WEB", 1)[0];
        assertTrue(reply, reply.contains("<apiComment>Aisle &amp; &lt;front&gt;</apiComment>"));
        // Matches A10749's whole element, which pins the element order, with the middle name after
        // the last name, and an empty apiComment.
        assertTrue(reply, reply.contains("<passenger><reservationNum>A10749</reservationNum><passengerGender>M</passengerGender>"
            + "<passengerFirstName>John</passengerFirstName><passengerLastName>Smith</passengerLastName>"
            + "<passengerMiddleName>Paul</passengerMiddleName><apiComment></apiComment></passenger>"));
        assertTrue(reply, reply.contains("<reservationNum>A10750</reservationNum>"));
        assertTrue(reply, reply.contains("<reservationNum>A10751</reservationNum>"));
    }

    @Test
    public void immChannelRepliesPerBoardedPassengerOrWithOneEmptyRecord() throws Exception
    {
        String reply = request("BA103", "IMM", 1)[0];
        // On BA103 only A10751 counts as boarded, giving current 1 of total 1.
        assertTrue(reply, reply.contains("<record><flightNumber>BA103</flightNumber><current>1</current><total>1</total></record>"
            + "<passenger><reservationNum>A10751</reservationNum>"));
        assertTrue(reply, reply.endsWith("<passportID>P7654321</passportID><boarded>2026-12-14 09:05</boarded></passenger></passengers>"));

        // A flight with no boarded passenger still gets one reply: a record with current and total
        // 0, compared here as the full document.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><passengers><record><flightNumber>BA205</flightNumber>"
            + "<current>0</current><total>0</total></record></passengers>", request("BA205", "IMM", 1)[0]);
    }
}
