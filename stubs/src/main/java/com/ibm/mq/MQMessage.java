// Stand-in for the IBM MQ classes for Java message: a byte buffer (strings as UTF-8) with format,
// replyToQueueName, expiry, messageId and correlationId. Format "MQSTR" travels as a JMS
// TextMessage, any other as a BytesMessage carrying its format in a property; replyToQueueName is
// the JMSReplyTo, messageId the JMSMessageID given at put, correlationId the JMSCorrelationID a
// get matches.
package com.ibm.mq;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;

public class MQMessage {
    public String format = "        ";
    public String replyToQueueName = "";
    public int expiry = -1;
    public byte[] messageId;
    public byte[] correlationId;

    private byte[] data = new byte[0];
    private int position;

    public void writeString(String text) throws IOException {
        // Strings are always UTF-8 in this stub, unlike IBM MQ, which converts them using the
        // message's characterSet.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        data = Arrays.copyOf(data, data.length + bytes.length);
        System.arraycopy(bytes, 0, data, data.length - bytes.length, bytes.length);
    }

    public int getMessageLength() {
        return data.length;
    }

    public void readFully(byte[] bytes) throws IOException {
        if (data.length - position < bytes.length) throw new EOFException();
        System.arraycopy(data, position, bytes, 0, bytes.length);
        position += bytes.length;
    }

    public String readStringOfCharLength(int length) throws IOException {
        String rest = new String(data, position, data.length - position, StandardCharsets.UTF_8);
        if (rest.length() < length) throw new EOFException();
        String text = rest.substring(0, length);
        position += text.getBytes(StandardCharsets.UTF_8).length;
        return text;
    }

    Message toJms(Session session) throws JMSException {
        Message message;
        if (format.startsWith("MQSTR")) {
            message = session.createTextMessage(new String(data, StandardCharsets.UTF_8));
        } else {
            BytesMessage bytes = session.createBytesMessage();
            bytes.writeBytes(data);
            bytes.setStringProperty("mqFormat", format);
            message = bytes;
        }
        if (replyToQueueName != null && !replyToQueueName.isBlank()) {
            message.setJMSReplyTo(session.createQueue(replyToQueueName.trim()));
        }
        return message;
    }

    void fromJms(Message message) throws JMSException {
        if (message instanceof TextMessage) {
            format = "MQSTR   ";
            data = ((TextMessage) message).getText().getBytes(StandardCharsets.UTF_8);
        } else {
            BytesMessage bytes = (BytesMessage) message;
            format = bytes.getStringProperty("mqFormat");
            data = new byte[(int) bytes.getBodyLength()];
            bytes.readBytes(data);
        }
        position = 0;
    }
}
