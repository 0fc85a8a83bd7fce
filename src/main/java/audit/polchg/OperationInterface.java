package audit.polchg;

/**
 * The interface OperationInterface contains constants for
 * the different types of operations that may be performed
 * on a directory object.
 */

public interface OperationInterface{
	/**
	 * This constant is used to identify operations in the event service
	 */
    public static final int CREATE = 1;
	/**
	 * This constant is used to identify operations in the event service
	 */
    public static final int DELETE = 2;
	/**
	 * This constant is used to identify operations in the event service
	 */
    public static final int MODIFY = 3;
	/**
	 * This constant is used to identify operations in the event service
	 */
    public static final int ASSOCIATE = 4;
	/**
	 * This constant is used to identify operations in the event service
	 */
    public static final int DISSOCIATE = 5;
	/**
	 * This constant is used to identify operations in the event service
	 */
    public static final int ADD = 6;
	/**
	 * This constant is used to identify operations in the event service
	 */
    public static final int REMOVE = 7;
}
