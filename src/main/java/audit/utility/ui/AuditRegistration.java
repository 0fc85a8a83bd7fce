/*
 * Tells the console which snap-in class to load for each NDS object class. It registers property
 * pages for the audit classes and for Top, external creators for most audit classes, and the audit
 * menu for the whole NDS namespace. getRegistration fills a fixed array in order, each entry
 * pairing a scope with a fully qualified class name given as a string. The array size and the
 * number of entries must change together.
 */
package audit.utility.ui;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.Registration;
import com.novell.application.console.snapin.RegistrationItem;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.scope.NamespaceScope;
import com.novell.application.console.snapin.scope.NamespaceTypeScope;

public class AuditRegistration implements Registration {

	public RegistrationItem[] getRegistration() {
		// Sized exactly for the entries below: 14 pages, 11 external creators, one auditor page
		// and one menu. Adding an entry without enlarging the array throws
		// ArrayIndexOutOfBoundsException, and removing one leaves a null slot at the end.
		RegistrationItem[] ri = new RegistrationItem[27];

		// Incremented after each store, so it ends at 27, equal to the array length.
		int ii = 0; // array index
		NamespaceTypeScope rs = null;

		// A NamespaceTypeScope ties a snap-in type to one object class within the NDS namespace.
		rs = new NamespaceTypeScope(
				Shell.SNAPIN_PAGE, NDSNamespace.name, "naasEventPolicy");
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.EventPolicySnapin");

		rs = new NamespaceTypeScope(
				Shell.SNAPIN_PAGE, NDSNamespace.name, "naasSearchCriteriaPolicy");
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.SearchPolicySnapin");

		rs = new NamespaceTypeScope(
				Shell.SNAPIN_PAGE, NDSNamespace.name, "naasAgentPolicy");
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.ClientPolicySnapin");

		rs = new NamespaceTypeScope(
				Shell.SNAPIN_PAGE, NDSNamespace.name, "naasFilePolicy");
		// The file, user, source machine and target machine policy classes share one page class,
		// DataPolicySnapin.
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.DataPolicySnapin");

		rs = new NamespaceTypeScope(
				Shell.SNAPIN_PAGE, NDSNamespace.name, "naasUserPolicy");
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.DataPolicySnapin");

		rs = new NamespaceTypeScope(
				Shell.SNAPIN_PAGE, NDSNamespace.name, "naasSourceMachinePolicy");
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.DataPolicySnapin");

		rs = new NamespaceTypeScope(
				Shell.SNAPIN_PAGE, NDSNamespace.name, "naasTargetMachinePolicy");
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.DataPolicySnapin");

		rs = new NamespaceTypeScope(
				Shell.SNAPIN_PAGE, NDSNamespace.name, "naasDatabase");
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.DatabaseSnapin");

		rs = new NamespaceTypeScope(
				Shell.SNAPIN_PAGE, NDSNamespace.name, "naasAuditorQueryDomain");
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.AuditorRightsDomainSnapin");

		rs = new NamespaceTypeScope(
				Shell.SNAPIN_PAGE, NDSNamespace.name, "naasEventServicePolicy");
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.EventServicePolicySnapin");

		rs = new NamespaceTypeScope(
				Shell.SNAPIN_PAGE, NDSNamespace.name, "naasEventPolicyTemplate");
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.EventPolicyTemplateSnapin");

		rs = new NamespaceTypeScope(
				Shell.SNAPIN_PAGE, NDSNamespace.name, "naasServerPolicy");
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.ServerPolicySnapin");

		rs = new NamespaceTypeScope(
				Shell.SNAPIN_PAGE, NDSNamespace.name, "naasPolicy");
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.AssociatePolicySnapin");
		// Adding support for Top.
		rs = new NamespaceTypeScope(Shell.SNAPIN_PAGE,NDSNamespace.name, "Top");
		ri[ii++] = new RegistrationItem(rs,"audit.utility.ui.AssociateTOSnapin" );
		
		/* External creators */

		rs = new NamespaceTypeScope(
				"External Creator Snapin Type", NDSNamespace.name, "naasAgentPolicy");
		ri[ii++] = new RegistrationItem(rs,
				"audit.utility.ui.CreateClientPolicySnapin");

		rs = new NamespaceTypeScope(
				"External Creator Snapin Type", NDSNamespace.name, "naasEventPolicy");
		ri[ii++] = new RegistrationItem(rs,
				"audit.utility.ui.CreateEventPolicySnapin");

		rs = new NamespaceTypeScope(
				"External Creator Snapin Type", NDSNamespace.name, "naasSearchCriteriaPolicy");
		ri[ii++] = new RegistrationItem(rs,
				"audit.utility.ui.CreateSearchPolicySnapin");

		rs = new NamespaceTypeScope(
				"External Creator Snapin Type", NDSNamespace.name, "naasUserPolicy");
		ri[ii++] = new RegistrationItem(rs,
				"audit.utility.ui.CreateUserPolicySnapin");

		rs = new NamespaceTypeScope(
				"External Creator Snapin Type", NDSNamespace.name, "naasSourceMachinePolicy");
		ri[ii++] = new RegistrationItem(rs,
				"audit.utility.ui.CreateSourcePolicySnapin");

		rs = new NamespaceTypeScope(
				"External Creator Snapin Type", NDSNamespace.name, "naasTargetMachinePolicy");
		ri[ii++] = new RegistrationItem(rs,
				"audit.utility.ui.CreateTargetPolicySnapin");

		rs = new NamespaceTypeScope(
				"External Creator Snapin Type", NDSNamespace.name, "naasFilePolicy");
		ri[ii++] = new RegistrationItem(rs,
				"audit.utility.ui.CreateFilePolicySnapin");
		
		rs = new NamespaceTypeScope("External Creator Snapin Type", NDSNamespace.name, "naasEventServicePolicy");
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.CreateEventServicePolicySnapin");

		rs = new NamespaceTypeScope(	"External Creator Snapin Type", NDSNamespace.name, "naasEventPolicyTemplate");
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.CreateEventPolicyTemplateSnapin");

		rs = new NamespaceTypeScope("External Creator Snapin Type", NDSNamespace.name, "naasAuditorQueryDomain");
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.CreateAuditorRightsDomainSnapin");

		rs = new NamespaceTypeScope(	"External Creator Snapin Type", NDSNamespace.name, "naasServerPolicy");
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.CreateServerPolicySnapin");



		/* Snapin and menu Registration */
		rs = new NamespaceTypeScope(
				Shell.SNAPIN_PAGE, NDSNamespace.name, "naasAuditor");
		// naasAuditor is the class whose presence on the authenticated identity enables the audit
		// menu items.
		ri[ii++] = new RegistrationItem(rs, "audit.utility.ui.AuditorAuxClassSnapin");
		
		// NamespaceScope covers the NDS namespace as a whole rather than a single object class, so
		// the menu registration is not tied to a class.
		NamespaceScope menuScope = new NamespaceScope(Shell.SNAPIN_MENU,
				NDSNamespace.name);
		// Class names are plain strings, so the compiler does not check that a named snap-in class
		// exists.
		ri[ii++] = new RegistrationItem(menuScope,	"audit.utility.ui.AuditMenuSnapin");

		

return (ri);
	}
}
