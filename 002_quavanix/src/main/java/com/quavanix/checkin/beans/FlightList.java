package com.quavanix.checkin.beans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Returns ResultSet of Flights from the database
 */

public class FlightList {

	/**
	 * Get flightnumbers from the list of reservations
	 *
	 * @param flightNumber flight number to look up, or null/empty for all flights
	 * @returns ResultSet containing list of flight numbers of the reservations.
	 */
	public ResultSet getFlights(String flightNumber, Connection connection) throws Exception {
		String quavanixSchema = System.getProperty("quavanix.schema");
		// With quavanix.schema unset the table name stays unqualified; set to "APP" it becomes
		// "APP.RESERVATION".
		String schema = (quavanixSchema == null?"":quavanixSchema+".");
		System.out.println("Using schema "+ quavanixSchema);
		PreparedStatement selectStatement;

		// Null and empty both list each distinct flight number once, sorted; any other value
		// returns one row per matching reservation.
		if (null == flightNumber || flightNumber.isEmpty()) {
			selectStatement = connection.prepareStatement(
				"SELECT distinct FLIGHT_NUMBER FROM "+schema+"RESERVATION ORDER BY FLIGHT_NUMBER");
		} else {
			selectStatement = connection.prepareStatement(
				"SELECT FLIGHT_NUMBER FROM "+schema+"RESERVATION WHERE FLIGHT_NUMBER = ?");
				selectStatement.setString(1, flightNumber);
		}
		// The result set is returned open, and the caller must close it.
		return selectStatement.executeQuery();
	}
}
