package com.hp.jcore.clif.server;

/**
* Stand-in for the jcore framework: the status of a command.
*/
public class CLIStatus {
    private int code;

    public void setCode(int code) {
        this.code = code;
    }
}
