// Stand-in for the admin namespace API's builder of "Path" values (the platform's library can't be
// had). Written from its callers in src/main/java: a value list [name space type, volume (a
// distinguished name), path], read back by the callers in that order.
package com.novell.admin.ns.nds;

import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;

public class PathFacade {

	public static ValueList createValueList(int nameSpaceType, String volume, String path) {
		return new ValueList(NDSSyntax.SYN_PATH, new ValueComponent[] {
				new LongValue(NDSSyntax.SYN_INTEGER, nameSpaceType),
				new StringValue(NDSSyntax.SYN_DIST_NAME, volume),
				new StringValue(NDSSyntax.SYN_CE_STRING, path) });
	}
}
