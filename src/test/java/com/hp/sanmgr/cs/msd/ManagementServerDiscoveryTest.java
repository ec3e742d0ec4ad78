/*
 * Checks ManagementServerDiscovery against services announced in the file named by the
 * jcore.services property. The test is its own listener and records each event as a "started host"
 * or "stopped host" string in heard. Events after start come later, so waitFor polls that list.
 * Listeners are added through static calls, so the test removes its own at the end.
 */
package com.hp.sanmgr.cs.msd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.jcore.framework.ServiceDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.Collections;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.Test;

public class ManagementServerDiscoveryTest implements ManagementServerStateListener {
    private Vector heard = new Vector();

    public void managementServerStarted(String serverHostName, ServiceDescriptor sd) {
        heard.addElement("started " + serverHostName);
    }

    public void managementServerStopped(String serverHostName, ServiceDescriptor sd) {
        heard.addElement("stopped " + serverHostName);
    }

    public static File write(String text) throws Exception {
        File f = File.createTempFile("msd", ".txt");
        f.deleteOnExit();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return(f);
    }

    /**
     * Polls up to 50 times at 100 ms, about five seconds in all, then fails with the recorded
     * events as its message.
     */
    private void waitFor(String event) throws Exception {
        for (int i = 0; i < 50 && !heard.contains(event); i++) {
            Thread.sleep(100);
        }
        assertTrue(heard.toString(), heard.contains(event));
    }

    @Test
    public void hearsManagedServersStartAndStop() throws Exception {
        String alpha = "SERVICE_NAME=HP SAN Manager;SERVER_HOST=alpha;DOMAIN=SAN_EAST\n";
        File services = write(alpha
                + "SERVICE_NAME=HP SAN Manager;SERVER_HOST=beta;DOMAIN=SAN_WEST\n"
                + "SERVICE_NAME=HP SAN Manager;SERVER_HOST=gamma;DOMAIN=SAN_SOUTH\n"
                + "SERVICE_NAME=Other;SERVER_HOST=delta;DOMAIN=SAN_EAST\n");
        System.setProperty("jcore.services", services.getPath());
        // Only SAN_EAST and SAN_WEST map to DOMAIN, so only alpha and beta should start; gamma
        // (SAN_SOUTH) and delta (service name Other) should not.
        ManagementServerDiscovery.setServerConfig(write("SAN_EAST=DOMAIN\nSAN_WEST=DOMAIN\nX=1\n").getPath());
        ManagementServerDiscovery.setSearchFrequency(200);
        ManagementServerDiscovery.addListener(this);
        try {
            ManagementServerDiscovery.start();
            // There is no wait here, so both starts must already be reported when start returns.
            // The TreeSet sorts them so arrival order does not matter.
            assertEquals("[started alpha, started beta]", new TreeSet(heard).toString());
            assertEquals("[alpha, beta]", new TreeSet(Collections.list(
                    ManagementServerDiscovery.getActiveServerNames())).toString());

            // Leaves only alpha's line in the services file, so a later search at the 200 ms
            // frequency no longer finds beta.
            write(alpha).renameTo(services);
            waitFor("stopped beta");

            ManagementServerDiscovery.stop();
            waitFor("stopped alpha");
            assertTrue(heard.toString(), !heard.contains("started gamma")
                       && !heard.contains("started delta"));
        } finally {
            // Runs even when an assertion fails, so this instance does not go on hearing events.
            ManagementServerDiscovery.removeListener(this);
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void missingServerConfigIsRefused() throws Exception {
        ManagementServerDiscovery.setServerConfig("no-such-config.txt");
    }
}
