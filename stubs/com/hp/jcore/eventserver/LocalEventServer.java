package com.hp.jcore.eventserver;

import com.hp.jcore.framework.ServiceDescriptor;

import java.util.Enumeration;
import java.util.Vector;

/**
* Stand-in for the jcore framework's local event server: keeps the
* connectionless subscriptions and delivers each posted event to those of
* its category whose mask shares a bit with the event id.
*/
public class LocalEventServer {
    /**
    * Each subscription is a Vector of name, category, mask and descriptor,
    * so that the same one added twice stands once.
    */
    private Vector subscriptions = new Vector();

    private static Vector subscription(String name, String category, long mask,
                                       ServiceDescriptor sd) {
        Vector s = new Vector();
        s.addElement(name);
        s.addElement(category);
        s.addElement(new Long(mask));
        s.addElement(sd);
        return(s);
    }

    public synchronized void addConnectionlessSubscription(String name,
            String category, long mask, ServiceDescriptor sd) {
        Vector s = subscription(name, category, mask, sd);
        if (!subscriptions.contains(s)) {
            subscriptions.addElement(s);
        }
    }

    public synchronized void removeConnectionlessSubscription(String name,
            String category, long mask, ServiceDescriptor sd) {
        subscriptions.removeElement(subscription(name, category, mask, sd));
    }

    public synchronized void postEvent(SEvent event) {
        for (Enumeration e = subscriptions.elements(); e.hasMoreElements();) {
            Vector s = (Vector)e.nextElement();
            long mask = ((Long)s.elementAt(2)).longValue();
            if (event.category.equals(s.elementAt(1)) && (mask & event.id) != 0) {
                ServiceDescriptor sd = (ServiceDescriptor)s.elementAt(3);
                System.out.println("Delivered to " + s.elementAt(0) + " (server "
                                   + sd.getStringValue("SERVER_HOST") + "): "
                                   + event.category + " event " + event.id
                                   + " with payload <" + event.payload + ">.");
            }
        }
    }
}
