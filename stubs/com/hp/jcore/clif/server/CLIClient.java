package com.hp.jcore.clif.server;

import com.hp.jcore.util.RemoteOutputStreamIF;

/**
* Stand-in for the jcore framework: the client that typed a command.
*/
public class CLIClient {
    private RemoteOutputStreamIF out, err;

    public CLIClient(RemoteOutputStreamIF out, RemoteOutputStreamIF err) {
        this.out = out;
        this.err = err;
    }

    public RemoteOutputStreamIF getOutputStream() {
        return(out);
    }

    public RemoteOutputStreamIF getErrorStream() {
        return(err);
    }
}
