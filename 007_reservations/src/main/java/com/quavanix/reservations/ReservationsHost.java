package com.quavanix.reservations;

import java.util.Properties;

import javax.ejb.embeddable.EJBContainer;

/**
 * Boots the embedded EJB container hosting BookingReservations, with the message broker and the
 * jdbc/quavanix DataSource, and keeps it running.
 */
public class ReservationsHost {

    public static void main(String[] args) throws InterruptedException
    {
        start();
        // Joining its own thread never returns unless interrupted, which keeps the container and
        // broker running.
        Thread.currentThread().join();
    }

    // broker.config and jdbc.url override the broker's listeners and the database.
    public static EJBContainer start()
    {
        Properties p = new Properties();
        // The connection factory and the MDB container both use this adapter, so senders and beans
        // share one embedded broker.
        p.put("amq", "new://Resource?type=ActiveMQResourceAdapter");
        // By default the broker listens on 61616 and 1414. With persistent=false, queued messages
        // are lost when it stops.
        p.put("amq.BrokerXmlConfig", System.getProperty("broker.config",
            "broker:(tcp://localhost:61616,tcp://localhost:1414)?useJmx=false&persistent=false"));
        p.put("jms/ConnectionFactory", "new://Resource?type=javax.jms.ConnectionFactory");
        p.put("jms/ConnectionFactory.ResourceAdapter", "amq");
        p.put("mdbs", "new://Container?type=MESSAGE");
        p.put("mdbs.ResourceAdapter", "amq");
        p.put("jdbc/quavanix", "new://Resource?type=DataSource");
        p.put("jdbc/quavanix.JdbcDriver", "org.h2.Driver");
        // The default is an H2 TCP server on localhost:9092.
        p.put("jdbc/quavanix.JdbcUrl", System.getProperty("jdbc.url", "jdbc:h2:tcp://localhost:9092/quavanix"));
        p.put("jdbc/quavanix.UserName", "sa");
        p.put("jdbc/quavanix.Password", "");
        // The caller owns the returned container and must close it.
        return EJBContainer.createEJBContainer(p);
    }
}
