/*
 * Drives CLIManagementServerDiscoveryTestHandler as the CLI server does, with a fresh handler for
 * each command line. It checks what lands on standard output, which setUp redirects into printed.
 * The services file announces mgr-east in SAN_EAST and mgr-north in SAN_NORTH. Every run within
 * one test shares the same component manager and so the same local event server.
 */
package com.hp.sanmgr.cs.msd.clui;

import static org.junit.Assert.assertTrue;

import com.hp.jcore.clif.server.CLIClient;
import com.hp.jcore.clif.server.CLIStatus;
import com.hp.jcore.clif.server.ComponentManager;
import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.util.RemoteOutputStreamIF;
import com.hp.sanmgr.cs.msd.ManagementServerDiscoveryTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CLIManagementServerDiscoveryTestHandlerTest {
    private PrintStream stdout = System.out;
    private ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private ComponentManager componentMgr = new ComponentManager();

    @Before
    public void setUp() throws Exception {
        File services = ManagementServerDiscoveryTest.write(
                "SERVICE_NAME=HP SAN Manager;SERVER_HOST=mgr-east;DOMAIN=SAN_EAST\n"
                + "SERVICE_NAME=HP SAN Manager;SERVER_HOST=mgr-north;DOMAIN=SAN_NORTH\n");
        System.setProperty("jcore.services", services.getPath());
        // Autoflush is on so each println reaches printed before run reads it.
        System.setOut(new PrintStream(printed, true));
        componentMgr.put("EVENT_SERVER", new LocalEventServer());
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
    }

    /**
    * Runs one command line as the CLI server does, and returns what it printed.
    */
    private String run(String line) {
        // The console writes to the redirected System.out, so text the handler sends its client is
        // captured together with the event server's output.
        RemoteOutputStreamIF console = new RemoteOutputStreamIF() {
            public void println(String s) {
                System.out.println(s);
            }
        };
        CLIManagementServerDiscoveryTestHandler handler;
        try {
            handler = new CLIManagementServerDiscoveryTestHandler();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Splits on single spaces, so unlike CLIServer's tokenizer, two spaces in a row give an
        // empty word.
        handler.args = line.split(" ");
        handler.client = new CLIClient(console, console);
        handler.componentMgr = componentMgr;
        handler.status = new CLIStatus();
        // Cleared just before execute so the returned text holds only this command's output.
        printed.reset();
        handler.execute();
        return(printed.toString());
    }

    private static void assertHas(String text, String part) {
        assertTrue(text, text.indexOf(part) >= 0);
    }

    @Test
    public void deliversEventsFromManagedServersToSubscriber() {
        assertHas(run("msd add s1 alerts 3"), "Subscriber <s1> was added.");
        run("msd start");
        String event = run("msd event alerts 1 hello");
        assertHas(event, "Delivered to s1 (server mgr-east): alerts event 1 with payload <hello>.");
        // mgr-north is announced as well, so its absence shows no delivery was made on its behalf.
        assertTrue(event, event.indexOf("mgr-north") < 0);
        assertHas(run("msd remove s1"), "Subscriber <s1> was removed.");
    }

    @Test
    public void errorPaths() {
        assertHas(run("msd"), "usage: msd add");
        // A non-numeric last word is refused with the usage text and adds nothing, which is why s2
        // can still be added next.
        assertHas(run("msd add s2 alerts x"), "usage: msd add");
        assertHas(run("msd add s2 alerts 1"), "Subscriber <s2> was added.");
        assertHas(run("msd add s2 alerts 1"), "Subscriber <s2> already added.");
        assertHas(run("msd remove s2"), "Subscriber <s2> was removed.");
        assertHas(run("msd remove s2"), "Subscriber <s2> not found.");
        // Emptying the component manager removes the EVENT_SERVER entry, so start finds no event
        // server.
        componentMgr.clear();
        assertHas(run("msd start"), "Unable to locate local event server.");
    }
}
