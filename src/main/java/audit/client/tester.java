/*
 * Entry point that identifies the operating system from the os.name property. It loads the
 * matching native agent library on Unix and NetWare (none on Windows), then schedules commits
 * through the CommitManager singleton. Any exception prints a stack trace and exits with status
 * 123.
 */
package audit.client;

public class tester {

    static int platform = 0;

    final static int NETWARE = 1;
    final static int WINDOWS = 2;
    final static int UNIX = 3;

    /*
    Determine which platform this class is running on.
    */
    private static void detectPlatform() {
        String osName = System.getProperty("os.name").trim();

        if(osName.startsWith("NetWare")) {
            platform = NETWARE;
        }
        else if (osName.startsWith("Windows")) {
            platform = WINDOWS;
        }
        else {
            // Any system whose name starts with neither NetWare nor Windows is treated as Unix.
            platform = UNIX;
        }
    }

    public static void main(String[] args) {
        try {
            detectPlatform();
            if (platform == UNIX) {
                System.loadLibrary("naasagent");
            } else if (platform == NETWARE) {
                System.loadLibrary("jadagent");
            }
            CommitManager.getInstance().scheduleCommit();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(123);
        }
    }
}
