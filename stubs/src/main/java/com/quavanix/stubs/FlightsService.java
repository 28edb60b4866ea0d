// Stands in for the flights REST service (flights, reservations, users) that the 006 clients call:
// JSON by Jackson 1 over the JDK's HTTP server, on the shared database (tables FLIGHT and RESERVATION).
package com.quavanix.stubs;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

import com.quavanix.flights.Flight;
import com.quavanix.flights.FlyCheck;
import com.quavanix.flights.Reservation;
import com.quavanix.flights.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Paths: /flights (GET with optional dep, arr, dayofweek; POST creates), /flights/withReservations,
 * /flights/{n} (GET, DELETE), /flights/{n}/reservations; /reservations (GET with optional firstname
 * and lastname; PUT checks in or boards), /reservations/{id}; /users. An unknown flight or
 * reservation answers 204. Port: system property flights.port, 8090 by default.
 */
public class FlightsService {

	private static final ObjectMapper mapper = new ObjectMapper();

	private static final String RESERVATIONS = "SELECT R.RESERVATION_NUMBER, R.FIRST_NAME, R.LAST_NAME, R.PASSPORT_ID,"
			+ " R.COMMENT, R.BOARDED, F.* FROM RESERVATION R LEFT JOIN FLIGHT F ON F.FLIGHT_NUMBER = R.FLIGHT_NUMBER";

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.getInteger("flights.port", 8090)), 0);
		for (String context : new String[] {"/flights", "/reservations", "/users"}) {
			server.createContext(context, FlightsService::handle);
		}
		server.start();
	}

	private static void handle(HttpExchange ex) throws IOException {
		Object answer;
		try (Connection c = DriverManager.getConnection(System.getProperty("jdbc.url", "jdbc:h2:tcp://localhost:9092/quavanix"),
				System.getProperty("jdbc.username", "sa"), System.getProperty("jdbc.password", ""))) {
			answer = answer(c, ex);
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
			return;
		}
		if (answer == null) {
			ex.sendResponseHeaders(204, -1);
		} else {
			byte[] body = mapper.writeValueAsBytes(answer);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	private static Object answer(Connection c, HttpExchange ex) throws Exception {
		String[] path = ex.getRequestURI().getPath().split("/");
		String id = path.length > 2 ? path[2] : null;
		String method = ex.getRequestMethod();
		String query = ex.getRequestURI().getQuery();

		if (path.length > 1 && path[1].equals("flights")) {
			if (method.equals("POST")) {
				return create(c, mapper.readValue(ex.getRequestBody(), Flight.class));
			} else if (method.equals("DELETE")) {
				Flight deleted = first(flights(c, " WHERE FLIGHT_NUMBER = ?", id));
				statement(c, "DELETE FROM FLIGHT WHERE FLIGHT_NUMBER = ?", id).executeUpdate();
				return deleted;
			} else if (id == null) {
				// dep, arr and dayofweek, each only when given
				String where = " WHERE 1 = 1";
				List<Object> values = new ArrayList<Object>();
				for (String[] criterion : new String[][] {{"dep", "DEPARTURE_AIRPORT"}, {"arr", "ARRIVAL_AIRPORT"}, {"dayofweek", "DAY_OF_WEEK"}}) {
					String value = parameter(query, criterion[0]);
					if (value != null) {
						where += " AND " + criterion[1] + " = ?";
						values.add(value);
					}
				}
				return flights(c, where, values.toArray());
			} else if (id.equals("withReservations")) {
				return flights(c, " WHERE FLIGHT_NUMBER IN (SELECT FLIGHT_NUMBER FROM RESERVATION)");
			} else if (path.length > 3) {
				return reservations(c, " WHERE R.FLIGHT_NUMBER = ?", id);
			}
			return first(flights(c, " WHERE FLIGHT_NUMBER = ?", id));
		} else if (path.length > 1 && path[1].equals("reservations")) {
			if (method.equals("PUT")) {
				return update(c, mapper.readValue(ex.getRequestBody(), Reservation.class));
			} else if (id != null) {
				return first(reservations(c, " WHERE R.RESERVATION_NUMBER = ?", id));
			} else if (parameter(query, "firstname") != null) {
				return reservations(c, " WHERE R.FIRST_NAME = ? AND R.LAST_NAME = ?", parameter(query, "firstname"), parameter(query, "lastname"));
			}
			return reservations(c, "");
		}
		List<User> users = new ArrayList<User>();
		ResultSet rs = statement(c, "SELECT DISTINCT FIRST_NAME, LAST_NAME, PASSPORT_ID FROM RESERVATION ORDER BY LAST_NAME").executeQuery();
		while (rs.next()) {
			users.add(new User(rs.getString("FIRST_NAME"), rs.getString("LAST_NAME"), rs.getString("PASSPORT_ID")));
		}
		return users;
	}

	private static Flight create(Connection c, Flight f) throws SQLException {
		ResultSet rs = statement(c, "SELECT COALESCE(MAX(CAST(SUBSTRING(FLIGHT_NUMBER, 3) AS INT)), 99) + 1 FROM FLIGHT"
				+ " WHERE FLIGHT_NUMBER LIKE 'QX%'").executeQuery();
		rs.next();
		f.setFlightNumber("QX" + rs.getInt(1));
		statement(c, "INSERT INTO FLIGHT VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", f.getFlightNumber(), f.getDepartureAirport(),
				f.getArrivalAirport(), timestamp(f.getDepartsTime()), timestamp(f.getArrivesTime()), f.getPrice(),
				f.getDayOfWeek(), f.getWeekNumber(), f.getTotalSeats()).executeUpdate();
		return f;
	}

	// Check-in sets the check-in status (COMMENT) when it is empty; boarding sets BOARDED, issues a
	// passport ID when there is none and answers with the fly check.
	private static Reservation update(Connection c, Reservation in) throws SQLException {
		Reservation r = first(reservations(c, " WHERE R.RESERVATION_NUMBER = ?", in.getReservationId()));
		if (r == null) {
			return null;
		}
		if (in.getBoarded()) {
			User u = r.getUser();
			String warning = "";
			if (u.getPassportID() == null || u.getPassportID().isEmpty()) {
				u.setPassportID(User.fakePassportID(u));
				warning = "Passport ID " + u.getPassportID() + " issued at boarding";
			}
			Timestamp now = new Timestamp(System.currentTimeMillis());
			statement(c, "UPDATE RESERVATION SET BOARDED = ?, PASSPORT_ID = ? WHERE RESERVATION_NUMBER = ?",
					now.toString(), u.getPassportID(), r.getReservationId()).executeUpdate();
			r.setBoarded(true);
			r.setFlyCheck(new FlyCheck(r.getCheckedIn() ? "CLEARED" : "NOT CHECKED IN",
					r.getReservationId() + "-" + Long.toString(now.getTime() / 1000, 36).toUpperCase(), warning));
		} else if (in.getCheckedIn() && !r.getCheckedIn()) {
			statement(c, "UPDATE RESERVATION SET COMMENT = ? WHERE RESERVATION_NUMBER = ?", "Checked in", r.getReservationId()).executeUpdate();
			r.setCheckedIn(true);
		}
		return r;
	}

	private static List<Flight> flights(Connection c, String where, Object... values) throws SQLException {
		List<Flight> flights = new ArrayList<Flight>();
		ResultSet rs = statement(c, "SELECT * FROM FLIGHT" + where + " ORDER BY FLIGHT_NUMBER", values).executeQuery();
		while (rs.next()) {
			flights.add(flight(rs));
		}
		return flights;
	}

	private static List<Reservation> reservations(Connection c, String where, Object... values) throws SQLException {
		List<Reservation> reservations = new ArrayList<Reservation>();
		ResultSet rs = statement(c, RESERVATIONS + where + " ORDER BY R.RESERVATION_NUMBER", values).executeQuery();
		while (rs.next()) {
			Reservation r = new Reservation();
			r.setReservationId(rs.getString("RESERVATION_NUMBER"));
			r.setUser(new User(rs.getString("FIRST_NAME"), rs.getString("LAST_NAME"), rs.getString("PASSPORT_ID")));
			r.setFlight(flight(rs));
			r.setCheckedIn(rs.getString("COMMENT") != null && !rs.getString("COMMENT").isEmpty());
			r.setBoarded(rs.getString("BOARDED") != null);
			reservations.add(r);
		}
		return reservations;
	}

	private static Flight flight(ResultSet rs) throws SQLException {
		Flight f = new Flight(rs.getString("FLIGHT_NUMBER"), rs.getString("DEPARTURE_AIRPORT"), rs.getString("ARRIVAL_AIRPORT"),
				rs.getTimestamp("DEPARTS_TIME"), rs.getTimestamp("ARRIVES_TIME"), rs.getInt("PRICE"));
		f.setDayOfWeek(rs.getInt("DAY_OF_WEEK"));
		f.setWeekNumber(rs.getInt("WEEK_NUMBER"));
		f.setTotalSeats(rs.getInt("TOTAL_SEATS"));
		return f;
	}

	private static <T> T first(List<T> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	private static Timestamp timestamp(Date d) {
		return d == null ? null : new Timestamp(d.getTime());
	}

	private static String parameter(String query, String name) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return null;
	}

	private static PreparedStatement statement(Connection c, String sql, Object... values) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
