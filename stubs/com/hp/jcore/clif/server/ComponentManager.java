package com.hp.jcore.clif.server;

import java.util.Hashtable;

/**
* Stand-in for the jcore framework: the server's components, by name.
*/
public class ComponentManager extends Hashtable {
    public Object getInterface(String name) {
        return(get(name));
    }
}
