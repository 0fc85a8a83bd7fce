package audit.utility.ui;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public final class EventPolicyTemplateSnapin extends AdminPageSnapin
 {
// Search this html topic item identity on click of Help-for-this-Page button.
	static final String HELP_ID = "event_pol_temp_p";

	protected JFrame parentFrame = null;
    private PropertyResourceBundle guiLabels = null;

	/** GUI module that manages snapin. */
    public EventPolicyTemplateSnapin()
    {
		// The labels are loaded in the constructor, so getMenuName works even before initSnapin.
		this.guiLabels = 	(PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.AuditGUILabels", Locale.getDefault());
    }

    /** Returns the name that identifies a snapin in relation to other snapins */
    public String getMenuName()
    {
           return this.guiLabels.getString("ATTRIBUTES_LABEL");
    }


    /** return true if snapin has  help */
    public boolean hasHelp()
    {
            return true;
    }


    /** Performs initialization needed to ready the snap-in for use.*/
    public boolean initSnapin(InitSnapinInfo info)
    {
       if (super.initSnapin(info))
       {
           this.parentFrame = super.shell.getShellFrame();
           super.tabName = new String(this.guiLabels.getString("ATTRIBUTES_LABEL"));
           super.snapin_name = new String(this.guiLabels.getString("EVENT_POLICY_TEMPLATE_SNAPIN"));
           super.snapin_description = new String(this.guiLabels.getString("EVENT_POLICY_TEMPLATE_SNAPIN_DSCRPTN"));
           // The page is created only after super.initSnapin succeeds and the labels and parent
           // frame are set. Otherwise no panel is made and false is returned.
           super.thePanel = new EventPolicyTemplatePage(super.info,this,super.nsObj);
           return true;
       }
       return false;
    }

        /** Displays the snap-in help */
        public void showHelp()
        {
            Helper hlpr = new Helper();
            // parentFrame stays null unless initSnapin has succeeded.
            hlpr.launchHelp(super.shell, HELP_ID, parentFrame);
        }
 }
