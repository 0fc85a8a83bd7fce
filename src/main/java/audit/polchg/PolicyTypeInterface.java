package audit.polchg;

/**
 * The interface PolicyTypeInterface contains constants for the
 * different types of Audit Policy.  It extends the 
 * interface OperationInterface.
 */

public interface PolicyTypeInterface extends OperationInterface{
	/**
	 * This constant is used to identify event policy in the event service
	 */
    public static final int EVENT_POLICY = 2;
	/**
	 * This constant is used to identify data policy in the event service
	 */
    public static final int DATA_POLICY = 1;
	/**
	 * This constant is used to identify audit client policy in the event service
	 */
    public static final int AUDIT_CLIENT_POLICY = 3;
	/**
	 * This constant is used to identify search policy in the event service
	 */
    public static final int SEARCH_POLICY = 4;
	/**
	 * This constant is used to identify trustees in the event service
	 */
    public static final int ADD_TO = 5;
	/**
	 * This constant is used to identify trustees in the event service
	 */
    public static final int DELETE_TO = 6;
	/**
	 * This constant is used to identify groups in the event service
	 */
    public static final int ADD_GROUP = 7;
	/**
	 * This constant is used to identify groups in the event service
	 */
    public static final int DELETE_GROUP = 8;
}
