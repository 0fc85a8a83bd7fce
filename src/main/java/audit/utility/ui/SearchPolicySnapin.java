/*
 * Registers the search policy property page with the console. Construction loads the GUI label
 * bundle. Once base initialization succeeds, the tab name, snapin name and description are filled
 * in and a SearchPolicyPage becomes the panel. Help opens under HELP_ID.
 */
package audit.utility.ui;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public final class SearchPolicySnapin extends AdminPageSnapin
{
	//online help identifier
	static final String                         HELP_ID = "search_pol__p";

	protected JFrame                            parentFrame = null;
	private PropertyResourceBundle              guiLabels = null;

	public SearchPolicySnapin()
	{
		//getting strings for the GUI labels
		guiLabels = (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AuditGUILabels", Locale.getDefault());
	}//SearchPolicySnapin()

	public String getMenuName()
	{
		// The menu name uses the same resource key as the tab label, so the menu and the tab show
		// the same text.
		return guiLabels.getString("POL_CONTENT_TAB_LABEL");
	}//getMenuName()

	public boolean hasHelp()
	{
		//enable the online help.
		return true;
	}//hasHelp()


	/**
	 * When base initialization fails, this returns false without setting any field, so parentFrame
	 * stays null until a successful call.
	 */
	public boolean initSnapin(InitSnapinInfo info)
	{
		if(super.initSnapin(info))
		{
			parentFrame = super.shell.getShellFrame();

			super.tabName = new String(guiLabels.getString("POL_CONTENT_TAB_LABEL"));
			super.snapin_name = new String(guiLabels.getString("SEARCH_POLICY_SNAPIN"));
			super.snapin_description = new String(guiLabels.getString("SEARCH_POLICY_SNAPIN_DSCRPTN"));

			// The page gets this snapin together with the info and nsObj set by the base
			// initialization just above, so it must be created after that call.
			super.thePanel = new SearchPolicyPage(super.info, this, super.nsObj);

			return true;
		}//if
		else
			return false;
	}//initSnapin()

	public void showHelp()
	{
		Helper tmpHelp = new Helper();
		tmpHelp.launchHelp(super.shell, HELP_ID, parentFrame);

	}//showHelp()

}//SearchPolicySnapin
