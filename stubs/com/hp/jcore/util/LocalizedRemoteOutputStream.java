package com.hp.jcore.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
* Stand-in for the jcore framework: hands what is written to it on to a
* RemoteOutputStreamIF, line by line.
*/
public class LocalizedRemoteOutputStream extends OutputStream {
    private RemoteOutputStreamIF out;
    private ByteArrayOutputStream line = new ByteArrayOutputStream();

    public LocalizedRemoteOutputStream(RemoteOutputStreamIF out) {
        this.out = out;
    }

    public void write(int b) throws IOException {
        if (b == '\n') {
            out.println(line.toString());
            line.reset();
        } else if (b != '\r') {
            line.write(b);
        }
    }
}
