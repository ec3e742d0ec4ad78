/*
 * Starts JarVersion in a new JVM on this test's class path. It checks that the first printed line
 * equals the bundle's PRODUCT_FILE, PRODUCT_NUMBER, VERSION and DATE values joined by " : ", and
 * that it begins with msd.jar and msd.
 */
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ResourceBundle;

import org.junit.Test;

public class JarVersionTest {
    @Test
    public void printsTheVersionProperties() throws Exception {
        // Error output is merged in, so an error message becomes the line read and shows in the
        // failed assertion.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "JarVersion")
                .redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        p.waitFor();
        ResourceBundle bundle = ResourceBundle.getBundle("version");
        assertTrue(line, line.equals(bundle.getString("PRODUCT_FILE") + " : "
                + bundle.getString("PRODUCT_NUMBER") + " : " + bundle.getString("VERSION")
                + " : " + bundle.getString("DATE")));
        assertTrue(line, line.startsWith("msd.jar : msd : "));
    }
}
