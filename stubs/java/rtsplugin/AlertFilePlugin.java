/*
 * Stand-in for the real-time alert plug-in that rts.cfg names (key RTAS_CLASSNAME), outside code
 * the audit server hands each real-time alert to (audit.server.RealTimeServerInterface). It
 * appends each alert as one line of text to a file: system property rts.alert.file, default
 * alerts.log in the working folder.
 */
package rtsplugin;

import audit.common.AuditRecord;
import audit.server.RealTimeServerInterface;

import java.io.FileWriter;
import java.io.IOException;

public class AlertFilePlugin implements RealTimeServerInterface {

	public void raiseAlert(AuditRecord ar) {
		String line = ar.getTimestamp() + " service=" + ar.getServiceID() + " " + ar.getServiceVersion()
				+ " event=" + ar.getEventID() + " " + ar.getEventName() + " object=" + ar.getTOName()
				+ " user=" + ar.getUserName() + " source=" + ar.getSourceIP() + " target=" + ar.getTargetIP()
				+ " success=" + ar.getSuccessCode() + " action=" + ar.getActionTaken() + "\n";
		synchronized (AlertFilePlugin.class) {
			try (FileWriter w = new FileWriter(System.getProperty("rts.alert.file", "alerts.log"), true)) {
				w.write(line);
			} catch (IOException e) {
				System.err.println("alert not written: " + e);
			}
		}
	}
}
