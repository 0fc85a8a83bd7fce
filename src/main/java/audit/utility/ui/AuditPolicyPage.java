/*
 * Abstract AdminPage base that prepares the state its subclasses share: the edited object's entry,
 * its NDS namespace, a browser and helper, localized labels and error messages, and the object's
 * FQDN. The constructor also initializes the shared AuditUtility when needed and, when no server
 * is set, reads the authenticated identity. Failures there are reported through the error handler
 * instead of thrown, so a page is still built and thisObjFQDN may remain null. checkRights fills
 * in the current user, and isObjectOfType tests an object's classes through the namespace set at
 * construction.
 */
package audit.utility.ui;

import audit.common.FQDN;
import audit.common.InvalidParameterException;
import audit.common.NDSException;
import audit.utility.AuditUtility;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.common.ui.AdminPage;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Enumeration;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

public abstract class AuditPolicyPage extends AdminPage {
    /**
     * Remains null until checkRights runs; it holds the unrooted name of the authenticated
     * identity.
     */
    protected String currentUserFDN = null;

    protected ObjectEntry currentUser = null;

    /**
     * The constructor points ndsns at the same namespace object as ns.
     */
    protected NDSNamespace ns = null, ndsns = null;

    protected ObjectEntry thisOE = null;

    protected Helper helper = null;

    protected Browser browser = null;

    protected ErrorHandler errorHandler = null;

    protected FQDN thisObjFQDN = null;

    protected PropertyResourceBundle guiLabels = null, errorMsgs = null;

    /**
     * Assigned only when AuditUtility reports no server set; otherwise it stays null.
     */
    private ObjectEntry currentUserOE = null;

    private NDSNamespace ndsns1 = null;

    private String currentUserIdentity = null;

    public AuditPolicyPage(InitSnapinInfo info, AdminPageSnapin adminPageSnapin, NSObject nsObj) {
        super(info, adminPageSnapin, nsObj);
        thisOE = super.nsObj.getObjectEntry();
        helper = new Helper();
        browser = new Browser(super.shell, thisOE);
        errorHandler = ErrorHandler.getInstance();
        // The cast requires the edited object to belong to the NDS namespace.
        ns = (NDSNamespace) thisOE.getObjectType().getNamespace();
        ndsns = ns;
        guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.AuditGUILabels", Locale
                .getDefault());
        errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.AuditErrorMsgs", Locale
                .getDefault());

        try {
            AuditUtility au = AuditUtility.getInstance();
            if (!au.isInitialized()) {
                au.initialize(thisOE);
            }
            if (!(au).serverIsSet()) {
                ndsns1 = (NDSNamespace) thisOE.getObjectType().getNamespace();
                currentUserOE = ((AuthenticationNamespace) ndsns1).getAuthenticatedIdentity(thisOE);
            }

        } catch (Exception e) {
            String msg = errorMsgs.getString("ERROR_INITIALIZING_AUDIT_UTILITY");
            errorHandler.handle(msg, e);
        }

        try {
            // On failure thisObjFQDN stays null and the page is still constructed.
            thisObjFQDN = FQDN.getFQDN(nsObj.getObjectEntry());
        } catch (Exception e) {
            String msg = errorMsgs.getString("ERROR_GETTING_OBJECT_FQDN");
            errorHandler.handle(msg, e);
        }
    }

    /**
     * Reads the identity authenticated for the edited object, then its unrooted name; an
     * SPIException from either call propagates to the caller.
     */
    protected void checkRights() throws SPIException {
        currentUser = ((AuthenticationNamespace) ns).getAuthenticatedIdentity(thisOE);
        currentUserFDN = ns.getUnrootedName(currentUser);
    }

    public String[] getClassList(ObjectEntry objectEntry) throws NDSException, InvalidParameterException {
        if (objectEntry == null)
            throw new InvalidParameterException(InvalidParameterException.INVALID_OBJECT_ENTRY);

        try {

            // Uses ns from the constructor, so unlike the menu snap-in no earlier call is needed;
            // values are collected in attribute order.
            Enumeration oClassEnum = ns.getAttribute(objectEntry, "Object Class").getValueComponents();

            Vector objClassVector = new Vector(5, 5);
            StringValue sv = null;
            while (oClassEnum.hasMoreElements()) {
                sv = (StringValue) oClassEnum.nextElement();
                objClassVector.addElement(sv.getValue());
            }

            String classList[] = new String[objClassVector.size()];

            for (int i = 0; i < objClassVector.size(); i++) {
                classList[i] = (String) objClassVector.elementAt(i);
            }

            return classList;
        } catch (UniqueSPIException e) {
            throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
        } catch (SPIException e) {
            throw new NDSException(NDSException.SPI_EXCEPTION);
        }
    }

    public boolean isObjectOfType(ObjectEntry objectEntry, String oclass) throws NDSException {
        if (objectEntry == null)
            return false;

        String[] classNames = null;
        try {
            classNames = getClassList(objectEntry);
        } catch (InvalidParameterException ipe) {
        }
        // Exact, case-sensitive match; a null entry, a null class list or no matching class all
        // give false.
        if (classNames != null) {
            for (int i = 0; i < classNames.length; i++) {
                if (classNames[i].equals(oclass))
                    return true;
            }
            return false;
        } else
            return false;
    }
}
