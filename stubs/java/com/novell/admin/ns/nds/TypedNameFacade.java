// Stand-in for the admin namespace API's builder of "Typed Name" values (the platform's library
// can't be had). Written from its callers in src/main/java: a value list [name, level, interval],
// read back by the callers in that order.
package com.novell.admin.ns.nds;

import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;

public class TypedNameFacade {

	public static ValueList createValueList(String name, int level, long interval) {
		return new ValueList(NDSSyntax.SYN_TYPED_NAME, new ValueComponent[] {
				new StringValue(NDSSyntax.SYN_DIST_NAME, name),
				new LongValue(NDSSyntax.SYN_INTEGER, level),
				new LongValue(NDSSyntax.SYN_INTEGER, interval) });
	}
}
