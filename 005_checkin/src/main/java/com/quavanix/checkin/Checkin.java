package com.quavanix.checkin;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Checkin {

    private static boolean colsChecked = false;
    private static boolean creditCardCols = false; //assume that we don't have the Credit Card columns

    /*
       Returns all passenger reservations for the given flight number,
       or an empty array if none are found or the lookup fails.
     */
    public PassengerReservation[] getPassengerReservations(String flightNumber) {
        List<PassengerReservation> prList = new ArrayList<PassengerReservation>();
        Connection connection = null;
        try {
            connection = ConnectionFactory.getConnection();
            String schema = System.getProperty("quavanix.schema");
            // With quavanix.schema unset, the table name stays unqualified and resolves against
            // the connection's default schema; "APP" gives "APP.RESERVATION".
            String schemaPrefix = schema != null ? schema+"." : "";
            System.out.println("Using schema "+ schema);
            PreparedStatement statement = connection.prepareStatement(
                    "SELECT GENDER, FIRST_NAME, MIDDLE_NAME, LAST_NAME, RESERVATION_NUMBER, COMMENT" +
                            " FROM "+schemaPrefix+"RESERVATION WHERE FLIGHT_NUMBER = ?"
            );
            statement.setString(1, flightNumber);
            statement.execute();
            ResultSet rs = statement.getResultSet();
            PassengerReservation pr;
            while(rs.next()) {
                pr = new PassengerReservation();
                pr.setPassengerGender(rs.getString(1));
                pr.setPassengerFirstName(rs.getString(2));
                pr.setPassengerMiddleName(rs.getString(3));
                pr.setPassengerLastName(rs.getString(4));
                pr.setReservationNumber(rs.getString(5));
                pr.setApiComment(rs.getString(6));
                prList.add(pr);
            }
            rs.close();
        } catch (Exception e) {
            // Rows read before a failure stay in prList and are still returned, so the result may
            // be partial.
            e.printStackTrace();
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception closeEx) { /* ignore */ }
            }
        }
         // Both no rows and a failed lookup give an empty array, never null.
         return prList.toArray(new PassengerReservation[prList.size()]);
     }

    /*
        Looks up the payment details stored for the given reservation number.
        Returns empty PaymentDetails if the card columns are missing from the database,
        and null if no reservation matches or the lookup fails.
     */
    public PaymentDetails requestUpgrade(String reservationNumber, String passengerGender, String passengerFirstName, String passengerMiddleName, String passengerLastName) {
        PaymentDetails pd = null;

        Connection connection = null;
        try {
            connection = ConnectionFactory.getConnection();
            if (!checkCreditCardDBCols(connection)) {
                System.out.println("WARNING: cannot retrive payment details. QUAVANIX db is missing card* columns");
                // The finally block still closes the connection on this early return.
                return new PaymentDetails(); //return empty PaymentDetails
            }
            String schema = System.getProperty("quavanix.schema");
            String schemaPrefix = schema != null ? schema+"." : "";
            PreparedStatement statement = connection.prepareStatement(
                    "SELECT CARDHOLDER_NAME, CARD_TYPE, CARD_NUMBER, CARD_SEC_CODE" +
                            " FROM "+schemaPrefix+"RESERVATION WHERE RESERVATION_NUMBER = ?"
            );
            statement.setString(1, reservationNumber);
            statement.execute();
            ResultSet rs = statement.getResultSet();
            // Only the first matching row is read; with no match pd stays null.
            if (rs.next()) {
                pd = new PaymentDetails();
                pd.setCardholderName(rs.getString(1));
                pd.setType(rs.getString(2));
                pd.setNumber(rs.getString(3));
                pd.setSecurityCode(rs.getString(4));
            }
            rs.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception closeEx) { /* ignore */ }
            }
        }
        return pd;
    }

    /*
        The card columns may not exist in the database, so check for them once and cache the result.
    */
    private synchronized boolean checkCreditCardDBCols(Connection connection) throws SQLException {
        // The cache is static, so the first result holds for every Checkin instance until the
        // class is reloaded; a missing column is never rechecked.
        if (colsChecked) return creditCardCols; //set once after first invocation
        DatabaseMetaData dmd = connection.getMetaData();
        // Null catalog and schema match a RESERVATION table in any schema. Only CARD_TYPE is
        // probed, and its presence stands for all four card columns.
        ResultSet mrs = dmd.getColumns(null, null,
                                "RESERVATION", "CARD_TYPE");
        if (mrs.next()) {
            creditCardCols = true;
        }
        mrs.close();
        // Set only after the metadata lookup succeeds, so if getColumns throws, the next call
        // probes again.
        colsChecked = true;
        return creditCardCols;
    }
}
