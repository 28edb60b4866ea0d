/*
 * Looks up RESERVATION rows by reservation number and returns them as DetailRecord objects. After
 * the session check, the data source is injected or found through JNDI on first use. A
 * parameterized SELECT then runs, and each result row is copied into a new record. Database and
 * lookup errors are printed and swallowed, and the caller gets an empty array. A failed lookup
 * therefore looks the same to the caller as a reservation number with no rows.
 */
package com.quavanix.reservations.types.wsdl.Reservation;

import com.quavanix.reservations.AuthenticationFault;
import com.quavanix.reservations.DetailRecord;
import com.quavanix.reservations.GetBookingRequestType;
import com.quavanix.session.SessionStore;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

public class GetBookingByReservationNumberBindingImpl implements GetBookingByReservationNumber {
	@Resource(name="jdbc/quavanix") 
	private DataSource dataSource;
	
	@Override
	public DetailRecord[] getBookingByReservationNumber(GetBookingRequestType request) throws RemoteException, AuthenticationFault {

		// An invalid session throws before any query runs. It is the only error passed back to the
		// caller.
		if(!SessionStore.getInstance().isValidSession(request.getSessionID())){
			throw new AuthenticationFault("ERR0001", "Invalid session");
		}
		
		Connection conn = null;
		PreparedStatement statement = null;
		
		try{
			// Look up the data source through JNDI if it was not injected
			if(dataSource==null){
				InitialContext c = new InitialContext();
				// The looked-up data source is cached in the field for later calls on this
				// instance.
				dataSource = (DataSource)PortableRemoteObject.narrow(c.lookup("java:comp/env/jdbc/quavanix"), DataSource.class);
			}
			
			// Run query
			conn = dataSource.getConnection();
			String sql = "SELECT * from RESERVATION WHERE RESERVATION_NUMBER = ?";
			statement = conn.prepareStatement(sql);
			statement.setString(1, request.getReservationNumber());
			ResultSet set = statement.executeQuery();
			
			List<DetailRecord> list = new ArrayList<DetailRecord>();
			// Each matching row adds one record, in the order the result set returns them. No rows
			// gives an empty list.
			while(set.next()){
				DetailRecord record = new DetailRecord();
				record.setFlightNumber(set.getString("FLIGHT_NUMBER"));
				record.setWeekNumber(set.getString("WEEK_NUMBER"));
				// PRICE is read as an int and widened to BigInteger. A SQL NULL price reads as 0
				// through getInt.
				record.setPrice(BigInteger.valueOf(set.getInt("PRICE")));
				record.setReservation(set.getString("RESERVATION_NUMBER"));
				record.setPassengerFirstName(set.getString("FIRST_NAME"));
				record.setPassengerMiddleName(set.getString("MIDDLE_NAME"));
				record.setPassengerLastName(set.getString("LAST_NAME"));
				record.setPassengerGender(set.getString("GENDER"));
				list.add(record);
			}
			
			// The array is sized exactly to the list, so three rows give a DetailRecord[3].
			return list.toArray(new DetailRecord[list.size()]);
		}
		catch(Exception ex){
			System.out.println(ex);
		}
		finally {
			if (statement != null){
				try{statement.close();}catch(Exception ex){}
			}
			if (conn != null){
				try{conn.close();}catch(Exception ex){}
			}
		}
		
		// This is reached only after an exception has been caught.
		return new DetailRecord[0];
	}

}
