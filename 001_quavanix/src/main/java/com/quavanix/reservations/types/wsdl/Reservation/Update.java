package com.quavanix.reservations.types.wsdl.Reservation;

import com.quavanix.reservations.AuthenticationFault;
import com.quavanix.reservations.UpdateBookingRequestType;
import com.quavanix.reservations.UpdateBookingResponse;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote contract for changing the passenger details on a booking. An invalid session raises
 * AuthenticationFault.
 */
public interface Update extends Remote {
    public UpdateBookingResponse updateBooking(UpdateBookingRequestType request) throws RemoteException, AuthenticationFault;
}
