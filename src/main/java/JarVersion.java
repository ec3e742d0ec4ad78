import java.util.ResourceBundle;

public class JarVersion {
	public static void main(String argv[]) {
		// Reads the "version" resource bundle from the classpath; a missing bundle or key throws
		// MissingResourceException, so nothing is printed.
		ResourceBundle bundle = ResourceBundle.getBundle("version");
		String product_file = bundle.getString("PRODUCT_FILE");
		String product_number = bundle.getString("PRODUCT_NUMBER");
		String version = bundle.getString("VERSION");
		String date = bundle.getString("DATE");
		System.out.println(product_file + " : " + product_number + " : " + version + " : " + date );
		System.out.println("(c)Copyright 1999-2003 Example Systems Company, All Rights Reserved.");
		System.exit(0);
	}
}
