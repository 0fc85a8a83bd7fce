/*
 * Subscribes to the SmartSockets policy-change channel and hands each received message to a native
 * handler. main loads the native library, and the constructor resolves servers and channel from
 * the effective event service policy. ReceiveEvents then blocks for each message and stores it in
 * the shared msg field. processEvent rewinds that message and reads its leading integers to pick a
 * process method. That method reads the remaining fields from the same cursor and passes them to
 * one native method. A receive failure ends the loop, while a decoding failure is logged and the
 * next message is read.
 */
package audit.polchg;

import audit.client.NDSManager;
import audit.common.ErrorHandler;
import audit.common.EventServiceException;
import audit.common.EventServicePolicy;
import audit.common.NDSException;

import com.smartsockets.TipcException;
import com.smartsockets.TipcMsg;
import com.smartsockets.TipcSrv;
import com.smartsockets.TipcSvc;
import com.smartsockets.Tut;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * The class EventReceiver implements 
 * the interfaces <b>PolicyTypeInterface</b> and
 * <b>OperationInterface</b> and receives change of object 
 * events via SmartSockets.
 *
 * Upon reception of an event, the appropriate JNI method
 * is called.
 */


public class EventReceiver implements OperationInterface, 
    PolicyTypeInterface{

    /**
     * The message currently being decoded. processEvent and the process methods all read from its
     * field cursor, so only one message is handled at a time.
     */
    TipcMsg         msg = null;
    String  	    text = null;
    String		fileName;

    TipcSrv         srv = null;
    NDSManager      dsMngr;
    String          eventServerNames = null;
    String          eventChannelName = "/ss/ChangeOfPolicy";
    PropertyResourceBundle msgFil = 
	(PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.EventServiceMessages",
							 Locale.getDefault());
    ErrorHandler errHandler;
    
    /**
     * The server list is written twice around the text "_random,", so servers [a, b] give
     * "a,b_random,a,b". A missing policy or server list ends the process with status 1. A
     * connection failure is logged and rethrown as EventServiceException.
     */
    public EventReceiver() throws NDSException,EventServiceException{
	
	if (msgFil == null){
	    return;
	}
	
	errHandler = ErrorHandler.getInstance("EventErr.log");
	
	dsMngr = NDSManager.getInstance();
	
	StringBuffer  tmpServerNames = new StringBuffer();
	EventServicePolicy evntSrvPolicy = null;
	String[] serverlist = null;
	
	evntSrvPolicy = dsMngr.getMyEffectiveEventServicePolicy();
	
	if (evntSrvPolicy == null){
	    System.exit(1);
	}
	
	serverlist = evntSrvPolicy.getEventServersList();
	eventChannelName = evntSrvPolicy.getEventChannelName();
	
	if (serverlist == null ){
	    System.exit(1);
	}
	
	for (int i=0; i< serverlist.length; i++){
	    tmpServerNames.append(serverlist[i]);		
	    if (i < (serverlist.length - 1)){
		tmpServerNames.append(",");
	    } 
	}
	
	tmpServerNames.append("_random,");
	
	for (int i=0; i< serverlist.length; i++){
	    tmpServerNames.append(serverlist[i]);		
	    if (i < (serverlist.length - 1)){
		tmpServerNames.append(",");
	    } 
	}
	
	eventServerNames = tmpServerNames.toString();
	try {
	    Tut.setOption("ss.server_names", eventServerNames);
	    srv = TipcSvc.getSrv();
	    srv.create(0);
	    srv.setSubjectSubscribe(eventChannelName,true);
	} catch(TipcException ex) {
	    errHandler.logError(ex.toString());
	    throw new EventServiceException(msgFil.getString("EventServer.init"));
	}
    }
    
    private void ReceiveEvents(){
	
	/*** handle incoming events **/
	for(;;){			    
	    try {
		// a negative timeout blocks until a message arrives
		msg = srv.next(-1.0);
	    } catch(TipcException ex) {
		errHandler.logError(msgFil.getString("Event.receive"));
		return;
	    }

	    try{
		processEvent();
	    }
	    catch(EventServiceException e){
		// Errors from decoding one message are logged and the loop continues, so a malformed event
		// does not stop the receiver.
		errHandler.logError(e.getMessage());
	    }
	}
    }
	
    native int addGroupEvent(String tmp, String objDN, 
			     int policyType, int operation, String groupName);
	
    native int addTOEvent(String tmp, String objDN, 
			  int policyType, int operation, String nt4name);

    native int associatePolicy(String objDN, String auditClientDN, 
			     String rootDn, int policyObjectType);

    native int auditClientPolicyChange(String policyDN);

    native int dataPolicyChange(String policyDN, String rootDn);

    native int deleteGroupEvent(String tmp, String objDN, 
				int policyType, int operation, String groupName);

    native int deleteTOEvent(String tmp, String objDN, 
			     int policyType, int operation, String nt4name);

    native int dissociatePolicy(String objDN, String auditClientDN, 
			     String rootDn, int policyObjectType);

    native int eventPolicyChange(String policyDN, String rootDN, 
			      int policyObjectType, String message);

    /**
     * Construction failures print a stack trace and exit with status 1 before ReceiveEvents is
     * reached, so receiver is never null there.
     */
    public static void main(String[] args) throws NDSException{
	EventReceiver   receiver = null;
	System.loadLibrary("naasagent");
	
	try{
	    receiver = new EventReceiver();
	}
	catch(NDSException e){
	    e.printStackTrace();
	    System.exit(1);
	}
	catch(EventServiceException e){
	    e.printStackTrace();
	    System.exit(1);
	}
	
	
	receiver.ReceiveEvents();
    }
	
    /**
     * Java evaluates arguments left to right, so the nextStr and nextInt4 calls consume the
     * message fields in parameter order: string, string, int, int, string. Reordering the
     * parameters would misread the message.
     */
    private void processAddGroupEvent() throws EventServiceException{
	try{
	    addGroupEvent(msg.nextStr(),
		       msg.nextStr(),
		       msg.nextInt4(),
		       msg.nextInt4(),
		       msg.nextStr());
	}catch(TipcException e){
	    throw new EventServiceException(msgFil.getString("AddGroupErr"));
	}
		
    }
	
    private void processAddTOEvent() throws EventServiceException{
	try{
	    addTOEvent(msg.nextStr(),
		       msg.nextStr(),
		       msg.nextInt4(),
		       msg.nextInt4(),
		       msg.nextStr());
	}catch(TipcException e){
	    throw new EventServiceException(msgFil.getString("AddTOErr"));
	}

    }
    /**
     * Consumes three strings, then an int. The native method's int result is ignored here, as in
     * every process method.
     */
    private void processAssociatePolicy() throws EventServiceException{
	try{
	    associatePolicy(msg.nextStr(),
			 msg.nextStr(),
			 msg.nextStr(),
			 msg.nextInt4());
	}catch(TipcException e){
	    throw new EventServiceException(msgFil.getString("AssociatePolErr"));
	}

    }
	
    private void processAuditClientPolicyChange() throws EventServiceException{
	try{
	    auditClientPolicyChange(msg.nextStr());
	}catch(TipcException e){
	    throw new EventServiceException(msgFil.getString("ClientPolChgErr"));
	}
	
	
    }

    private void processDataPolicyChange() throws EventServiceException{
	try{
	    dataPolicyChange(msg.nextStr(), msg.nextStr());
	}catch(TipcException e){
	    throw new EventServiceException(msgFil.getString("DataPolChgErr"));
	}

    }

    private void processDeleteGroupEvent() throws EventServiceException{
	try{
	    deleteGroupEvent(msg.nextStr(),
			   msg.nextStr(),
			   msg.nextInt4(),
			   msg.nextInt4(),
			   msg.nextStr());
	}catch(TipcException e){
	    throw new EventServiceException(msgFil.getString("DeleteGroupErr"));
	}

    }

    private void processDeleteTOEvent() throws EventServiceException{
	try{
	    deleteTOEvent(msg.nextStr(),
		       msg.nextStr(),
		       msg.nextInt4(),
		       msg.nextInt4(),
		       msg.nextStr());

	}catch(TipcException e){
	    throw new EventServiceException(msgFil.getString("DeleteTOErr"));
	}

    }

    private void processDissociatePolicy() throws EventServiceException{
	try{
	    dissociatePolicy(msg.nextStr(),
			   msg.nextStr(),
			   msg.nextStr(),
			   msg.nextInt4());

	}catch(TipcException e){
	    throw new EventServiceException(msgFil.getString("DissociatePolErr"));
	}

    }
	
    /**
     * EventNotifier writes the operation before the policy type. So obj_id holds the operation
     * code (3, 4 and 5 equal MODIFY, ASSOCIATE and DISSOCIATE), and the variable named operation
     * holds a PolicyTypeInterface value. For example, a data policy change arrives as 3, 1, objDN,
     * adPath and reaches processDataPolicyChange. Other obj_id values and unmatched policy types
     * are dropped without logging.
     */
    private void processEvent() throws EventServiceException{
		
	try{
	    // Rewinding to field 0 is needed because fields are read sequentially and the header
	    // integers must come first.
	    msg.setCurrent(0);
			
	    int obj_id = msg.nextInt4();
			
	    if (obj_id == 3){
				
		int operation = msg.nextInt4();
		switch(operation){
		case DATA_POLICY: processDataPolicyChange();
		    break;
		case EVENT_POLICY: processEventPolicyChange();
		    break;
		case AUDIT_CLIENT_POLICY: processAuditClientPolicyChange();
		    break;
		case SEARCH_POLICY: processSearchPolicyChange();
		    break;
		case ADD_TO: processAddTOEvent();
		    break;
		case DELETE_TO: processDeleteTOEvent();
		    break;
		case ADD_GROUP: processAddGroupEvent();
		    break;
		case DELETE_GROUP: processDeleteGroupEvent();
		    break;
		}
	    }
	    else if (obj_id == 4){
		// The policy type is read only to advance past it to the strings. processAssociatePolicy
		// takes the type from the trailing int instead.
		int operation = msg.nextInt4();
		processAssociatePolicy();
	    }
	    else if(obj_id == 5){
		int operation = msg.nextInt4();
		processDissociatePolicy();
	    }
	}catch(TipcException e){
	    throw new EventServiceException(msgFil.getString("ProcessEvent"));
	}
		
    }
	
    /**
     * Joins each CBE name with a trailing "#", so ["x", "y"] becomes "x#y#", and passes the array
     * length as the count argument. An empty array gives "" and 0.
     */
    private void processEventPolicyChange() throws EventServiceException{
	try{
			
	    String tmp1 = msg.nextStr();
	    String tmp2 = msg.nextStr();
	    String[] cbeList = msg.nextStrArray();
			
	    StringBuffer sb = new StringBuffer();
	    int i=0;
	    for (i=0; i < cbeList.length; i++){
		sb.append(cbeList[i]);
		sb.append("#");
	    }
			
	    String tmp = sb.toString();
	    eventPolicyChange(tmp1, tmp2, cbeList.length, tmp);
			
	}
	catch(TipcException e){
	    throw new EventServiceException(msgFil.getString("EventPolChgErr"));
	}
    }
	
    /**
     * Uses the same decoding as processEventPolicyChange: the group names sent by
     * notifyModifySearchPolicy are joined with trailing "#", and their count is passed along.
     */
    private void processSearchPolicyChange() throws EventServiceException{
	try{
			
	    String tmp = msg.nextStr();
	    String tmp2 = msg.nextStr();
	    String[] cbeList = msg.nextStrArray();
			
	    StringBuffer sb = new StringBuffer();
	    int i=0;
	    for (i=0; i < cbeList.length; i++){
		sb.append(cbeList[i]);
		sb.append("#");
	    }
			
	    String tmp1 = sb.toString();
			
	    searchPolicyChange(tmp, tmp2, cbeList.length, tmp1);

	}
	catch(TipcException e){
	    throw new EventServiceException(msgFil.getString("SearchPolChgErr"));
	}
    }
	
	
    native int searchPolicyChange(String objDN, String rootDN, 
			   int policyObjectType, String message);
}
