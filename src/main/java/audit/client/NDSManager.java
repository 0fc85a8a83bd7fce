package audit.client;

import audit.common.AuditClient;
import audit.common.AuditClientPolicy;
import audit.common.EventServicePolicy;
import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;

/**
 * A NDSManager deals with communicating with the various naming and directory
 * services.
 *
 * It is a Singleton.
 */

public class NDSManager {

    private static NDSManager instance = null;

    /**
     * The constructor sets this, and every native lookup below is keyed by it.
     */
    private static String myIdentity = null;

    /**
     * Private constructor.
     * Singleton, so this private. One and only use is in getInstance().
     * Retrieves the identity of this node.
     */

    private NDSManager() throws NDSException {
        String[] identity = new String[1];

	// The native call fills identity[0]. Any nonzero status aborts construction, so no instance
	// exists without an identity.
	int z = n_getIdentity(identity);

	if (z != 0)
 	    throw new NDSException(NDSException.JNI_ERROR, z);

	myIdentity = identity[0];
    }

    /**
     * This method is used to get the AuditClient object of this node
     *
     */

    public final AuditClient getAgentObject() throws NDSException {
	AuditClient  agentObject = null;
        String[]     agentObject1 = new String[1];

	// agentObject1[0] is filled by the native call. An invalid name from it becomes
	// NDSException(4).
	int z = n_getAgentObject(myIdentity, agentObject1);

	if (z != 0)
 	    throw new NDSException(NDSException.JNI_ERROR, z);

	try {
	    agentObject = new AuditClient(new FQDN(myIdentity), new FQDN(agentObject1[0]));
	} catch (InvalidParameterException pee) {
	    throw new NDSException(NDSException.OBJECT_CORRUPTED);
	}

	return agentObject;
    }

    /* given a FQDN, return its IP address and port */
    public String getIPAddressAndPort(FQDN hostIdentity) throws NDSException {
        String[] ipAddrString = new String[1];

	int z = n_getIPAddressAndPort(hostIdentity.toString(), ipAddrString);

	if (z != 0)
 	    throw new NDSException(NDSException.JNI_ERROR, z);

	return ipAddrString[0];
    }

    /**
     * Static utility method for singleton.
     * Also creates if necessary
     *
     * @return the single instance of this class.
     */
    public static NDSManager getInstance() throws NDSException {
	// The instance is created on the first call. A failed lookup leaves it null, so the next call
	// tries again.
	if (instance == null)
	    instance = new NDSManager();
	return instance;
    }

    /**
     * Method to return AuditClientPolicy Object
     *
     * This method returns a ref to the AuditClientPolicy Object that defines
     * the policy for use by this object.
     */

    public AuditClientPolicy getMyEffectiveAgentPolicy() throws NDSException	{
	AuditClientPolicy clientPolicy = null;
        // The native call fills five ints and two string arrays. strs[0][0] gives the first FQDN,
        // strs[1] the servers, and a nonzero tmp[2] becomes true.
        int[]    tmp = new int[5];
        String[][] strs = new String[2][];
	int z = 0;

	z = n_getEffectiveAgentPolicy(myIdentity, tmp, strs);

	if (z != 0)
 	    throw new NDSException(NDSException.JNI_ERROR, z);

	try {
	   FQDN[] server = new FQDN[strs[1].length];
	   for (int i=0; i < strs[1].length; i++)
		server[i] = new FQDN(strs[1][i]);

 	   clientPolicy = new AuditClientPolicy(new FQDN(strs[0][0]),
				   tmp[0], tmp[1], tmp[2]!=0, tmp[3], tmp[4], server);
	} catch (InvalidParameterException pee) {
	    throw new NDSException(NDSException.OBJECT_CORRUPTED);
	} catch (IllegalRequestException re) {
	    // An illegal request yields null instead of an exception, so callers must check for it.
	    return null;
        }
	return clientPolicy;
    }

   /**
    * Method to return EventService policy
    *
    * This method returns a ref to the EventServicePolicy Object that defines
    * the policy for use by this object.
    */

    public final EventServicePolicy getMyEffectiveEventServicePolicy() throws NDSException  {
	EventServicePolicy eventServicePolicy = null;

	// strs[0][0] and strs[2][0] supply single values, and the whole strs[1] array is passed
	// through.
	String[][] strs = new String [3][];

	int z = 0;

	z = n_getEffectiveEventServicePolicy(myIdentity, strs);

	if(z != 0)
	    throw new NDSException(NDSException.JNI_ERROR, z);

        try {
	   eventServicePolicy = new EventServicePolicy(new FQDN(strs[0][0]), strs[1], strs[2][0]);

        }catch (InvalidParameterException pee) {
            throw new NDSException(NDSException.OBJECT_CORRUPTED);
        }catch(IllegalRequestException re) {
	    return null;
	}

	return eventServicePolicy;

    }


	// identity, Agent Object Name
    private static native int n_getAgentObject(String identity, String[] agentObject);
    	// identity, Agent object policy, policy array list
    private static native int n_getEffectiveAgentPolicy(String identity, int[] tmp, String[][] args);
	// identity, eventservice policy
    private static native int n_getEffectiveEventServicePolicy(String identity, String[][] args);
	// identity, ip address and port
    private static native int n_getIPAddressAndPort(String identity, String[] address);
        // local identity
    private static native int n_getIdentity(String[] identity);
}
