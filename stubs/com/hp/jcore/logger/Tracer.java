package com.hp.jcore.logger;

/**
* Stand-in for the jcore framework: prints each trace line to standard output.
*/
public class Tracer {
    public void trace(int severity, String descr) {
        System.out.println(descr);
    }
}
