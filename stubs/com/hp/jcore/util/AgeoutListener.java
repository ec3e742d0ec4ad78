package com.hp.jcore.util;

/**
* Stand-in for the jcore framework: asked before an entry ages out of an
* AgingHashtable; the entry goes when it returns true.
*/
public interface AgeoutListener {
    public boolean ageoutObject(Object key, Object value);
}
