package com.hp.jcore.framework;

import java.rmi.Remote;

/**
* Stand-in for the jcore framework: hears services found and lost.
*/
public interface ServiceChangeListener {
    public void serviceAdded(ServiceDescriptor sd, Remote service);

    public void serviceRemoved(ServiceDescriptor sd);
}
