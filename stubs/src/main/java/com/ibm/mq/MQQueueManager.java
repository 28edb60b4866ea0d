// Stand-in for the IBM MQ classes for Java queue manager: one connection to the ActiveMQ broker.
// A client connection (hostname, port, channel properties) goes to tcp://hostname:port, a bindings
// connection (name only) to the broker on this machine (system property broker.url, default
// tcp://localhost:61616). The system property mq.broker.url, when set, sends every connection there.
package com.ibm.mq;

import java.util.Hashtable;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

public class MQQueueManager {
    private Connection connection;
    private Session session;

    /**
     * The name is ignored in this stub, unlike IBM MQ, which connects to the queue manager of that
     * name.
     */
    public MQQueueManager(String name) throws MQException {
        connect(System.getProperty("broker.url", "tcp://localhost:61616"));
    }

    public MQQueueManager(String name, Hashtable<String, Object> properties) throws MQException {
        connect("tcp://" + properties.get("hostname") + ":" + properties.get("port"));
    }

    private void connect(String url) throws MQException {
        ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(System.getProperty("mq.broker.url", url));
        // Each get takes one message from the broker, none are held back for this connection.
        factory.getPrefetchPolicy().setQueuePrefetch(0);
        try {
            connection = factory.createConnection();
            connection.start();
            session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        } catch (JMSException e) {
            throw new MQException(2059, "queue manager not available", e);
        }
    }

    public MQQueue accessQueue(String queueName, int openOptions) throws MQException {
        try {
            return new MQQueue(session, session.createQueue(queueName));
        } catch (JMSException e) {
            throw new MQException(2195, "unexpected error", e);
        }
    }

    public void close() throws MQException {
        try {
            connection.close();
        } catch (JMSException e) {
            throw new MQException(2195, "unexpected error", e);
        }
    }
}
