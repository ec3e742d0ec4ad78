package com.hp.jcore.util;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
* Stand-in for the jcore framework: a line output of a CLI client.
*/
public interface RemoteOutputStreamIF extends Remote {
    public void println(String line) throws RemoteException;
}
