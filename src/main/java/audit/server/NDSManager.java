package audit.server;

import audit.common.AuditServer;
import audit.common.DatabaseObject;
import audit.common.EventServicePolicy;
import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;
import audit.common.ServerPolicy;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/*
 * This class interfaces with the Directory Services.
 * It supplies the Server platform with objects from the directory
 * service. 
 */

class NDSManager {

	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static NDSManager instance = null;
	/**
	 * Set only by a successful login. Until then, the calls that pass it to native code pass null.
	 */
	private static String myIdentity = null;

	static PropertyResourceBundle msgFil=null;
	static final String resourceBundleName = "audit.resources.ServerErrorMessages";

	/*Constructor  - Creates the NDSManager object */

	private NDSManager() {

		// Loads the message bundle for the default locale. The cast only succeeds when the bundle
		// is backed by a properties file.
		msgFil =  (PropertyResourceBundle)ResourceBundle.getBundle(resourceBundleName,
				Locale.getDefault());
	} 


	/*This function retrives a list of objects which are falling within the
			scope of the passed in home domain name*/

	final String[] getAuditableObjects(String home_domain_name[], FQDN fqdn)
	throws NDSException 
	{
		String[][] uds;
		int[] uds_cnt;
		String[] objects;
		int result;

		// Each single-slot array is an out-parameter that the native call fills in.
		uds = new String[1][];
		uds_cnt = new int[1];
		result = n_getAuditableObjects(home_domain_name, fqdn.toString(), uds, uds_cnt);
		if(result != 0) 
			throw new NDSException(NDSException.JNI_ERROR, result);
		// A zero count returns null, not an empty array, so callers must check for null. Only the
		// first uds_cnt entries are copied.
		if(uds_cnt[0] == 0)
			return null;
		objects = new String[uds_cnt[0]];
		for(int i = 0; i < uds_cnt[0]; i++)
			objects[i] = uds[0][i];
		return objects;
	}

	/*This function retrives the audit-able event classes for an event service
			(event service determined by the fqdn passed in). */

	final String[] getClassList(FQDN fqdn) throws NDSException {
		String[][] classes;
		int result;

		classes = new String[1][];
		result = n_getClassList(fqdn.toString(), classes);
		if(result != 0)
			throw new NDSException(NDSException.JNI_ERROR, result);
		return classes[0];
	}

	/*This function retrives the database object for the fqdn passed in */

	final DatabaseObject getDatabaseObject(FQDN fqdn) throws NDSException {
		int[] role;
		String members[];
		FQDN auditor;
		byte member_type[][];
		int result;

		role = new int[1];
		// Slots 0 to 3 go straight into the DatabaseObject. Slot 4 holds the auditor name.
		members = new String[5];
		member_type = new byte[4][];
		result = n_getDatabaseObject(fqdn.toString(), members, role, member_type);
		if(result != 0) 
			throw new NDSException(NDSException.JNI_ERROR, result);
		try {
			// An unset role (0) becomes -8547, the same default used for server roles.
			if(role[0] == 0)
				role[0] = -8547;
			//
			//				The auditor may be unset, in which case it stays null.
			//	    
			auditor  = null;
			if(members[4] != null)
				auditor = new FQDN(members[4]);
			return new DatabaseObject(fqdn, members[0], members[1], members[2], members[3], member_type[0], member_type[1], auditor, role[0], member_type[2], member_type[3],null);
		} catch(InvalidParameterException e) {
			// The InvalidParameterException becomes code 4 and its cause is not kept.
			throw new NDSException(NDSException.OBJECT_CORRUPTED);
		}
	}

	/*This is a singleton object . so check for null and create if not existing*/

	static final NDSManager getInstance() {
		if(instance == null)
			instance = new NDSManager();
		return instance;
	}

	/*This function retrieves the policies of a particular object (event service here)*/

	final EventServicePolicy getMyEffectiveEventServicePolicy() throws NDSException {
		String[][] members;
		int result;

		// Rows 0 and 2 each give only their first entry. Row 1 is passed on whole.
		members = new String[3][];
		result = n_getEffectiveEventServicePolicy(myIdentity, members);
		if(result != 0)
			throw new NDSException(NDSException.JNI_ERROR, result);
		try { 
			return new EventServicePolicy(new FQDN(members[0][0]),
					members[1], members[2][0]);
		} catch(InvalidParameterException e) {
			throw new NDSException(NDSException.OBJECT_CORRUPTED);
		} catch(IllegalRequestException e) {
			// Callers get null rather than an exception for this case.
			return null;
		}
	}

	/*This function retrieves the policies of a particular object (server here)*/

	final ServerPolicy getMyEffectiveServerPolicy() throws NDSException {
		int[] role;
		String[][] members;
		FQDN[] members_f;
		int result;

		role = new int[2];
		members_f = null;
		members = new String[2][];
		result = n_getEffectiveServerPolicy(myIdentity, role, members);
		if(result != 0) {
			//
			// Privilege errors have codes between 7000 & 7199
			// 
			if(result >= 7000 && result < 7200)
				throw new NDSException(result);
			throw new NDSException(NDSException.JNI_ERROR, result);
		}
		try {
			// Every name is converted, so any malformed one maps to code 4. However, only the
			// first reaches the policy, so the list must not be empty.
			members_f = new FQDN[members[1].length];  
			for(int i = 0; i < members[1].length; i++)
				members_f[i] = new FQDN(members[1][i]);
			//
			//If a role is not set, it is replaced by a constant default value
			//  
			if(role[0] == 0)
				role[0] = -8547;
			if(role[1] == 0)
				role[1] = -8547;
			return new ServerPolicy(new FQDN(members[0][0]), 
					role[0], role[1], members_f[0]);
		} catch(InvalidParameterException e) {
			throw new NDSException(NDSException.OBJECT_CORRUPTED);
		} catch(IllegalRequestException e) {
			return null;
		}
	}

	/*This function retrieves the objects residing within a particular instance
		            of the classname passed in. */

	final String[] getObjectsInDomain(String classname)
	throws NDSException {
		String[][] objects;
		int result;

		objects = new String[1][];
		result = n_getObjectsInDomain(classname, objects);
		if(result != 0) {    
			throw new NDSException(NDSException.JNI_ERROR, result);
		}
		return objects[0];
	}

	/*This function retrives the domain to which this object belongs to*/

	final FQDN getSelectedDomainName(FQDN fqdn) throws NDSException {
		String[] domain_name;
		int result;

		domain_name = new String[1];
		result = n_getSelectedDomain(fqdn.toString(), domain_name);
		if(result != 0)
			throw new NDSException(NDSException.JNI_ERROR, result);
		try {
			return new FQDN(domain_name[0]);
		} catch(InvalidParameterException e) {
			throw new NDSException(NDSException.OBJECT_CORRUPTED);
		}
	}

	/*This function returns the server object that has been set for this fqdn*/

	final AuditServer getServerObject() throws NDSException {
		String[] server_object;
		int result;

		server_object = new String[1];
		result = n_getServerObject(myIdentity, server_object);
		if(result != 0)
			throw new NDSException(NDSException.JNI_ERROR, result);
		try {
			return new AuditServer(new FQDN(myIdentity),
					new FQDN(server_object[0]));
		} catch(InvalidParameterException e) {
			throw new NDSException(NDSException.OBJECT_CORRUPTED);
		}
	}

	/*This function check to see if the user is a auditor */

	final boolean isAuditor(FQDN fqdn) throws NDSException {
		boolean[] is_auditor;
		int result;

		is_auditor = new boolean[1];
		result = n_isAuditor(fqdn.toString(), is_auditor);
		if(result != 0)
			throw new NDSException(NDSException.JNI_ERROR, result);
		return is_auditor[0];
	}

	/*This  function assigns the globals*/

	final void login(String my_dn, String my_fqdn) throws NDSException {
		int result;

		result = n_login(my_dn, my_fqdn);
		if(result != 0) {
			// One failed login is retried once. myIdentity is assigned only after a success.
			result = n_login(my_dn, my_fqdn);
			if(result != 0) 
				throw new NDSException(NDSException.JNI_ERROR, result);
		}

		myIdentity = my_fqdn;
	}

	/**
	 * Each native call returns 0 on success and passes its results back through its array
	 * arguments.
	 */
	private static native int n_getAuditableObjects(String home_domain_name[], String fqdn, String[][] uds,int[] uds_cnt);
	private static native int n_getClassList(String fqdn, String[][] classes);
	private static native int n_getDatabaseObject(String fqdn, String[] members, int[]
	                                                                                 role,byte[][] member_type);
	private static native int n_getEffectiveEventServicePolicy(String fqdn, String[][] members);
	private static native int n_getEffectiveServerPolicy(String fqdn, int[] role, String[][] members);
	private static native int n_getObjectsInDomain(String classname, String[][] objects);
	private static native int n_getSelectedDomain(String fqdn, String[] domain_name);
	private static native int n_getServerObject(String fqdn, String[] server_object);
	private static native int n_isAuditor(String fqdn, boolean[] is_auditor);
	private static native int n_login(String my_dn, String my_cn);
	private static native int n_setPortNumber(String fqdn, int port_number);

	/*This function sets the port number in the server object residing in the directory
        service  */

	final void setMyPortNumber(int port_number) throws NDSException {
		int result;

		// Needs a prior login, because myIdentity is the target server.
		result = n_setPortNumber(myIdentity, port_number);
		if(result != 0)
			throw new NDSException(NDSException.JNI_ERROR, result);
	}

}
