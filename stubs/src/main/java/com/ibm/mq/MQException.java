// Stand-in for the IBM MQ classes for Java exception: carries the MQ reason code of a failed call.
package com.ibm.mq;

public class MQException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int reason;

    public MQException(int reason, String text, Throwable cause) {
        super("MQ call failed, completion code 2, reason " + reason + " (" + text + ")", cause);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
