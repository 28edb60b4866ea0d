/*
 * Remote session interface: logon returns success and a session ID through holders, and logoff and
 * isLoggedOn take that ID with the user name.
 */
package com.quavanix.logon;

public interface LogonServiceImpl extends java.rmi.Remote {
    public void logon(java.lang.String username, java.lang.String password, javax.xml.rpc.holders.BooleanHolder logonReturn, javax.xml.rpc.holders.StringHolder sessionID) throws java.rmi.RemoteException;
    public void logoff(java.lang.String username, java.lang.String sessionID) throws java.rmi.RemoteException;
    public boolean isLoggedOn(java.lang.String username, java.lang.String sessionID) throws java.rmi.RemoteException;
}
