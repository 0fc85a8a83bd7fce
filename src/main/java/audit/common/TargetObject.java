package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

import java.util.Vector;

/**
 * Represents a Target Object
 */

public class TargetObject
{

	/**
	 * Local mirror of the policies associated in the directory. associate and dissociate keep it
	 * in step with the network call.
	 */
	private ObjectEntry oe = null;
	private FQDN FQDN = null;
	private String NDSClassName = null;
	private Vector associatedPolicies = new Vector(10,10);

	/** Protected constructor */
	TargetObject (FQDN fqdn,String clsname, FQDN[] c, ObjectEntry oe)throws InvalidParameterException
	{	
		// Important: deep copy to add
		this.FQDN = new FQDN(fqdn);
		this.NDSClassName = clsname;
		// A null array leaves the association list empty.
		if (c != null) {
			int i;
			for (i=0; i< c.length; i++) {
				associatedPolicies.addElement(new FQDN(c[i]));
			}
		}

		this.oe = oe;	
	}
	/** Add an associated policy */
	void addAssociatedPolicy(FQDN fqdn)
	{
		// No duplicate check here; associate guards with isAssociated first.
		this.associatedPolicies.addElement(fqdn);
	}
	/**
	 * associate a policy to this target object across the network
	 * @param fqdn the policy that is to be associated to this
	 * target object.
	 * @exception InvalidParameterException is thrown if the operation to associate a
	 * particular policy to this target object on the network failed. Please check the error code to
	 * determine exact reason for the failure
	 * @exception IllegalRequestException is thrown if the operation to associate a
	 * particular policy to a target object on the network that this policy cannot be 
	 * associated to this target object with this method call.(see reason codes for further details)
	 * @exception NoEventServiceException is thrown if event service is not installed on this
	 * target. This exception IS STILL THROWN if the association of a policy to this target 
	 * in the Directory succeeded. (but no notification of change wcould be sent to the Target
	 * machine)
	 * @exception EventServiceException is thrown if there was a problem invoking the event 
	 * service. This exception IS STILL THROWN if the association of a policy to this target
	 * in the Directory succeeded. (but there was a problem transmitting the change etc).
	 */ 
	public void associate(FQDN fqdn) throws InvalidParameterException,IllegalRequestException,NDSException,NoEventServiceException,EventServiceException
	{
		// is param valid?
		if (fqdn == null) throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);
		// is already associated?
		if (isAssociated(fqdn)) return;

		// not already associated
		// Associate it in global repository
		NDSObjectPool pool = NDSObjectPool.getInstance();
		// Only the two event-service exceptions still record the association before rethrowing,
		// because the directory change already happened. Any other failure leaves the local list
		// unchanged.
		try {
			pool.associateFromTargetObject(this.FQDN, fqdn);
		}
		catch (NoEventServiceException nes) {
			// add it to the vector locally as anyway the 
			// policy has been associated on the network
			addAssociatedPolicy(fqdn);
			// propogate the exception
			throw nes;
		}
		catch (EventServiceException es) {
			// add it to the vector locally as anyway the 
			// policy has been associated on the network
			addAssociatedPolicy(fqdn);
			// propogate the exception
			throw es;
		}
		// add it to our list of associations
		addAssociatedPolicy(fqdn);
	}
		/** Delete an associated policy */
	void deleteAssociatedPolicy(FQDN fqdn)
	{
        	// Matches with FQDN.equals and removes only the first match. The break also avoids
        	// stepping past the shifted element.
        	for (int i = 0; i < associatedPolicies.size(); ++i) {
			if (((FQDN)this.associatedPolicies.elementAt(i)).equals(fqdn)) {
				this.associatedPolicies.removeElementAt(i);
			break;
			}
		}
	}
	/**
	 * disassociate a policy from this target object across the network
	 * @param fqdn the policy that is to be removed from the
	 * associated set to this target object.
	 * @exception NDSException is thrown if the operation to dissociate a
	 * particular policy to this target object on the network failed. Please check the error code to
	 * determine exact reason for the failure
	 * @exception IllegalRequestException is thrown if the operation to dissociate a
	 * particular policy to a target object on the network that this policy cannot be 
	 * dissociated from this target object with this method call.(see reason codes for further details)
	 * @exception NoEventServiceException is thrown if event service is not installed on this 
	 * target. This exception IS STILL THROWN if the dissociation of a policy to this target 
	 * in the Directory succeeded. (but no notification of change wcould be sent to the Target
	 * machine)
	 * @exception EventServiceException is thrown if there was a problem invoking the event 
	 * service. This exception IS STILL THROWN if the dissociation of a policy to this target
	 * in the Directory succeeded. (but there was a problem transmitting the change etc).
	 */ 
	public void dissociate(FQDN fqdn) throws NDSException,IllegalRequestException,NoEventServiceException,EventServiceException
	{
		// if param is valid
		if (fqdn == null) return;
		// is it in the associated policy list?
		if (!isAssociated(fqdn)) return;
		// it is. So actually dissociate it
		NDSObjectPool pool = NDSObjectPool.getInstance();
		// A null or unassociated fqdn returns quietly here, whereas associate throws
		// InvalidParameterException(1) on null. The event-service exceptions still remove the
		// local entry before rethrowing.
		try {
			pool.dissociateFromTargetObject(this.FQDN, fqdn);
		}
		catch (NoEventServiceException nes) {
			// remove it from the vector locally as anyway the 
			// policy has been dissociated on the network
			deleteAssociatedPolicy(fqdn);
			// propogate the exception
			throw nes;
		}
		catch (EventServiceException es) {
			// remove it from the vector locally as anyway the 
			// policy has been dissociated on the network
			deleteAssociatedPolicy(fqdn);
			// propogate the exception
			throw es;
		}
		// remove it from our list of associations
		deleteAssociatedPolicy(fqdn);
	}

	/**
	 * The method returns all the NAAS policies associated to this
	 * Target Object
	 * @return list of all the NAAS policies associated to this Target Object
	 */
	public FQDN[] getAssociatedPolicies()
	{
		// Returns null, not an empty array, when nothing is associated.
		if (this.associatedPolicies.isEmpty()) return null;
		FQDN fqdnRet[] = new FQDN[this.associatedPolicies.size()];
		// Each entry is passed through the FQDN constructor, so callers never receive the stored
		// elements.
		for (int i=0; i < this.associatedPolicies.size(); i++) 
			fqdnRet[i] = new FQDN((FQDN)this.associatedPolicies.elementAt(i));

		return fqdnRet;

	}
	/**
	 * This method returns an Effective Source Policy, Effective 
	 * Target Policy or an Effective User Policy
	 * @param pClass Type of policy - either of Source Policy, Target Policy or User Policy
	 * @param ServiceID ServiceID if the policy is an Event Policy
	 * @param ServiceVersion ServiceVersion if the policy is an Event Policy
	 * @return FQDN of the effective policy. It is null if an effective policy could
	 * not be determined for this Target Object.
	 * @exception InvalidParameterException is thrown if any of the parameters are 
	 * invalid.
	 * @exception NDSException is thrown if an effective policy could not be found
	 * due to some network error. Please check the error codes to determine reason
	 * for failure.
	 */
	public FQDN getEffectivePolicy(String pClass,String ServiceID,String ServiceVersion) throws IllegalRequestException,InvalidParameterException,NDSException
	{
		if (pClass == null) throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);
		// ServiceID and ServiceVersion are checked only for naasEventPolicy. For other classes
		// they go to findPolicy unchecked.
		if (pClass.equals("naasEventPolicy")){
			EventPolicy.validateServiceID(ServiceID);
			EventPolicy.validateServiceVersion(ServiceVersion);
		}
		return NDSManager.getInstance().findPolicy(oe,pClass,ServiceID,ServiceVersion);
	}

	/**
	 * Fully Qualified Distinguished Name of the Target Object
	 * @return the FQDN
	 */
	public FQDN getFQDN()
	{
		// A new FQDN is built on every call.
		return new FQDN(this.FQDN);
	}
	/** 
	 * Gets the Class name of this Target Object
	 * @return name of the class of this Target Object
	 */
	public String getNDSClassName() {
		return this.NDSClassName;
	}

	ObjectEntry getObjectEntry()
	{
		return this.oe;
	}

	/**
	 * Checks if a particular FQDN of a NAAS Policy has been associated 
	 * with this Target Object
	 * @param naasPolicyFQDN IQDN of the NAAS Policy to check the association with this Target Object
	 * @return true if the policy has been associated with this Target Object,false
	 * otherwise
	 */
	public boolean isAssociated(FQDN naasPolicyFQDN)
	{
		for (int i = 0; i < this.associatedPolicies.size(); ++i) {
			if (((FQDN)this.associatedPolicies.elementAt(i)).equals(naasPolicyFQDN)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Reads a Target Object from the Network
	 * @param fqdn Fully Qualified Distinguished Name of the Target Object in NDS
	 * @exception NDSException is thrown if there was some error in reading the Target Object
	 * from the Network. Check the error code to determine reason for failure.
	 * @exception IllegalRequestException is thrown if fqdn is of the wrong type (i.e a Target Object) 
	 * and thus cannot be read by this method.
	 * @exception InvalidParameterException is thrown if the parameters to this 
	 * method are inconsistent This could be because of invalid/incorrect format of
	 * the FQDN, central location not set up on the initialization etc
	 * @return Target Object read from the NDS
	 */
	public static TargetObject readFromNDS(FQDN fqdn) throws NDSException,IllegalRequestException,InvalidParameterException
	{
		// Resolves the FQDN to its ObjectEntry, then reads through the object pool.
		ObjectEntry oe = NDSManager.getInstance().getOE(fqdn);
		return TargetObject.readFromNDS(oe);
	}
	/**
	 * Reads a Target Object from the Network
	 * @param oe ObjectEntry of the Target Object in NDS
	 * @exception NDSException is thrown if there was some error in reading the Target Object
	 * from the Network. Check the error code to determine reason for failure.
	 * @exception IllegalRequestException is thrown if oe is of the wrong type (i.e a Target Object) 
	 * and thus cannot be read by this method.
	 * @return Target Object read from the NDS
	 */
	public static TargetObject readFromNDS(ObjectEntry oe)  throws NDSException,IllegalRequestException
	{
		NDSObjectPool pool = NDSObjectPool.getInstance();

		// The pool's result is cast, so it must be a TargetObject for this entry.
		return (TargetObject)pool.readTargetObject(oe);

	}
}
