package com.hp.jcore.framework;

import java.util.Hashtable;

/**
* Stand-in for the jcore framework: a service's string values.  Two
* descriptors with the same values are equal.
*/
public class ServiceDescriptor extends Hashtable {
    public void setStringValue(String key, String value) {
        put(key, value);
    }

    public String getStringValue(String key) {
        return((String)get(key));
    }
}
