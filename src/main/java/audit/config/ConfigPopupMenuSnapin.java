package audit.config;

import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.PopupMenuSnapin;
import com.novell.application.console.snapin.Shell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

/**
 * This class is the ConsoleOne Popup Menu Snapin class for the audit configuration.</br>
 * A Popup Menu Snapin enables a product to provide a custom menu option on the ConsoleOne popup menu.
 * This enables convenient access to the configuration screens of Audit.
 */

public class ConfigPopupMenuSnapin implements PopupMenuSnapin {
	Shell shell = null;
	ObjectEntry thisOE = null;
	InitSnapinInfo info = null;
	JFrame consoleOneFrame = null;

	private PropertyResourceBundle guiLabels = null;
	private PropertyResourceBundle errorMsgs = null;

	private Helper helper = new Helper();

	public ConfigPopupMenuSnapin() {
		// Both bundles are resolved for the default locale when the snapin is constructed. The
		// cast requires the bundles to be properties-file bundles.
		guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle("audit.config.ConfigGUILabels", Locale.getDefault());
		errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle("audit.config.ConfigErrorMsgs", Locale.getDefault());
	}

	/**
	* Called by ConsoleOne to get the menu items added to the popup menu.
	* @return JMenuItem[] array
	*/
	public JMenuItem[] getMenuItems() {
		// ConsoleOne receives a single item for the popup menu.
		JMenuItem[] menuItem = new JMenuItem[1];
		menuItem[0] = new JMenuItem(guiLabels.getString("CONFIG_MENU_NAME"));
		menuItem[0].addActionListener (new ActionListener() {
				public void actionPerformed (ActionEvent e) {
					try {
						// The frame, shell and entry come from initSnapin, so they are null if the
						// item fires before initialization. Any exception while building the
						// dialog is shown as a localized error and is not passed on to ConsoleOne.
						new ConfigMainOptionsDialog(consoleOneFrame, shell, thisOE);
					} catch (Exception ex) {
						String s = errorMsgs.getString("ERROR_DISPLAYING_MAIN_OPTIONS_DIALOG");
						helper.displayErrorMsg(s);
					}
				}
		});
		// Only the first character of the label is used, so an empty MNEMONIC_CONFIG_MENU value
		// throws StringIndexOutOfBoundsException.
		menuItem[0].setMnemonic(guiLabels.getString("MNEMONIC_CONFIG_MENU").charAt(0));
		return menuItem;
	}

	/**
	* Called by ConsoleOne to get the location of the menu.
	* @return String
	*/
	public String getMenuLocation() { return ""; }

	/**
	* Called by ConsoleOne to get the description of the menu.
	* @return String
	*/
	public String getSnapinDescription() { return guiLabels.getString("CONFIG_POPUP_MENU_SNAPIN_DESCRIPTION"); }

	/**
	* Called by ConsoleOne to get the name of the menu.
	* @return String
	*/
	public String getSnapinName() { return guiLabels.getString("CONFIG_POPUP_MENU_SNAPIN_NAME"); }

	/**
	* Called by ConsoleOne at the start of the snapin.
	* The Object Entry can be gotten through the Shell class here.
	* @param initSnapinInfo snapin initialization info giving access to the Shell
	*/
	public boolean initSnapin(InitSnapinInfo initSnapinInfo) {
		shell = initSnapinInfo.getShell();
		// The first selected entry is preferred. When nothing is selected, the entry currently
		// selected in the tree is used instead.
		thisOE = shell.getCurrentSelections().getFirstElement ();
		if (thisOE == null)
			thisOE = shell.getTreeSelection();
		consoleOneFrame = shell.getShellFrame();
		info = initSnapinInfo;
		return true;
	}

	/**
	* Called by ConsoleOne when the snapin is shutdown.
	*/
	public void shutdownSnapin() { }
}
