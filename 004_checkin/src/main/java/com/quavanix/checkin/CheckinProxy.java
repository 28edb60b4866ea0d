/*
 * Forwards each Checkin call to a stub obtained from CheckinServiceLocator and lets callers read
 * or override the stub's endpoint address. The stub is built in the constructor and built again on
 * any later call that finds it null.
 */
package com.quavanix.checkin;

import java.rmi.RemoteException;

public class CheckinProxy implements Checkin {
  private String _endpoint = null;
  private Checkin checkin = null;
  
  public CheckinProxy() {
    _initCheckinProxy();
  }
  
  public CheckinProxy(String endpoint) {
    _endpoint = endpoint;
    _initCheckinProxy();
  }
  
  /**
   * A ServiceException is swallowed, which leaves checkin null. If an endpoint is already set, it
   * is pushed onto the stub. Otherwise the stub's own address is read back into _endpoint.
   */
  private void _initCheckinProxy() {
    try {
      checkin = (new CheckinServiceLocator()).getCheckin();
      if (checkin != null) {
        if (_endpoint != null)
          ((javax.xml.rpc.Stub)checkin)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
        else
          _endpoint = (String)((javax.xml.rpc.Stub)checkin)._getProperty("javax.xml.rpc.service.endpoint.address");
      }
      
    }
    catch (javax.xml.rpc.ServiceException serviceException) {}
  }
  
  public String getEndpoint() {
    return _endpoint;
  }
  
  /**
   * If the stub does not exist yet, the address still takes effect later, because
   * _initCheckinProxy applies any non-null _endpoint.
   */
  public void setEndpoint(String endpoint) {
    _endpoint = endpoint;
    if (checkin != null)
      ((javax.xml.rpc.Stub)checkin)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
    
  }
  
  public Checkin getCheckin() {
    if (checkin == null)
      _initCheckinProxy();
    return checkin;
  }
  
  public PassengerReservation[] getPassengerReservations(java.lang.String flightNumber) throws RemoteException{
    if (checkin == null)
      _initCheckinProxy();
    return checkin.getPassengerReservations(flightNumber);
  }
  
  public PaymentDetails requestUpgrade(java.lang.String reservationID, java.lang.String passengerGender, java.lang.String passengerFirstName, java.lang.String passengerMiddleName, java.lang.String passengerLastName) throws RemoteException{
    if (checkin == null)
      _initCheckinProxy();
    return checkin.requestUpgrade(reservationID, passengerGender, passengerFirstName, passengerMiddleName, passengerLastName);
  }
  
  
}
