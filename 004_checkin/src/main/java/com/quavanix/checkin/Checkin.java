/*
 * Declares the remote check-in calls: listing the reservations for a flight number, and requesting
 * an upgrade for one reservation, which yields payment details.
 */
package com.quavanix.checkin;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Checkin extends Remote {
    public PassengerReservation[] getPassengerReservations(java.lang.String flightNumber) throws RemoteException;
    public PaymentDetails requestUpgrade(java.lang.String reservationID, java.lang.String passengerGender, java.lang.String passengerFirstName, java.lang.String passengerMiddleName, java.lang.String passengerLastName) throws RemoteException;
}
