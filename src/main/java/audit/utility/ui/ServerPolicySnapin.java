/*
 * Registers the server policy property page with the console. After the base snapin initializes,
 * initSnapin fills in the tab, name and description from the GUI label bundle and creates the
 * ServerPolicyPage, and showHelp opens this page's help topic against the shell frame captured
 * then.
 */
package audit.utility.ui;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public final class ServerPolicySnapin extends AdminPageSnapin
{
	static final String HELP_ID = "server_pol_p";
	protected JFrame parentFrame = null;	//parent for this snapin...useful for help
	private PropertyResourceBundle guiLabels = (PropertyResourceBundle)
		ResourceBundle.getBundle("audit.resources.AuditGUILabels",Locale.getDefault());

	public String getMenuName()
	{
		return guiLabels.getString("POL_CONTENT_TAB_LABEL");
	}

	public boolean hasHelp()
	{
		return true;
	}

	public boolean initSnapin(InitSnapinInfo info)
	{
		// Nothing is set up when base initialization fails; false is returned and no page is
		// created.
		if (super.initSnapin(info) == true)
		{
			parentFrame = super.shell.getShellFrame();

			super.tabName = new String(guiLabels.getString("POL_CONTENT_TAB_LABEL"));
			super.snapin_name = new String(guiLabels.getString("SERVER_POLICY_SNAPIN"));
			super.snapin_description = new String(guiLabels.getString("SERVER_POL_SNAPIN_DESCRIPTION"));
			super.thePanel = new ServerPolicyPage(super.info, this, super.nsObj);
			return true;
		}
		else
			return false;
	}
		
	public void showHelp()
	{
		new Helper().launchHelp(super.shell, HELP_ID, parentFrame);
	}
	
} //end of class
