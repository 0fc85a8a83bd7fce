package audit.utility.ui;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * Property page snapin that shows the database attributes page.
 */
public final class DatabaseSnapin extends AdminPageSnapin {
    /**
     * Help topic id that showHelp passes to the console help.
     */
    static final String HELP_ID = "database_p";
    /////////////////////
    // GUI Members
    /////////////////////
    protected JFrame parentFrame = null;

    /////////////////////
    // Internalatiolzation Members
    /////////////////////
    private PropertyResourceBundle guiLabels = null;

    public DatabaseSnapin()
    {
        super();
        // Labels are loaded once, for the default locale, when the snapin is constructed.
        guiLabels = (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AuditGUILabels", Locale.getDefault());
    }

    /**
     *  Returns the name that you want to appear in the Menu.
     *
     *  @return		the string to display in the menu
     */
    public String getMenuName()
    {
        return guiLabels.getString("ATTRIBUTES_LABEL");
    }

    /**
     *  Tells the Admin Console that your snapin includes context-sensitive help.
     *
     *  @see		#showHelp
     */
    public boolean hasHelp()
    {
        return true;
    }

    /**
     *  Initializes some class data members and returns true if this snapin should be used.
     *
     *  @param info		the InitSnapinInfo class that is providing data that we could need
     *  @return		true if all is good
     */
    public boolean initSnapin (InitSnapinInfo info)
    {
        // Nothing is set up unless the base snapin initialises; returning false means this snapin
        // is not used.
        if (super.initSnapin(info))
        {
            // showHelp uses this frame, so it is set here before any help can be shown.
            parentFrame = super.shell.getShellFrame();
            super.tabName = new String(guiLabels.getString("ATTRIBUTES_LABEL"));
            super.snapin_name = new String(guiLabels.getString("DATABASE_SNAPIN"));
            super.snapin_description = new String(guiLabels.getString("DATABASE_SNAPIN_DSCRPTN"));
            super.thePanel = new DatabasePage(super.info, this, nsObj);


            return true;
        }

        return false;
    }

    /**
     *  Shows help for the current page.  Only called if hasHelp() returns true.
     *
     *  @see		#hasHelp
     */
    public void showHelp()
    {
        Helper help = new Helper();
        help.launchHelp(super.shell, HELP_ID, parentFrame);
    }
}
