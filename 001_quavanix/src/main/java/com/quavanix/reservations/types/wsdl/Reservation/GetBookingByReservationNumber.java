package com.quavanix.reservations.types.wsdl.Reservation;

import com.quavanix.reservations.AuthenticationFault;
import com.quavanix.reservations.DetailRecord;
import com.quavanix.reservations.GetBookingRequestType;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote contract for looking up a booking by its reservation number. It returns one record per
 * match, and an invalid session raises AuthenticationFault.
 */
public interface GetBookingByReservationNumber extends Remote {
    public DetailRecord[] getBookingByReservationNumber(GetBookingRequestType request) throws RemoteException, AuthenticationFault;
}
