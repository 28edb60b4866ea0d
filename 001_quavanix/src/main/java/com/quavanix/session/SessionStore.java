/*
 * Keeps an in-memory map from generated session ids to their user and creation time, reached
 * through one static instance; createSession adds entries, isValidSession looks them up and
 * purgeSession removes them.
 */
package com.quavanix.session;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionStore {

    private static SessionStore INSTANCE = new SessionStore();
    private static final SecureRandom RANDOM = new SecureRandom();
    private Map<String, SessionData> sessions = new ConcurrentHashMap<>();

    public static SessionStore getInstance() {
        return INSTANCE;
    }

    public String createSession(String user) {
        // Masking the sign bit keeps the value non-negative, so the remainder below has at most
        // eight digits.
        long next = RANDOM.nextLong() & Long.MAX_VALUE;
        DecimalFormat df = new DecimalFormat("00000000");
        // Zero-padding guarantees eight characters for both substrings, e.g. 1234 becomes
        // 00001234, giving S0000VB1234.
        String num = df.format(next % 100000000);

        // Session id layout: "S" + first four digits + "VB" + last four digits
        StringBuilder sb = new StringBuilder();
        sb.append("S");
        sb.append(num.substring(0, 4));
        sb.append("VB");
        sb.append(num.substring(4));

        String sid = sb.toString();
        // An id already present is overwritten by the new session.
        sessions.put(sid, new SessionData(user));
        return sid;
    }

    public void purgeSession(String sid) {
        if (sid != null) {
            sessions.remove(sid);
        }
    }

    public boolean isValidSession(String sid) {
        // ConcurrentHashMap rejects null keys, so null is answered before the lookup.
        if (sid == null) {
            return false;
        }
        return sessions.get(sid) != null;
    }

    private static class SessionData {
        private String user;
        private long creationTime;

        private SessionData(String user) {
            this.user = user;
            this.creationTime = System.currentTimeMillis();
        }
    }
}
