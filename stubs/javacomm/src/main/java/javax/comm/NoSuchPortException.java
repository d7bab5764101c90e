/*
 * Stand-in for javax.comm.NoSuchPortException (Java Communications API).
 */
package javax.comm;

public class NoSuchPortException extends Exception {
    public NoSuchPortException(String message) {
        super(message);
    }
}
