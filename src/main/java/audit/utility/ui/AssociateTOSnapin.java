package audit.utility.ui;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * An AdminPage Snapin that populates the associated policies tab of a target object.
 */
public final class AssociateTOSnapin
	extends AdminPageSnapin
{

	/*
	 *  Help files
	 */
	static final String HELP_ID = "assopolicy";
	/*
	*  main window
	*/
	protected JFrame parentFrame = null;

	/*
	 * GUI strings
	 */
	protected PropertyResourceBundle guiLabels = null;

	/*
	 *  Name shown in the menu for this snapin
	 */
	public String getMenuName(){
		return guiLabels.getString("ASSO_POLS_TAB_LABEL");
	  }

	/*
	 *  This is used to figure out if we should enable the help menu
	 */
	public boolean hasHelp()
	{
		return true;
	}

	/**
	* initialize the snapin object
	*/
	public boolean initSnapin(InitSnapinInfo info)
	{
		// The labels are loaded before the base class initialises, so they are set even when
		// initSnapin returns false.
		guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle(
			"audit.resources.AuditGUILabels",
			Locale.getDefault());

		if (super.initSnapin(info))
		{
			// The shell frame is kept as the parent window for help.
			parentFrame = shell.getShellFrame();
			tabName = guiLabels.getString("ASSO_POLS_TAB_LABEL");
			snapin_name = guiLabels.getString("ASSO_TO_SNAPIN_NAME");
			snapin_description = guiLabels.getString("ASSO_TO_SNAPIN_DESCRIPTION");
			
			// Set the panel for the tab
			thePanel = new AssociateTOPage(super.info, this, nsObj);

			return true;
		}
		
		// The base initialisation failed, so no page is created for the tab.
		return false;
	}

	/**
	 * Show help
	 */
	public void showHelp()
	{
		// Help opens the topic named by HELP_ID, with the shell frame as its parent.
		Helper helper = new Helper();
		helper.launchHelp(shell, HELP_ID, this.parentFrame);
	}
}
