package com.hp.jcore.framework;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
* Stand-in for the jcore framework's discovery of services on the network.
* What the network announces are the lines of the file named by the system
* property jcore.services, one service a line:
* SERVICE_NAME=HP SAN Manager;SERVER_HOST=mgr-east;DOMAIN=SAN_EAST
*/
public class ServiceManager {
    private static ServiceManager instance = new ServiceManager();

    private Timer timer = new Timer(true);

    /**
    * The searches running, by listener.
    */
    private Hashtable searches = new Hashtable();

    public static ServiceManager getInstance() {
        return(instance);
    }

    /**
    * Searches at once, then every frequency ms, for the services whose
    * values match every value of the template.
    */
    public synchronized void addServiceChangeListener(ServiceDescriptor template,
            ServiceChangeListener listener, long frequency) {
        removeServiceChangeListener(template, listener);
        Search search = new Search(template, listener);
        searches.put(listener, search);
        search.run();
        timer.schedule(search, frequency, frequency);
    }

    public synchronized void removeServiceChangeListener(ServiceDescriptor template,
            ServiceChangeListener listener) {
        Search search = (Search)searches.remove(listener);
        if (search != null) {
            search.cancel();
        }
    }

    /**
    * Reads the services that the network announces now.
    */
    private static Vector announced() {
        Vector services = new Vector();
        String filename = System.getProperty("jcore.services");
        if (filename == null) {
            return(services);
        }
        try {
            BufferedReader in = new BufferedReader(new FileReader(filename));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                ServiceDescriptor sd = new ServiceDescriptor();
                for (StringTokenizer st = new StringTokenizer(line, ";"); st.hasMoreTokens();) {
                    String pair = st.nextToken();
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        sd.setStringValue(pair.substring(0, eq).trim(),
                                          pair.substring(eq + 1).trim());
                    }
                }
                services.addElement(sd);
            }
            in.close();
        } catch (IOException e) {
            // A missing file is a search that finds nothing.
        }
        return(services);
    }

    private static class Search extends TimerTask {
        private ServiceDescriptor template;
        private ServiceChangeListener listener;
        private Vector found = new Vector();

        Search(ServiceDescriptor template, ServiceChangeListener listener) {
            this.template = template;
            this.listener = listener;
        }

        public void run() {
            Vector now = new Vector();
            for (Enumeration e = announced().elements(); e.hasMoreElements();) {
                ServiceDescriptor sd = (ServiceDescriptor)e.nextElement();
                if (sd.entrySet().containsAll(template.entrySet())) {
                    now.addElement(sd);
                    listener.serviceAdded(sd, null);
                }
            }
            for (Enumeration e = found.elements(); e.hasMoreElements();) {
                ServiceDescriptor sd = (ServiceDescriptor)e.nextElement();
                if (!now.contains(sd)) {
                    listener.serviceRemoved(sd);
                }
            }
            found = now;
        }
    }
}
