/*
 * Wraps the console's object selector. launch opens it at the current entry's container, filters
 * it by type names and returns the picked entries as unrooted names. It returns null when there is
 * no shell, when nothing is picked, or when any exception occurs, and in that last case it first
 * shows the bundle's browser error.
 */
package audit.config;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.util.objectentryselector.ObjectEntrySelector;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

class Browser {
	
	private Shell shell = null;
	private ObjectEntry thisOE = null;

	protected PropertyResourceBundle errorMsgs = null;
  
	Browser(Shell shell, ObjectEntry object) {

		this.shell = shell;
		this.thisOE = object;
	}

	String[] launch(boolean  searchEntireSubtree, String[] objectTypes, boolean  multiSelect) {

		try{
			
			if (shell == null)
				return(null);

			ObjectEntry startingRoot = this.thisOE;
			// A leaf entry starts the selector at its parent, while a container starts it at
			// itself.
			if ((this.thisOE != null) && (!this.thisOE.getObjectType().isContainer()))
				startingRoot = this.thisOE.getParent();

			// selector scope: 0 = single level, 2 = whole subtree
			int scope = 0;
			if (searchEntireSubtree)
				scope = 2;

			ObjectEntrySelector selector = new ObjectEntrySelector(null, startingRoot, scope);
			selector.setFederationMode(0);

			ObjectType [] types = null;
			
			if (objectTypes != null) {
			
				types = new ObjectType[objectTypes.length];
				
				for (int i=0; i < objectTypes.length; i++){
					// Each type name becomes an ObjectType in the directory namespace snap-in, and
					// a null array leaves types null for the filter.
					types[i] = new ObjectType(objectTypes[i], shell.getNamespaceSnapin(com.novell.admin.ns.nds.NDSNamespace.name), false);
				}
			}
			
			String filterTitle = "";
			
			selector.setFilter(filterTitle, types);
			selector.show();

			ObjectEntry[] selectedObjectEntries = selector.getSelectedObjectEntries();
			if ((selectedObjectEntries != null) && (selectedObjectEntries.length > 0)) {			
											
				NDSNamespace ns = (NDSNamespace) thisOE.getObjectType().getNamespace();								
			
				String [] retSelection = new String[selectedObjectEntries.length];
			
				for (int i=0; i < retSelection.length; i++)
					retSelection[i] = ns.getUnrootedName(selectedObjectEntries[i]);
			
				return(retSelection);
			}
			return(null);			
		}
		
		catch (Exception e) {
					
			// The message bundle is loaded only here, when an error has to be shown.
			errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle( ConfigMenuSnapin.CONFIG_ERROR_MSGS, Locale.getDefault());
			
			String errorMsg = errorMsgs.getString("BROWSER_ERROR");
			
			new Helper().displayErrorMsg(errorMsg);  
		}
		
		return(null);
	}
}
