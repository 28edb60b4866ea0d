// Stand-in for the IBM MQ classes for Java get options: options (MQGMO_WAIT = 1 makes a get wait),
// waitInterval in milliseconds and matchOptions (MQMO_MATCH_CORREL_ID = 2 takes only the message
// whose correlation id is the one set on the message to get).
package com.ibm.mq;

public class MQGetMessageOptions {
    public int options;
    public int waitInterval;
    public int matchOptions;
}
