// Stand-in for the admin namespace API's builder of "ACL" values (the platform's library can't be
// had). Written from its callers in src/main/java: a value list [protected attribute name (or
// "[Entry Rights]" / "[All Attributes Rights]"), trustee (a distinguished name), rights mask].
package com.novell.admin.ns.nds;

import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;

public class ObjectACLFacade {

	public static ValueList createValueList(String protectedAttribute, String trustee, long rights) {
		return new ValueList(NDSSyntax.SYN_OBJECT_ACL, new ValueComponent[] {
				new StringValue(NDSSyntax.SYN_CI_STRING, protectedAttribute),
				new StringValue(NDSSyntax.SYN_DIST_NAME, trustee),
				new LongValue(NDSSyntax.SYN_INTEGER, rights) });
	}
}
