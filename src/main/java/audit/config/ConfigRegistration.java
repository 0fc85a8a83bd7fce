package audit.config;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.Registration;
import com.novell.application.console.snapin.RegistrationItem;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.scope.NamespaceScope;

/**
 * This class is the ConsoleOne Registration class for the audit configuration.</br>
 *The ConsoleOne Registration class provides a list of registration items to ConsoleOne.
 *The list provides information about the product extensions.
 */

public class ConfigRegistration implements Registration {

	/**
	 * Called by Shell (ConsoleOne) to get the registration information about this console extension.
	 *
	 * @return RegistrationItem[]
	 */

	public RegistrationItem[] getRegistration() {
		com.novell.application.console.snapin.scope.Scope scope = null;
		// There are two registrations, one for the popup menu and one for the main menu, and both
		// are limited to the NDS namespace.
		RegistrationItem[] regItem = new RegistrationItem[2];

		// register popup menu
		scope = new NamespaceScope(Shell.SNAPIN_POPUP_MENU, NDSNamespace.name);
		// ConsoleOne loads snapins by class name, so renaming or moving a snapin class requires
		// updating these strings.
		regItem[0] = new RegistrationItem(scope,"audit.config.ConfigPopupMenuSnapin");

		// register menu
		scope = new NamespaceScope(Shell.SNAPIN_MENU, NDSNamespace.name);
		regItem[1] = new RegistrationItem(scope,"audit.config.ConfigMenuSnapin");

		return regItem;
	}
}
