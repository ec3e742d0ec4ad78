package com.hp.jcore.clif.server;

/**
* Stand-in for the jcore framework: the base of a CLI handler.  The CLI
* server sets the fields, then calls execute().
*/
public abstract class CLIHandler {
    /**
    * The typed words; args[0] is the command word.
    */
    public String[] args;
    public CLIClient client;
    public ComponentManager componentMgr;
    public CLIStatus status;

    public abstract void execute();
}
