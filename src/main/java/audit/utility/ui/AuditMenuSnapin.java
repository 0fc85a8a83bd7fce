/*
 * Supplies the audit submenu for the console, holding three items that open the filter, report and
 * query frames once the audit utility holds credentials. initSnapin captures the shell, the frame
 * and the target object. Each time the submenu opens, the nested menu listener picks the target
 * again from the current selection and stores the NDS namespace. It then enables all three items
 * only when the authenticated identity carries the naasAuditor object class. A click prompts
 * through a login dialog when AuditUtility is not yet authenticated, then hands the frame, shell
 * and target object to the chosen screen.
 */
package audit.utility.ui;

import audit.common.Auditor;
import audit.common.InvalidParameterException;
import audit.common.NDSException;
import audit.common.NDSManager;
import audit.utility.AuditUtility;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.MenuSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class AuditMenuSnapin implements MenuSnapin {
    Shell shell = null;

    /**
     * Target object handed to every opened frame. initSnapin sets it, and every submenu open
     * resets it from the first current selection, falling back to the tree selection when nothing
     * is selected.
     */
    ObjectEntry thisOE = null;

    InitSnapinInfo info = null;

    JFrame consoleOneFrame = null;

    Helper helper = new Helper();

    private ErrorHandler errorHandler = null;

    private PropertyResourceBundle guiLabels = null;

    private PropertyResourceBundle errorMsgs = null;

    AuditUtility au = null;

    /**
     * Static, so all instances share the identity that menuSelected last read.
     */
    private static ObjectEntry currentUserOE = null;

    /**
     * getClassList reads attributes through this, and only menuSelected assigns it, so class
     * lookups depend on the submenu having opened at least once.
     */
    NDSNamespace ndsns = null;

    private static String currentUserIdentity = null;

    private Auditor auditor = null;

    private JMenuItem[] items = null;

    private JMenuItem item = null;

    private JMenuItem item1 = null;

    private JMenuItem item2 = null;

    private naasMenuActionListener naasListener = null;

    /**
     * Result of this instance's last login prompt; the item listeners open a frame only while it
     * is true.
     */
    private boolean AUTHENTICATED = false;

    LoginDialog loginDialog = null;

    /**
     * LDAP form of the current identity, stored as the audit user name after the dialog returns
     * inputs.
     */
    String typed_FQDN = null;


    public AuditMenuSnapin() {
        errorHandler = ErrorHandler.getInstance();
        guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.AuditGUILabels", Locale
                .getDefault());
        errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.AuditErrorMsgs", Locale
                .getDefault());

        // thisOE is still null here, since only initSnapin and menuSelected assign it. Any failure
        // is discarded, and get_CurrentUser_Password repeats the initialization while
        // isInitialized is false.
        au = AuditUtility.getInstance();
        try {
            if (!au.isInitialized()) {
                au.initialize(thisOE);
            }
        } catch (Exception e) {
        }
    }

    public String[] getClassList(ObjectEntry objectEntry) throws NDSException, InvalidParameterException
    {
        if (objectEntry == null)
            throw new InvalidParameterException(InvalidParameterException.INVALID_OBJECT_ENTRY);

        try {

            // Each value of the Object Class attribute is a StringValue whose string is collected
            // in order into a Vector that starts at capacity 5 and grows by 5.
            Enumeration oClassEnum = ndsns.getAttribute(objectEntry, "Object Class").getValueComponents();

            Vector objClassVector = new Vector(5, 5);
            StringValue sv = null;
            while (oClassEnum.hasMoreElements())
            {
                sv = (StringValue) oClassEnum.nextElement();
                objClassVector.addElement(sv.getValue());
            }

            // The array is sized to the count read, so an attribute with no values yields an empty
            // array rather than null.
            String classList[] = new String[objClassVector.size()];

            for (int i = 0; i < objClassVector.size(); i++)
            {
                classList[i] = (String) objClassVector.elementAt(i);
            }

            return classList;
        }
        catch (UniqueSPIException e) {
            throw new NDSException(NDSException.SPI_EXCEPTION, e.getErrorCode());
        }
        catch (SPIException e) {
            throw new NDSException(NDSException.SPI_EXCEPTION);
        }
    }

    public String[] getFQDN(String[] args)
    {
        return null;
    }

    public JMenuItem[] getMenuItems() {

        // Builds a fresh menu on each call and overwrites items and the three item fields, which
        // menuSelected then enables or disables.
        items = new JMenuItem[1];
        items[0] = new JMenu(guiLabels.getString("MENU_NAME"));
        // Each mnemonic is the first character of its localized label, so an empty label makes
        // charAt throw.
        items[0].setMnemonic(guiLabels.getString("MENU_NAME").charAt(0));

        item = new JMenuItem(guiLabels.getString("FILTER_MENU_ITEM"));
        item.setMnemonic(guiLabels.getString("FILTER_MENU_ITEM").charAt(0));

        item1 = new JMenuItem(guiLabels.getString("REPORT_MENU_ITEM"));
        item1.setMnemonic(guiLabels.getString("REPORT_MENU_ITEM").charAt(0));

       item2 = new JMenuItem(guiLabels.getString("QUERY_MENU_ITEM"));
       item2.setMnemonic(guiLabels.getString("QUERY_MENU_ITEM").charAt(0));

        
        
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // The prompt runs only while AuditUtility is not authenticated. Otherwise
                    // AUTHENTICATED keeps its earlier value, so the frame opens only if a prompt
                    // in this instance already returned true.
                    if (!au.isAuthenticated())
                        AUTHENTICATED = get_CurrentUser_Password();
                    if (AUTHENTICATED) {
                        new FiltersFrame(consoleOneFrame, shell, thisOE, true).populate();
                    }

                } catch (Exception io) {
                    // Failures while building or populating the frame are reported with a
                    // screen-specific message instead of escaping the listener.
                    String displayMsg = errorMsgs.getString("ERROR_DISPLAYING_FILTER_SCREEN");
                    errorHandler.handle(displayMsg, io);
                }

            }
        });

        item1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Same authentication gate as the filter item.
                    if (!au.isAuthenticated())
                        AUTHENTICATED = get_CurrentUser_Password();
                    if (AUTHENTICATED) {
                        new ReportsFrame(consoleOneFrame, shell, thisOE).populate();
                    }
                } catch (Exception io) {
                    String displayMsg = errorMsgs.getString("ERROR_DISPLAYING_REPORT_GENERATION");
                    errorHandler.handle(displayMsg, io);
                }
            }
        });

        item2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Same authentication gate as the filter item.
                    if (!au.isAuthenticated())
                        AUTHENTICATED = get_CurrentUser_Password();
                    if (AUTHENTICATED) {
                        new QueryFrame(consoleOneFrame, shell, thisOE).populate();
                    }
                } catch (Exception io) {
                    String displayMsg = errorMsgs.getString("ERROR_DISPLAYING_QUERY");
                    errorHandler.handle(displayMsg, io);
                }
            }
        });

        naasListener = new naasMenuActionListener();

        // The menu listener is attached to the submenu itself, so the items' enabled state is
        // recomputed whenever the submenu opens; separators split the three items.
        items[0].add(item);
        ((JMenu) items[0]).addMenuListener(naasListener);
        ((JMenu) items[0]).addSeparator();
        items[0].add(item1);
        ((JMenu) items[0]).addSeparator();
        items[0].add(item2);
        return items;
    }

    public String getMenuLocation() {

        return "";
    }

    public String getSnapinDescription() {

        return guiLabels.getString("AUDIT_MENU_SNAPIN_DESCRIPTION");

    }

    public String getSnapinName() {

        return guiLabels.getString("AUDIT_MENU_SNAPIN_NAME");
    }

    /**
     * Returns false when the dialog yields no inputs or the LDAP identity cannot be read.
     * Otherwise it returns AuditUtility's authentication flag, which an exception reported below
     * leaves as it was.
     */
    public boolean get_CurrentUser_Password()
    {

        AuditUtility au = AuditUtility.getInstance();

        try
        {
            if (!au.isInitialized())
            {
                au.initialize(thisOE);

            }
            NDSManager au_NDSManager = NDSManager.getInstance();
            String curDomainN = au_NDSManager.getIdentity().getFQDN();
            // first component of the current identity's FQDN
            String domainName = null;
            if (curDomainN != null) {
                // Only the first dot-separated token is kept because the loop breaks after one
                // pass, so an identity of admin.corp.tree gives admin. A null FQDN leaves
                // domainName null.
                StringTokenizer std = new StringTokenizer(curDomainN, ".");

                while (std.hasMoreTokens()) {
                    domainName = std.nextToken();
                    break;
                }

            }
            // The token is passed to the dialog, and a null result from getUserInputs ends the
            // attempt with false, leaving AuditUtility's credentials unchanged.
            loginDialog = new LoginDialog(consoleOneFrame, shell, true, domainName);
            loginDialog.launch();
            String[] user = loginDialog.getUserInputs();
            if (user == null)
                return false;
            try {
                // The stored user name comes from NDSManager's LDAP identity, not from the dialog;
                // from the inputs this method takes only element 1 as the password.
                typed_FQDN = au_NDSManager.getLDAPIdentity();
            } catch (NDSException e) {
                errorHandler.handle("Error in converting User name into typed FQDN ", e);
                return false;
            }
            au.setUserName(typed_FQDN);
            au.setPassword(user[1]);
            au.setAuthenticated(true);

        } catch (Exception e) {
            // Failures are reported rather than thrown, so callers learn of them only through the
            // returned flag.
            errorHandler.handle("Error in getting the current user password ", e);
        }

        return au.isAuthenticated();
    }

    public boolean initSnapin(InitSnapinInfo iSI) {
        // Keeps info so that menuSelected can fetch the shell again. The frame stored here becomes
        // the parent of the login dialog and the opened frames.
        shell = iSI.getShell();
        thisOE = shell.getCurrentSelections().getFirstElement();
        if (thisOE == null)
            thisOE = shell.getTreeSelection();
        consoleOneFrame = shell.getShellFrame();
        info = iSI;
        return true;
    }

    public boolean isObjectOfType(ObjectEntry objectEntry, String oclass) throws NDSException {
        // A null entry has no classes to test, so the result is false without a lookup.
        if (objectEntry == null)
            return false;

        String[] classNames = null;
        try {
            classNames = getClassList(objectEntry);
        } catch (InvalidParameterException ipe) {
        }
        // classNames stays null only when getClassList threw InvalidParameterException. The match
        // is exact and case-sensitive, and an NDSException from the lookup propagates to the
        // caller.
        if (classNames != null) {
            for (int i = 0; i < classNames.length; i++) {
                if (classNames[i].equals(oclass))
                    return true;
            }
            return false;
        } else
            return false;
    }

    public void shutdownSnapin() {

    }

    /**
     * Recomputes target, namespace and item enablement each time the submenu is selected; cancel
     * and deselect do nothing.
     */
    class naasMenuActionListener implements MenuListener {

        public void menuCanceled(MenuEvent e) {

        }

        public void menuDeselected(MenuEvent e) {

        }

        public void menuSelected(MenuEvent e) {
            try {
                shell = info.getShell();
                thisOE = shell.getCurrentSelections().getFirstElement();
                if (thisOE == null)
                    thisOE = shell.getTreeSelection();

                // The cast requires the selected object to belong to the NDS namespace, and a
                // ClassCastException lands in the catch below. Storing ndsns here is what lets
                // getClassList run.
                ndsns = (NDSNamespace) thisOE.getObjectType().getNamespace();

                currentUserOE = ((AuthenticationNamespace) ndsns).getAuthenticatedIdentity(thisOE);

                // menu items are only enabled for naasAuditor identities
                if (isObjectOfType(currentUserOE, "naasAuditor")) {
                    item.setEnabled(true);
                    item1.setEnabled(true);
                    item2.setEnabled(true);
                } else {
                    item.setEnabled(false);
                    item1.setEnabled(false);
                    item2.setEnabled(false);
                }
            } catch (Exception io) {
                // On any failure before the setEnabled calls, the items keep whatever enabled
                // state they had before this open.
                String displayMsg = errorMsgs.getString("java.sql.SQLException_3");
                errorHandler.handle(displayMsg, io);
            }

        }
    }
};
