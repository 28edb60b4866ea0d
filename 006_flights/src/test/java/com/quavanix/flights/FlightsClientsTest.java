/*
 * Starts FlightsService in this JVM on a free port, backed by an in-memory H2 copy of the shared
 * schema. FlightsRest, ReservationsRest and UsersRest then talk to it over HTTP. startService runs
 * once for the class, so every test shares one database and one service, and writes made by one
 * test stay visible to the others. Each test therefore relies on the seeded rows and tolerates or
 * undoes its own writes; for example, the create test deletes QX301 before it ends.
 */
package com.quavanix.flights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileReader;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.h2.tools.RunScript;
import org.junit.BeforeClass;
import org.junit.Test;

import com.quavanix.stubs.FlightsService;

/**
 * The three clients against the flights service stand-in, on an in-memory copy of the shared database.
 */
public class FlightsClientsTest {

	/**
	 * Created once in startService and shared by all tests.
	 */
	private static FlightsRest flights;
	private static ReservationsRest reservations;
	private static String base;

	@BeforeClass
	public static void startService() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the named database alive after the setup connection closes.
		String url = "jdbc:h2:mem:flights;DB_CLOSE_DELAY=-1";
		try (Connection c = DriverManager.getConnection(url, "sa", ""); FileReader sql = new FileReader("../db/quavanix.sql")) {
			RunScript.execute(c, sql);
		}
		System.setProperty("jdbc.url", url);
		// Port 0 asks the OS for a free port, whose number is recorded in flights.port. The socket
		// closes on leaving the block, so the port is free again.
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("flights.port", Integer.toString(s.getLocalPort()));
		}
		// Called after jdbc.url and flights.port are set, so both values are in place when the
		// service starts.
		FlightsService.main(new String[0]);
		base = "http://localhost:" + System.getProperty("flights.port");
		flights = new FlightsRest(base + "/flights");
		reservations = new ReservationsRest(base + "/reservations");
	}

	/**
	 * Reduces flights to their numbers in list order, so a list can be compared as a string such
	 * as [BA103, BA205].
	 */
	private static List<String> numbers(List<Flight> list) {
		List<String> numbers = new ArrayList<String>();
		for (Flight f : list) {
			numbers.add(f.getFlightNumber());
		}
		return numbers;
	}

	@Test
	public void createListGetAndDeleteAFlight() {
		Date departs = new Date(1800000000000L);
		// The flight number is left null and the service assigns one, QX301 here.
		Flight created = flights.createNewFlight(new Flight(null, "EDI", "AMS", departs, new Date(1800006000000L), 95));
		assertEquals("QX301", created.getFlightNumber());
		assertTrue(numbers(flights.getAllFlights()).contains("QX301"));
		Flight read = flights.getFlightByID("QX301");
		assertEquals("AMS", read.getArrivalAirport());
		assertEquals(departs, read.getDepartsTime());

		flights.deleteFlightByID("QX301");
		// After the delete only the three seeded flights remain, in this order.
		assertEquals("[BA103, BA205, QX300]", numbers(flights.getAllFlights()).toString());
		// an unknown flight answers 204: the client makes up a placeholder
		Flight placeholder = flights.getFlightByID("QX301");
		assertEquals("QX301", placeholder.getFlightNumber());
		assertEquals("AAA", placeholder.getDepartureAirport());
	}

	@Test
	public void validationHandsBackEveryMessage() {
		StringBuffer errors = new StringBuffer();
		// Both faults are reported: a six-character flight number and a null departure time.
		// validateFields returns false and appends one semicolon-terminated message per fault to
		// errors.
		assertFalse(new Flight("BA1234", "LHR", "JFK", null, new Date(), 100).validateFields(errors));
		assertEquals("FlightNumber longer than 5 chars;DepartureTime missing;", errors.toString());
	}

	@Test
	public void emptyFlightIdGivesThePlaceholder() {
		// An empty id also gives the placeholder flight, whose arrival airport is ZZZ while its
		// departure is AAA.
		assertEquals("ZZZ", flights.getFlightByID("").getArrivalAirport());
	}

	@Test
	public void flightsWithReservationsAndTheirReservations() {
		assertEquals("[BA103, BA205]", numbers(flights.getFlightsWithReservations()).toString());
		List<Reservation> list = flights.getFlightReservations("BA103");
		assertEquals(3, list.size());
		assertEquals("JFK", list.get(0).getFlight().getArrivalAirport());
	}

	@Test
	public void searchByDepartureArrivalAndDate() {
		// An empty arrival airport and a null date act as no filter, leaving only the departure
		// match.
		assertEquals("[BA103, BA205]", numbers(flights.getFlightsByCriteria("LHR", "", null)).toString());
		// 14/12/2026 is a Monday, the day BA103 flies
		assertEquals("[BA103]", numbers(flights.getFlightsByCriteria(null, "JFK", "14/12/2026")).toString());
		// A date that carries a time part is accepted, and here no flight matches it.
		assertEquals("[]", numbers(flights.getFlightsByCriteria("LHR", "JFK", "15/12/2026 10:00")).toString());
	}

	@Test
	public void reservationsAllByNameAndById() {
		// Null first and last names return every reservation, four in the seed data.
		assertEquals(4, reservations.getReservations(null, null).size());
		List<Reservation> marys = reservations.getReservations("Mary", "Jones");
		assertEquals(1, marys.size());
		assertEquals("A10750", marys.get(0).getReservationId());
		Reservation john = reservations.getReservationByID("A10749");
		assertEquals("P1234567", john.getUser().getPassportID());
		assertEquals("BA103", john.getFlight().getFlightNumber());
		assertFalse(john.getCheckedIn());
	}

	@Test
	public void checkInThenBoardIssuesAPassportID() {
		// checkInReservation returns the updated reservation, and the re-read on the next lines
		// shows the change was stored.
		Reservation claire = reservations.checkInReservation(reservations.getReservationByID("B20001"));
		assertTrue(claire.getCheckedIn());
		assertTrue(reservations.getReservationByID("B20001").getCheckedIn());

		Reservation boarded = reservations.boardReservation(claire);
		assertTrue(boarded.getBoarded());
		assertEquals("CLEARED", boarded.getFlyCheck().getClrToFlyStatus());
		assertTrue(boarded.getFlyCheck().getConfirmCode().startsWith("B20001-"));
		// The passport ID issued at boarding is the one fakePassportID derives from the name, so
		// the test recomputes it rather than writing it out.
		String passport = User.fakePassportID(new User("Claire", "Dubois"));
		assertTrue(boarded.getFlyCheck().getWarning().contains(passport));
		Reservation stored = reservations.getReservationByID("B20001");
		assertTrue(stored.getBoarded());
		assertEquals(passport, stored.getUser().getPassportID());
	}

	@Test
	public void usersComeFromTheReservations() {
		List<User> users = new UsersRest(base + "/users").getUsers();
		assertEquals(4, users.size());
		// Smith comes last, so the order of the users list is set by the service.
		assertEquals("Smith", users.get(users.size() - 1).getPassengerLastName());
	}
}
