package com.quavanix.reservations.types.wsdl.Reservation;

import com.quavanix.reservations.AuthenticationFault;
import com.quavanix.reservations.CancelBookingRequestType;
import com.quavanix.reservations.CancelBookingResponse;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote contract for cancelling a booking. A cancel request returns a response. An invalid
 * session raises AuthenticationFault, and remote failures raise RemoteException.
 */
public interface Cancellation extends Remote {
    public CancelBookingResponse cancelBooking(CancelBookingRequestType request) throws RemoteException, AuthenticationFault;
}
