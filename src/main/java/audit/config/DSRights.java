package audit.config;

/**
 * Defines all rights available in eDirectory. 
 */
public class DSRights {	
	/** get compare rights **/
	public static final long DS_ATTR_COMPARE = 0x01;
	/** get read rights **/
	public static final long DS_ATTR_READ =	0x02; 		
	/** get write rights **/
	public static final long DS_ATTR_WRITE =	0x04;		
	/** get self rights **/
	public static final long DS_ATTR_SELF =	0x08;		
	/** get supervisor rights **/
	public static final long DS_ATTR_SUPERVISOR =0x10;		
	/** get inherit control rights **/
	public static final long DS_ATTR_INHERIT_CTL =0x40;		
		
	// entry rights bits
	/** get browse rights **/
	public static final long DS_ENTRY_BROWSE =0x0001; 	
	/** get add rights **/
	public static final long DS_ENTRY_ADD =	0x0002;		
	/** get delete rights **/
	public static final long DS_ENTRY_DELETE = 0x0004; 	
	/** get rename rights **/
	public static final long DS_ENTRY_RENAME = 0x0008;		
	/** get supervisor rights **/
	public static final long DS_ENTRY_SUPERVISOR =0x0010; 	
	/** get inherit control rights **/
	public static final long DS_ENTRY_INHERIT_CTL =0x0040; 
}
