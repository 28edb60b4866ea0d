package com.quavanix.checkin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * JDBC connection to the QUAVANIX database named by the system properties jdbc.url,
 * jdbc.username and jdbc.password.
 */
public class ConnectionFactory {
    /**
     * Opens a new connection on each call, and the caller must close it. The properties are read
     * on every call, so they only need setting before the first request.
     */
    public static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(System.getProperty("jdbc.url"),
                System.getProperty("jdbc.username"), System.getProperty("jdbc.password"));
    }
}
