/*
 * Console snap-in for the event service policy tab. It loads the GUI label bundle when
 * constructed. A successful initSnapin sets the tab name, snap-in name and description and creates
 * an EventServicePolicyPage as its panel. Help opens through Helper under HELP_ID.
 */
package audit.utility.ui;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public final class EventServicePolicySnapin extends AdminPageSnapin {
	
	static final String HELP_ID = "event_ser_pol_p";
  	protected JFrame parentFrame = null;

	private PropertyResourceBundle guiLabels = null;

	/**
	 * Loading the bundle here lets getMenuName answer before initSnapin has run.
	 */
	public EventServicePolicySnapin() {
		super();
		guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.AuditGUILabels", 
			Locale.getDefault());
	}
	
	public String getMenuName() {
    	return guiLabels.getString("POL_CONTENT_TAB_LABEL");
	}

	public boolean hasHelp() {
		return true;
	}

	/**
	 * Does nothing and returns false if the base initialization fails; otherwise parentFrame comes
	 * from the shell, so showHelp has a parent window only after this succeeds.
	 */
	public boolean initSnapin(InitSnapinInfo info) {
		if (super.initSnapin(info)) {
			parentFrame = super.shell.getShellFrame();
        	super.tabName = new String(guiLabels.getString("POL_CONTENT_TAB_LABEL"));
        	super.snapin_name = new String(guiLabels.getString("EVENT_SERVICE_POLICY_SNAPIN"));
			super.snapin_description = new String(guiLabels.
				getString("EVENT_SERVICE_POLICY_SNAPIN_DSCRPTN"));
        	super.thePanel = new EventServicePolicyPage(super.info, this, super.nsObj);
			return true;
		}
		return false;
	}

	public void showHelp() {
    	Helper helper = new Helper();
    	helper.launchHelp(super.shell, EventServicePolicySnapin.HELP_ID, parentFrame);
	}
}
