package com.hp.jcore.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
* Stand-in for the jcore framework: a Hashtable whose entries age out when
* they are not put again within the age.  Each AgeoutListener is asked on a
* daemon thread, outside the table's lock; the entry goes when all say true.
*/
public class AgingHashtable extends Hashtable {
    private static Timer timer = new Timer(true);

    private long age;
    private Hashtable putTimes = new Hashtable();
    private Vector ageoutListeners = new Vector();

    public AgingHashtable(long ageMillis) {
        age = ageMillis;
        long period = Math.max(1, ageMillis / 10);
        timer.schedule(new TimerTask() {
            public void run() {
                ageOut();
            }
        }, period, period);
    }

    public void addAgeoutListener(AgeoutListener listener) {
        ageoutListeners.addElement(listener);
    }

    public synchronized Object put(Object key, Object value) {
        putTimes.put(key, new Long(System.currentTimeMillis()));
        return(super.put(key, value));
    }

    public synchronized Object remove(Object key) {
        putTimes.remove(key);
        return(super.remove(key));
    }

    private synchronized boolean isOld(Object key) {
        Long putTime = (Long)putTimes.get(key);
        return(putTime != null
               && System.currentTimeMillis() - putTime.longValue() >= age);
    }

    private void ageOut() {
        for (Enumeration keys = keys(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            Object value = get(key);
            if (value == null || !isOld(key)) {
                continue;
            }
            boolean goes = true;
            for (Enumeration e = ageoutListeners.elements(); e.hasMoreElements();) {
                goes &= ((AgeoutListener)e.nextElement()).ageoutObject(key, value);
            }
            synchronized (this) {
                if (goes && isOld(key)) {
                    remove(key);
                }
            }
        }
    }
}
