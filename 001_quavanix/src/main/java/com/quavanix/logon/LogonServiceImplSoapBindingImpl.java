/*
 * Answers logon, logoff and logged-on queries by handing each call to the shared SessionStore
 * singleton, so all session state lives in that store.
 */
package com.quavanix.logon;

import com.quavanix.session.SessionStore;

public class LogonServiceImplSoapBindingImpl implements com.quavanix.logon.LogonServiceImpl {

	public LogonServiceImplSoapBindingImpl() {
	}

	public void logon(java.lang.String username, java.lang.String password, javax.xml.rpc.holders.BooleanHolder logonReturn, javax.xml.rpc.holders.StringHolder sessionID) throws java.rmi.RemoteException {
		logonReturn.value = true;
		// The new session's ID goes back through the StringHolder out-parameter, and later calls
		// pass it in again.
		sessionID.value = SessionStore.getInstance().createSession(username);
	}

	public void logoff(java.lang.String username, java.lang.String sessionID) throws java.rmi.RemoteException {
		SessionStore.getInstance().purgeSession(sessionID);
	}

	public boolean isLoggedOn(java.lang.String username, java.lang.String sessionID)
		throws java.rmi.RemoteException {

		return SessionStore.getInstance().isValidSession(sessionID);
	}

}
