package audit.utility.ui;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * <p>
 * The AssociatePolicySnapin class is the overall controller for the "Associate Policies" tab.
 * </p>
 * <p>
 * The "Associate Policies" tab gives you the ability to quickly associate a TargetObject with a Policy.
 * </p>
 */
public final class AssociatePolicySnapin extends AdminPageSnapin {
	//Support for snapin help
	final static String HELP_ID = "assobj";
	/**
	 * Supplied to the help launcher as the parent window.
	 */
	protected JFrame parentFrame = null;

	protected PropertyResourceBundle guiLabels = null;

	/**
	 * Relies on guiLabels, which is set only in initSnapin.
	 */
	public String getMenuName() {
		return(guiLabels.getString("ASSO_OBJS_TAB_LABEL"));
	}

	public boolean hasHelp() {
		return true;
	}

	public boolean initSnapin(InitSnapinInfo info) {
		// Loaded before the superclass init, so the bundle is set even when init fails.
		guiLabels = (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AuditGUILabels", Locale.getDefault());

		if (super.initSnapin(info)) {
			//Provide the parentFrame for the snapin helper
			parentFrame = this.shell.getShellFrame();

			//The name of the tab that will show up in the
			//ConsoleOne screen when this snapin's tab is selected.
			super.tabName = guiLabels.getString("ASSO_OBJS_TAB_LABEL");

			//The name of the snapin. Typically this is the
			//same text as the tabName field.
			super.snapin_name = guiLabels.getString("ASSO_POL_SNAPIN_NAME");

			//The snapin help text that will show up in the
			//ConsoleOne screen when this component is active.
			super.snapin_description = guiLabels.getString("ASSO_POL_SNAPIN_DESCRIPTION");

			// Created last, after the superclass init has set info and nsObj, which are passed to
			// the page.
			super.thePanel = new AssociatePolicyPage(super.info, this, super.nsObj);

			return true;
		} else {
			return false;
		}
	}

	//Provide access to snapin help
	public void showHelp() {
		Helper helper = new Helper();
		// HELP_ID selects the help topic for this tab.
		helper.launchHelp(shell, HELP_ID, parentFrame);
	}
}
