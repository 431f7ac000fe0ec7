/*
 * Holds two static switches and two methods that print to standard error; neither method reads the
 * switches, so both always print.
 */
package ice.debug;

/**
 * Debug output, written to System.err; both switches are off unless set.
 */
public class Debug {

    public static boolean trace;
    public static boolean ex;

    public static void trace(String message) {
        System.err.println(message);
    }

    public static void ex(Throwable t) {
        t.printStackTrace();
    }
}
