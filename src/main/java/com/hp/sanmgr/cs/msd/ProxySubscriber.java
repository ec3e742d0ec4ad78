/*
 * Turns management-server state changes into connectionless subscriptions on a local event server.
 * When a server starts, it subscribes its fixed name, category and mask with a copy of that
 * server's descriptor. When a server stops, it removes that same subscription. The tracer may be
 * null, and then nothing is traced.
 */
package com.hp.sanmgr.cs.msd;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.framework.ServiceDescriptor;
import com.hp.jcore.logger.Tracer;

/**
* This manages one subscriber from ManagementServerDiscovery
* ONLY IN THE CLIENT
*/
public class ProxySubscriber implements ManagementServerStateListener {

    protected Tracer tracer;

    private LocalEventServer eventServer;
    private String name; // subscriber name
    private String category; // event category
    private long mask; // bit mask

    public ProxySubscriber(LocalEventServer eventServer, String name, String category, Tracer tracer) {
        // -1L has all 64 bits set, so this constructor passes a mask with every bit on.
        this(eventServer, name, category, -1L, tracer);
    }

    public ProxySubscriber(LocalEventServer eventServer,
                           String name,
                           String category,
                           long mask, Tracer tracer) {
        this.eventServer = eventServer;
        this.name = name;
        this.category = category;
        this.mask = mask;
	this.tracer = tracer;
    }

    /**
     * Builds a fresh descriptor holding only SERVICE_NAME and SERVER_HOST, so the event server
     * receives just those two values from the discovered descriptor.
     */
    private ServiceDescriptor copy(ServiceDescriptor s) {
        ServiceDescriptor ret = new ServiceDescriptor();
        ret.setStringValue("SERVICE_NAME", s.getStringValue("SERVICE_NAME"));
        ret.setStringValue("SERVER_HOST", s.getStringValue("SERVER_HOST"));
        return(ret);
    }

    public void managementServerStarted(String serverHostName, ServiceDescriptor sd) {
	if (tracer != null)
	    tracer.trace(32, "managementServerStarted: addConnectionlessSubscription: " + name + " " + category + "#" + mask);
        eventServer.addConnectionlessSubscription(name, category, mask, copy(sd));
    }

    public void managementServerStopped(String serverHostName, ServiceDescriptor sd) {
	if (tracer != null)
	    tracer.trace(32, "managementServerStopped: removeConnectionlessSubscription: " + name + " " + category + "#" + mask);
        eventServer.removeConnectionlessSubscription(name, category, mask, copy(sd));
    }
}
