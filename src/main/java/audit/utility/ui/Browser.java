/*
 * Wraps the console's object selector. launch opens it at this object's container, optionally
 * filtered to the given object type names, and converts each chosen entry to an FQDN. Each failure
 * path returns null, and exceptions are reported through the ErrorHandler singleton using an
 * error-message bundle loaded on demand, so callers only need to test for a null or empty result.
 */
package audit.utility.ui;

import audit.common.FQDN;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.util.objectentryselector.ObjectEntrySelector;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * This class is responsible for launching an object selection
 * dialog.
 *
 */

class Browser
{

    private Shell shell = null;
    private ObjectEntry thisOE = null;
    /**
     * Stays null until the first exception in launch loads it.
     */
    protected PropertyResourceBundle errorMsgs = null;

    /**
     * Constructor
     */

    Browser(Shell s, ObjectEntry oe)
    {
        shell = s;
        thisOE = oe;
    }

    /**
     * Shows the object selector and returns the FQDNs of the selected
     * objects, or null if nothing was selected
     */

    FQDN[] launch(boolean showLeafNodes, String typeNames[], boolean federationMode)
    {
        try
        {
            // A missing shell yields null, the same result as an empty selection.
            if (shell == null)
            {
                return null;
            }

            // start browsing from the container of this object
            ObjectEntry rootObj = thisOE;
            // A leaf object starts the browse at its parent; a container, or a null thisOE, is
            // used as given.
            if ((thisOE != null) &&
                    !thisOE.getObjectType().isContainer())
            {
                rootObj = thisOE.getParent();
            }
            int mode =
                    showLeafNodes ? 2 : 0;
            ObjectEntrySelector selector =
                    new ObjectEntrySelector(null, rootObj, mode);
            selector.setFederationMode(0);

            ObjectType types[] = null;
            if (typeNames != null)
            {
                // Each type name becomes an ObjectType in the NDS namespace snap-in; with no
                // names, types stays null.
                types = new ObjectType[typeNames.length];
                for (int i = 0; i < typeNames.length; i++)
                {
                    types[i] = new ObjectType(typeNames[i],
                            shell.getNamespaceSnapin(NDSNamespace.name), false);
                }
            }
            selector.setFilter("", types);
            selector.show();

            // read the FQDNs of the selected objects

            ObjectEntry selectedObjects[] = selector.getSelectedObjectEntries();
            // The result has the same length and order as the selection; a null or empty selection
            // returns null.
            if ((selectedObjects != null) && (selectedObjects.length > 0))
            {
                FQDN fqdns[] = new FQDN[selectedObjects.length];
                for (int i = 0; i < selectedObjects.length; i++)
                {
                    fqdns[i] = FQDN.getFQDN(selectedObjects[i]);
                }
                return fqdns;
            }
            else
            {
                return null;
            }
        }
        catch(Exception e)
        {
            // The error bundle is loaded only on this failure path, and loaded again on each later
            // failure.
            errorMsgs = (PropertyResourceBundle)
                    ResourceBundle.getBundle("audit.resources.AuditErrorMsgs", 
                            Locale.getDefault());
            String msg = errorMsgs.getString("BROWSER_ERROR");
            ErrorHandler errHandler = ErrorHandler.getInstance();
            errHandler.handle(msg, e);
        }
        return null;
    }
}
