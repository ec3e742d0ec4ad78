package com.hp.sanmgr.cs.msd;

import com.hp.jcore.framework.ServiceChangeListener;
import com.hp.jcore.framework.ServiceDescriptor;
import com.hp.jcore.framework.ServiceManager;
import com.hp.jcore.logger.Tracer;
import com.hp.jcore.util.AgeoutListener;
import com.hp.jcore.util.AgingHashtable;
import com.hp.jcore.util.ProfileDictionary;

import java.io.FileNotFoundException;
import java.rmi.Remote;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* The ManagementServerDiscovery class is used in the client process space to
* locate all available servers.   A client registers a listener that implements
* the ManagementServerStateListener interface.
*
*/
public final class ManagementServerDiscovery {
    public final static String DOMAIN = "DOMAIN";
    public final static String SERVICE_NAME = "HP SAN Manager";

    /**
    * The default server configuration file.
    */
    public final static String SERVER_CONFIG_FILE = "PerProp.txt";

    /**
    * Controls when the discovery is running or not.
    */
    private static boolean isStarted = false;

    /**
    * The list of registered listeners.
    */
    private static Vector listeners = new Vector();

    /**
    * The list of domains managed by this server.  It is created from the
    * entries marked DOMAIN in the server configuration file.
    */
    private static Hashtable domains = new Hashtable();

    /**
    * The server configuration file that tells this server what domains the
    * server manages.
    */
    private static ProfileDictionary serverConfig = null;

    /**
    * This attribute is here so that users can get at the discovery descriptor.
    */
    public static ServiceDescriptor searchDescriptor;

    /**
    * Used as both an ServiceChangeListener and an AgeoutListener.
    */
    private static DiscoveryFilter searchFilter = new DiscoveryFilter();

    /**
    * The frequency to look for new servers, defaults to 30 minutes.
    */
    private static long searchFrequency = (1000 * 60 * 30);

    /**
    * The active server lookup table.  Each time an active server is discovered, it is added
    * to this table.
    */
    private static AgingHashtable activeServers;

    private static Tracer tracer;

    private ManagementServerDiscovery() {
        // private constructor to prohibit instantiation.
    }
    
    /**
    * Starts the ManagementServerDiscovery class.
    */
    public static synchronized void start() {
        // Only the first start after a stop does any work; further calls return at once.
        if (isStarted) {
            return;
        }

        // This is set before the config loads, so a missing file still leaves discovery marked as
        // started.
        isStarted = true;

        // Get the server config as a ProfileDictionary
        if (serverConfig == null) {
            try {
                // A missing file is only printed, and discovery goes on with an empty domain
                // table, so no server ever matches.
                serverConfig = new ProfileDictionary(SERVER_CONFIG_FILE);
            } catch (java.io.FileNotFoundException fnfe) {
                // we were given a bad file name.
                fnfe.printStackTrace();
            }
        }

        // Put the managed domains into a Hashtable so that the
        // the actual values don't matter.  We just need to check the
        // keys.
        if (serverConfig != null) {
            for (Enumeration keys = serverConfig.keys(); keys.hasMoreElements();) {
                String key = (String)keys.nextElement();
                // Only keys whose value is exactly "DOMAIN" count as managed domains. This table
                // is never cleared, so a restart adds to the earlier entries.
                if (serverConfig.getStringValue(key).equals(DOMAIN)) {
                    domains.put(key, DOMAIN);
                }
            }
        }

        // Aging is 2.1 times the search frequency
        activeServers = new AgingHashtable((long)(searchFrequency * 2.1));
        activeServers.addAgeoutListener(searchFilter);

        searchDescriptor = new ServiceDescriptor();
        searchDescriptor.setStringValue("SERVICE_NAME",
                                        SERVICE_NAME);
        // ServiceManager is told to search for this SERVICE_NAME every searchFrequency ms.
        ServiceManager.getInstance().addServiceChangeListener(searchDescriptor,
                searchFilter, searchFrequency);
	trace(32, "ManagementServerDiscovery started.");
    }

    /**
    * Stops the ManagementServerDiscovery class.
    */
    public static synchronized void stop() {
        // activeServers and domains are kept. A later start replaces activeServers but not
        // domains.
        if (isStarted) {
            ServiceManager.getInstance().removeServiceChangeListener(searchDescriptor,
                    searchFilter);
	    trace(32, "ManagementServerDiscovery stopped.");
        }
        isStarted = false;
    }

    public static void setTracer(Tracer tracer) {
	// Only the first tracer given is kept; later calls are ignored.
	if (ManagementServerDiscovery.tracer == null) 
	    ManagementServerDiscovery.tracer = tracer;
    }


    /**
    * Gets the search frequency (in millisecs)
    */
    public static long getSearchFrequency() {
        return(searchFrequency);
    }
    /**
    * Sets the search frequency
    *
    * @param frequency The search frequency, in milliseconds
    */
    public static void setSearchFrequency(long frequency) {
        // The value is read only in start(), so a change takes effect at the next start.
        searchFrequency = frequency;
    }
    /**
    * Sets the server configuration file.  The server configuration file
    * tells this server what domains the server manages.  This method
    * must be called before this class is started.
    *
    * @param filename  the name of the server configuration file.
    *
    * @throws FileNotFoundException if filename doesn't exist.
    */
    public static synchronized void setServerConfig(String filename)
    throws FileNotFoundException {
        // start() loads PerProp.txt only when no config is set and reads domains only then, so
        // this must come first.
        serverConfig = new ProfileDictionary(filename);
    }

    /**
    * Returns an Enumeration of the discovered active servers' host names.
    *
    * @returns An Enumeration of the discovered active servers' host names.
    */
    public static synchronized Enumeration getActiveServerNames() {
        return(activeServers.keys());
    }

    /**
    * Returns an Enumeration of the discovered active servers' descriptors.
    *
    * @returns An Enumeration of the discovered active servers' descriptors.
    */
    public static synchronized Enumeration getActiveServerDescriptors() {
        return(activeServers.elements());
    }

    /**
    * Adds a listener to this class
    *
    * @param listener  the ManagementServerStateListener listener to add.
    */
    public static synchronized void addListener(ManagementServerStateListener
            listener) {
        listeners.addElement(listener);
    }

    /**
    * Removes a listener from this class
    *
    * @param listener  the ManagementServerStateListener listener to remove.
    */
    public static synchronized void removeListener(
        ManagementServerStateListener listener) {
        listeners.removeElement(listener);

        // If we have no listeners, then stop the discovery.
        if (listeners.size() <= 0) {
            // Removing the last listener stops discovery. Adding one later does not restart it;
            // start() must be called again.
            stop();
        }
    }

    /**
    * Checks to see if the discovered server manages any domains that we are
    * interested in.
    */
    private static boolean managesOurDomain(ServiceDescriptor sd) {
        String domain = sd.getStringValue(DOMAIN);
        // A descriptor without a DOMAIN value never matches.
        return(domain != null && domains.get(domain) != null);
    }

    /**
    * Notifies listeners of start and stop events.
    */
    private static void notifyListeners(String serverHost, ServiceDescriptor sd,
                                        boolean started) {
        for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
            ManagementServerStateListener listener =
                (ManagementServerStateListener)e.nextElement();
            if (started) {
                listener.managementServerStarted(serverHost, sd);
            } else {
                listener.managementServerStopped(serverHost, sd);
            }
        }
    }

    /**
     * Tracing does nothing until setTracer has been called.
     */
    private static void trace(int severity, String descr) {
	if (tracer != null)
	    tracer.trace(severity, descr);
    }

    private static class DiscoveryFilter implements ServiceChangeListener,
        AgeoutListener {
        public void serviceAdded(ServiceDescriptor sd, Remote service) {
	    trace(32, "ManagementServerDiscovery: a server found");
            if (managesOurDomain(sd)) {
                String serverHost = sd.getStringValue("SERVER_HOST");
                // This uses the class lock because the synchronized getters read the same table.
                synchronized (ManagementServerDiscovery.class) {
                    activeServers.put(serverHost, sd);
                }

                // Listeners are told after the put, so they already find the server among the
                // active ones.
                notifyListeners(serverHost, sd, true);
            }
        }

        public void serviceRemoved(ServiceDescriptor sd) {
	    trace(32, "ManagementServerDiscovery: a server vanished");
            if (managesOurDomain(sd)) {
                String serverHost = sd.getStringValue("SERVER_HOST");
                // Listeners are told before the remove, so the server is still listed during the
                // stopped callback.
                notifyListeners(serverHost, sd, false);

                synchronized (ManagementServerDiscovery.class) {
                    activeServers.remove(serverHost);
                }
            }
        }

        public boolean ageoutObject(Object key, Object value) {
	    trace(32, "ManagementServerDiscovery: a server timed-out");
            // The domain is not checked here because only matching servers are ever stored.
            notifyListeners((String)key, (ServiceDescriptor)value, false);
            return(true);
        }
    }

}
