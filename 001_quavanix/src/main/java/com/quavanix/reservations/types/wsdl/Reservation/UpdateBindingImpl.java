/*
 * Updates the passenger name and gender on a RESERVATION row identified by its reservation number.
 * The session is checked first. The data source is then injected or looked up through JNDI on
 * first use, and a parameterized UPDATE runs. On success the response echoes the reservation
 * number from the request. Any exception after the session check is printed and swallowed, and the
 * caller gets a response carrying an error message instead.
 */
package com.quavanix.reservations.types.wsdl.Reservation;

import com.quavanix.reservations.AuthenticationFault;
import com.quavanix.reservations.UpdateBookingRequestType;
import com.quavanix.reservations.UpdateBookingResponse;
import com.quavanix.session.SessionStore;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.annotation.Resource;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

public class UpdateBindingImpl implements Update {
	@Resource(name="jdbc/quavanix") 
	private DataSource dataSource;
	
	@Override
	public UpdateBookingResponse updateBooking(UpdateBookingRequestType request) throws RemoteException, AuthenticationFault {
		
		// Only an invalid session throws to the caller, and it is checked before any database
		// access.
		if(!SessionStore.getInstance().isValidSession(request.getSessionID())){
			throw new AuthenticationFault("ERR0001", "Invalid session");
		}
		
		Connection conn = null;
		PreparedStatement statement = null;
		try{
			// Look up the data source through JNDI if it was not injected
			if(dataSource==null){
				InitialContext c = new InitialContext();
				dataSource = (DataSource)PortableRemoteObject.narrow(c.lookup("java:comp/env/jdbc/quavanix"), DataSource.class);
			}
			
			// Run query
			conn = dataSource.getConnection();
			// The placeholder order is first, middle, last, gender, then reservation number. The
			// setString indexes below must follow this order if the SQL changes.
			String sql = "UPDATE RESERVATION SET FIRST_NAME=?, MIDDLE_NAME=?, LAST_NAME=?, GENDER=? WHERE RESERVATION_NUMBER = ? ";
			statement = conn.prepareStatement(sql);
			statement.setString(1, request.getPassengerFirstName());
			statement.setString(2, request.getPassengerMiddleName());
			statement.setString(3, request.getPassengerLastName());
			// Every field in the request is written, so a null name or gender in the request sets
			// that column to NULL.
			statement.setString(4, request.getPassengerGender());
			statement.setString(5, request.getReservationNumber());
			// The updated-row count is not read. The success response is returned even when no row
			// has that reservation number.
			statement.execute();
			
			UpdateBookingResponse r = new UpdateBookingResponse();
			r.setReservationNumber(request.getReservationNumber());
			return r;
		}
		catch(Exception ex){
			System.out.println(ex);
		}
		finally {
			if (statement != null){
				// The statement is closed before the connection, each in its own try, so one
				// failing close does not skip the other.
				try{statement.close();}catch(Exception ex){}
			}
			if (conn != null){
				try{conn.close();}catch(Exception ex){}
			}
		}
		
		// This is reached only after an exception was caught in the try block.
		UpdateBookingResponse r = new UpdateBookingResponse();
		r.setErrorMessage("There was an unknown error updating");
		return r;
	}

}
