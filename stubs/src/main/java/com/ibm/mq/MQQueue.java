// Stand-in for the IBM MQ classes for Java queue: put and get on the ActiveMQ queue of the same name.
// Open options are accepted; a get waits waitInterval milliseconds when MQGMO_WAIT is set, takes
// only the message with the given correlationId when MQMO_MATCH_CORREL_ID is set, and one that
// finds no message fails with reason 2033 (MQRC_NO_MSG_AVAILABLE).
package com.ibm.mq;

import java.nio.charset.StandardCharsets;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;

public class MQQueue {
    private static final int MQGMO_WAIT = 1;
    private static final int MQMO_MATCH_CORREL_ID = 2;

    private final Session session;
    private final Queue queue;

    MQQueue(Session session, Queue queue) {
        this.session = session;
        this.queue = queue;
    }

    public void put(MQMessage message) throws MQException {
        try (MessageProducer producer = session.createProducer(queue)) {
            // expiry is in tenths of a second
            if (message.expiry > 0) producer.setTimeToLive(message.expiry * 100L);
            Message sent = message.toJms(session);
            producer.send(sent);
            message.messageId = sent.getJMSMessageID().getBytes(StandardCharsets.UTF_8);
        } catch (JMSException e) {
            throw new MQException(2195, "unexpected error", e);
        }
    }

    public void get(MQMessage message, MQGetMessageOptions options) throws MQException {
        // Only the correlation id is matched here. IBM MQ also matches the message id when
        // MQMO_MATCH_MSG_ID is set.
        String selector = (options.matchOptions & MQMO_MATCH_CORREL_ID) != 0 && message.correlationId != null
                ? "JMSCorrelationID = '" + new String(message.correlationId, StandardCharsets.UTF_8) + "'" : null;
        try (MessageConsumer consumer = session.createConsumer(queue, selector)) {
            long wait = (options.options & MQGMO_WAIT) != 0 ? options.waitInterval : 0;
            Message received = wait > 0 ? consumer.receive(wait) : consumer.receiveNoWait();
            if (received == null) throw new MQException(2033, "no message available", null);
            message.fromJms(received);
        } catch (JMSException e) {
            throw new MQException(2195, "unexpected error", e);
        }
    }

    // Producers and consumers are closed after each call, so nothing is left open here.
    public void close() {
    }
}
