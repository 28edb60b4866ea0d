/*
 * Cancels a booking by deleting its RESERVATION row. The session is checked first. The data source
 * is then obtained, by injection or by a JNDI lookup on first use, and a parameterized DELETE
 * runs. On success the response echoes the requested reservation number. Any exception after the
 * session check is printed and swallowed, and the caller gets a response carrying an error message
 * instead of a fault.
 */
package com.quavanix.reservations.types.wsdl.Reservation;

import com.quavanix.reservations.AuthenticationFault;
import com.quavanix.reservations.CancelBookingRequestType;
import com.quavanix.reservations.CancelBookingResponse;
import com.quavanix.session.SessionStore;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.annotation.Resource;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

public class CancellationBindingImpl implements Cancellation {
	@Resource(name="jdbc/quavanix") 
	private DataSource dataSource;
	
	@Override
	public CancelBookingResponse cancelBooking(CancelBookingRequestType request) throws RemoteException, AuthenticationFault  {
		
		// An invalid session is the only case that throws to the caller. It is checked before any
		// database work.
		if(!SessionStore.getInstance().isValidSession(request.getSessionID())){
			throw new AuthenticationFault("ERR0001", "Invalid session");
		}
		
		Connection conn = null;
		PreparedStatement statement = null;
		
		try{
			// Look up the data source through JNDI if it was not injected
			if(dataSource==null){
				InitialContext c = new InitialContext();
				// The result is stored in the field, so later calls on this instance skip the
				// lookup.
				dataSource = (DataSource)PortableRemoteObject.narrow(c.lookup("java:comp/env/jdbc/quavanix"), DataSource.class);
			}
			
			// Run query
			conn = dataSource.getConnection();
			String sql = "DELETE FROM RESERVATION WHERE RESERVATION_NUMBER = ?";
			statement = conn.prepareStatement(sql);
			statement.setString(1, request.getReservation().getReservationNumber());
			// The count of deleted rows is not read. The same success response is returned whether
			// zero or several rows matched.
			statement.execute();
			
			CancelBookingResponse r = new CancelBookingResponse();
			r.setCancelledReservationNumber(request.getReservation().getReservationNumber());
			return r;
		}
		catch(Exception ex){
			System.out.println(ex);
		}
		finally {
			// The statement and then the connection are closed, each in its own try, so a failed
			// statement close still lets the connection close.
			if (statement != null){
				try{statement.close();}catch(Exception ex){}
			}
			if (conn != null){
				try{conn.close();}catch(Exception ex){}
			}
		}
		
		// This is reached only when the try block threw, for example on a failed lookup, a
		// connection error, or a null reservation in the request.
		CancelBookingResponse r = new CancelBookingResponse();
		r.setErrorMessage("There was an unknown problem cancelling");
		return r;
	}

}
