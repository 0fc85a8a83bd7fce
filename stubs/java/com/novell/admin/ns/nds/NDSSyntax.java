// Stand-in for the directory's attribute syntaxes in the admin namespace API (the platform's
// library can't be had). Written from its callers in src/main/java: the SYN_* constants they name.
// A syntax only decides how string values compare: case exact for SYN_CE_STRING and
// SYN_NU_STRING, without regard to case otherwise.
package com.novell.admin.ns.nds;

import com.novell.admin.ns.Syntax;

public class NDSSyntax extends Syntax {

	public static final NDSSyntax SYN_DIST_NAME = new NDSSyntax("Distinguished Name");
	public static final NDSSyntax SYN_CLASS_NAME = new NDSSyntax("Class Name");
	public static final NDSSyntax SYN_CI_STRING = new NDSSyntax("Case Ignore String");
	public static final NDSSyntax SYN_CE_STRING = new NDSSyntax("Case Exact String");
	public static final NDSSyntax SYN_NU_STRING = new NDSSyntax("Numeric String");
	public static final NDSSyntax SYN_INTEGER = new NDSSyntax("Integer");
	public static final NDSSyntax SYN_BOOLEAN = new NDSSyntax("Boolean");
	public static final NDSSyntax SYN_OCTET_STRING = new NDSSyntax("Octet String");
	public static final NDSSyntax SYN_NET_ADDRESS = new NDSSyntax("Net Address");
	public static final NDSSyntax SYN_TYPED_NAME = new NDSSyntax("Typed Name");
	public static final NDSSyntax SYN_PATH = new NDSSyntax("Path");
	public static final NDSSyntax SYN_OBJECT_ACL = new NDSSyntax("Object ACL");

	private NDSSyntax(String name) {
		super(name);
	}

	/** Whether string values of this syntax compare with regard to case. */
	public static boolean caseExact(Syntax s) {
		return s == SYN_CE_STRING || s == SYN_NU_STRING;
	}
}
