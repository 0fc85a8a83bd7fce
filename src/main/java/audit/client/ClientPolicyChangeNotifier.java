/*
 * Background thread, started by its constructor, that listens for policy-change messages and asks
 * the CommitManager to reload the client policy. run reads the effective event service policy and
 * sets the server list option from it. It then subscribes to /ss/ChangeOfPolicy and loops in
 * receiveEvents until stopThread clears Continue or a receive fails. If the policy or its server
 * list is missing, or reading it throws, run returns without subscribing.
 */
package audit.client;

import audit.common.Debug;
import audit.common.EventServicePolicy;

import com.smartsockets.TipcMsg;
import com.smartsockets.TipcSrv;
import com.smartsockets.TipcSvc;
import com.smartsockets.Tut;

class ClientPolicyChangeNotifier extends Thread {

    private CommitManager commitManager;
    volatile boolean Continue = true;
    TipcSrv srv = null;
    NDSManager dsMngr;
    String     eventChannelName;
    String     eventServerNames = null;

    public ClientPolicyChangeNotifier(CommitManager cmgr) {
	this.commitManager = cmgr;
	// Starting inside the constructor means run can begin before the creating code's next
	// statement.
	start();
    }

    private void receiveEvents() {
	TipcMsg amsg = null;
	int       x = 0;

        while (Continue == true) {
            try {
		// Continue is only rechecked after next returns, so stopThread takes effect once the next
		// message arrives or the receive fails.
		amsg = srv.next(-1.0);
		x = amsg.nextInt4();
		// Only messages whose first two int fields are both 3 carry a policy name to act on. Other
		// messages are read and dropped.
		if (x == 3) {
		    x = amsg.nextInt4();
		    if (x == 3) {
			String policyName = amsg.nextStr();
			commitManager.reconfigureClientPolicy(policyName);
		    }
		}
            } catch (Exception e) {
        	if (Debug.isOn()) e.printStackTrace();
        	return;
            }
        } //while
   }

   public void run() {
	try {
	    dsMngr = NDSManager.getInstance();
	    EventServicePolicy mePolicy = dsMngr.getMyEffectiveEventServicePolicy();
	    if (mePolicy != null) {
		String[] eventServers = mePolicy.getEventServersList();
		eventChannelName = mePolicy.getEventChannelName();
		if (eventServers != null) {
		    StringBuffer tw = new StringBuffer();
		    // For servers a and b the option becomes "_random,a,b", with no trailing comma.
		    tw.append("_random,");
		    for (int i = 0; i < eventServers.length ; i++) {
			tw.append (eventServers[i]);
			if (i < eventServers.length-1) tw.append(",");
		    }
		    eventServerNames = tw.toString();
		    Tut.setOption("ss.server_names", eventServerNames);
		}
		else return;
	    }
	    else return;
	}
	catch (Exception e) {
	    return;
	}
        srv = TipcSvc.getSrv();
        try {
            srv.setSubjectSubscribe("/ss/ChangeOfPolicy",
            true);
        }catch (Exception e) {
            if (Debug.isOn()) {
        	e.printStackTrace();
        	System.out.println("unable to subscribe for events");
        	}
            // A failed subscription ends the whole process, not just this thread.
            System.exit(1);
        }
        receiveEvents();
   }

  public void stopThread() {
    Continue = false;
  }
}
