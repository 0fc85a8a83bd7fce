package audit.utility.ui;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * ClientPolicySnapin extends the AdminPageSnapin class and provides the
 * agent policy page, including help for it.
 */
public final class ClientPolicySnapin extends AdminPageSnapin
{
    // Help topic of this snapin.
    static final String HELP_ID = "age_pol_p";

    // For displaying error messages etc.
    protected JFrame parentFrame = null;

    /**
     * Set in initSnapin. getMenuName and the page labels depend on it being loaded first.
     */
    protected PropertyResourceBundle guiLabels = null;

    // Constructors
    public ClientPolicySnapin()
    {
    }

    // Methods
    public String getMenuName()
    {
        return guiLabels.getString("POL_CONTENT_TAB_LABEL");
    }

    /**
     * hasHelp()
     * @return boolean
     * @see <code>com.novell.admin.common.snapins.AdminPageSnapin</code>
     */
    public boolean hasHelp()
    {
        return true;
    }

    /**
     * Extensions use the InitSnapinInfo object to provide initialization of the
     * snapin, including connecting the tab to the class it will instantiate to
     * do the user interface.
     * @see <code>com.novell.application.console.snapin.InitSnapinInfo</code>
     * @return bool
     */
    public boolean initSnapin(InitSnapinInfo info)
    {
        // get the PropertyResourceBundle files.
        guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.AuditGUILabels", Locale.getDefault());

        /*
         * Initializes all the variables in the class <code>AdminPageSnapin</code>
         */
        if (super.initSnapin(info))
        {
            // Used as the owner frame when the help window is launched.
            parentFrame = super.shell.getShellFrame();

            super.tabName = guiLabels.getString("POL_CONTENT_TAB_LABEL");

            // snapin name and description is looked at by the property sheet.
            super.snapin_name = guiLabels.getString("AGENT_POL_PAGE_SNAPIN_NAME");
            super.snapin_description = guiLabels.getString("AGENT_POL_PAGE_SNAPIN_DESCRIPTION");

            // Set up the page panel
            super.thePanel = new ClientPolicyPage(super.info, this, super.nsObj);

            return true;
        }

        return false;
    }

    /**
     * This method gets called when the user clicks on the help button
     * associated with this snapin.
     * @see <code>com.novell.admin.common.snapins.AdminPageSnapin
     *      .showHelp()</code>
     */
    public void showHelp()
    {
        // Opens the help topic HELP_ID for this page.
        Helper help = new Helper();

        // launch the help with the topic of this snapin
        help.launchHelp(super.shell, HELP_ID, parentFrame);
    }
}
