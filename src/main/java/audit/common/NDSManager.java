/*
 * Connects audit objects (policies, auditors, audit servers and target objects) to a directory
 * namespace. The static initialize(oe) must run first. It records the namespace, the authenticated
 * user, the tree name and the naming style, and until it has run getInstance throws
 * IllegalRequestException. Unrooted FQDN strings become full directory labels through getFullName
 * and turn back through getUnrootedName and getFQDNFromOE. associate and dissociate keep two-way
 * links: naasPolLink or naasSearchPolLink on the object and naasAssociatedObjects on the policy.
 * They add or remove the naasPolLinkHolder auxiliary class and then notify the event service.
 * findPolicy works out which policy applies to an object by checking partitions, groups and
 * containers, and populators chosen by class name do the reading and saving of objects.
 */
package audit.common;

import audit.polchg.ChangeOfPolicyInterface;
import audit.polchg.EventNotifier;
import audit.utility.AuditServerNotSpecifiedException;
import audit.utility.AuditUtility;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.PartitionService;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Manages interface with NDS.
 */

public class NDSManager {

	/**
	 * Singleton created lazily by getInstance; it stays null until initialize has set initOE.
	 */
	private static NDSManager ndsMgr = null;

	/**
	 * Maps a directory class name to the name of its populator class; fetched once in the
	 * constructor.
	 */
	private PolicyToPopulatorMapping polToPopMapping = null;
	/**
	 * Created on the first association or policy change event and reused after that; stays null
	 * while events are disabled.
	 */
	private ChangeOfPolicyInterface notifier = null;
	/**
	 * Namespace used by every static and instance method; initialize takes it from the object type
	 * of the entry it is given.
	 */
	private static NDSNamespace ndsns = null;
	/**
	 * A non-null value lets the constructor succeed, and getNamingAttr reads the schema through
	 * this entry.
	 */
	private static ObjectEntry initOE = null;
	/**
	 * Authenticated identity behind the entry given to initialize; getLDAPIdentity builds the LDAP
	 * distinguished name from it.
	 */
	private static ObjectEntry currentUserOE = null;
	/**
	 * Unrooted name of currentUserOE; getIdentity wraps it in an FQDN and getLDAPIdentity walks it
	 * component by component.
	 */
	private static String currentUserIdentity = null;
	/**
	 * Root name of the tree, set by extractTreeName; getFullName adds it to names and
	 * getUnrootedName strips it.
	 */
	private static String tree = null;
	/**
	 * Cleared once the EventNotifier constructor throws NoEventServiceException; from then on no
	 * event is sent and no new notifier is tried.
	 */
	private boolean eventServicePresent = true;
	/**
	 * True when the tree root name starts with a period, so full names are object followed by
	 * tree; false gives "tree/object".
	 */
	private static boolean unixStyleNames = true;

	/**
	 * Placed by getIPAddressAndPort between the dotted address and the decimal port number.
	 */
	private static final String IP_ADDR_PORT_NO_SEPARATOR = ":";
	/**
	 * Unrooted name for the tree root; getFQDNFromOE returns it for a blank unrooted name and
	 * getUnrootedName returns it for the tree name itself.
	 */
	public static final String ROOT_OBJECT_NAME = " ";
	/**
	 * Root name used when the tree root name has no leading period; it then becomes
	 * P_ROOT_OBJECT_NAME.
	 */
	public static final String ROOT_OBJECT_NAME_WIN = "[Root]";
	/**
	 * Root name in the current naming style, set by extractTreeName; getFullName maps it to the
	 * tree, and associate stores it as the back-link for a blank object FQDN.
	 */
	public static String P_ROOT_OBJECT_NAME = null;

	/**
	 * Constructor.
	 */
	private NDSManager() throws IllegalRequestException {
		// Every method relies on the static namespace state, so construction is refused until
		// initialize has stored initOE.
		if (initOE == null)
			throw new IllegalRequestException(IllegalRequestException.NOT_INITIALIZED);
		polToPopMapping = PolicyToPopulatorMapping.getInstance();
	}

	/**
	 * Check the passed object entries belong to the same partition
	 * 
	 * @return true if both the objects are in the same partition otherwise false
	 */
	private boolean areInSamePartition(ObjectEntry oe1, ObjectEntry oe2)
			throws NDSException {
		// Both partition roots come from the partition service of oe1, and equal root names decide
		// the result.
		try {
			PartitionService service = ndsns.getPartitionService(oe1);
			if (service.getPartitionRoot(oe1).equals(
					service.getPartitionRoot(oe2)))
				return true;
			else
				return false;
		} catch (UniqueSPIException e) {
			// A UniqueSPIException keeps its error code in the NDSException; any other
			// SPIException maps to the plain SPI_EXCEPTION code, and the other methods convert
			// them the same way.
			throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}

	}

	/**
	 * Called by the Policy class to associate a policy with an object
	 */

	void associate(FQDN objectFQDN, FQDN policyFQDN) throws NDSException,
			IllegalRequestException, NoEventServiceException,
			EventServiceException {
		// The steps run in this order: duplicate check, holder class, link on the object,
		// back-link on the policy, both updates, and then the event.
		try {
			// isSearch marks a search criteria policy, which is stored in naasSearchPolLink
			// instead of naasPolLink; either policy class sets isPol.
			boolean isSearch = false, isPol = false;
			String classes[] = null;
			try {
				classes = getClassList(policyFQDN.toString());
			} catch (InvalidParameterException e) {
			}
			// Scans the class list of the policy. For example, a list holding
			// "naasSearchCriteriaPolicy" sets both flags and stops, while {"naasEventPolicy",
			// "naasPolicy"} sets only isPol.
			for (int i = 0; i < classes.length; i++) {
				if (classes[i].equals("naasSearchCriteriaPolicy")) {
					isSearch = true;
					isPol = true;
					break;
				}
				if (classes[i].equals("naasPolicy"))
					isPol = true;

			}
			// The target must list naasPolicy or naasSearchCriteriaPolicy among its classes, and
			// the check runs before any write.
			if (!isPol)
				throw new IllegalRequestException(IllegalRequestException.PARAMETER_NOT_POLICY);
			ObjectEntry polOE = null, objOE = null;
			String policyClassName = null;
			try {
				polOE = getOE(policyFQDN);
				objOE = getOE(objectFQDN);
				// policyClassName is the object type name of the entry, a single class, and the
				// duplicate check compares it with the type names of the policies already linked.
				policyClassName = getClassName(polOE);
			} catch (InvalidParameterException e) {
			}

			// Links can exist only on holders, so the duplicate checks below run only when the
			// object already has the holder class.
			boolean holder = isObjectOfType(objOE, "naasPolLinkHolder");
			/**
			 * Check whether an association of the same policy type already
			 * exists.
			 */
			if (holder) {
				// An object holds at most one search policy: any existing value in
				// naasSearchPolLink blocks the new one, and the exception names that first value.
				if (isSearch) {
					ObjectAttribute searchPolLinkAttr = ndsns.getAttribute(
							objOE, "naasSearchPolLink");
					if (searchPolLinkAttr != null
							&& searchPolLinkAttr.getComponentCount() > 0) {
						FQDN associatedPolFQDN = null;
						Enumeration e = searchPolLinkAttr
								.getValueComponents();
						StringValue sv = (StringValue) e.nextElement();
						try {
							associatedPolFQDN = new FQDN(sv.getValue());
						} catch (InvalidParameterException c) {
						}

						PolicyTypeAlreadyAssociatedException ptaae = new PolicyTypeAlreadyAssociatedException();
						ptaae.setPolicyName(associatedPolFQDN);
						throw ptaae;

					}
				} else {
					// getAssociatedPolicies returns both link attributes, but only a linked policy
					// with the same type name as the new one blocks the association.
					FQDN associatedPoliciesFQDN[] = getAssociatedPolicies(objOE);
					if (associatedPoliciesFQDN != null
							&& associatedPoliciesFQDN.length > 0) {
						String clName = null;
						for (int i = 0; i < associatedPoliciesFQDN.length; i++) {
							try {
								clName = getClassName(associatedPoliciesFQDN[i]);
							} catch (InvalidParameterException ipe) {
							}
							if (clName.equals(policyClassName)) {
								/**
								 * At this point we have determined that a
								 * policy of that class type exists
								 */
								boolean areSameEventPoliciesForEventServices = true;
								// Two event policies can share an object when they serve different
								// services. The block applies only when both the first
								// naasServiceIdentifier and the first naasServiceVersion values
								// match. For example, the same identifier with a different version
								// lets the association through.
								if (policyClassName
										.equals("naasEventPolicy")) {
									ObjectEntry assocEventPolicyOE = null;
									try {
										assocEventPolicyOE = getOE(associatedPoliciesFQDN[i]);
									} catch (InvalidParameterException ipe) {
									}
									String assocSId = ((StringValue) ndsns
											.getAttribute(assocEventPolicyOE,
													"naasServiceIdentifier")
											.getValueComponents()
											.nextElement()).getValue();
									if (!(((StringValue) ndsns.getAttribute(
											polOE,
											"naasServiceIdentifier")
											.getValueComponents().nextElement())
											.getValue().equals(assocSId)))
										areSameEventPoliciesForEventServices = false;
									else {
										String assocSVersion = ((StringValue) ndsns
												.getAttribute(
														assocEventPolicyOE,
														"naasServiceVersion")
												.getValueComponents()
												.nextElement()).getValue();
										if (!(((StringValue) ndsns
												.getAttribute(polOE,
														"naasServiceVersion")
												.getValueComponents()
												.nextElement()).getValue()
												.equals(assocSVersion)))
											areSameEventPoliciesForEventServices = false;
									}

								}

								if (areSameEventPoliciesForEventServices) {
									PolicyTypeAlreadyAssociatedException ptaae = new PolicyTypeAlreadyAssociatedException();
									ptaae
											.setPolicyName(associatedPoliciesFQDN[i]);
									throw ptaae;
								}
							}
						}
					}
				}
			}

			/*
			 * Query to determine whether the object is already a policy link
			 * holder ..if not make it one Else proceed to add the policy name
			 * to the 'naasPolLink' attribute of the object's schema. Having
			 * made the policy-object association in the object's schema The
			 * fact of this association needs to be updated in the policy's
			 * schema ..the objects association with the policy is kept in the
			 * policies 'naasAssociatedObjects' attribute which is M/V thus.
			 */
			if (!holder) {
				// The auxiliary class is committed first, so the details read next already carry
				// it and can take the link attributes.
				makePolLinkHolder(objOE);
			}

			// The details are edited in memory, and nothing reaches the directory until update is
			// called on them.
			NSObject objDetails = ((AdminNamespace) ndsns).getDetails(objOE);
			ObjectAttribute polLinkAttr = null;
			if (isSearch)
				polLinkAttr = objDetails.getAttribute("naasSearchPolLink");
			else
				polLinkAttr = objDetails.getAttribute("naasPolLink");

			// The value stored on the object is the unrooted FQDN string of the policy, with
			// distinguished-name syntax.
			StringValue sv = new StringValue(NDSSyntax.SYN_DIST_NAME,
					policyFQDN.toString());
			// When the attribute is absent, a new one is built from the schema definition of the
			// chosen link attribute and added to the details.
			if (polLinkAttr == null) {
				AttributeDefinition policyAttr = null;
				if (isSearch)
					policyAttr = ((AdminNamespace) ndsns)
							.getAttributeDefinition(objOE, "naasSearchPolLink");
				else
					policyAttr = ((AdminNamespace) ndsns)
							.getAttributeDefinition(objOE, "naasPolLink");

				ObjectAttribute policyLinkAttr = new ObjectAttribute(policyAttr);
				policyLinkAttr.addComponent(sv);

				objDetails.addAttribute(policyLinkAttr);
			} else {
				polLinkAttr.addComponent(sv);
			}

			NSObject polDetails = ((AdminNamespace) ndsns).getDetails(polOE);
			ObjectAttribute assocObjsAttr = polDetails
					.getAttribute("naasAssociatedObjects");
			sv = null;
			// A blank object FQDN stands for the tree root, so the back-link stores
			// P_ROOT_OBJECT_NAME; dissociate also accepts that form.
			if (objectFQDN.toString().trim().length() == 0)
				sv = new StringValue(NDSSyntax.SYN_DIST_NAME,
						NDSManager.P_ROOT_OBJECT_NAME);
			else
				sv = new StringValue(NDSSyntax.SYN_DIST_NAME, objectFQDN
						.toString());

			if (assocObjsAttr == null) {
				AttributeDefinition objAttr = ((AdminNamespace) ndsns)
						.getAttributeDefinition(polOE, "naasAssociatedObjects");
				ObjectAttribute associatedObjsAttr = new ObjectAttribute(
						objAttr);
				associatedObjsAttr.addComponent(sv);

				polDetails.addAttribute(associatedObjsAttr);
			} else {
				assocObjsAttr.addComponent(sv);
			}

			((AdminNamespace) ndsns).update(polDetails);
			((AdminNamespace) ndsns).update(objDetails);

			// Sent only after both updates have returned, and true selects notifyAssociatePolicy.
			generatePolicyAssociationEvent(policyFQDN, policyClassName,
					objectFQDN, true);
		} catch (NamespaceException ne) {
			// Namespace, SPI and snap-in veto failures all reach the caller as NDSException with
			// the matching code.
			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		} catch (UniqueSPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		} catch (SnapinVetoException e) {
			throw new NDSException(NDSException.SNAPIN_VETO_EXCEPTION);
		}
	}

	/**
	 * Reads the first four bytes as unsigned values and joins them with periods, so a byte of -1
	 * prints as 255. An array shorter than four bytes raises an EOFException, which is an
	 * IOException.
	 */
	private String convertToIPString(byte[] addr) throws IOException {
		StringBuffer sb = new StringBuffer(128);
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
				addr));
		for (int i = 0; i < 4; i++) {
			sb.append(dis.readUnsignedByte());
			if (i < 3)
				sb.append(".");
		}

		return sb.toString();
	}

	/**
	 * Called by the 'Policy' class to delete an association.
	 */

	void dissociate(FQDN objectFQDN, FQDN policyFQDN) throws NDSException,
			NoEventServiceException, EventServiceException {
		// Follows associate in reverse, but it returns without error when the target is not a
		// policy and removes the holder class once no link is left.
		try {
			boolean isSearch = false, isPol = false;
			String classes[] = null;
			try {
				classes = getClassList(policyFQDN.toString());
			} catch (InvalidParameterException e) {
			}
			for (int i = 0; i < classes.length; i++) {
				if (classes[i].equals("naasSearchCriteriaPolicy")) {
					isSearch = true;
					isPol = true;
					break;
				}
				if (classes[i].equals("naasPolicy"))
					isPol = true;

			}
			// Unlike associate, which rejects a target that is not a policy, this method ignores
			// it and writes nothing.
			if (!isPol)
				return;
			ObjectEntry polOE = null, objOE = null;
			String policyClassName = null;
			try {
				polOE = getOE(policyFQDN);
				objOE = getOE(objectFQDN);
				policyClassName = getClassName(polOE);
			} catch (InvalidParameterException ipe) {
			}

			NSObject objDetails = ((AdminNamespace) ndsns).getDetails(objOE);
			ObjectAttribute polLinkAttr = null;
			if (isSearch)
				polLinkAttr = objDetails.getAttribute("naasSearchPolLink");
			else
				polLinkAttr = objDetails.getAttribute("naasPolLink");

			Enumeration e = null;
			StringValue sv = null;
			// Removes only the first value that is exactly equal (String.equals) to the FQDN
			// string of the policy; values written in another form stay.
			if (polLinkAttr != null) {
				e = polLinkAttr.getValueComponents();
				while (e.hasMoreElements()) {
					sv = (StringValue) e.nextElement();
					if (sv.getValue().equals(policyFQDN.toString()))
						break;
					sv = null;
				}
				if (sv != null)
					polLinkAttr.removeComponent(sv);
			}

			NSObject polDetails = ((AdminNamespace) ndsns).getDetails(polOE);
			ObjectAttribute assocObjsAttr = polDetails
					.getAttribute("naasAssociatedObjects");
			if (assocObjsAttr != null) {
				// The root may be stored blank, as P_ROOT_OBJECT_NAME or as ROOT_OBJECT_NAME_WIN, so
				// any of these forms on either side counts as a match. Only the first match is removed.
				boolean dissociatingFromRootObject = false;
				if (objectFQDN.toString().trim().length() == 0
						|| objectFQDN.toString().equals(
								NDSManager.P_ROOT_OBJECT_NAME))
					dissociatingFromRootObject = true;
				e = assocObjsAttr.getValueComponents();
				while (e.hasMoreElements()) {
					sv = (StringValue) e.nextElement();
					if (dissociatingFromRootObject) {
						if (sv.getValue().equals(NDSManager.P_ROOT_OBJECT_NAME)
								|| sv.getValue().equals(NDSManager.ROOT_OBJECT_NAME_WIN)
								|| sv.getValue().trim().length() == 0) {
							assocObjsAttr.removeComponent(sv);
							break;
						}
					} else {
						if (sv.getValue().equals(objectFQDN.toString())) {
							assocObjsAttr.removeComponent(sv);
							break;
						}
					}
				}
			}

			((AdminNamespace) ndsns).update(polDetails);
			((AdminNamespace) ndsns).update(objDetails);

			// Reads the link attributes again from the updated details; the holder class is
			// removed only when both naasPolLink and naasSearchPolLink are absent or empty.
			polLinkAttr = objDetails.getAttribute("naasPolLink");
			if (polLinkAttr == null || polLinkAttr.getComponentCount() == 0) {
				polLinkAttr = objDetails.getAttribute("naasSearchPolLink");
				if (polLinkAttr == null || polLinkAttr.getComponentCount() == 0)
					removePolLinkHolder(objOE);
			}
			// Sent after the holder removal, with false selecting notifyDissociatePolicy.
			generatePolicyAssociationEvent(policyFQDN, policyClassName,
					objectFQDN, false);
		} catch (UniqueSPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		} catch (SnapinVetoException e) {
			throw new NDSException(NDSException.SNAPIN_VETO_EXCEPTION);
		}
	}

	boolean existsInNDS(FQDN objFQDN) throws NDSException {
		try {
			// Builds the label the same way getOE does and tries a lookup. Only error code -601
			// yields false; the outer handler converts any other UniqueSPIException.
			String label = getFullName(objFQDN.toString());

			try {
				((AdminNamespace) ndsns).getObjectEntry(label);
				return true;
			} catch (UniqueSPIException e) {
				if (e.getErrorCode() == -601)
					return false;
				else
					throw e;
			}
		} catch (UniqueSPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
	}

	/**
	 * Besides returning the tree name, it sets unixStyleNames and P_ROOT_OBJECT_NAME, so
	 * initialize must call it before any name conversion.
	 */
	private static String extractTreeName(ObjectEntry initOE) {
		String treeName = null;
		// A root named ".T" gives tree ".T" with the period style and P_ROOT_OBJECT_NAME ".T"; a
		// root named "T" gives the slash style and "[Root]".
		if ((treeName = initOE.getRoot().getName()).startsWith(".")) {
			unixStyleNames = true;
			P_ROOT_OBJECT_NAME = treeName;
		} else {
			unixStyleNames = false;
			P_ROOT_OBJECT_NAME = NDSManager.ROOT_OBJECT_NAME_WIN;
		}

		return treeName;
	}

	/**
	 * Search the policy of the given policy class based on the Search policy
	 * FQDN should be null if no policy found else policy FQDN
	 */
	FQDN findPolicy(ObjectEntry objOE, String policyClassName, String sId,
			String sVer) throws NDSException {
		// Returns the FQDN of the first policy of the class that applies to the object, or null.
		// Search and agent or server classes use the search policy path below, and other classes
		// walk partition roots. The flag stays false and is passed to every helper, so no search
		// here is confined to the object's partition.
		boolean searchPoliciesInSamePartitionOnly = false;
		if (policyClassName != "naasAgentPolicy"
				&& policyClassName != "naasServerPolicy"
				&& policyClassName != "naasSearchCriteriaPolicy") {
			/**
			 * At this point we are not searching for a Search Policy ..search
			 * for the specified policy on the partition roots from the
			 * object's partition upwards
			 */
			try {
				/**
				 * get the partition service
				 */
				PartitionService partitionService = ndsns
						.getPartitionService(objOE);
				// This is the full name of the root of the object's partition; the else branch
				// makes it unrooted before passing it to getOE.
				String partitionRoot = partitionService
						.getPartitionRoot(objOE);
				ObjectEntry currentOE = null;
				ObjectEntry rootOE = null;
				/**
				 * If the object is itself partition root..
				 */
				if (objOE.getRoot().getName() == partitionRoot) {
					if (partitionService.isPartition(objOE)) {
						FQDN pol = null;
						if ((pol = findPolicyInObject(objOE, policyClassName,
								sId, sVer, searchPoliciesInSamePartitionOnly)) != null) {
							return pol;
						}
					} else {
						/**
						 * start from the parent of the object passed..
						 */
						rootOE = objOE.getParent();
					}
				} else {
					/**
					 * If the object was not a partition root, get partition
					 * root of the embracing partition
					 */
					rootOE = getOE(getUnrootedName(partitionRoot));
				}
				// now walk up the tree for the other partition roots
				currentOE = rootOE;
				FQDN pol = null;
				// Climbs from rootOE to the top of the tree and checks only partition roots,
				// returning the first matching policy linked on one of them. When rootOE is null
				// the loop does not run.
				while (currentOE != null) {
					if (partitionService.isPartition(currentOE)) {
						if ((pol = findPolicyInObject(currentOE,
								policyClassName, sId, sVer,
								searchPoliciesInSamePartitionOnly)) != null) {
							return pol;
						}
					}
					currentOE = currentOE.getParent();
				}
			} catch (UniqueSPIException e) {
				throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
			} catch (SPIException e) {
				throw new NDSException(NDSException.SPI_EXCEPTION);
			} catch (InvalidParameterException ipe) {
			}
			// Reached when no partition root on the chain links a matching policy.
			return null;
		}

		/**
		 * At this point we are searching for a Search Policy ..note that this
		 * search policy could be searched within the same partition or across
		 * partition depending upon the value of the
		 * 'searchPoliciesInSamePartitionOnly' flag set above Also if a policy
		 * of the given policy class is searched, the search should either apply
		 * the search policy within the current partition only or within the
		 * current partition and up
		 */

		try {
			String partitionRoot = ndsns.getPartitionService(objOE)
					.getPartitionRoot(objOE);
			getUnrootedName(partitionRoot);
		} catch (UniqueSPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
		// The nearest search policy, looked for first on the object and then on its ancestors,
		// sets the order and depth used for the remaining classes.
		SearchPolicy findSearchPolicy = findSearchPolicy(objOE,
				searchPoliciesInSamePartitionOnly);

		/**
		 * Search for the next policy of the same class or the required policy
		 * based on the order and level
		 */

		if (policyClassName.equals("naasSearchCriteriaPolicy")) {
			if (findSearchPolicy != null) {
				return findSearchPolicy.getFQDN();
			}
			return null;
		}
		// Order digits: 0 is the object itself, 2 its groups and 1 its containers up to the given
		// number of levels. For example, "201" tries groups, then the object, then containers.
		// With no search policy the default is "021" with three levels.
		String order = null;
		int levels = 0;
		if (findSearchPolicy == null) {
			order = "021";
			levels = 3;
		} else {
			order = findSearchPolicy.getSearchOrder();
			levels = findSearchPolicy.getSearchLevel();
		}
		FQDN result = null;
		if (order.equals("021")) {
			/**
			 * 0-2-1
			 */
			result = findPolicyInObject(objOE, policyClassName, sId, sVer,
					searchPoliciesInSamePartitionOnly);
			if (result == null) {
				result = findPolicyInGroup(objOE, policyClassName, sId, sVer,
						searchPoliciesInSamePartitionOnly);
			}
			if (result == null) {
				result = findPolicyInContainer(objOE, policyClassName, sId,
						sVer, levels, searchPoliciesInSamePartitionOnly);
			}
		} else if (order.equals("012")) {
			/**
			 * 0-1-2
			 */
			result = findPolicyInObject(objOE, policyClassName, sId, sVer,
					searchPoliciesInSamePartitionOnly);
			if (result == null) {
				result = findPolicyInContainer(objOE, policyClassName, sId,
						sVer, levels, searchPoliciesInSamePartitionOnly);
			}
			if (result == null) {
				result = findPolicyInGroup(objOE, policyClassName, sId, sVer,
						searchPoliciesInSamePartitionOnly);
			}
		} else if (order.equals("201")) {
			/**
			 * 2-0-1
			 */
			result = findPolicyInGroup(objOE, policyClassName, sId, sVer,
					searchPoliciesInSamePartitionOnly);
			if (result == null) {
				result = findPolicyInObject(objOE, policyClassName, sId, sVer,
						searchPoliciesInSamePartitionOnly);
			}
			if (result == null) {
				result = findPolicyInContainer(objOE, policyClassName, sId,
						sVer, levels, searchPoliciesInSamePartitionOnly);
			}
		} else if (order.equals("210")) {
			/**
			 * 2-1-0
			 */
			result = findPolicyInGroup(objOE, policyClassName, sId, sVer,
					searchPoliciesInSamePartitionOnly);
			if (result == null) {
				result = findPolicyInContainer(objOE, policyClassName, sId,
						sVer, levels, searchPoliciesInSamePartitionOnly);
			}
			if (result == null) {
				result = findPolicyInObject(objOE, policyClassName, sId, sVer,
						searchPoliciesInSamePartitionOnly);
			}
		} else if (order.equals("120")) {
			/**
			 * 1-2-0
			 */
			result = findPolicyInContainer(objOE, policyClassName, sId, sVer,
					levels, searchPoliciesInSamePartitionOnly);
			if (result == null) {
				result = findPolicyInGroup(objOE, policyClassName, sId, sVer,
						searchPoliciesInSamePartitionOnly);
			}
			if (result == null) {
				result = findPolicyInObject(objOE, policyClassName, sId, sVer,
						searchPoliciesInSamePartitionOnly);
			}
		} else if (order.equals("102")) {
			/**
			 * 1-0-2
			 */
			result = findPolicyInContainer(objOE, policyClassName, sId, sVer,
					levels, searchPoliciesInSamePartitionOnly);
			if (result == null) {
				result = findPolicyInObject(objOE, policyClassName, sId, sVer,
						searchPoliciesInSamePartitionOnly);
			}
			if (result == null) {
				result = findPolicyInGroup(objOE, policyClassName, sId, sVer,
						searchPoliciesInSamePartitionOnly);
			}
		}
		// Null when every step of the chosen order found nothing, or when the order string is none
		// of the six listed.
		return result;
	}

	private FQDN findPolicyInContainer(ObjectEntry objOE,
			String policyClassName, String sId, String sVer, int levels,
			boolean inSamePartitionOnly) throws NDSException {
		// Checks up to levels ancestors, nearest first, and never the object itself. For example,
		// levels 3 checks the parent, grandparent and great-grandparent, stopping early at the top
		// of the tree.
		ObjectEntry currentOE = objOE;
		ObjectEntry parentOE = null;
		PartitionService partitionService = null;
		try {
			if (inSamePartitionOnly) {
				partitionService = ndsns.getPartitionService(objOE);
			}
			// In same-partition mode, an object that is itself a partition root has no ancestors
			// inside its partition, so nothing is searched.
			if (inSamePartitionOnly && partitionService.isPartition(currentOE)) {
				// since partition of object is partition root..no need to look
				// outside the partition
				return null;
			}
			for (int j = 0; j < levels; j++) {
				parentOE = currentOE.getParent();
				if (parentOE != null) {
					currentOE = parentOE;
				} else {
					return null;
				}
				FQDN pol = null;
				if ((pol = findPolicyInObject(parentOE, policyClassName, sId,
						sVer, inSamePartitionOnly)) != null) {
					return pol;
				}
				// if current object is parition root then no need to iterate
				// outside the partition now
				if (inSamePartitionOnly && partitionService.isPartition(parentOE)) {
					// In same-partition mode the walk stops once the partition root has been
					// checked.
					break;
				}
			}
		} catch (UniqueSPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}

		return null;
	}

	private FQDN findPolicyInGroup(ObjectEntry objOE, String policyClassName,
			String sId, String sVer, boolean samePartition) throws NDSException {
		try {
			// Checks each group in Group Membership in stored order and returns the first matching
			// policy linked directly on a group; groups of groups are not followed.
			ObjectAttribute attr = ndsns.getAttribute(objOE, "Group Membership");
			if (attr == null) {
				return null;
			}
			Enumeration e = attr.getValueComponents();
			ObjectEntry groupMemberOE = null;
			FQDN pol = null;
			while (e.hasMoreElements()) {
				StringValue sv = (StringValue) e.nextElement();
				String memberFQDN = sv.getValue();
				try {
					groupMemberOE = getOE(memberFQDN);
				} catch (InvalidParameterException ipe) {
				}
				// In same-partition mode, groups outside the object's partition are skipped.
				if (samePartition) {
					if (!(areInSamePartition(objOE, groupMemberOE))) {
						continue;
					}
				}

				if ((pol = findPolicyInObject(groupMemberOE, policyClassName,
						sId, sVer, samePartition)) != null) {
					return pol;
				}
			}
		} catch (UniqueSPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
		return null;
	}

	private FQDN findPolicyInObject(ObjectEntry objOE, String policyClassName,
			String sId, String sVer, boolean samePartition) throws NDSException {
		try {
			// Reads only naasPolLink, so a search policy held in naasSearchPolLink is never
			// returned here.
			ObjectAttribute attr = ndsns.getAttribute(objOE, "naasPolLink");
			if (attr == null) {
				return null;
			}
			Enumeration e = attr.getValueComponents();
			ObjectEntry policyOE = null;
			while (e.hasMoreElements()) {
				StringValue policySV = (StringValue) e.nextElement();
				String policyFQDN = policySV.getValue();
				// The type test matches when the class appears anywhere in the class list of the
				// linked policy.
				if (isObjectOfType(policyFQDN, policyClassName)) {
					try {
						policyOE = getOE(policyFQDN);
					} catch (InvalidParameterException ipe) {
					}
					if (samePartition) {
						if (!(areInSamePartition(objOE, policyOE)))
							continue;
					}
					// An event policy must also match both sId and sVer. Other classes ignore
					// these arguments, which is why getEffectiveEventServicePolicy can pass null.
					if (policyClassName.equals("naasEventPolicy")) {
						EventPolicy pol = null;
						try {
							pol = (EventPolicy) readObject(policyOE);
						} catch (IllegalRequestException e1) {
						}
						if (!(pol.getServiceIdentifier().equals(sId) && pol
								.getServiceVersion().equals(sVer)))
							continue;
					}
					// The first value that passes every test is returned, so the order of values
					// in naasPolLink decides between several matches.
					try {
						return new FQDN(policyFQDN);
					} catch (InvalidParameterException ipe) {
					}
				}
			}
		} catch (UniqueSPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
		return null;
	}

	/**
	 * Search for search policies on the object first then if search policy
	 * not found check up the tree
	 */
	private SearchPolicy findSearchPolicy(ObjectEntry objOE,
			boolean inSamePartitionOnly) throws NDSException {
		try {
			// The walk starts at the object itself and moves to its parent after each entry
			// without a usable search policy.
			ObjectEntry currentOE = objOE;
			ObjectAttribute attr = null;
			ObjectEntry searchPolOE = null;
			SearchPolicy spol = null;
			ObjectEntry parentOE = null;
			PartitionService partitionService = null;
			// if search policy to be searched in same partition only..get the
			// partition service
			if (inSamePartitionOnly) {
				partitionService = ndsns.getPartitionService(objOE);
			}

			do {
				// Only the first value of naasSearchPolLink is used, in line with the single
				// search policy that associate allows.
				attr = ndsns.getAttribute(currentOE, "naasSearchPolLink");
				if (attr != null) {
					Enumeration e = attr.getValueComponents();
					String searchPolicyFQDN = null;
					StringValue sv = null;
					sv = (StringValue) e.nextElement();
					searchPolicyFQDN = sv.getValue();
					try {
						searchPolOE = getOE(searchPolicyFQDN);
					} catch (InvalidParameterException e1) {
					}
					// if search policy to be searched in the same partition
					// only ..check that the current search policy belongs to
					// the
					// same partition
					if (!inSamePartitionOnly
							|| (inSamePartitionOnly && areInSamePartition(
									objOE, searchPolOE))) {
						try {
							// If the linked entry cannot be read as a SearchPolicy, the failure is
							// reported as OBJECT_CORRUPTED.
							spol = (SearchPolicy) readObject(searchPolOE);
						} catch (IllegalRequestException e1) {
							// it should be search policy..this shouldnt happen
							throw new NDSException(NDSException.OBJECT_CORRUPTED);
						} catch (ClassCastException e1) {
							throw new NDSException(NDSException.OBJECT_CORRUPTED);
						}
						return spol;
					}
				}
				/**
				 * if search policy found or when searching for only policies
				 * within this partition and current object is the partition
				 * root end the loop else get parent and repeat
				 */
				if (inSamePartitionOnly && partitionService.isPartition(currentOE)) {
					break;
				}
				// Stops at the top of the tree, where getParent gives null, and the method then
				// returns null.
				parentOE = currentOE.getParent();
				if (parentOE != null) {
					currentOE = parentOE;
					parentOE = null;
				} else
					break;
			} while (true);
		} catch (UniqueSPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
		return null;
	}

	private void generatePolicyAssociationEvent(FQDN policyFQDN,
			String policyClassName, FQDN objectFQDN, boolean generateAssociation)
			throws NoEventServiceException, EventServiceException {

		// The notifier is built lazily. Only NoEventServiceException disables events for later
		// calls; other failures, including a class that cannot be loaded, become
		// NoEventServiceException and creation is retried on the next event.
		if (eventServicePresent) {
			if (notifier == null) {
				try {
					notifier = new EventNotifier();
				} catch (NoEventServiceException e) {
					eventServicePresent = false;
					throw e;
				} catch (Exception e) {
					throw new NoEventServiceException("");
				} catch (NoClassDefFoundError ncdfe) {
					throw new NoEventServiceException("");
				}
			}

			// event type code passed to the notifier for the policy class
			int classType = -1;
			// Codes: 3 for agent, 1 for the four user, source machine, target machine and file
			// classes, 4 for search criteria and 2 for event; any other class passes -1.
			if (policyClassName.equals("naasAgentPolicy")) {
				classType = 3;
			} else if (policyClassName.equals("naasUserPolicy")
					|| policyClassName.equals("naasSourceMachinePolicy")
					|| policyClassName.equals("naasTargetMachinePolicy")
					|| policyClassName.equals("naasFilePolicy")) {
				classType = 1;
			} else if (policyClassName.equals("naasSearchCriteriaPolicy")) {
				classType = 4;
			} else if (policyClassName.equals("naasEventPolicy")) {
				classType = 2;
			}

			if (generateAssociation) {
				notifier.notifyAssociatePolicy(policyFQDN.toString(),
						policyClassName, objectFQDN.toString(), classType);
			} else {
				notifier.notifyDissociatePolicy(policyFQDN.toString(),
						policyClassName, objectFQDN.toString(), classType);
			}
		}
	}

	void generatePolicyChangeEvent(Policy policy) throws NoEventServiceException, EventServiceException {
		if (eventServicePresent) {
			// A null associated-object list ends the call before any notifier is built, while an
			// empty array continues.
			FQDN affFQDN[] = policy.getAssociatedObjects();

			if (affFQDN == null)
				return;

			if (notifier == null) {
				try {
					notifier = new EventNotifier();
				} catch (NoEventServiceException e) {
					eventServicePresent = false;
					throw e;
				} catch (Exception e) {
					throw new NoEventServiceException("");
				} catch (NoClassDefFoundError ncdfe) {
					throw new NoEventServiceException("");
				}
			}

			String policyFQDN = policy.getFQDN().toString();

			String policyClassName = policy.getNDSClassName();

			// Changes to server and event service policies produce no event.
			if (policyClassName.equals("naasServerPolicy")
					|| policyClassName
							.equals("naasEventServicePolicy")) {
				return;
			}
			// Agent and data policies are announced by name only; search policies also carry the
			// affected objects' FQDNs, event policies their events.
			if (policyClassName.equals("naasAgentPolicy")) {
				notifier.notifyModifyAuditClientPolicy(policyFQDN);
				return;
			}
			if (policyClassName.equals("naasUserPolicy")
					|| policyClassName
							.equals("naasTargetMachinePolicy")
					|| policyClassName
							.equals("naasSourceMachinePolicy")
					|| policyClassName.equals("naasFilePolicy")) {
				notifier.notifyModifyDataPolicy(policyFQDN, policyClassName);
				return;
			}

			// From here on only search criteria and event policies send anything; any other class
			// copies the names and sends nothing.
			String affectedObjects[] = new String[affFQDN.length];
			for (int i = 0; i < affFQDN.length; i++) {
				affectedObjects[i] = affFQDN[i].toString();
			}

			if (policyClassName.equals("naasSearchCriteriaPolicy")) {
				notifier.notifyModifySearchPolicy(policyFQDN,
						policyClassName, affectedObjects);
			}
			// The event list comes from the policy cast to EventPolicy, so an event-policy class
			// name must come with that type.
			if (policyClassName.equals("naasEventPolicy")) {
				notifier.notifyModifyEventPolicy(policyFQDN, policyClassName,
						((EventPolicy) policy).getEventList());
			}
		}
	}

	FQDN[] getAssociatedPolicies(ObjectEntry objOE) throws NDSException {
		// Collects naasPolLink values, then naasSearchPolLink values, each in stored order.
		Vector v = new Vector(10, 10);

		ObjectAttribute attr = null;
		Enumeration e = null;
		StringValue sv = null;

		try {
			attr = ndsns.getAttribute(objOE, "naasPolLink");
			if (attr != null) {
				e = attr.getValueComponents();
				while (e.hasMoreElements()) {
					sv = (StringValue) e.nextElement();
					v.addElement(sv.getValue());
				}
			}
			attr = ndsns.getAttribute(objOE, "naasSearchPolLink");
			if (attr != null) {
				e = attr.getValueComponents();
				while (e.hasMoreElements()) {
					sv = (StringValue) e.nextElement();
					v.addElement(sv.getValue());
				}
			}
		} catch (UniqueSPIException e1) {
			throw new NDSException(NDSException.SPI_EXCEPTION, e1.getErrorCode());
		} catch (SPIException e1) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}

		// Returns null rather than an empty array when neither attribute has values, which is what
		// associate tests for.
		FQDN result[] = null;
		if (!v.isEmpty()) {
			result = new FQDN[v.size()];
			for (int i = 0; i < v.size(); i++) {
				try {
					result[i] = new FQDN((String) v.elementAt(i));
				} catch (InvalidParameterException ipe) {
				}
			}
		}
		return result;
	}

	public byte[] getAuditServerCertificate(FQDN serverFQDN)
			throws NDSException, InvalidParameterException,
			IllegalRequestException {
		if (serverFQDN == null)
			throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);

		if (!isObjectOfType(serverFQDN, "naasServer"))
			throw new IllegalRequestException(IllegalRequestException.PARAMETER_NOT_NAAS_SERVER);
		else
			try {
				ObjectEntry serverOE = getOE(serverFQDN);
				// The certificate is found in steps: the first naasKMO value of the server names a
				// key material entry, and the first NDSPKI:Public Key Certificate value of that
				// entry is returned as raw bytes.
				StringValue sv = (StringValue) ndsns.getAttribute(serverOE,
						"naasKMO").getValueComponents().nextElement();
				ObjectEntry kmoOE = getOE(sv.getValue());
				ObjectAttribute a = ndsns.getAttribute(kmoOE,
						"NDSPKI:Public Key Certificate");
				byte[] result = null;
				// An absent or empty certificate attribute is reported as
				// MISSING_TREE_CA_CERT_ATTR.
				if (a == null || a.getComponentCount() == 0)
					throw new NDSException(NDSException.MISSING_TREE_CA_CERT_ATTR);
				HexValue hv = (HexValue) a.getValueComponents().nextElement();
				result = hv.getValue();
				return result;
			} catch (UniqueSPIException e1) {
				throw new NDSException(NDSException.SPI_EXCEPTION, e1.getErrorCode());
			} catch (SPIException e1) {
				throw new NDSException(NDSException.SPI_EXCEPTION);
			}
	}

	/**
	 * @return String array containing names of all the names of all the classes
	 *         of which the object specified by the passed OE is derived
	 */
	public String[] getClassList(ObjectEntry object) throws NDSException,
			InvalidParameterException {
		if (object == null)
			throw new InvalidParameterException(InvalidParameterException.INVALID_OBJECT_ENTRY);
		try {
			// Copies every value of Object Class, in stored order, into a new array.
			ObjectAttribute ca = ndsns.getAttribute(object, "Object Class");
			Enumeration e = ca.getValueComponents();
			Vector v = new Vector(5, 5);
			while (e.hasMoreElements()) {
				StringValue sv = (StringValue) e.nextElement();
				v.addElement(sv.getValue());
			}
			String result[] = new String[v.size()];
			for (int i = 0; i < v.size(); i++) {
				result[i] = (String) v.elementAt(i);
			}
			return result;
		} catch (UniqueSPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
	}

	/**
	 * @return String array containing names of all the names of all the classes
	 *         of which the object specified by the passed FQDN is a type
	 */
	public String[] getClassList(String objectFQDN) throws NDSException,
			InvalidParameterException {

		if (objectFQDN == null)
			throw new InvalidParameterException(InvalidParameterException.INVALID_FQDN);
		return getClassList(getOE(objectFQDN));
	}

	public String getClassName(FQDN objectFQDN) throws NDSException,
			InvalidParameterException {
		if (objectFQDN == null)
			throw new InvalidParameterException(InvalidParameterException.INVALID_FQDN);
		return getClassName(objectFQDN.toString());
	}

	public String getClassName(ObjectEntry objectOE)
			throws InvalidParameterException {
		if (objectOE == null)
			throw new InvalidParameterException(InvalidParameterException.INVALID_OBJECT_ENTRY);
		// Gives the single object type name of the entry, while getClassList returns every class
		// it lists.
		return objectOE.getObjectType().getName();
	}

	public String getClassName(String objectFQDN) throws NDSException,
			InvalidParameterException {
		if (objectFQDN == null)
			throw new InvalidParameterException(InvalidParameterException.INVALID_FQDN);
		return getClassName(getOE(objectFQDN));
	}

	public String[] getClassNames(FQDN[] objectsFQDN) throws NDSException,
			InvalidParameterException {
		// Null or empty input gives null. Otherwise the result has one name per FQDN in the same
		// order, and the first lookup that fails stops the call with its exception.
		if (objectsFQDN == null || objectsFQDN.length == 0)
			return null;
		String result[] = new String[objectsFQDN.length];
		for (int i = 0; i < objectsFQDN.length; i++) {
			result[i] = getClassName(objectsFQDN[i]);
		}
		return result;
	}

	public EventServicePolicy getEffectiveEventServicePolicy()
			throws AuditServerNotSpecifiedException, NDSException {
		AuditUtility au = AuditUtility.getInstance();
		// A preferred audit server must be set. Its entry is the starting point for findPolicy,
		// with no service identifier or version.
		if (!au.serverIsSet())
			throw new AuditServerNotSpecifiedException();

		FQDN prefAuditServer = au.getPrefAuditServerFQDN();

		ObjectEntry oe = null;
		try {
			oe = getOE(prefAuditServer);
		} catch (InvalidParameterException ipe) {
		}
		FQDN eventServicePol = findPolicy(oe,
				"naasEventServicePolicy", null, null);

		if (eventServicePol == null) {
			return null;
		}

		// Null is returned when no policy is found or when the entry cannot be read as a policy.
		try {
			return (EventServicePolicy) readObject(getOE(eventServicePol));
		} catch (InvalidParameterException e) {
		} catch (IllegalRequestException e) {
		}

		return null;
	}

	FQDN getFQDNFromOE(ObjectEntry oe) {
		FQDN fqdn = null;
		// The tree root has a blank unrooted name, which becomes ROOT_OBJECT_NAME.
		String name = ndsns.getUnrootedName(oe);
		try {
			if (name.trim().length() == 0)
				fqdn = new FQDN(NDSManager.ROOT_OBJECT_NAME);
			else
				fqdn = new FQDN(name);
		} catch (InvalidParameterException ipe) {
		}
		return fqdn;
	}

	private String getFullName(String objFQDN) {
		// Turns an unrooted FQDN into the label that getObjectEntry expects. A blank name or
		// P_ROOT_OBJECT_NAME gives the tree name. The period style appends the tree, so "A.B" with
		// tree ".T" gives "A.B.T". The other style prefixes it, so "A/B" with tree "T" gives
		// "T/A/B".
		if (objFQDN.trim().length() == 0 || objFQDN.equals(P_ROOT_OBJECT_NAME)) {
			return NDSManager.tree;
		} else {
			if (unixStyleNames)
				return new StringBuffer().append(objFQDN).append(
						NDSManager.tree).toString();
			else
				return new StringBuffer().append(NDSManager.tree).append("/")
						.append(objFQDN).toString();
		}
	}

	public String getIPAddress(String hostDeviceFQDN) throws NDSException,
			InvalidParameterException {
		// Each Network Address value is a list whose first component is the type and whose second
		// is the address bytes; the values are scanned in order and the first qualifying one is
		// converted.
		try {
			ObjectEntry hostDeviceOE = getOE(hostDeviceFQDN);
			ObjectAttribute attr = ndsns.getAttribute(hostDeviceOE,
					"Network Address");
			Enumeration e = null;
			if (attr == null) {
				throw new NDSException(NDSException.MISSING_NET_ADDR_ATTR);
			}

			e = attr.getValueComponents();
			ValueList valueList = null;
			while (e.hasMoreElements()) {
				valueList = (ValueList) e.nextElement();
				Enumeration valueListEnum = valueList.getComponents();
				LongValue lv = (LongValue) valueListEnum.nextElement();

				/**
				 * Accept only address types 0x09 and 0x01
				 */
				int type = (int) lv.getValue();
				if ((type == 0x09) || (type == 0x1)) {
					HexValue hv = (HexValue) valueListEnum.nextElement();
					byte addr[] = hv.getValue();

					/**
					 * skip the first two bytes; the next four bytes are the
					 * IP address
					 */
					byte ipAddr[] = new byte[4];
					// The address bytes must number at least six, since bytes 2 to 5 are copied.
					for (int i = 0; i < 4; i++)
						ipAddr[i] = addr[i + 2];
					return convertToIPString(ipAddr);
				}
			}
			// Reached when no value has a qualifying type.
			throw new NDSException(NDSException.MISSING_IP_ADDR);
		} catch (UniqueSPIException ue) {
			throw new NDSException(NDSException.SPI_EXCEPTION, ue.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		} catch (IOException ioe) {
			throw new NDSException(NDSException.IO_EXCEPTION);
		}
	}

	public String getIPAddressAndPort(FQDN serverFQDN)
			throws IllegalRequestException, InvalidParameterException,
			NDSException {
		if (serverFQDN == null)
			throw new InvalidParameterException(InvalidParameterException.INVALID_FQDN);
		try {
			// getOE runs before the type test, so a name that cannot be resolved fails as
			// NDSException before the naasServer check.
			ObjectEntry serverOE = getOE(serverFQDN);
			if (!isObjectOfType(serverFQDN, "naasServer"))
				throw new IllegalRequestException(IllegalRequestException.PARAMETER_NOT_NAAS_SERVER);
			ObjectAttribute portNoAttr = ndsns.getAttribute(serverOE,
					"naasPortNumber");
			if (portNoAttr == null) {
				throw new NDSException(NDSException.MISSING_PORT_NO_ATTR);
			}

			LongValue lv = (LongValue) portNoAttr.getValueComponents()
					.nextElement();

			// The port is the first naasPortNumber value cast to int. The address comes from the
			// first Host Device value, resolved through getIPAddress.
			int portNumber = (int) lv.getValue();
			StringValue sv = (StringValue) ndsns.getAttribute(serverOE,
					"Host Device").getValueComponents().nextElement();
			String hostFQDN = sv.getValue();
			String ip = getIPAddress(hostFQDN);
			StringBuffer address = new StringBuffer();
			address.append(ip).append(IP_ADDR_PORT_NO_SEPARATOR).append(
					String.valueOf(portNumber));
			return address.toString();
		} catch (UniqueSPIException ue) {
			throw new NDSException(NDSException.SPI_EXCEPTION, ue.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
	}

	public FQDN getIdentity() {
		// Wraps the unrooted name captured by initialize, giving null if FQDN rejects it.
		FQDN identity = null;
		try {
			identity = new FQDN(currentUserIdentity);
		} catch (InvalidParameterException ipe) {
		}
		return identity;
	}

	/**
	 * Get the singleton instance of this class.
	 */

	public static NDSManager getInstance() throws IllegalRequestException {
		// Created on the first call after initialize and returned unchanged after that.
		if (ndsMgr == null)
			ndsMgr = new NDSManager();
		return ndsMgr;
	}

	public String getLDAPIdentity() throws NDSException {

		// Splits the typed name at periods. Components already in "type=value" form are kept; any
		// other gets the first naming attribute of the class of the entry it names. For example,
		// with dn "CN=u.org" and identity "u.org", "org" is looked up through the identity suffix
		// "org", and if that class names by O the result is "CN=u,O=org".
		String dn = ndsns.getFullyTypedName(currentUserOE);
		if (unixStyleNames) {
			StringBuffer sb = new StringBuffer();
			int prevPeriodIndex = -1;
			int prevPeriodIndexOfIdentity = -1;
			int peroidIndex = dn.indexOf(".");
			boolean end = false;
			String comp = null, className = null, identityComp = null;
			while (!end) {
				if (peroidIndex < 0) {
					end = true;
					comp = dn.substring(prevPeriodIndex + 1);
				} else {
					comp = dn.substring(prevPeriodIndex + 1, peroidIndex);
				}
				if (prevPeriodIndex != -1)
					sb.append(".");

				// The two names are walked in step: component i of dn pairs with the suffix of
				// currentUserIdentity that starts at its component i, so both must have the same
				// number of components.
				if (comp.indexOf('=') < 0) {
					identityComp = currentUserIdentity
							.substring(prevPeriodIndexOfIdentity + 1);
					try {
						className = getClassName(identityComp);
					} catch (InvalidParameterException ipe) {
					}
					sb.append(getNamingAttr(className)).append("=").append(comp);
				} else {
					sb.append(comp);
				}

				if (!end) {
					prevPeriodIndex = peroidIndex;
					peroidIndex = dn.indexOf('.', prevPeriodIndex + 1);

					prevPeriodIndexOfIdentity = currentUserIdentity.indexOf('.',
							prevPeriodIndexOfIdentity + 1);
				}
			}

			dn = sb.toString();
		}
		// Every period left becomes a comma, in both naming styles.
		return dn.replace('.', ',');
	}

	public byte[] getLDAPServerCertificate(String ldapServerFQDN)
			throws NDSException, InvalidParameterException {
		if (ldapServerFQDN == null)
			throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);
		try {
			// Follows a chain: the first LDAP Server value names a properties entry, whose
			// LDAP:keyMaterialName names the key material, and the certificate entry is named
			// "<key material> - <server FQDN>".
			ObjectEntry serverOE = getOE(ldapServerFQDN);
			ObjectAttribute attr = ndsns.getAttribute(serverOE, "LDAP Server");
			if (attr == null)
				throw new NDSException(NDSException.MISSING_ATTR);
			StringValue sv = (StringValue) attr.getValueComponents()
					.nextElement();
			String LDAPServerPropFQDN = sv.getValue();
			ObjectEntry LDAPServerPropOE = getOE(LDAPServerPropFQDN);
			attr = ndsns.getAttribute(LDAPServerPropOE, "LDAP:keyMaterialName");
			if (attr == null)
				throw new NDSException(NDSException.MISSING_ATTR);
			sv = (StringValue) attr.getValueComponents().nextElement();
			String keyMaterialName = sv.getValue();
			// For example, key material "KM" and server "S.O" give the entry name "KM - S.O".
			String certificateObjectName = new StringBuffer().append(
					keyMaterialName).append(" - ").append(ldapServerFQDN)
					.toString();
			ObjectEntry certificateOE = getOE(certificateObjectName);
			attr = ndsns.getAttribute(certificateOE, "NDSPKI:Public Key Certificate");
			if (attr == null || attr.getComponentCount() == 0)
				throw new NDSException(NDSException.MISSING_TREE_CA_CERT_ATTR);
			HexValue hv = (HexValue) attr.getValueComponents().nextElement();
			byte certificate[] = hv.getValue();
			return certificate;
		} catch (UniqueSPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
	}

	NAASObjectPopulator getNAASObjectPopulator(ObjectEntry oe)
			throws IllegalRequestException, NDSException {
		String className = null;
		try {
			className = getClassName(oe);
		} catch (InvalidParameterException e) {
		}
		// The populator is chosen by the object type name of the entry.
		return getNAASObjectPopulator(className);
	}

	NAASObjectPopulator getNAASObjectPopulator(String naasPolicyClass)
			throws IllegalRequestException, NDSException {

		try {
			// The populator class named by the mapping is loaded and built by reflection on each
			// call, through its no-argument constructor. A class that cannot be loaded, accessed
			// or instantiated yields null.
			String populatorClass = polToPopMapping
					.getPopulator(naasPolicyClass);
			// A class with no mapping entry is rejected as not an audit object.
			if (populatorClass == null) {
				throw new IllegalRequestException(IllegalRequestException.PARAMETER_NOT_NAAS_OBJECT);
			}
			return (NAASObjectPopulator) Class.forName(populatorClass)
					.newInstance();
		} catch (ClassNotFoundException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		}
		return null;
	}

	private String getNamingAttr(String className) throws NDSException {
		try {
			// The schema is read through initOE, and the first naming attribute of the class is
			// returned.
			SchemaDefinition schemaDef = ((AdminNamespace) ndsns)
					.getSchemaDefinition(initOE);
			ClassDefinition classDef = schemaDef.getClassDefinition(className);
			AttributeDefinition namingAttrs[] = classDef.getNamingAttributes();
			return namingAttrs[0].getName();
		} catch (NamespaceException e) {
			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		} catch (UniqueSPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
	}

	public ObjectEntry getOE(FQDN objFQDN) throws NDSException,
			InvalidParameterException {
		if (objFQDN == null)
			throw new InvalidParameterException(InvalidParameterException.INVALID_FQDN);
		return getOE(objFQDN.toString());
	}

	public ObjectEntry getOE(String objFQDN) throws NDSException,
			InvalidParameterException {
		if (objFQDN == null)
			throw new InvalidParameterException(InvalidParameterException.INVALID_FQDN);

		try {
			// The FQDN is first turned into a full label; any lookup failure reaches the caller as
			// NDSException.
			String label = getFullName(objFQDN);
			ObjectEntry objOE = ((AdminNamespace) ndsns).getObjectEntry(label);
			return objOE;
		} catch (UniqueSPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
	}

	public String getTreeName() {
		return tree;
	}

	private String getUnrootedName(String objFQDN) {
		// Undoes getFullName. The period style strips the tree suffix by length, so "A.B.T" with
		// tree ".T" gives "A.B". The other style drops the tree and one separator, so "T/A/B"
		// gives "A/B", and a name too short for that gives null.
		if (objFQDN.trim().equals(tree))
			return NDSManager.ROOT_OBJECT_NAME;
		if (unixStyleNames)
			return objFQDN.substring(0, objFQDN.length() - tree.length());
		else {
			try {
				return objFQDN.substring(tree.length() + 1);
			} catch (Exception e) {
				return null;
			}
		}
	}

	public static void initialize(ObjectEntry oe)
			throws InvalidParameterException, IllegalRequestException,
			NDSException {
		if (oe == null)
			throw new InvalidParameterException(InvalidParameterException.INVALID_OBJECT_ENTRY);
		try {
			try {
				// The namespace must be the NDS type; any other type is rejected as
				// PARAMETER_NOT_NDS_OBJECT.
				ndsns = (NDSNamespace) oe.getObjectType().getNamespace();
			} catch (ClassCastException ce) {
				throw new IllegalRequestException(IllegalRequestException.PARAMETER_NOT_NDS_OBJECT);
			}
			currentUserOE = ((AuthenticationNamespace) ndsns)
					.getAuthenticatedIdentity(oe);
			currentUserIdentity = ndsns.getUnrootedName(currentUserOE);
			tree = extractTreeName(oe);
			// initOE is assigned last, so if an earlier step throws on a first call, getInstance
			// still refuses to create the manager.
			initOE = oe;
		} catch (UniqueSPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
	}

	public boolean isObjectOfType(FQDN objFQDN, String className)
			throws NDSException {
		if (objFQDN == null)
			return false;
		return isObjectOfType(objFQDN.toString(), className);
	}

	public boolean isObjectOfType(ObjectEntry objOE, String className)
			throws NDSException {
		// True when the class appears anywhere in the class list of the entry; a null entry gives
		// false.
		if (objOE == null)
			return false;
		String classNames[] = null;
		try {
			classNames = getClassList(objOE);
		} catch (InvalidParameterException e) {
		}
		if (classNames != null) {
			for (int i = 0; i < classNames.length; i++) {
				if (classNames[i].equals(className)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	public boolean isObjectOfType(String objFQDN, String className)
			throws NDSException {
		if (objFQDN == null) {
			return false;
		}
		try {
			// An FQDN rejected as invalid gives false, while lookup failures still reach the
			// caller as NDSException.
			return isObjectOfType(getOE(objFQDN), className);
		} catch (InvalidParameterException ie) {
			return false;
		}
	}

	Auditor makeAuditor(ObjectEntry oe, FQDN domains[], FQDN selectedDomain,
			FQDN servers[]) throws IllegalRequestException, NDSException {

		// An entry that already has the naasAuditor class is rejected before any schema work.
		if (isObjectOfType(oe, "naasAuditor")) {
			throw new IllegalRequestException(IllegalRequestException.PARAMETER_ALREADY_AUDITOR);
		}
		try {
			/*
			 * Get the classdefinition for Auditor class contains the
			 * naasDomainList, naasSelectedDomain, naasServersList attributes
			 * and construct their definitions with the values pased to this
			 * method. Once this ready made the naasAuditor class (auxiliary) to
			 * the passed OE.
			 */
			SchemaDefinition schemaDef = ((AdminNamespace) ndsns)
					.getSchemaDefinition(oe);
			ClassDefinition classDefinition = schemaDef
					.getClassDefinition("naasAuditor");
			AttributeDefinition domains_ad;
			ObjectAttribute domainsAttribute;
			Vector objectAttributes = new Vector(3, 0);
			// The domain and server lists are optional and are added only when non-empty.
			// naasSelectedDomain is always written, so selectedDomain must not be null.
			if (domains != null && domains.length > 0) {
				domains_ad = schemaDef
						.getAttributeDefinition("naasDomainList");
				domainsAttribute = new ObjectAttribute(domains_ad);
				for (int i = 0; i < domains.length; i++) {
					domainsAttribute.addComponent(new StringValue(
							NDSSyntax.SYN_DIST_NAME, domains[i].toString()));
				}
				objectAttributes.addElement(domainsAttribute);
			}
			AttributeDefinition domain_ad = schemaDef
					.getAttributeDefinition("naasSelectedDomain");
			ObjectAttribute domainAttribute = new ObjectAttribute(domain_ad);
			domainAttribute.addComponent(new StringValue(
					NDSSyntax.SYN_DIST_NAME, selectedDomain.toString()));
			objectAttributes.addElement(domainAttribute);

			AttributeDefinition servers_ad;
			ObjectAttribute serversAttribute;
			if (servers != null && servers.length > 0) {
				servers_ad = schemaDef
						.getAttributeDefinition("naasServersList");
				serversAttribute = new ObjectAttribute(servers_ad);
				for (int i = 0; i < servers.length; i++) {
					serversAttribute.addComponent(new StringValue(
							NDSSyntax.SYN_DIST_NAME, servers[i].toString()));
				}
				objectAttributes.addElement(serversAttribute);
			}
			ObjectAttribute[] attributes = new ObjectAttribute[objectAttributes
					.size()];
			for (int i = 0; i < objectAttributes.size(); i++) {
				attributes[i] = (ObjectAttribute) objectAttributes
						.elementAt(i);
			}

			NSObject nsObject = ((AdminNamespace) ndsns).getDetails(oe);
			// The auxiliary class and its first values are added together and committed in one
			// update.
			if (!nsObject
					.addAuxiliaryClassDefinition(classDefinition, attributes)) {
				throw new NDSException(NDSException.ERROR_ADDING_AUX_CLASS);
			}
			((AdminNamespace) ndsns).update(nsObject);
		} catch (UniqueSPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		} catch (SnapinVetoException e) {
			throw new NDSException(NDSException.SNAPIN_VETO_EXCEPTION);
		} catch (NamespaceException ne) {
			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		}
		try {
			// The Auditor is built from the same values just stored, plus the entry and its
			// unrooted FQDN.
			return new Auditor(getFQDNFromOE(oe), domains, selectedDomain,
					servers, oe);
		} catch (InvalidParameterException ipe) {
		}
		return null;
	}

	void makePolLinkHolder(ObjectEntry objOE) throws NDSException {
		try {
			// Adds naasPolLinkHolder with no initial attributes and commits it; a false return
			// from addAuxiliaryClassDefinition becomes ERROR_ADDING_AUX_CLASS.
			SchemaDefinition schemaDef = ((AdminNamespace) ndsns)
					.getSchemaDefinition(objOE);
			ClassDefinition classDefinition = schemaDef
					.getClassDefinition("naasPolLinkHolder");

			NSObject objDetails = ((AdminNamespace) ndsns).getDetails(objOE);
			if (!objDetails
					.addAuxiliaryClassDefinition(classDefinition, null)) {
				throw new NDSException(NDSException.ERROR_ADDING_AUX_CLASS);
			} else {
				((AdminNamespace) ndsns).update(objDetails);
			}
		} catch (UniqueSPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		} catch (SnapinVetoException e) {
			throw new NDSException(NDSException.SNAPIN_VETO_EXCEPTION);
		} catch (NamespaceException e) {
			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		}
	}

	Auditor readAuditorObject(ObjectEntry auditorOE)
			throws IllegalRequestException, NDSException {
		if (!isObjectOfType(auditorOE, "naasAuditor"))
			throw new IllegalRequestException(IllegalRequestException.PARAMETER_NOT_AUDITOR);
		// Uses AuditorObjectPopulator directly instead of the class mapping.
		AuditorObjectPopulator populator = new AuditorObjectPopulator();
		return populator.populateObject(auditorOE);
	}

	NAASObject readObject(ObjectEntry oe) throws NDSException,
			IllegalRequestException {
		// The populator chosen by the type name of the entry decides which NAASObject subtype
		// comes back; callers such as findPolicyInObject cast the result.
		return getNAASObjectPopulator(oe).populateObject(oe);
	}

	TargetObject readTargetObject(ObjectEntry objOE) throws NDSException {
		// Combines the unrooted FQDN, the type name and all linked policies (null when there are
		// none); a TargetObject that rejects them is reported as OBJECT_CORRUPTED.
		FQDN fqdn = getFQDNFromOE(objOE);
		String objectClass = null;
		try {
			objectClass = getClassName(objOE);
		} catch (InvalidParameterException e) {
		}
		FQDN assocPolicies[] = getAssociatedPolicies(objOE);
		try {
			return new TargetObject(fqdn, objectClass, assocPolicies, objOE);
		} catch (InvalidParameterException e) {
		}
		throw new NDSException(NDSException.OBJECT_CORRUPTED);
	}

	void removePolLinkHolder(ObjectEntry objOE) throws NDSException {
		try {
			// Undoes makePolLinkHolder; dissociate calls it once both link attributes are empty.
			SchemaDefinition schemaDef = ((AdminNamespace) ndsns)
					.getSchemaDefinition(objOE);
			ClassDefinition classDefinition = schemaDef
					.getClassDefinition("naasPolLinkHolder");

			NSObject objDetails = ((AdminNamespace) ndsns).getDetails(objOE);
			if (!objDetails.deleteAuxiliaryClassDefinition(classDefinition)) {
				throw new NDSException(NDSException.ERROR_DELETING_AUX_CLASS);
			} else {
				((AdminNamespace) ndsns).update(objDetails);
			}
		} catch (UniqueSPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
		} catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		} catch (SnapinVetoException e) {
			throw new NDSException(NDSException.SNAPIN_VETO_EXCEPTION);
		} catch (NamespaceException e) {
			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		}
	}

	void saveModifiedAuditorObject(Auditor auditor) throws NDSException {
		// Uses AuditorObjectPopulator directly instead of the class mapping.
		AuditorObjectPopulator populator = new AuditorObjectPopulator();
		populator.saveModifiedObject(auditor);
	}

	void saveModifiedObject(NAASObject obj) throws NDSException {
		NAASObjectPopulator populator = null;
		try {
			// The populator is looked up from the NDS class name of the object.
			populator = getNAASObjectPopulator(obj.getNDSClassName());
		} catch (IllegalRequestException e) {
		}
		populator.saveModifiedObject(obj);
	}

	void saveModifiedPolicy(Policy policy) throws NDSException,
			NoEventServiceException, EventServiceException {
		saveModifiedObject(policy);
		// The change event is raised only after the save returns normally, so a failed save sends
		// no event.
		generatePolicyChangeEvent(policy);

	}

	void saveNewObject(NAASObject obj, ObjectEntry containerOE)
			throws NDSException {
		NAASObjectPopulator populator = null;
		try {
			// The populator for the class name of the object writes it as a new entry under
			// containerOE.
			populator = getNAASObjectPopulator(obj.getNDSClassName());
		} catch (IllegalRequestException e) {
		}
		populator.saveNewObject(obj, containerOE);
	}

	public static void unitTest(ObjectEntry oe, ObjectEntry oe2, String entryid)
			throws IOException {
	}
}
