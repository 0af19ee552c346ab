/*
 * Tracks pending requests as MsgKey objects keyed by their name. purgeExpired parses each name as
 * a System.nanoTime value, so names must be numeric nanosecond timestamps. addRequest registers an
 * entry, removeRequest takes one back by name, hasOpType looks for any entry with a given id, and
 * purgeExpired drops entries older than 180 seconds.
 */
package com.weltetia.cloud.msg.d;

import com.weltetia.app.music.lib.util.Logger;

import com.weltetia.cloud.msg.model.MsgKey;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RequestRegistry {
    private static final Map requests = Collections.synchronizedMap(new HashMap());
    
    public static synchronized int purgeExpired() {
        int count = 0;
        final Iterator itr = requests.entrySet().iterator();
        Map.Entry entry = null;
        MsgKey key = null;
        while (itr.hasNext()) {
            entry = (Map.Entry) itr.next();
            // 180000000000 ns is 180 s: an entry named 1000000000000 is purged once nanoTime
            // passes 1180000000000. A non-numeric name makes parseLong throw
            // NumberFormatException.
            if (System.nanoTime() - Long.parseLong(((String) entry.getKey())) > 180000000000L) {
                itr.remove();
                key = ((MsgKey) entry.getValue());
                Logger.logInfo(RequestRegistry.class.getSimpleName(), "Purge request: opType = "
                        + key.getId() + ", reqId = "
                        + key.getName());
                ++count;
            }
        }
        return count;
    }
    
    public static synchronized MsgKey removeRequest(final String key) {
        return (MsgKey) requests.remove(key);
    }
    
    public static synchronized void addRequest(final MsgKey key) {
        requests.put(key.getName(), key);
    }
    
    public static synchronized boolean hasOpType(final Integer opType) {
        boolean exists = false;
        final Set<Map.Entry> entries = (Set<Map.Entry>) requests.entrySet();
        for (Map.Entry entry : entries) {
            final MsgKey key = (MsgKey) entry.getValue();
            // Compares with the int value, so a null opType throws NullPointerException.
            if (key.getId() == opType.intValue()) {
                exists = true;
                break;
            }
        }
        return exists;
    }
}
