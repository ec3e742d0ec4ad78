/*
 * Test command handler that drives ManagementServerDiscovery from a command line. It starts or
 * stops discovery, adds or removes ProxySubscriber listeners keyed by name, and posts test events
 * to the local event server. Commands are matched on the argument count and the word in args[1].
 * Any other shape prints the usage text to the error stream. Subscribers live in a static table,
 * so all handler instances share them.
 */
package com.hp.sanmgr.cs.msd.clui;

import com.hp.jcore.clif.server.CLIHandler;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.eventserver.SEvent;
import com.hp.jcore.util.LocalizedRemoteOutputStream;
import com.hp.jcore.util.RemoteOutputStreamIF;
import com.hp.sanmgr.cs.msd.ManagementServerDiscovery;
import com.hp.sanmgr.cs.msd.ProxySubscriber;

import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.Hashtable;

public class CLIManagementServerDiscoveryTestHandler extends CLIHandler {

    private final static String usage = "usage: msd add <name> <category> <mask>\n" +
    "           remove <name>\n" +
    "           event <category> <id> <payload>\n" +
    "           start\n" +
    "           stop\n";

    private LocalEventServer eventServer;
    private RemoteOutputStreamIF cout, cerr;

    // Hashtable of all the ProxySubscribers that this CLIHandler has created.  This is
    // used for testing to locate the subscriber to be removed.
    private static Hashtable listeners = new Hashtable();

    public CLIManagementServerDiscoveryTestHandler() throws RemoteException { }

    public void execute() {
        // The status code starts at 2 and changes only when the event server cannot be found,
        // where it becomes 1.
        status.setCode(2);

        try {
            cout = client.getOutputStream();
            cerr = client.getErrorStream();

            eventServer =
                (LocalEventServer)componentMgr.getInterface(
                    "EVENT_SERVER");
            if (eventServer == null) {
                cerr.println("Unable to locate local event server.");
                status.setCode(1);
                return;
            }

            // args[0] is never read. The subcommand is args[1], and each branch also needs an
            // exact argument count; for example, add needs five.
            if (args.length < 2) {
                cerr.println(usage);
                return;
            } else if (args.length == 2 && args[1].equals("start")) {
                ManagementServerDiscovery.start();
            } else if (args.length == 2 && args[1].equals("stop")) {
                ManagementServerDiscovery.stop();
            } else if (args.length == 5 && args[1].equals("add")) {
                String name = args[2];
                String category = args[3];
                long mask = Long.parseLong(args[4]);
                // A name already in the table is not registered again, so each name maps to one
                // subscriber and one discovery listener.
                if (!listeners.containsKey(name)) {
                    ProxySubscriber ps =
                        new ProxySubscriber(eventServer, name, category, mask, null);
                    listeners.put(name, ps);
                    ManagementServerDiscovery.addListener(ps);
                    cout.println("Subscriber <" + name + "> was added.");
                } else {
                    cout.println("Subscriber <" + name + "> already added.");
                }
            } else if (args.length == 3 && args[1].equals("remove")) {
                String name = args[2];
                ProxySubscriber ps = (ProxySubscriber)listeners.get(name);
                if (ps != null) {
                    // Removing the last listener also stops discovery, so a later add needs a
                    // separate start to resume it.
                    ManagementServerDiscovery.removeListener(ps);
                    listeners.remove(name);
                    cout.println("Subscriber <" + name + "> was removed.");
                } else {
                    cout.println("Subscriber <" + name + "> not found.");
                }
            } else if (args.length == 5 && args[1].equals("event")) {
                String category = args[2];
                long id = Long.parseLong(args[3]);
                String payload = args[4];
                eventServer.postEvent(new SEvent(category, id, payload));
                cout.println("Posted " + category + " event " + id + " with payload <" + payload + ">.");
            } else {
                cerr.println(usage);
            }
        } catch (NumberFormatException nfe) {
            // A non-numeric mask or event id lands here, before any subscriber is created or any
            // event is posted, and prints the usage text. A failure while printing it is ignored.
            try {
                cerr.println(usage);
            } catch (Exception e) {
                // Do nothing.
            }
        } catch (Exception e) {
            // Any other exception has its stack trace written to the client's error stream.
            e.printStackTrace(new PrintStream(new LocalizedRemoteOutputStream(cerr)));
        }
    }
}
