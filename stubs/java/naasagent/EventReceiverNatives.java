/*
 * Stand-in for the platform's native agent behind audit.polchg.EventReceiver's natives (library
 * naasagent; the C glue stubs/native/naasagent/eventreceiver.c calls this class), which can't be
 * had. The native agent would apply each policy change; this stand-in records what it is told:
 * one line a call, appended to the file named by system property eventreceiver.record (default
 * EventReceiver.rec in the working folder): the native's name, then each argument, separated by
 * tabs. Each method returns 0 once the line is written, -1 when the file can't be written.
 */
package naasagent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class EventReceiverNatives {

    private static synchronized int record(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args)
            line.append('\t').append(arg);
        line.append('\n');
        try (OutputStream out = new FileOutputStream(System.getProperty("eventreceiver.record", "EventReceiver.rec"), true)) {
            out.write(line.toString().getBytes(StandardCharsets.UTF_8));
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static int addGroupEvent(String tmp, String objDN, int policyType, int operation, String groupName) {
        return record("addGroupEvent", tmp, objDN, policyType, operation, groupName);
    }

    public static int addTOEvent(String tmp, String objDN, int policyType, int operation, String nt4name) {
        return record("addTOEvent", tmp, objDN, policyType, operation, nt4name);
    }

    public static int deleteGroupEvent(String tmp, String objDN, int policyType, int operation, String groupName) {
        return record("deleteGroupEvent", tmp, objDN, policyType, operation, groupName);
    }

    public static int deleteTOEvent(String tmp, String objDN, int policyType, int operation, String nt4name) {
        return record("deleteTOEvent", tmp, objDN, policyType, operation, nt4name);
    }

    public static int associatePolicy(String objDN, String auditClientDN, String rootDn, int policyObjectType) {
        return record("associatePolicy", objDN, auditClientDN, rootDn, policyObjectType);
    }

    public static int dissociatePolicy(String objDN, String auditClientDN, String rootDn, int policyObjectType) {
        return record("dissociatePolicy", objDN, auditClientDN, rootDn, policyObjectType);
    }

    public static int auditClientPolicyChange(String policyDN) {
        return record("auditClientPolicyChange", policyDN);
    }

    public static int dataPolicyChange(String policyDN, String rootDn) {
        return record("dataPolicyChange", policyDN, rootDn);
    }

    public static int eventPolicyChange(String policyDN, String rootDN, int policyObjectType, String message) {
        return record("eventPolicyChange", policyDN, rootDN, policyObjectType, message);
    }

    public static int searchPolicyChange(String objDN, String rootDN, int policyObjectType, String message) {
        return record("searchPolicyChange", objDN, rootDN, policyObjectType, message);
    }
}
