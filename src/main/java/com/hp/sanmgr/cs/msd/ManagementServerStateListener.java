package com.hp.sanmgr.cs.msd;

import com.hp.jcore.framework.ServiceDescriptor;

/**
* An interface for notifying listeners of management server state
* changes, such as starting or stopping.
*
*/
public interface ManagementServerStateListener {
    /**
    * Notifies the listener that a management server has started.
    *
    * @param serverHostName The host name of the management server.
    * @param sd The service descriptor of the management server.
    */
    public void managementServerStarted(String serverHostName,
                                        ServiceDescriptor sd);

    /**
    * Notifies the listener that a management server has shut down.
    *
    * @param serverHostName The host name of the management server.
    * @param sd The service descriptor of the management server.
    */
    public void managementServerStopped(String serverHostName,
                                        ServiceDescriptor sd);
}
