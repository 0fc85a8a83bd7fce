package audit.utility.ui;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public final class EventPolicySnapin extends AdminPageSnapin
 {
	// Search this html topic item identity on click of Help-for-this-Page button.
	static final String HELP_ID = "event_pol_p";


	protected JFrame parentFrame = null;
	protected PropertyResourceBundle guiLabels = null;

        // *** Methods to be implemented ***
	
        /** Returns the name that identifies a snap-in in relation to other snap-ins */
        public String getMenuName()
        {
               // guiLabels is loaded only in initSnapin, so this must not be called before
               // initSnapin has run.
               return this.guiLabels.getString("POLICY_CONTENTS");
        }

        /** return true if snapin has  help */
        public boolean hasHelp()
        {
                return true;
        }


		/** Performs all the initialization needed to ready the snap-in for use.*/
        public boolean initSnapin(InitSnapinInfo info)
        {
           // The labels are loaded before super.initSnapin so they are ready for the tab name and
           // page set up below.
           this.guiLabels = 	(PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.AuditGUILabels", Locale.getDefault());

		   if (super.initSnapin(info))
                {
				   this.parentFrame = super.shell.getShellFrame();
                       super.tabName = this.guiLabels.getString("POLICY_CONTENTS");
                       super.snapin_name = this.guiLabels.getString("EVENT_PAGE_SNAPIN_NAME");
                       super.snapin_description = this.guiLabels.getString("EVENT_PAGE_SNAPIN_DESCRIPTION");
                       // The page is built last, once the labels and parent frame are set. When
                       // super.initSnapin fails, no panel is created and false is returned.
                       super.thePanel = new EventPolicyPage(super.info,this,super.nsObj);
                       return true;
                }
                return false;
        }

        /** Displays the snap-in help */
        public void showHelp()
        {
            Helper hlpr = new Helper();
            // parentFrame is still null here unless initSnapin succeeded.
            hlpr.launchHelp(super.shell, HELP_ID, parentFrame);
        }
 }
