package com.quavanix.checkin.beans;

import com.quavanix.checkin.Checkin;
import com.quavanix.checkin.CheckinServiceLocator;
import com.quavanix.checkin.PassengerReservation;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.servlet.ServletContext;

/**
 * Returns PassengerReservation[]  from the Flight Checkin service
 */

public class PassengerManifest {
	/**
	 * Get list of passengers by calling the Flight Checkin service
	 *
	 * @param flightNumber flightNumber of the passenger manifest
	 * @param ctx ServletContext containing the URL of the Flight Checkin Web Service
	 * @returns PassengerReservation[] passeger list of reservations.
	 */
	public static PassengerReservation[] getPassengers(String flightNumber, ServletContext ctx)
		throws Exception {
		CheckinServiceLocator loc = new CheckinServiceLocator();
		// override the default if specified in web.xml
		String url = ctx.getInitParameter("checkinWSURL");
		// Without the checkinWSURL init parameter the locator keeps its own default endpoint.
		if (url != null) {
			loc.setCheckinEndpointAddress(url);
		}
		Checkin client = loc.getCheckin();
		PassengerReservation[] pr = client.getPassengerReservations(flightNumber);
		return pr;
	}

	/**
	 * Store an API comment into the RESERVATION table for the given reservation
	 *
	 * @param reservationNumber
	 * @apiComment an arbitrary comment
	 */
	public static void storeCheckin(String reservationNumber,String apiComment, Connection connection) throws Exception {
		String quavanixSchema = System.getProperty("quavanix.schema");
		String schema = (quavanixSchema == null?"":quavanixSchema+".");

		// Every row with this reservation number gets the comment. No match changes nothing, and
		// that is not reported because the update count is ignored.
		PreparedStatement updateReservationStatement = connection.prepareStatement(
			"UPDATE "+schema+"RESERVATION "
				+"SET COMMENT = ? WHERE RESERVATION_NUMBER = ?");
				updateReservationStatement.setString(1, apiComment);
				updateReservationStatement.setString(2, reservationNumber);

		// The statement is closed even when the update throws. The connection belongs to the
		// caller and stays open.
		try {
			updateReservationStatement.executeUpdate();
		} finally {
			updateReservationStatement.close();
		}
	}
}
