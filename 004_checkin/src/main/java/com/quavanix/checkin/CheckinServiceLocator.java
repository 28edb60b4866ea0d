/*
 * Axis client service handing out Checkin port stubs: getCheckin() builds a CheckinSoapBindingStub
 * for the current address. An address that is not a valid URL surfaces as ServiceException
 * wrapping MalformedURLException.
 */
package com.quavanix.checkin;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Axis client service for the Checkin port; the address defaults to the 005 service on port 8085.
 */
public class CheckinServiceLocator extends org.apache.axis.client.Service implements CheckinService {
    /**
     * Read on every getCheckin() call, so setCheckinEndpointAddress affects only stubs created
     * afterwards.
     */
    private java.lang.String Checkin_address = "http://localhost:8085/005_checkin/services/Checkin";

    public java.lang.String getCheckinAddress() {
        return Checkin_address;
    }

    public void setCheckinEndpointAddress(java.lang.String address) {
        Checkin_address = address;
    }

    public Checkin getCheckin() throws ServiceException {
        try {
            return getCheckin(new URL(Checkin_address));
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
    }

    public Checkin getCheckin(URL portAddress) throws ServiceException {
        // A new stub on every call, tied to this service and the given address.
        return new CheckinSoapBindingStub(portAddress, this);
    }
}
