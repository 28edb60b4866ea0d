// Stand-in for the IBM MQ classes for Java get options: options (MQGMO_WAIT = 1 makes a get wait)
// and waitInterval in milliseconds.
package com.ibm.mq;

public class MQGetMessageOptions {
    public int options;
    public int waitInterval;
}
