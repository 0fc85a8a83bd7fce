/*
 * Menu snap-in that adds one localized item under Tools, and choosing that item opens
 * ConfigMainOptionsDialog for the entry captured at initialization. initSnapin stores the shell,
 * the first current selection or else the tree selection, and the shell frame. The item's listener
 * later passes these to the dialog, so initSnapin must run before the item is used. The two bundle
 * names are shared constants that the other classes load as well.
 */
package audit.config;

import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.MenuSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

public class ConfigMenuSnapin implements MenuSnapin{

	Shell shell = null;
	ObjectEntry thisOE = null;
	InitSnapinInfo info = null;
	JFrame consoleOneFrame = null;
	static final String CONFIG_GUI_LABELS = "audit.config.ConfigGUILabels";
	static final String CONFIG_ERROR_MSGS = "audit.config.ConfigErrorMsgs";
	private PropertyResourceBundle guiLabels = null;
	private PropertyResourceBundle errorMsgs = null;
		
	private Helper helper = new Helper();

//=================================================================================
	public ConfigMenuSnapin() {

		// The bundles load in the constructor so that the name and description are available
		// before initSnapin runs.
		guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle(CONFIG_GUI_LABELS, Locale.getDefault());
		errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle(CONFIG_ERROR_MSGS, Locale.getDefault());
	}

//======================================================	
// Snapin Interface
	public JMenuItem[] getMenuItems() {

		JMenuItem [] menuItems = new JMenuItem[1];
		
		menuItems[0] = new JMenuItem(guiLabels.getString("CONFIG_MENU_NAME"));		
				
		menuItems[0].addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
					
					try {
						// Any exception thrown while the dialog is built or shown is caught here
						// and reported through Helper with a bundle message.
						new ConfigMainOptionsDialog(consoleOneFrame, shell, thisOE);
					}

					catch (Exception exception) {
					
						String errorMsg = errorMsgs.getString("ERROR_DISPLAYING_MAIN_OPTIONS_DIALOG");
						helper.displayErrorMsg(errorMsg);
					}		  				
			}
		});	

		// The mnemonic is the first character of its bundle entry.
		menuItems[0].setMnemonic(guiLabels.getString("MNEMONIC_CONFIG_MENU").charAt(0));
							
		return(menuItems);
	}

	public String getMenuLocation() {

		return("Tools");
	}

	public String getSnapinDescription() {

		return(guiLabels.getString("CONFIG_MENU_SNAPIN_DESCRIPTION"));
	}

	public String getSnapinName() {

		return(guiLabels.getString("CONFIG_MENU_SNAPIN_NAME"));
	}

	public boolean initSnapin(InitSnapinInfo info) {

		shell = info.getShell();	
		
		// Falls back to the tree selection when there is no current selection.
		thisOE = shell.getCurrentSelections().getFirstElement();
		
		if (thisOE == null) {

			thisOE = shell.getTreeSelection();
		}

		consoleOneFrame = shell.getShellFrame();
		
		this.info = info;

		return(true);
	}

	public void shutdownSnapin() {
	}
}
