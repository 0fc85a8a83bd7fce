package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

import java.util.Vector;

/**

	This class abstracts access of NDS objects. The key feature it
	provides for clients is a pool. The first time some object is
	requested, it creates it from the provided ObjectEntry. After
	that, if the object is asked for again, the pool is first searched,
	and a reference to the object is returned if found; otherwise
	it is created.

	The exported methods provide the creation and saving of new and
	existing objects; querying for existing objects; association and
	dissociation of policies. Exceptions are generated.

	*/

class NDSObjectPool {

////////////////////////////////////////// PROPERTIES //////////////////////////////////////////

private	Vector		policyObjectPool		= null;
/**
 * Each pool holds at most one object per FQDN, searched linearly; the add methods keep that rule.
 */
private	Vector		targetObjectPool		= null;
private	Vector		databaseObjectPool		= null;
private	Vector		templateObjectPool		= null;
private	Vector		domainObjectPool		= null;
private	Vector		auditorObjectPool		= null;

private	NDSManager	ndsm					= null;

/**
 * Created lazily by getInstance.
 */
private static		NDSObjectPool	instance	= null;	// The ONLY instance of class (singleton)

////////////////////////////////////////// UTILITY //////////////////////////////////////////

private NDSObjectPool() throws IllegalRequestException {
	// Each pool starts with room for 25 and grows by 10.
	policyObjectPool		= new Vector(25, 10);
	targetObjectPool		= new Vector(25, 10);
	databaseObjectPool		= new Vector(25, 10);
	templateObjectPool		= new Vector(25, 10);
	domainObjectPool		= new Vector(25, 10);
	auditorObjectPool		= new Vector(25, 10);

	ndsm					= NDSManager.getInstance();
}

/**
 * An auditor with the same FQDN is removed first, so the pool keeps the newest instance. Callers
 * still holding the old one no longer see later pool updates.
 */
private void addToAuditorObjectPool(Auditor auditor)
{
	FQDN		fqdn	= auditor.getFQDN();
	Auditor		ao		= null;
	if ((ao = getFromAuditorObjectPool(fqdn)) != null)
		deleteFromPool(auditorObjectPool, fqdn);
	auditorObjectPool.addElement(auditor);
}

private void addToDatabaseObjectPool(DatabaseObject dbo)
{
	FQDN			fqdn	= dbo.getFQDN();
	DatabaseObject	o		= null;
	if ((o = getFromDatabaseObjectPool(fqdn)) != null)
		deleteFromPool(databaseObjectPool, fqdn);
	databaseObjectPool.addElement(dbo);
}

private void addToDomainObjectPool(AuditorQueryDomain aqd)
{
	FQDN				fqdn	= aqd.getFQDN();
	AuditorQueryDomain	o		= null;
	if ((o = getFromDomainObjectPool(fqdn)) != null)
		deleteFromPool(domainObjectPool, fqdn);
	domainObjectPool.addElement(aqd);
}

private void addToPolicyObjectPool(Policy policy)
{
	FQDN		fqdn	= policy.getFQDN();
	Policy		p		= null;
	if ((p = getFromPolicyObjectPool(fqdn)) != null)
		deleteFromPool(policyObjectPool, fqdn);
	policyObjectPool.addElement(policy);
}

private void addToTargetObjectPool(TargetObject to)
{
	FQDN			fqdn	= to.getFQDN();
	TargetObject	o		= null;
	if ((o = getFromTargetObjectPool(fqdn)) != null)
		deleteFromPool(targetObjectPool, fqdn);
	targetObjectPool.addElement(to);
}

private void addToTemplateObjectPool(EventPolicyTemplate ept)
{
	FQDN					fqdn	= ept.getFQDN();
	EventPolicyTemplate		o		= null;
	if ((o = getFromTemplateObjectPool(fqdn)) != null)
		deleteFromPool(templateObjectPool, fqdn);
	templateObjectPool.addElement(ept);
}

/**

	Associate a target object with a policy and record the
	policy in the pooled target object, if any.
	
*/
synchronized void associateFromPolicy(FQDN policyFQDN, FQDN targetFQDN)
	throws NDSException, IllegalRequestException, NoEventServiceException,
			EventServiceException {
	// Event service failures are held back so the pooled target is still updated; they are
	// rethrown afterwards. An NDSException or IllegalRequestException from associate skips the
	// pool update.
	NoEventServiceException	nes = null;
	EventServiceException	ess = null;

	try {
		ndsm.associate(targetFQDN, policyFQDN);
	} catch (NoEventServiceException e) {
		nes = e;
	} catch (EventServiceException e) {
		ess = e;
	}
	
	TargetObject	t	= getFromTargetObjectPool(targetFQDN);
	if (t != null)
		t.addAssociatedPolicy(policyFQDN);

	if (nes != null)
		throw nes;
	if (ess != null)
		throw ess;
}
/**
 *

	Associate a target object with a policy and record the
	target object in the pooled policy, if any.
	
*/
synchronized void associateFromTargetObject(FQDN targetFQDN, FQDN policyFQDN)
	throws NDSException, IllegalRequestException, NoEventServiceException,
			EventServiceException {
	// Same pattern: the pooled policy is updated even when the event service fails, then the
	// failure is rethrown.
	NoEventServiceException	nes = null;
	EventServiceException	ess = null;

	try {
		ndsm.associate(targetFQDN, policyFQDN);
	} catch (NoEventServiceException e) {
		nes = e;
	} catch (EventServiceException e) {
		ess = e;
	}
	
	Policy	policy	= getFromPolicyObjectPool(policyFQDN);
	if (policy != null)
		policy.addAssociatedObject(targetFQDN);

	if (nes != null)
		throw nes;
	if (ess != null)
		throw ess;
}
/**
 * Removes the first element whose FQDN matches; no match leaves the pool unchanged. Elements that
 * are neither NAASObject nor Auditor are cast to TargetObject.
 */
private void deleteFromPool(Vector pool, FQDN fqdn)
{
	int	i = 0;
	FQDN	naasFQDN = null;
	Object o 			= null;
	Auditor		ao	= null;
	for (i = 0; i < pool.size(); ++i) {
		o = pool.elementAt(i);
		if (o instanceof NAASObject)		naasFQDN	= ((NAASObject)o).getFQDN();
		else if (o instanceof Auditor)	naasFQDN	= ((Auditor)o).getFQDN();
		else	naasFQDN	= ((TargetObject)o).getFQDN();
			
		if (naasFQDN.equals(fqdn)) 
			break;
	}
	// i equals pool.size() only when the loop found no match.
	if (i < pool.size())
		pool.removeElementAt(i);}
/**
 *
	Dissociate a target object from a policy and remove the
	policy from the pooled target object, if any.
	
*/
synchronized void dissociateFromPolicy(FQDN policyFQDN, FQDN targetFQDN)
	throws NDSException, NoEventServiceException,
			EventServiceException {
	// Event service failures are deferred until the pooled target has dropped the policy.
	NoEventServiceException	nes = null;
	EventServiceException	ess = null;

	try {
		ndsm.dissociate(targetFQDN, policyFQDN);
	} catch (NoEventServiceException e) {
		nes = e;
	} catch (EventServiceException e) {
		ess = e;
	}
	TargetObject	t	= getFromTargetObjectPool(targetFQDN);
	if (t != null)
		t.deleteAssociatedPolicy(policyFQDN);
	
	if (nes != null)
		throw nes;
	if (ess != null)
		throw ess;
}
/**
 *

	Dissociate a target object from a policy and remove the
	target object from the pooled policy, if any.
	
*/
synchronized void dissociateFromTargetObject(FQDN targetFQDN, FQDN policyFQDN)
	throws NDSException, NoEventServiceException,
			EventServiceException {
	// Event service failures are deferred until the pooled policy has dropped the target.
	NoEventServiceException	nes = null;
	EventServiceException	ess = null;

	try {
		ndsm.dissociate(targetFQDN, policyFQDN);
	} catch (NoEventServiceException e) {
		nes = e;
	} catch (EventServiceException e) {
		ess = e;
	}
	Policy policy = getFromPolicyObjectPool(policyFQDN);
	if (policy != null)
		policy.deleteAssociatedObject(targetFQDN);

	if (nes != null)
		throw nes;
	if (ess != null)
		throw ess;
}
/**
 *
	Return an Auditor object from the pool if present.
	
*/
private Auditor getFromAuditorObjectPool(FQDN fqdn)
{
	// Returns null when no pooled auditor has this FQDN.
	for (int i = 0; i < auditorObjectPool.size(); ++i) {
		Auditor	o = (Auditor)auditorObjectPool.elementAt(i);
		
		if (o.getFQDN().equals(fqdn)) 
			return o;
	}
	return null;
}
/**
 *

	Return a DatabaseObject object from the pool if present.
	
*/
private DatabaseObject getFromDatabaseObjectPool(FQDN fqdn)
{
	for (int i = 0; i < databaseObjectPool.size(); ++i) {
		DatabaseObject	o = (DatabaseObject)databaseObjectPool.elementAt(i);
		
		if (o.getFQDN().equals(fqdn)) 
			return o;
	}
	return null;
}
/**
 *

	Return an AuditorQueryDomain object from the pool if present.
	
*/
private AuditorQueryDomain getFromDomainObjectPool(FQDN fqdn)
{
	for (int i = 0; i < domainObjectPool.size(); ++i) {
		AuditorQueryDomain	o = (AuditorQueryDomain)domainObjectPool.elementAt(i);
		
		if (o.getFQDN().equals(fqdn)) 
			return o;
	}
	return null;
}

/**
 *

	Return an Policy object from the pool if present.
	
*/
private Policy getFromPolicyObjectPool(FQDN fqdn)
{
	for (int i = 0; i < policyObjectPool.size(); ++i) {
		Policy	o = (Policy)policyObjectPool.elementAt(i);
		
		if (o.getFQDN().equals(fqdn)) 
			return o;
	}
	return null;
}
/**
 *

	Return an Target object from the pool if present.
	
*/
private TargetObject getFromTargetObjectPool(FQDN fqdn)
{
	for (int i = 0; i < targetObjectPool.size(); ++i) {
		TargetObject	o = (TargetObject)targetObjectPool.elementAt(i);
		
		if (o.getFQDN().equals(fqdn)) 
			return o;
	}
	return null;
}
/**
 *

	Return an EventPolicyTemplate object from the pool if present.
	
*/
private EventPolicyTemplate getFromTemplateObjectPool(FQDN fqdn)
{
	for (int i = 0; i < templateObjectPool.size(); ++i) {
		EventPolicyTemplate	o = (EventPolicyTemplate)templateObjectPool.elementAt(i);
		
		if (o.getFQDN().equals(fqdn)) 
			return o;
	}
	return null;
}
/**
 *

	Return the single NDSObjectPool, creating it if needed.
	
*/
static synchronized NDSObjectPool getInstance()
 throws IllegalRequestException {
	// Static synchronization ensures concurrent first calls still create only one pool.
	if (instance == null)
		instance = new NDSObjectPool();
	return instance;
}
public synchronized Auditor makeAuditor(
	ObjectEntry oeAuditor,
	FQDN[] auditees,
	FQDN fqdnDomain,
	FQDN[] perms)
	throws IllegalRequestException, NDSException
{
	// The new auditor replaces any pooled auditor with the same FQDN.
	Auditor	a = ndsm.makeAuditor(oeAuditor, auditees, fqdnDomain, perms);
	addToAuditorObjectPool(a);
	return a;

}

/**

	Read an Auditor object directly from an object entry.
	
*/

synchronized Auditor readAuditorObject(ObjectEntry oe)
	throws IllegalRequestException, NDSException {
	// If the FQDN cannot be derived, fqdn stays null and is passed to the pool lookup as is.
	FQDN fqdn = null;
	try {
		fqdn = FQDN.getFQDN(oe);
	} catch (InvalidParameterException ivpe) {}

	Auditor	a = null;
	if ((a = getFromAuditorObjectPool(fqdn)) != null)
		return a;

	// On a pool miss the object is read from NDS and pooled, so later reads with the same FQDN
	// return this same instance.
	a = ndsm.readAuditorObject(oe);
	addToAuditorObjectPool(a);
	return a;
}
/**

	Read an AuditorQueryDomain object directly from an object entry.
	
*/

synchronized AuditorQueryDomain readAuditorQueryDomain(ObjectEntry oe)
	throws IllegalRequestException, NDSException {
	FQDN fqdn = null;
	try {
		fqdn = FQDN.getFQDN(oe);
	} catch (InvalidParameterException ivpe) {}

	AuditorQueryDomain	aqd = null;
	if ((aqd = getFromDomainObjectPool(fqdn)) != null)
		return aqd;

	// readObject must return an AuditorQueryDomain for this entry, or the cast throws.
	aqd = (AuditorQueryDomain)ndsm.readObject(oe);
	addToDomainObjectPool(aqd);
	return aqd;
}
/**

	Read a DatabaseObject object directly from an object entry.
	
*/

synchronized DatabaseObject readDatabaseObject(ObjectEntry oe)
	throws IllegalRequestException, NDSException {
	FQDN fqdn = null;
	try {
		fqdn = FQDN.getFQDN(oe);
	} catch (InvalidParameterException ivpe) {}

	DatabaseObject	dbo = null;
	if ((dbo = getFromDatabaseObjectPool(fqdn)) != null)
		return dbo;

	// readObject must return a DatabaseObject for this entry, or the cast throws.
	dbo = (DatabaseObject)ndsm.readObject(oe);
	addToDatabaseObjectPool(dbo);
	return dbo;
}
/**

	Read an EventPolicyTemplate object directly from an object entry.
	
*/

synchronized EventPolicyTemplate readEventPolicyTemplate(ObjectEntry oe)
	throws IllegalRequestException, NDSException {
	FQDN fqdn = null;
	try {
		fqdn = FQDN.getFQDN(oe);
	} catch (InvalidParameterException ivpe) {}

	EventPolicyTemplate	ept = null;
	if ((ept = getFromTemplateObjectPool(fqdn)) != null)
		return ept;

	// readObject must return an EventPolicyTemplate for this entry, or the cast throws.
	ept = (EventPolicyTemplate)ndsm.readObject(oe);
	addToTemplateObjectPool(ept);
	return ept;
}
/**

	Read a Policy object directly from an object entry.
	
*/

synchronized Policy readPolicy(ObjectEntry oe)
	throws NDSException, IllegalRequestException {
	FQDN fqdn = null;
	try {
		fqdn = FQDN.getFQDN(oe);
	} catch (InvalidParameterException ivpe) {}

	Policy	p = null;
	if ((p = getFromPolicyObjectPool(fqdn)) != null)
		return p;

	// readObject must return a Policy for this entry, or the cast throws.
	p = (Policy)ndsm.readObject(oe);
	addToPolicyObjectPool(p);
	return p;
}
/**

	Read an TargetObject object directly from an object entry.
	
*/
synchronized TargetObject readTargetObject(ObjectEntry oe)
	throws NDSException, IllegalRequestException {
	FQDN fqdn = null;
	try {
		fqdn = FQDN.getFQDN(oe);
	} catch (InvalidParameterException ivpe) {}

	TargetObject	to = null;
	if ((to = getFromTargetObjectPool(fqdn)) != null)
		return to;

	to = ndsm.readTargetObject(oe);
	addToTargetObjectPool(to);
	return to;
}
/**

	Save a modified Auditor object back into NDS.
	
*/

synchronized void	saveModifiedAuditorObject(Auditor auditor)
	throws NDSException {
	// Saving does not touch the pool; the pooled instance is whatever was last added for this
	// FQDN.
	ndsm.saveModifiedAuditorObject(auditor);
}
/**

	Save a modified AuditorQueryDomain object back into NDS.
	
*/

synchronized void	saveModifiedAuditorQueryDomain(AuditorQueryDomain domain)
	throws NDSException {
	ndsm.saveModifiedObject(domain);
}
/**

	Save a modified DatabaseObject object back into NDS.
	
*/

synchronized void	saveModifiedDatabaseObject(DatabaseObject dbo)
	throws NDSException {
	ndsm.saveModifiedObject(dbo);
}
/**

	Save a modified EventPolicyTemplate object back into NDS.
	
*/

synchronized void	saveModifiedEventPolicyTemplate(EventPolicyTemplate template)
	throws NDSException {
	ndsm.saveModifiedObject(template);
}
/**

	Save a modified Policy object back into NDS.
	
*/

synchronized void	saveModifiedPolicy(Policy policy)
	throws NDSException, NoEventServiceException, EventServiceException {
	ndsm.saveModifiedPolicy(policy);
}
/**

	Create a new AuditorQueryDomain object in NDS. Add it to the pool.
	
*/

synchronized void saveNewAuditorQueryDomain(AuditorQueryDomain domain, ObjectEntry parent)
	throws NDSException {
	// The domain is pooled only after the NDS save succeeds; on failure the pool is unchanged.
	ndsm.saveNewObject(domain, parent);
	addToDomainObjectPool(domain);
}
/**

	Create a new EventPolicyTemplate object in NDS. Add it to the pool.
	
*/
synchronized void saveNewEventPolicyTemplate(EventPolicyTemplate ept, ObjectEntry parent)
	throws NDSException {
	// The template is pooled only after the NDS save succeeds.
	ndsm.saveNewObject(ept, parent);
	addToTemplateObjectPool(ept);
}
/**

	Create a new Policy object in NDS. Add it to the pool.
	
*/

synchronized void saveNewPolicy(Policy policy, ObjectEntry parent)
	throws NDSException {
	// The policy is pooled only after the NDS save succeeds.
	ndsm.saveNewObject(policy, parent);
	addToPolicyObjectPool(policy);
}
}
