package audit.polchg;

import audit.common.EventServiceException;
import audit.common.EventServicePolicy;
import audit.common.IllegalRequestException;
import audit.common.NDSException;
import audit.common.NDSManager;
import audit.common.NoEventServiceException;
import audit.utility.AuditServerNotSpecifiedException;

import com.smartsockets.TipcException;
import com.smartsockets.TipcMsg;
import com.smartsockets.TipcSrv;
import com.smartsockets.TipcSvc;
import com.smartsockets.Tut;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * The class EventNotifier implements
 * <b>ChangeOfPolicyInterface</b> and all of its _notify methods.
 * It generates events to SmartSockets event service on the occurrence 
 * of an auditing related object change in the AD -
 *
 * <UL>
 * <LI>Occurrence of a change of data policy event
 * <LI>Occurrence of an event policy change
 * <LI>Occurrence of an audit client policy change
 * <LI>Occurrence of a search policy change
 * <LI>Occurrence of a change in audit client policy association
 * </UL>
 */
public class EventNotifier implements ChangeOfPolicyInterface, 
                                              OperationInterface, 
                                              PolicyTypeInterface{
    TipcSrv                 srv = null;
    String                  eventServerNames = null;
    String                  eventChannelName = "/ss/ChangeOfPolicy";
    NDSManager              dsMngr = null;

    static PropertyResourceBundle msgFil = null;

    /*
     * Resource bundle name
     */
    private static final String RESOURCE_BUNDLE_NAME = "audit.resources.EventServiceMessages";

    /**
     * Initializes the EventNotifier object.  Makes calls to NDS functions
     * to retrieve the event servers list, which is required in order 
     * to initialize the EventNotifier.  Throws an *EventServiceException* 
     * if unable to initialize event server, and throws *NoEventServiceException*
     * if no event server locations are found for this audit server.
     */
    public EventNotifier() throws EventServiceException, NoEventServiceException{
	StringBuffer  tmpServerNames = new StringBuffer();
	EventServicePolicy evntSrvPolicy = null;
	String[] serverlist = null;

	try {			
	    try{
		dsMngr = NDSManager.getInstance();
	    }
	    catch( IllegalRequestException e ) {
		throw new EventServiceException( e.getMessage() );
	    }
				
	    evntSrvPolicy = dsMngr.getEffectiveEventServicePolicy();
	    if (evntSrvPolicy == null){
		throw new NoEventServiceException( "" );
	    }

	    /**
	     * Get the resource bundle for this locale
	     */
	    msgFil = 
		(PropertyResourceBundle)ResourceBundle.getBundle( RESOURCE_BUNDLE_NAME,
								  Locale.getDefault() );
			
	    serverlist = evntSrvPolicy.getEventServersList();
	    eventChannelName = evntSrvPolicy.getEventChannelName();
			
	    if (serverlist == null ){
		throw new NoEventServiceException( "" );
	    }
			
	    for (int i=0; i< serverlist.length; i++){
		tmpServerNames.append(serverlist[i]);		
		if (i < (serverlist.length - 1)){
		    tmpServerNames.append(",");
		} 
	    }
			
	    eventServerNames = tmpServerNames.toString();				
	    Tut.setOption("ss.server_names", eventServerNames);
			
	    srv = TipcSvc.getSrv();
				
	    if (!srv.create()){				
		throw new EventServiceException(msgFil.getString("INITIALIZE"));
	    }
			
	    srv.create(0);
	    srv.setSubjectSubscribe(eventChannelName, true);	
	}
	catch(TipcException e){	    
	    throw new EventServiceException(msgFil.getString("INITIALIZE"));
	}
	catch ( AuditServerNotSpecifiedException e ) {
	    throw new EventServiceException( String.valueOf( e.getMessage() ) );
	}
	catch( NDSException e ){
	    throw new EventServiceException( String.valueOf( e.getErrorCode() ) );
	}
    }
	
    TipcMsg createMessageHeader(int policyType, int operation) 
	throws EventServiceException{
		
	TipcMsg       msg = TipcSvc.createMsg(-22);
		
	msg.setDest(eventChannelName);
	msg.appendInt4(operation);
	msg.appendInt4(policyType);
	return msg;
    }

    /**
     * This notification method generates a policy change event that
     * indicates that an audit client directory network distinguished name
     * has been associated with the data policy, event policy, or search policy.
     * @param clientDN the audit client distinguished name
     * @param objDN the policy directory network distinguished name
     * @param rootADDN the domain/organizational unit covered by the data
     *                 policy, event policy or search policy
     * @param policyType the type of the policy (1-data 2-event 3-client 4-search)
     */
    public void notifyAssociatePolicy(String clientDN, 
				      String objDN, String rootADDN, int policyType) 
	throws EventServiceException{
		
	TipcMsg msg = createMessageHeader(policyType, OperationInterface.ASSOCIATE);
		
	if (msg == null)
	    throw new EventServiceException(msgFil.getString("ASSOCIATE_ERROR"));
		
	msg.appendStr(clientDN);
	msg.appendStr(objDN);
	msg.appendStr(rootADDN);
	msg.appendInt4(policyType);
		
	sendEvent(msg);
    }	
	
    public void notifyCreateTO(String clientDN) throws EventServiceException{
	TipcMsg msg = createMessageHeader(ADD_TO, OperationInterface.CREATE);

	if (msg == null)
	    throw new EventServiceException("Problem with creating the notification message for DataPolicy Change");

	msg.appendStr(clientDN);

	sendEvent(msg);
    }
	
    public void notifyDeleteTO(String clientDN) throws EventServiceException{
	TipcMsg msg = createMessageHeader(DELETE_TO, OperationInterface.REMOVE);

	msg.appendStr(clientDN);

	sendEvent(msg);
    }
	
    /**
     * This notification method generates a policy change event that
     * indicates that an audit client directory network distinguished name
     * has been dissociated with the data policy, event policy, or search policy.
     * @param clientDN the audit client distinguished name
     * @param objDN the policy directory network distinguished name
     * @param rootADDN the domain/organizational unit covered by the data
     *                 policy, event policy or search policy
     * @param policyType the type of the policy (1-data 2-event 3-client 4-search)
     */
    public void notifyDissociatePolicy(String clientDN, 
				       String objDN, String rootADDN, 
				       int policyType)throws EventServiceException{
		
	TipcMsg msg = createMessageHeader(policyType, OperationInterface.DISSOCIATE);
		
	if (msg == null)
	    throw new EventServiceException(msgFil.getString("DISSOCIATE_ERROR"));
		
	msg.appendStr(clientDN);
	msg.appendStr(objDN);
	msg.appendStr(rootADDN);
	msg.appendInt4(policyType);
		
	sendEvent(msg);
		

    }
	
    public void notifyGroupChanges(){}
	
    /**
     * This notification method generates a policy change event that
     * indicates that an audit client policy has been changed.
     * @param objDN the audit client policy distinguished name
     */
    public void notifyModifyAuditClientPolicy(String objDN)throws EventServiceException{
		
	TipcMsg msg = createMessageHeader(AUDIT_CLIENT_POLICY, OperationInterface.MODIFY);
		
	if (msg == null)
	    throw new EventServiceException(msgFil.getString("AUDIT_CLIENT_POLICY_ERROR"));
		
	msg.appendStr(objDN);
		
	sendEvent(msg);
		
    }
	
    /**
     * This notification method generates a policy change event that
     * indicates that a data policy has been changed.
     * @param objDN the data policy distinguished name
     * @param adPath the domain/organizational unit covered by the data
     *               policy
     */
    public void notifyModifyDataPolicy(String objDN, String adPath) throws EventServiceException{
		
	TipcMsg msg = createMessageHeader(DATA_POLICY, OperationInterface.MODIFY);
		
	if (msg == null)
	    throw new EventServiceException(msgFil.getString("DATA_POLICY_ERROR"));

	msg.appendStr(objDN);
	msg.appendStr(adPath);
		
	sendEvent(msg);
	
    }
	
    /**
     * This notification method generates a policy change event that
     * indicates that an event policy has been changed.
     * @param objDN the event policy distinguished name
     * @param adPath the domain/organizational unit covered by the event
     *               policy 
     * @param eventList a String array of CBEs specified by the event
     *                  policy
     */
    public void notifyModifyEventPolicy(String objDN, String adPath, String[] eventList) throws EventServiceException{
	TipcMsg msg = createMessageHeader(EVENT_POLICY, OperationInterface.MODIFY);
		
	if (msg == null)
	    throw new EventServiceException(msgFil.getString("EVENT_POLICY_ERROR"));

	msg.appendStr(objDN);
	msg.appendStr(adPath);
	msg.appendStrArray(eventList);
		
	sendEvent(msg);
    }
	
    /**
     * This notification method generates a policy change event that
     * indicates that a search policy has been changed.
     * @param objDN the search policy distinguished name
     * @param adPath the domain/organizational unit covered by the search 
     *               policy 
     * @param groupList a String array of NT4 groups specified by the
     *                  search policy
     */
    public void notifyModifySearchPolicy(String objDN, String adPath, String[] groupList)
	throws EventServiceException{
		
	TipcMsg msg = createMessageHeader(SEARCH_POLICY, OperationInterface.MODIFY);
		
	if (msg == null)
	    throw new EventServiceException(msgFil.getString("SEARCH_POLICY_ERROR"));
		
	msg.appendStr(objDN);
	msg.appendStr(adPath);
	msg.appendStrArray(groupList);

	sendEvent(msg);
	
    }
	
    private void sendEvent(TipcMsg msg) throws EventServiceException{
	try{
	    srv.send(msg);
			
	    srv.flush();
	}
	catch(TipcException e){
	    throw new EventServiceException(msgFil.getString("SEND_EVENT_ERROR"));
	}
	
    }
	
}
