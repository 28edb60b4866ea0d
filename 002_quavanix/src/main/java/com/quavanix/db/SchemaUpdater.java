/*
 * At web application startup, when enabled by a context init parameter, checks through JDBC
 * metadata whether the RESERVATION table has a CARD_TYPE column. If it does not, the listener adds
 * four card-related VARCHAR columns and, on a DB2 driver connection, runs a table REORG. Errors
 * are printed and swallowed so startup continues, and the connection is closed in all cases.
 */
package com.quavanix.db;

import com.quavanix.checkin.ConnectionFactory;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class SchemaUpdater implements ServletContextListener{

    public void contextDestroyed(ServletContextEvent servletContextEvent) {
        // Nothing to do        
    }

    public void contextInitialized(ServletContextEvent servletContextEvent) {

        // The comparison is exact and case-sensitive: a missing parameter or a value of "TRUE"
        // skips the update.
        boolean attemptUpdate = "true".equals(servletContextEvent.getServletContext().getInitParameter("attemptSchemaUpdate"));
        
        if ( ! attemptUpdate ) {
            return;
        }
        
        // WARNING - the schema is used directly in SQL, so may need to be sanitized for SQL injection ...
        String schema = System.getProperty("quavanix.schema");
        if(schema != null) {
            System.out.println("Checking QUAVANIX RESERVATION table with schema " + schema );
        } else {
            System.out.println("Checking QUAVANIX RESERVATION table" );
        }
        // Without quavanix.schema, table names are unqualified and resolve against the
        // connection's default schema.
        String schemaPrefix = schema != null ? schema + "." : "";
        System.out.println("Using schema " + schema );

        Connection con = null; 
        try { 
            con = ConnectionFactory.getConnection();
            boolean creditCardCols = false;
            DatabaseMetaData dmd = con.getMetaData();
            // With null catalog and schema pattern, a CARD_TYPE column on a RESERVATION table in
            // any schema counts. Only CARD_TYPE is probed, and its presence is taken to mean that
            // all four columns exist.
            ResultSet mrs = dmd.getColumns(null, null, "RESERVATION", "CARD_TYPE");
            if ( mrs.next() ) {
                creditCardCols = true;
            }
            mrs.close();
            
            if ( ! creditCardCols ) {
                // The four ALTERs run in order; an exception at any of them skips the remaining
                // ones and the REORG, and control passes to the catch.
                Statement addcols = con.createStatement();
                System.out.println("Adding columns to QUAVANIX RESERVATION table");
                addcols.executeUpdate("ALTER TABLE " + schemaPrefix + "RESERVATION ADD CARDHOLDER_NAME VARCHAR(200)");
                addcols.executeUpdate("ALTER TABLE " + schemaPrefix + "RESERVATION ADD CARD_TYPE VARCHAR(200)");
                addcols.executeUpdate("ALTER TABLE " + schemaPrefix + "RESERVATION ADD CARD_NUMBER VARCHAR(200)");
                addcols.executeUpdate("ALTER TABLE " + schemaPrefix + "RESERVATION ADD CARD_SEC_CODE VARCHAR(200)");
                
                //queue the reorg if we're running on DB2
                if ( con.getClass().getName().startsWith("com.ibm.db2") ) {
                    
                    System.out.println("Executing reorg for table " + schemaPrefix + "RESERVATION");
                    // The REORG runs only when columns were just added and the connection class
                    // belongs to the com.ibm.db2 package.
                    addcols.execute("CALL SYSPROC.ADMIN_CMD ('REORG TABLE " + schemaPrefix + "RESERVATION')");
                }
            } else {
                System.out.println("QUAVANIX RESERVATION table is up to date");
            }
       

        } catch (Exception e) { 
            // The exception is printed, not rethrown, so a failed update does not stop the context
            // from starting.
            e.printStackTrace(); 
        } finally { 
            //-- Close the DB connection gracefully
            try { 
                // Errors from closing the connection are ignored so they cannot escape the
                // listener.
                if (null != con) 
                    con.close(); 
            } catch(Exception ignore) {
                // ignore
            }
        }
        
    }

}
