/*
 * Holds fixed data for three service profiles: a directory service, a file system service and a
 * second volume service. For each profile it gives an ID string, a version, the policy types it
 * takes and the target object types. It also lists the event names for each profile, plus a
 * separate upgradeEvents list.
 */
package audit.config;

/**
 *  Contains static data with respect to service definitions.
 */
class ServiceData
{
	// dsServiceProfile data
	static final String dsServiceID = "NDS";
	static final String dsServiceVersion = "2.0";
	/**
	 * The fs and nss lists repeat these three types and add naasFilePolicy.
	 */
	static final String[] dsDPTypes = 
		{"naasUserPolicy","naasSourceMachinePolicy","naasTargetMachinePolicy"};
	/**
	 * null rather than an empty array, so any reader of this field must check for null before
	 * iterating.
	 */
	static final String[] dsTOTypes = null;
	/**
	 * These four names are also the last four entries of dsEvents, in the same order.
	 */
	static final String[] upgradeEvents =
	{ "DSE CHANGE ACL","DSE DISABLE LOGIN","DSE ENABLE LOGIN","DSE DETECT INTRUDER" };
	/**
	 * final fixes only the array reference; any class in the package can still overwrite its
	 * elements.
	 */
	static final String[] dsEvents =
	{ "DSE LOGIN",
	  "DSE CHGPASS",
	  "DSE LOGOUT",
	  "DSE ADD REPLICA",
	  "DSE REMOVE REPLICA",
	  "DSE SPLIT PARTITION",
	  "DSE JOIN PARTITIONS",
	  "DSE CHANGE REPLICA TYPE",
	  "DSE REMOVE ENTRY",
	  "DSE ABORT PARTITION OP",
	  "DSE RECV REPLICA UPDATES",
	  "DSE REPAIR TIME STAMPS",
	  "DSE SEND REPLICA UPDATES",
	  "DSE VERIFY PASS",
	  "DSE BACKUP ENTRY",
	  "DSE RESTORE ENTRY",
	  "DSE DEFINE ATTR DEF",
	  "DSE REMOVE ATTR DEF",
	  "DSE REMOVE CLASS DEF",
	  "DSE DEFINE CLASS DEF",
	  "DSE MODIFY CLASS DEF",
	  "DSE RESET DS COUNTERS",
	  "DSE REMOVE ENTRY DIR",
	  "DSE COMPARE ATTR VALUE",
	  "DSE STREAM",
	  "DSE LIST SUBORDINATES",
	  "DSE LIST CONT CLASSES",
  	  "DSE INSPECT ENTRY",
	  "DSE RESEND ENTRY",
	  "DSE MUTATE ENTRY",
  	  "DSE MERGE ENTRIES",
  	  "DSE MERGE TREE",
  	  "DSE CREATE SUBREF",
  	  "DSE LIST PARTITIONS",
  	  "DSE READ ATTR",
  	  "DSE READ REFERENCES",
  	  "DSE UPDATE REPLICA",
  	  "DSE START UPDATE REPLICA",
  	  "DSE END UPDATE REPLICA",
  	  "DSE SYNC PARTITION",
  	  "DSE SYNC SCHEMA",
  	  "DSE CREATE BACKLINK",
  	  "DSE CHECK CON OPERATOR",
  	  "DSE CHANGE TREE NAME",
  	  "DSE START JOIN",
  	  "DSE ABORT JOIN",
  	  "DSE UPDATE SCHEMA",
  	  "DSE START UPDATE SCHEMA",
  	  "DSE END UPDATE SCHEMA",
  	  "DSE MOVE TREE",
  	  "DSE RELOAD DS",
  	  "DSE SEARCH",
  	  "DSE PARTITION STATE CHG",
  	  "DSE REMOVE BACKLINK",
  	  "DSE LOW LEVEL JOIN",
  	  "DSE CHANGE SEC EQ",
  	  "DSE ADD ENTRY",
  	  "DSE MODIFY ENTRY",
  	  "DSE NEW SCHEMA EPOCH",
  	  "DSE MODIFY RDN", 
	    "DSE LOW LEVEL SPLIT",
	    "DSE ALLOW LOGIN",
	    "DSE CHANGE ACL",
	    "DSE DISABLE LOGIN",
	    "DSE ENABLE LOGIN",
	    "DSE DETECT INTRUDER"
	};

	// fsServiceProfile data
	static final String fsServiceID = "NWFS";
	static final String fsServiceVersion = "1.0";
	static final String[] fsDPTypes = 
		{"naasUserPolicy","naasSourceMachinePolicy","naasTargetMachinePolicy","naasFilePolicy"};
	/**
	 * Volume is the one target type for this profile and for the nss profile.
	 */
	static final String[] fsTOTypes = {"Volume"};
	static final String[] fsEvents = 
	{
		"DIR CREATE",
		"DIR DELETE",
		"FILE CLOSE",
		"FILE CREATE",
		"FILE DELETE",
		"FILE PURGE",
		"FILE RENAME",
		"FILE SALVAGE",
		"REMOTE DELETE FILE",
		"REMOTE DIR CREATE",
		"REMOTE DIR DELETE",
		"REMOTE FILE CREATE",
		"REMOTE FILE OPEN",
		"REMOTE FILE PURGE",
		"REMOTE FILE SALVAGE",
		"REMOTE MODIFY DOS INFO",
		"REMOTE MODIFY NS INFO",
		"RENAME NS ENTRY",
		"REMOTE RENAME FILE",
		"MODIFY DIR ENTRY",
		"TRUSTEE CHANGE"
	};

	// nssServiceProfile data
	static final String nssServiceID = "NSS";
	static final String nssServiceVersion = "1.0";
	static final String[] nssDPTypes = 
		{"naasUserPolicy","naasSourceMachinePolicy","naasTargetMachinePolicy","naasFilePolicy"};
	static final String[] nssTOTypes = {"Volume"};
	/**
	 * All of these names appear in fsEvents too, except FILE OPEN; fsEvents has only REMOTE FILE
	 * OPEN.
	 */
	static final String[] nssEvents = 
	{
		"FILE DELETE",
		"FILE OPEN",
		"FILE CREATE",
		"FILE RENAME",
		"FILE CLOSE",
		"DIR CREATE",
		"DIR DELETE",
		"MODIFY DIR ENTRY",
		"FILE SALVAGE",
		"FILE PURGE",
		"RENAME NS ENTRY",
		"TRUSTEE CHANGE"
	};
}
