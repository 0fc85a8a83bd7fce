/*
 * Registers the domain page as a console property-page snap-in. initSnapin loads the GUI label
 * bundle, runs the AdminPageSnapin initialization and, only if that succeeds, sets the tab name,
 * snap-in name and description and creates the AuditorRightsDomainPage panel. getMenuName reads
 * the same bundle, so it needs initSnapin to have run first. showHelp opens the HELP_ID topic over
 * the shell frame.
 */
package audit.utility.ui;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public final class AuditorRightsDomainSnapin extends AdminPageSnapin
{

    static final String HELP_ID = "audit_query_domain_p";

    protected JFrame parentFrame = null;
    protected PropertyResourceBundle guiLabels = null;

    /**
     * Gets the name of the menu which points to this snapin. Overrides
     * getMenuName() in AdminPageSnapin
     */

    public String getMenuName()
    {
        return guiLabels.getString("OBJ_CONTENT_TAB_LABEL");
    }

    public boolean hasHelp()
    {
        return true;
    }

    /**
     * Initialization routine. Overrides initSnapin() in AdminPageSnapin.
     */

    public boolean initSnapin(InitSnapinInfo initSnapInfo)
    {
        // The bundle is loaded before super.initSnapin, so guiLabels is set even when the base
        // initialization fails.
        guiLabels = (PropertyResourceBundle) 
                ResourceBundle.getBundle("audit.resources.AuditGUILabels",
                        Locale.getDefault());
        if (super.initSnapin(initSnapInfo))
        {
            parentFrame = super.shell.getShellFrame();
            super.tabName = guiLabels.getString("OBJ_CONTENT_TAB_LABEL");
            super.snapin_name = guiLabels.getString("DOMAIN_PAGE_SNAPIN_NAME");
            super.snapin_description = guiLabels.getString(
                    "DOMAIN_PAGE_SNAPIN_DESCRIPTION");
            super.thePanel = new AuditorRightsDomainPage(super.info, this, super.nsObj);
            return true;
        }
        // On failure, no page is created and parentFrame stays null.
        return false;
    }

    public void showHelp()
    {
        Helper h = new Helper();
        h.launchHelp(super.shell, HELP_ID, parentFrame);
    }
}
