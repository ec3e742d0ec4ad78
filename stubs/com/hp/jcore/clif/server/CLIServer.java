package com.hp.jcore.clif.server;

import com.hp.jcore.eventserver.LocalEventServer;
import com.hp.jcore.util.RemoteOutputStreamIF;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
* Stand-in for the jcore CLI server that loads handlers.  It takes
* word=handler-class arguments, then runs the commands read from standard
* input, one a line, until its end.
*/
public class CLIServer {
    private static class Console implements RemoteOutputStreamIF {
        private PrintStream out;

        Console(PrintStream out) {
            this.out = out;
        }

        public void println(String line) {
            out.println(line);
        }
    }

    public static void main(String[] argv) throws Exception {
        Hashtable handlers = new Hashtable();
        for (int i = 0; i < argv.length; i++) {
            int eq = argv[i].indexOf('=');
            handlers.put(argv[i].substring(0, eq), argv[i].substring(eq + 1));
        }
        ComponentManager componentMgr = new ComponentManager();
        componentMgr.put("EVENT_SERVER", new LocalEventServer());
        CLIClient client = new CLIClient(new Console(System.out),
                                         new Console(System.err));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            StringTokenizer st = new StringTokenizer(line);
            String[] args = new String[st.countTokens()];
            for (int i = 0; i < args.length; i++) {
                args[i] = st.nextToken();
            }
            if (args.length == 0) {
                continue;
            }
            String className = (String)handlers.get(args[0]);
            if (className == null) {
                System.err.println("Unknown command: " + args[0]);
                continue;
            }
            CLIHandler handler = (CLIHandler)Class.forName(className).newInstance();
            handler.args = args;
            handler.client = client;
            handler.componentMgr = componentMgr;
            handler.status = new CLIStatus();
            handler.execute();
        }
    }
}
