/*
 * Integration tests that load the shared SQL schema into a named in-memory H2 database and point
 * the web app at it through the jdbc.* system properties. Each test then starts the 005 web app in
 * an embedded Jetty and calls it over SOAP through CheckinProxy. start must run before any call,
 * because it sets server, which stop shuts down after every test. Each test passes a different
 * database name, so rows changed in one test never reach another.
 */
package com.quavanix.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.h2.tools.RunScript;
import org.junit.After;
import org.junit.Test;

/**
 * Passenger reservations and the upgrade request through 004's CheckinProxy against 005's web
 * app (web.xml, server-config.wsdd, its own Checkin class) in an embedded Jetty. Each test gets a
 * fresh web app class loader, so Checkin's cached card-column check starts unset, and its own
 * in-memory database.
 */
public class CheckinServiceTest {
    /**
     * Set by start, and used by stop after each test.
     */
    private Server server;

    private CheckinProxy start(String db, String sql) throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this setup connection closes,
        // so the web app's later connections still see the loaded rows.
        String url = "jdbc:h2:mem:" + db + ";DB_CLOSE_DELAY=-1";
        try (Connection c = DriverManager.getConnection(url, "sa", "")) {
            // The relative path resolves against the working directory, so the tests expect to run
            // from the module directory with db beside it.
            RunScript.execute(c, new FileReader("../db/quavanix.sql"));
            // Optional extra SQL runs after the schema, as the card test does to add and fill the
            // card columns.
            if (sql != null) c.createStatement().execute(sql);
        }
        // Set before Jetty starts, so ConnectionFactory reads this test's database URL when the
        // service opens connections.
        System.setProperty("jdbc.url", url);
        System.setProperty("jdbc.username", "sa");
        System.setProperty("jdbc.password", "");
        server = new Server();
        // No port is set, so Jetty binds a free one, and getLocalPort gives its number only after
        // server.start.
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        server.addConnector(connector);
        WebAppContext app = new WebAppContext("src/main/webapp", "/005_checkin");
        // Puts the module's compiled classes on the web app's class path next to src/main/webapp.
        app.setExtraClasspath("target/classes");
        server.setHandler(app);
        server.start();
        return new CheckinProxy("http://localhost:" + connector.getLocalPort() + "/005_checkin/services/Checkin");
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void passengersOfAFlight() throws Exception {
        CheckinProxy proxy = start("flights", null);
        PassengerReservation[] prs = proxy.getPassengerReservations("BA103");
        assertEquals(3, prs.length);
        // Sorting by reservation number makes prs[0] and prs[2] the same rows whatever order the
        // service returns.
        Arrays.sort(prs, Comparator.comparing(PassengerReservation::getReservationNumber));
        PassengerReservation pr = prs[0];
        // String concatenation prints a null apiComment as the word null, so this checks that no
        // comment came back for A10749.
        assertEquals("A10749 M John Paul Smith null", pr.getReservationNumber() + " " + pr.getPassengerGender() + " "
                + pr.getPassengerFirstName() + " " + pr.getPassengerMiddleName() + " " + pr.getPassengerLastName() + " " + pr.getApiComment());
        assertEquals("Checked in", prs[2].getApiComment());
        // An unknown flight gives an empty array, not null.
        assertEquals(0, proxy.getPassengerReservations("XX999").length);
    }

    @Test
    public void upgradeWithoutCardColumnsGivesEmptyDetails() throws Exception {
        // Without the ALTER TABLE the card columns do not exist, yet the call still returns a
        // PaymentDetails, with null fields.
        PaymentDetails pd = start("nocards", null).requestUpgrade("A10749", "M", "John", "Paul", "Smith");
        assertNull(pd.getCardholderName());
        assertNull(pd.getNumber());
    }

    @Test
    public void upgradeGivesTheReservationsCard() throws Exception {
        CheckinProxy proxy = start("cards", "ALTER TABLE RESERVATION ADD COLUMN (CARDHOLDER_NAME VARCHAR(50),"
                + " CARD_TYPE VARCHAR(20), CARD_NUMBER VARCHAR(20), CARD_SEC_CODE VARCHAR(4));"
                + " UPDATE RESERVATION SET CARDHOLDER_NAME = 'J P Smith', CARD_TYPE = 'VISA',"
                + " CARD_NUMBER = '4111111111111111', CARD_SEC_CODE = '123' WHERE RESERVATION_NUMBER = 'A10749'");
        PaymentDetails pd = proxy.requestUpgrade("A10749", "M", "John", "Paul", "Smith");
        assertEquals("J P Smith VISA 4111111111111111 123",
                pd.getCardholderName() + " " + pd.getType() + " " + pd.getNumber() + " " + pd.getSecurityCode());
        // An unknown reservation returns null instead of a bean.
        assertNull(proxy.requestUpgrade("Z99999", "F", "Nobody", null, "Known"));
    }
}
