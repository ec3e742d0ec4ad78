package com.hp.jcore.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
* Stand-in for the jcore framework: the key=value lines of a file.
*/
public class ProfileDictionary extends Properties {
    public ProfileDictionary(String filename) throws FileNotFoundException {
        FileInputStream in = new FileInputStream(filename);
        try {
            load(in);
            in.close();
        } catch (IOException e) {
            throw new FileNotFoundException(filename + ": " + e.getMessage());
        }
    }

    public String getStringValue(String key) {
        return(getProperty(key));
    }
}
