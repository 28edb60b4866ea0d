/*
 * Runs the check-in web app in one Jetty server beside the 005 check-in service, on an H2
 * in-memory database loaded from the shared SQL script and an ActiveMQ broker, and drives its
 * pages over HTTP as a signed-in agent. Setup order matters: the jdbc and broker properties are
 * set before FlightsService, PassengerCheckinBackend and CheckinConfirmationServer start, and the
 * BookingReservations bean is wired and listening before Jetty starts. Every test shares one
 * HttpClient whose cookies keep the servlet session, so pages remember the chosen flight. Row
 * changes and the closing of the confirmations connection last for the rest of the class.
 */
package com.quavanix.checkin.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavanix.db.SchemaUpdater;
import com.quavanix.reservations.BookingReservations;
import com.quavanix.stubs.CheckinConfirmationServer;
import com.quavanix.stubs.FlightsService;
import com.quavanix.stubs.PassengerCheckinBackend;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.jms.Session;
import javax.servlet.ServletContextEvent;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.h2.jdbcx.JdbcDataSource;
import org.h2.tools.RunScript;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web app in Jetty as web.xml joins it, with an in-memory database, a broker, the 007 bean and
 * the stand-ins of the flights service, the check-in back end and the confirmation server.
 */
public class CheckinWebAppTest {

	private static BrokerService broker;
	private static Server jetty;
	private static WebAppContext webapp;
	/**
	 * Connection returned by CheckinConfirmationServer.start; a test closes it so that
	 * confirmation replies stop arriving.
	 */
	private static javax.jms.Connection confirmations;
	private static String base;
	private static String brokerURL;
	/**
	 * The cookie manager carries the session between requests, and redirects are followed, so each
	 * send returns the page the agent finally lands on.
	 */
	private static HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager())
		.followRedirects(HttpClient.Redirect.NORMAL).build();

	@BeforeClass
	public static void start() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after each connection closes, so
		// the tables loaded here survive between the short-lived db() connections.
		System.setProperty("jdbc.url", "jdbc:h2:mem:checkin;DB_CLOSE_DELAY=-1");
		System.setProperty("jdbc.username", "sa");
		System.setProperty("jdbc.password", "");
		try (Connection db = db()) {
			// The path is relative, so the tests must run with the module directory as the working
			// directory.
			RunScript.execute(db, new FileReader("../db/quavanix.sql"));
		}
		broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		// Port 0 lets the system pick a free port; it is read from the bound connector so it can
		// go into the broker URL and the mqPort context parameter.
		int brokerPort = broker.addConnector("tcp://localhost:0").getServer().getSocketAddress().getPort();
		broker.start();
		brokerURL = "tcp://localhost:" + brokerPort;
		System.setProperty("broker.url", brokerURL);
		int port;
		// Both sockets are held open together so the two ports differ: the first becomes the
		// flights service port and the second Jetty's port, which checkinWSURL also uses. The
		// sockets close before use, so the ports are only likely to stay free.
		try (ServerSocket free = new ServerSocket(0); ServerSocket freeToo = new ServerSocket(0)) {
			System.setProperty("flights.port", "" + free.getLocalPort());
			port = freeToo.getLocalPort();
		}
		// Started only after the jdbc, broker.url and flights.port properties are in place.
		FlightsService.main(null);
		PassengerCheckinBackend.main(null);
		confirmations = CheckinConfirmationServer.start(brokerURL);

		BookingReservations bean = new BookingReservations();
		JdbcDataSource dataSource = new JdbcDataSource();
		dataSource.setURL(System.getProperty("jdbc.url"));
		dataSource.setUser("sa");
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(brokerURL);
		// Sets the private dataSource and connectionFactory fields by their declared names;
		// renaming either field in BookingReservations makes setup throw NoSuchFieldException.
		for (Object[] resource : new Object[][] {{"dataSource", dataSource}, {"connectionFactory", factory}}) {
			Field field = BookingReservations.class.getDeclaredField((String) resource[0]);
			field.setAccessible(true);
			field.set(bean, resource[1]);
		}
		javax.jms.Connection beanConnection = factory.createConnection();
		Session session = beanConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		session.createConsumer(session.createQueue("BookingReservations")).setMessageListener(bean);
		// Delivery begins only on start, after the listener is attached, so the bean receives
		// every request sent to the BookingReservations queue.
		beanConnection.start();

		Path override = Files.createTempFile("override-web", ".xml");
		// The override descriptor is applied over web.xml, so these three context parameters
		// replace their web.xml values with the broker port, the flights service address and the
		// 005 context inside this same Jetty.
		Files.writeString(override, "<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"4.0\">"
			+ "<context-param><param-name>mqPort</param-name><param-value>" + brokerPort + "</param-value></context-param>"
			+ "<context-param><param-name>flightWSURL</param-name><param-value>http://localhost:"
			+ System.getProperty("flights.port") + "/flights</param-value></context-param>"
			+ "<context-param><param-name>checkinWSURL</param-name><param-value>http://localhost:" + port
			+ "/005_checkin/services/Checkin</param-value></context-param></web-app>");
		jetty = new Server(new InetSocketAddress("localhost", port));
		webapp = new WebAppContext("src/main/webapp", "/");
		webapp.setOverrideDescriptor(override.toString());
		// the 005 check-in service beside it, with its own Checkin class
		WebAppContext checkinService = new WebAppContext("../005_checkin/src/main/webapp", "/005_checkin");
		// The 005 context loads its classes from target/classes, so that module must be compiled
		// before these tests run.
		checkinService.setExtraClasspath("../005_checkin/target/classes");
		// Both contexts share the one server and port, which is why checkinWSURL points at Jetty's
		// own port.
		jetty.setHandler(new ContextHandlerCollection(webapp, checkinService));
		jetty.start();
		base = "http://localhost:" + port + "/";
	}

	@AfterClass
	public static void stop() throws Exception {
		jetty.stop();
		broker.stop();
	}

	@Test
	public void signInShowsFlightsAndPassengersOnTheUpdatedSchema() throws Exception {
		// Choosing checkin-select at sign-in lands on the flights list.
		String flights = signIn("checkin-select");
		assertTrue(flights, flights.contains("BA103 to JFK") && flights.contains("BA205 to CDG"));
		// a reply left over from an earlier request is not taken for the reply to this one
		try (javax.jms.Connection connection = new ActiveMQConnectionFactory(brokerURL).createConnection()) {
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			javax.jms.TextMessage stale = session.createTextMessage("<ReservationReply/>");
			stale.setJMSCorrelationID("ID:earlier-request");
			session.createProducer(session.createQueue("CheckinReservationsReply")).send(stale);
		}
		// The flight chosen here is kept in the session; the page must show only this flight's
		// passengers despite the stale reply already waiting on the queue.
		String passengers = send("checkin-select.jsp", "flightNumber=BA103");
		assertTrue(passengers, passengers.contains("John Paul Smith") && !passengers.contains("Dubois"));

		// Four CARD columns before and after running SchemaUpdater again shows that a second run
		// adds none.
		assertEquals(4, cardColumns());
		new SchemaUpdater().contextInitialized(new ServletContextEvent(webapp.getServletContext()));
		assertEquals(4, cardColumns());
	}

	@Test
	public void signInClosesItsDatabaseConnectionAndGoesToItsOwnMenuOption() throws Exception {
		// The count includes the session making the query; both calls include it, so equal counts
		// mean the sign-in closed its own connection.
		int open = sessions();
		signIn("immigration-select");
		assertEquals(open, sessions());
		HttpRequest noMenuOption = HttpRequest.newBuilder(URI.create(base + "index.jsp"))
			.header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString("userId=agent&password=secret")).build();
		// Without a menuOption the sign-in still ends on checkin-select.jsp; uri() is the address
		// after the followed redirects.
		assertEquals("/checkin-select.jsp", http.send(noMenuOption, HttpResponse.BodyHandlers.discarding()).uri().getPath());
	}

	@Test
	public void immigrationGathersOneReplyPerBoardedPassenger() throws Exception {
		// Marks A10749 as boarded; the change stays for the rest of the class.
		update("UPDATE RESERVATION SET BOARDED = '2026-12-14 09:10' WHERE RESERVATION_NUMBER = 'A10749'");
		signIn("immigration-select");
		String boarded = send("immigration-select.jsp", "flightNumber=BA103");
		assertTrue(boarded, boarded.contains("P1234567") && boarded.contains("P7654321") && !boarded.contains("Jones"));
		String none = send("immigration-select.jsp", "flightNumber=BA205");
		// A flight with no boarded passengers still names the flight but renders no table cells.
		assertTrue(none, none.contains("flight BA205") && !none.contains("<td>"));
	}

	@Test
	public void confirmedCheckinIsRecordedOrTheBackEndsTextShown() throws Exception {
		signIn("checkin-select");
		send("checkin-select.jsp", "flightNumber=BA205");
		// The session holds the flight chosen just before, and this request picks reservation
		// B20001 from it.
		String passenger = send("passenger-checkin-list.jsp?checkinRequested=B20001", null);
		assertTrue(passenger, passenger.contains("Claire Anne Dubois"));
		String list = send("passenger-checkin.jsp?confirm=true", null);
		assertTrue(list, list.contains("Passenger checked in") && list.contains("<td>Checked in</td>"));

		send("checkin-select.jsp", "flightNumber=BA103");
		send("passenger-checkin-list.jsp?checkinRequested=A10750", null);
		// Deleting the reservation between request and confirmation makes the back end answer with
		// its own error text, which the page must show; the row stays deleted.
		update("DELETE FROM RESERVATION WHERE RESERVATION_NUMBER = 'A10750'");
		String error = send("passenger-checkin.jsp?confirm=true", null);
		assertTrue(error, error.contains("Reservation A10750 not found"));
	}

	@Test
	public void apiCommentIsStoredOnceConfirmedElseTheWaitRunsOut() throws Exception {
		String form = "flight-number=BA103&reservation-number=A10749&first-name=John&middle-name=Paul"
			+ "&last-name=Smith&gender=M&api-comment=";
		// Posts straight to DoCheckin without signing in; "+" in the form body encodes a space, so
		// the stored comment is "Window seat".
		String done = send("DoCheckin", form + "Window+seat");
		assertTrue(done, done.contains("API comment: Window seat"));
		assertEquals("Window seat", comment());

		// With the confirmation server gone no reply comes, so the wait runs out with reason 2033
		// and the stored comment stays "Window seat", showing it is written only after a
		// confirmation.
		confirmations.close();
		String error = send("DoCheckin", form + "Aisle");
		assertTrue(error, error.contains("reason 2033") && error.contains("There are no messages on the queue"));
		assertEquals("Window seat", comment());
	}

	@Test
	public void manifestListsTheFlightsPassengersFromTheCheckinService() throws Exception {
		signIn("checkin-select");
		String passengers = send("checkin-select.jsp", "flightNumber=BA205");
		// The passenger page links to the manifest, which then lists only the chosen flight's
		// passengers from the check-in service.
		assertTrue(passengers, passengers.contains("href=\"passenger-manifest.jsp\""));
		String manifest = send("passenger-manifest.jsp", null);
		assertTrue(manifest, manifest.contains("<td>B20001</td><td>Claire</td>") && manifest.contains("<td>Dubois</td>")
			&& !manifest.contains("Smith"));
	}

	private static String signIn(String menuOption) throws Exception {
		// Posts the fixed agent credentials with the menu option; returns the page reached after
		// redirects.
		return send("index.jsp", "userId=agent&password=secret&menuOption=" + menuOption);
	}

	/** GET, or POST of the form when there is one; the page finally shown */
	private static String send(String path, String form) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path));
		// A null form means a plain GET.
		if (form != null) {
			request.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form));
		}
		return http.send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	private static Connection db() throws Exception {
		// A new connection on each call; callers close it with try-with-resources, which also
		// closes its statements and result sets.
		return DriverManager.getConnection(System.getProperty("jdbc.url"), "sa", "");
	}

	private static void update(String sql) throws Exception {
		try (Connection db = db()) {
			db.createStatement().executeUpdate(sql);
		}
	}

	private static String comment() throws Exception {
		try (Connection db = db()) {
			ResultSet row = db.createStatement().executeQuery(
				"SELECT COMMENT FROM RESERVATION WHERE RESERVATION_NUMBER = 'A10749'");
			// If the A10749 row were missing, next() returns false and getString throws
			// SQLException.
			row.next();
			return row.getString(1);
		}
	}

	private static int sessions() throws Exception {
		try (Connection db = db()) {
			// Counts open H2 sessions, including the one running this query.
			ResultSet count = db.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
			count.next();
			return count.getInt(1);
		}
	}

	private static int cardColumns() throws Exception {
		try (Connection db = db()) {
			// Counts RESERVATION columns whose names start with CARD.
			ResultSet count = db.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.COLUMNS"
				+ " WHERE TABLE_NAME = 'RESERVATION' AND COLUMN_NAME LIKE 'CARD%'");
			count.next();
			return count.getInt(1);
		}
	}
}
