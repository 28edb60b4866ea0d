/*
 * Declares how a Checkin port is looked up, either by default or at a given URL, plus a getter for
 * an address string.
 */
package com.quavanix.checkin;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface CheckinService extends Service {
    public String getCheckinAddress();

    public Checkin getCheckin() throws ServiceException;

    public Checkin getCheckin(URL portAddress) throws ServiceException;
}
