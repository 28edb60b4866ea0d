/*
 * Drives MessageSender and MQQueueReader against an ActiveMQ broker on a system-chosen port, with
 * CheckinConfirmationServer answering, and an H2 in-memory database loaded from the shared script.
 * Records put on the RESPONSE queue are fixed-width text built with String.format, and
 * confirmCheckin returns a comment or throws with the rejection text. Stored comments are checked
 * through the one database connection the class keeps open. Two tests compare the broker's client
 * connection count before and after a request that gets no reply, to show the failed wait leaves
 * no connection behind.
 */
package com.quavanix.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;
import com.quavanix.stubs.CheckinConfirmationServer;

import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.apache.activemq.broker.BrokerService;
import org.h2.tools.RunScript;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MQCheckinTest {

	private static BrokerService broker;
	private static javax.jms.Connection server;
	/**
	 * Held open for the whole class; it is also the connection tests query.
	 */
	private static Connection db;
	private static int port;

	@BeforeClass
	public static void start() throws Exception {
		String url = "jdbc:h2:mem:mqcheckin;DB_CLOSE_DELAY=-1";
		db = DriverManager.getConnection(url, "sa", "");
		RunScript.execute(db, new FileReader("../db/quavanix.sql"));
		// Set before any reader or sender runs, so they reach this same in-memory database.
		System.setProperty("jdbc.url", url);
		System.setProperty("jdbc.username", "sa");
		System.setProperty("jdbc.password", "");
		broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("tcp://localhost:0");
		broker.start();
		// The real port is known only once the connector has bound at start.
		port = broker.getTransportConnectors().get(0).getConnectUri().getPort();
		// MQQueueReader answers validation tests through localhost:1414; send every MQ connection here.
		System.setProperty("mq.broker.url", "tcp://localhost:" + port);
		server = CheckinConfirmationServer.start("tcp://localhost:" + port);
	}

	@AfterClass
	public static void stop() throws Exception {
		// Cleared so later test classes in the same JVM are not redirected to this broker.
		System.clearProperty("mq.broker.url");
		server.close();
		broker.stop();
	}

	@Test
	public void checkinIsConfirmedAndStored() throws Exception {
		new MessageSender("QM", "REQUEST", "RESPONSE", "localhost", port, "CH").send("BA103", "A10750", "Window seat");
		assertEquals("Window seat", new MQQueueReader("QM", "RESPONSE").confirmCheckin());
		ResultSet row = db.createStatement().executeQuery("SELECT COMMENT FROM RESERVATION WHERE RESERVATION_NUMBER = 'A10750'");
		row.next();
		assertEquals("Window seat", row.getString(1));
	}

	@Test
	public void everyRecordOfAMessageIsStored() throws Exception {
		// One message with two records: a 14-character field, the count "2 ", then per record 12
		// characters of flight, 12 of reservation and 50 of comment, and a 6-character trailer,
		// 170 characters in all; confirmCheckin returns the last record's comment.
		put(String.format("%-14s2 %-12s%-12s%-50s%-12s%-12s%-50sGHT45 ", "1", "BA103", "A10749", "Aisle", "BA205", "B20001", "Vegetarian"));
		assertEquals("Vegetarian", new MQQueueReader("QM", "RESPONSE").confirmCheckin());
		// ORDER BY 1 sorts by comment, so "Aisle" comes before "Vegetarian".
		ResultSet rows = db.createStatement().executeQuery("SELECT COMMENT FROM RESERVATION WHERE RESERVATION_NUMBER IN ('A10749', 'B20001') ORDER BY 1");
		rows.next();
		assertEquals("Aisle", rows.getString(1));
		rows.next();
		assertEquals("Vegetarian", rows.getString(1));
	}

	@Test
	public void processRejectsBadRecordsAndAnswersValidationTests() throws Exception {
		put("too short");
		assertEquals("Invalid copybook data length received.", confirmError());
		// Both this record and the next are 96 characters; this one fails only on the non-numeric
		// count "xx".
		put(String.format("%-14sxx%-80s", "1", ""));
		assertEquals("Invalid number of reservations specified, must be a two digit number.", confirmError());

		put(String.format("%-14s1 %-12s%-12s%-56s", "1", "BA103", "A10749", "Test for QuavaNix Validation"));
		assertEquals("Test for QuavaNix Validation", new MQQueueReader("QM", "RESPONSE").confirmCheckin());
		MQQueueManager qm = new MQQueueManager("QM");
		MQMessage answer = new MQMessage();
		MQGetMessageOptions gmo = new MQGetMessageOptions();
		gmo.options = 1;
		gmo.waitInterval = 5000;
		// The validation comment also makes a "Test Validation Passed" answer appear on
		// quavanix.test; the get waits up to 5000 ms for it.
		qm.accessQueue("quavanix.test", 8193).get(answer, gmo);
		qm.close();
		assertEquals("Test Validation Passed", answer.readStringOfCharLength(answer.getMessageLength()));
	}

	@Test
	public void confirmWithoutAnswerRunsOutWith2033AndDisconnects() throws Exception {
		int open = connections(-1);
		// Nothing was put on RESPONSE, so the wait expires.
		MQException e = assertThrows(MQException.class, () -> new MQQueueReader("QM", "RESPONSE").confirmCheckin());
		assertEquals(2033, e.getReason());
		assertEquals(open, connections(open));
	}

	@Test
	public void reservationRequestsWithoutReplyRunOutAndDisconnect() throws Exception {
		int open = connections(-1);
		MessageSender sender = new MessageSender("QM", "NoReservations", "NoReservationsReply");
		// The immigration request runs in its own thread so both requests are waiting at once;
		// after both end the connection count must return to its starting value.
		Thread immigration = new Thread(() -> assertThrows(MQException.class, () -> sender.sendReservationsImmigrationRequest("BA103")));
		immigration.start();
		assertEquals(2033, assertThrows(MQException.class, () -> sender.sendReservationsRequest("BA103")).getReason());
		immigration.join();
		assertEquals(open, connections(open));
	}

	/** the broker's client connections, once they number the expected count or after two seconds */
	private static int connections(int expected) throws InterruptedException {
		// Polls up to 20 times at 100 ms; passing -1 never matches, so the call settles for two
		// seconds and returns the count then.
		for (int wait = 0; wait < 20 && broker.getTransportConnectors().get(0).getConnections().size() != expected; wait++) {
			Thread.sleep(100);
		}
		return broker.getTransportConnectors().get(0).getConnections().size();
	}

	private static void put(String record) throws Exception {
		MQQueueManager qm = new MQQueueManager("QM");
		// Opens and closes its own queue manager per record and writes the record as an MQSTR
		// string.
		MQQueue queue = qm.accessQueue("RESPONSE", 8208);
		MQMessage msg = new MQMessage();
		msg.format = "MQSTR";
		msg.writeString(record);
		queue.put(msg);
		qm.close();
	}

	private static String confirmError() {
		// Returns the message of whatever exception confirmCheckin throws.
		return assertThrows(Exception.class, () -> new MQQueueReader("QM", "RESPONSE").confirmCheckin()).getMessage();
	}
}
