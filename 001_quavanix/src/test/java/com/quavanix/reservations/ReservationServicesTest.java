/*
 * Starts the web application in an embedded Jetty server on a free port. The server is backed by
 * an in-memory H2 database, filled from the shared SQL script and bound as jdbc/quavanix. The
 * tests then drive the logon, booking lookup, update and cancel services with SOAP envelopes over
 * HTTP. Each booking call first logs on through session() for a fresh session ID. Answers are
 * decoded with the generated deserializers or read with text(), and row() checks the table
 * directly. All tests share one database, so each works on a different reservation number.
 */
package com.quavanix.reservations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.quavanix.reservations.types.schemas.Gender.Gender;
import com.quavanix.reservations.types.schemas.Reservation.Reservation;

import java.io.FileReader;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.plus.jndi.Resource;
import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.h2.jdbcx.JdbcDataSource;
import org.h2.tools.RunScript;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

/** The four services of the war (web.xml, engine servlet, _Deser, binding, _Ser) over HTTP. */
public class ReservationServicesTest {
    /**
     * Namespaces of the three booking request elements. The tests write bodies in them by hand,
     * and the cancel test also names its serialized element with CANCEL.
     */
    private static final String GET = "http://reservations.quavanix.com/schemas/GetBookingRequest";
    private static final String UPDATE = "http://reservations.quavanix.com/schemas/UpdateBookingRequest";
    private static final String CANCEL = "http://reservations.quavanix.com/schemas/CancelBookingRequest";

    /**
     * Loaded by start and read by row, after a service has changed the table.
     */
    private static JdbcDataSource dataSource;
    private static Server server;

    @BeforeClass
    public static void start() throws Exception {
        dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database after the loading connection closes, so
        // the web application still sees the loaded rows.
        dataSource.setURL("jdbc:h2:mem:reservations001;DB_CLOSE_DELAY=-1");
        // The script path is relative to the working directory, so the tests must run from the
        // module directory.
        try (Connection c = dataSource.getConnection(); FileReader sql = new FileReader("../db/quavanix.sql")) {
            RunScript.execute(c, sql);
        }
        // Port 0 lets the system pick a free port; post reads the real one back from the
        // connector.
        server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // These configurations give the web application JNDI, so the Resource below is found as
        // jdbc/quavanix.
        webapp.addConfiguration(new EnvConfiguration(), new PlusConfiguration());
        new Resource(webapp, "jdbc/quavanix", dataSource);
        server.setHandler(webapp);
        server.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void logonIsLoggedOnAndLogoff() throws Exception {
        // A session ID like S1234VB5678 matches the pattern: S, four digits, VB, four digits.
        Element logon = post("LogonService", "<l:logon xmlns:l=\"http://logon.quavanix.com\"><username>ann</username><password>pw</password></l:logon>");
        assertEquals("true", text(logon, "logonReturn"));
        String session = text(logon, "sessionID");
        assertTrue(session, session.matches("S\\d{4}VB\\d{4}"));
        assertEquals("true", text(post("LogonService", logonCall("isLoggedOn", session)), "isLoggedOnReturn"));
        // The logoff answer itself is not checked; only its effect on the next isLoggedOn call is.
        post("LogonService", logonCall("logoff", session));
        assertEquals("false", text(post("LogonService", logonCall("isLoggedOn", session)), "isLoggedOnReturn"));
    }

    @Test
    public void getBookingAnswersTheDetailRecords() throws Exception {
        Element answer = post("GetBookingByReservationNumber", "<g:getBookingByReservationNumber xmlns:g=\"" + GET + "\"><g:sessionID>"
                + session() + "</g:sessionID><g:reservationNumber>A10749</g:reservationNumber></g:getBookingByReservationNumber>");
        // The Body must hold exactly one child node, the detail record, so the answer may carry no
        // whitespace text nodes.
        assertEquals(1, answer.getChildNodes().getLength());
        DetailRecord record = (DetailRecord) new DetailRecord_Deser(DetailRecord.class, null, new TypeDesc(DetailRecord.class))
                .deserialize((Element) answer.getFirstChild());
        // Joining all eight fields into one string lets a single assertion show every mismatch.
        // The price goes through BigInteger.toString, so 450 compares as text.
        assertEquals("A10749 BA103 51 450 John Paul Smith M", String.join(" ", record.getReservation(), record.getFlightNumber(),
                record.getWeekNumber(), record.getPrice().toString(), record.getPassengerFirstName(),
                record.getPassengerMiddleName(), record.getPassengerLastName(), record.getPassengerGender()));
    }

    @Test
    public void updateChangesNamesAndGender() throws Exception {
        // Sends only the fields to change, with no flight or week number. The test then checks
        // both the echoed reservation number and the stored row.
        Element answer = post("Update", "<u:updateBooking xmlns:u=\"" + UPDATE + "\"><u:sessionID>" + session()
                + "</u:sessionID><u:reservationNumber>A10750</u:reservationNumber><u:passengerFirstName>Marc</u:passengerFirstName>"
                + "<u:passengerMiddleName>Leo</u:passengerMiddleName><u:passengerLastName>Jonas</u:passengerLastName>"
                + "<u:passengerGender>M</u:passengerGender></u:updateBooking>");
        UpdateBookingResponse response = (UpdateBookingResponse) new UpdateBookingResponse_Deser(UpdateBookingResponse.class, null,
                new TypeDesc(UpdateBookingResponse.class)).deserialize((Element) answer.getFirstChild());
        assertEquals("A10750", response.getReservationNumber());
        assertEquals("Marc Leo Jonas M", row("A10750"));
    }

    @Test
    public void cancelDeletesTheRowThroughTheClientClasses() throws Exception {
        // The request is built with the client bean classes and the generated serializer instead
        // of hand-written XML, so the service parses that serializer's output.
        Reservation reservation = new Reservation();
        reservation.setReservationNumber("B20001");
        reservation.setPassengerLastName("Dubois");
        reservation.setPassengerGender(Gender.F);
        CancelBookingRequestType request = new CancelBookingRequestType();
        request.setReservation(reservation);
        request.setSessionID(session());
        StringWriter xml = new StringWriter();
        CancelBookingRequestType_Helper.getSerializer(null, CancelBookingRequestType.class, null)
                .serialize(QNameTable.createQName(CANCEL, "cancelBooking"), null, request, new SerializationContext(xml));

        Element answer = post("Cancellation", xml.toString());
        CancelBookingResponse response = (CancelBookingResponse) new CancelBookingResponse_Deser(CancelBookingResponse.class, null,
                new TypeDesc(CancelBookingResponse.class)).deserialize((Element) answer.getFirstChild());
        assertEquals("B20001", response.getCancelledReservationNumber());
        assertNull(response.getErrorMessage());
        // row answers null when no row matches, which shows the delete took place.
        assertNull(row("B20001"));
    }

    @Test
    public void unknownSessionAnswersTheAuthenticationFault() throws Exception {
        // Each booking service gets the fixed ID S0000VB0000 instead of one from session(). Every
        // one must answer a SOAP Fault with the same fault string and code.
        String[][] calls = {
            {"GetBookingByReservationNumber", "<g:getBookingByReservationNumber xmlns:g=\"" + GET + "\"><g:sessionID>S0000VB0000</g:sessionID></g:getBookingByReservationNumber>"},
            {"Update", "<u:updateBooking xmlns:u=\"" + UPDATE + "\"><u:sessionID>S0000VB0000</u:sessionID></u:updateBooking>"},
            {"Cancellation", "<c:cancelBooking xmlns:c=\"" + CANCEL + "\"><c:sessionID>S0000VB0000</c:sessionID></c:cancelBooking>"}};
        for (String[] call : calls) {
            Element fault = post(call[0], call[1]);
            // Here the first child of the Body is the Fault element itself.
            assertEquals("Fault", fault.getLocalName());
            assertEquals("Invalid session", text(fault, "faultstring"));
            assertEquals("ERR0001", text(fault, "code"));
        }
    }

    /**
     * Builds the isLoggedOn and logoff bodies, which take the user name and session ID instead of
     * a password.
     */
    private static String logonCall(String operation, String session) {
        return "<l:" + operation + " xmlns:l=\"http://logon.quavanix.com\"><username>ann</username><sessionID>" + session
                + "</sessionID></l:" + operation + ">";
    }

    /**
     * Logs on as ann and answers a new session ID, so no booking test depends on another test's
     * session.
     */
    private static String session() throws Exception {
        return text(post("LogonService", "<l:logon xmlns:l=\"http://logon.quavanix.com\"><username>ann</username><password>pw</password></l:logon>"), "sessionID");
    }

    /** Posts the SOAP envelope around the body element; answers the answer's body element. */
    private static Element post(String service, String body) throws Exception {
        // The server has a single connector; its local port is known only after start.
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + port + "/services/" + service).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        http.getOutputStream().write(("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
                + body + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8));
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // A non-200 answer, such as a fault, has its body on the error stream, so the envelope is
        // read from whichever stream holds it.
        try (InputStream in = http.getResponseCode() == 200 ? http.getInputStream() : http.getErrorStream()) {
            // The envelope's first child is taken as the Body, so the answer must have no Header
            // or whitespace before it. The method returns the Body's first child.
            return (Element) factory.newDocumentBuilder().parse(in).getDocumentElement().getFirstChild().getFirstChild();
        }
    }

    private static String text(Element element, String localName) {
        // The wildcard namespace matches the element whatever its prefix. If the name is absent,
        // item(0) is null and getTextContent throws NullPointerException.
        return element.getElementsByTagNameNS("*", localName).item(0).getTextContent();
    }

    private static String row(String reservationNumber) throws Exception {
        try (Connection c = dataSource.getConnection(); PreparedStatement s = c.prepareStatement(
                "SELECT FIRST_NAME, MIDDLE_NAME, LAST_NAME, GENDER FROM RESERVATION WHERE RESERVATION_NUMBER = ?")) {
            s.setString(1, reservationNumber);
            ResultSet r = s.executeQuery();
            // Joins the four columns with spaces, so a null column shows as the word null. It
            // answers null when no row matches.
            return r.next() ? r.getString(1) + " " + r.getString(2) + " " + r.getString(3) + " " + r.getString(4) : null;
        }
    }
}
