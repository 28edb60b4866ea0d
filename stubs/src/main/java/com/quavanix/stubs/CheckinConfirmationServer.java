// Stand-in for the check-in confirmation server behind DoCheckin: takes each check-in record from
// queue REQUEST and answers it on its reply-to queue. The record (14-character timestamp, 2-character
// count, 74-character reservation records, 6-character trailer) comes back with the confirmation's
// own timestamp, in the layout MQQueueReader reads.
package com.quavanix.stubs;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;

public class CheckinConfirmationServer {

    public static void main(String[] args) throws JMSException {
        start(System.getProperty("broker.url", "tcp://localhost:61616"));
    }

    public static Connection start(String brokerUrl) throws JMSException {
        Connection connection = new ActiveMQConnectionFactory(brokerUrl).createConnection();
        Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
        MessageProducer replies = session.createProducer(null);
        session.createConsumer(session.createQueue("REQUEST")).setMessageListener(request -> {
            try {
                String record = ((TextMessage) request).getText();
                String confirmed = String.format("%1$-14s", System.currentTimeMillis()) + record.substring(14);
                replies.send(request.getJMSReplyTo(), session.createTextMessage(confirmed));
            } catch (JMSException e) {
                e.printStackTrace();
            }
        });
        connection.start();
        System.out.println("Check-in confirmation server listening on queue REQUEST at " + brokerUrl);
        return connection;
    }
}
