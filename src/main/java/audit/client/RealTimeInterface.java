/*
 * Shared constants: the default real-time port 8000 and two int codes named COMMIT and THRESHOLD.
 */
package audit.client;

public interface RealTimeInterface {
    public static final int REAL_TIME_PORT = 8000;
    public static final int COMMIT         = 1;
    public static final int THRESHOLD       = 2;
}
