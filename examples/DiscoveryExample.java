/*
 * Listens to ManagementServerDiscovery and, on each server start or stop, prints that change with
 * every active server name and its DOMAIN value. main sets the tracer, server config file and
 * search frequency from its two arguments, then adds the listener and starts discovery. It then
 * blocks on standard input and removes the listener.
 */
import com.hp.jcore.framework.ServiceDescriptor;
import com.hp.jcore.logger.Tracer;
import com.hp.sanmgr.cs.msd.ManagementServerDiscovery;
import com.hp.sanmgr.cs.msd.ManagementServerStateListener;

import java.util.Enumeration;

/**
* An example caller of ManagementServerDiscovery: prints each management
* server started or stopped, with the active servers, until a line is read.
*/
public class DiscoveryExample implements ManagementServerStateListener {
    public void managementServerStarted(String serverHostName, ServiceDescriptor sd) {
        print(serverHostName + " started");
    }

    public void managementServerStopped(String serverHostName, ServiceDescriptor sd) {
        print(serverHostName + " stopped");
    }

    /**
     * Rebuilds the active list on every event from both active-server enumerations, so the line
     * shows the whole state when printed, not only the changed server.
     */
    private void print(String change) {
        StringBuffer active = new StringBuffer();
        Enumeration names = ManagementServerDiscovery.getActiveServerNames();
        Enumeration sds = ManagementServerDiscovery.getActiveServerDescriptors();
        // Pairs the nth name with the nth descriptor and stops when either enumeration runs out,
        // so extra entries in the longer one are dropped instead of throwing.
        while (names.hasMoreElements() && sds.hasMoreElements()) {
            ServiceDescriptor sd = (ServiceDescriptor)sds.nextElement();
            active.append(" " + names.nextElement() + "("
                          + sd.getStringValue(ManagementServerDiscovery.DOMAIN) + ")");
        }
        System.out.println("Server " + change + "; active:" + active);
    }

    public static void main(String[] argv) throws Exception {
        if (argv.length != 2) {
            System.out.println("usage: DiscoveryExample <server config file> <search frequency ms>");
            return;
        }
        ManagementServerDiscovery.setTracer(new Tracer());
        ManagementServerDiscovery.setServerConfig(argv[0]);
        ManagementServerDiscovery.setSearchFrequency(Long.parseLong(argv[1]));
        DiscoveryExample listener = new DiscoveryExample();
        ManagementServerDiscovery.addListener(listener);
        ManagementServerDiscovery.start();
        // System.in.read returns after one byte or at end of input, so pressing Enter ends the
        // wait.
        System.in.read();
        ManagementServerDiscovery.removeListener(listener);
    }
}
