/*
 * Adds a "Unit-test" item to the ConsoleOne Tools menu; choosing it loads the error-message bundle
 * and runs SchemaExtend.extendNAASSchema with it. The result goes only to standard output, as
 * "Done!" or a stack trace. initSnapin stores the shell, the selected object and the shell frame
 * in fields, but the menu action does not read them.
 */
package audit.config;

import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.MenuSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import audit.install.SchemaExtend;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

/***
 * class TestingSnapin.
 * Adds a "Unit-test" menu item to the Tools menu of ConsoleOne that extends the NAAS schema.
 */

public class TestingSnapin implements MenuSnapin {
	
	Shell shell = null;
	ObjectEntry thisOE = null;
	InitSnapinInfo info = null;
	
    JFrame consoleOneFrame = null;
	/* (non-Javadoc)
	 * @see com.novell.application.console.snapin.MenuSnapin#getMenuItems()
	 */
	public JMenuItem[] getMenuItems() {
		// The listener is attached here, so each call to getMenuItems returns a fresh item with
		// its own listener.
		JMenuItem[] items = { new JMenuItem("Unit-test") };
		items[0].addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)  {
			  try 
			  {
			  	// The bundle is loaded on each click rather than once at init.
			  	PropertyResourceBundle errorMsgs = (PropertyResourceBundle)ResourceBundle.getBundle("audit.config.ConfigErrorMsgs", Locale.getDefault());
			  	SchemaExtend se = new SchemaExtend(errorMsgs);
			  	se.extendNAASSchema();
			  	System.out.println("Done!");
			  }
			  catch(Exception ex) {
			  	// Any failure, including a missing bundle, ends up here, so the console never
			  	// shows a dialog for it.
			  	ex.printStackTrace();	
			  }
			}
		});
		return items;
	}

	/* (non-Javadoc)
	 * @see com.novell.application.console.snapin.MenuSnapin#getMenuLocation()
	 */
	public String getMenuLocation() {
		return "Tools";
	}

	/* (non-Javadoc)
	 * @see com.novell.application.console.snapin.MenuSnapin#getSnapinDescription()
	 */
	public String getSnapinDescription() {
		return "Description";
	}

	/* (non-Javadoc)
	 * @see com.novell.application.console.snapin.MenuSnapin#getSnapinName()
	 */
	public String getSnapinName() {
		return "Name";
	}

	/* (non-Javadoc)
	 * @see com.novell.application.console.snapin.MenuSnapin#initSnapin(com.novell.application.console.snapin.InitSnapinInfo)
	 */
	public boolean initSnapin(InitSnapinInfo info) {
		shell = info.getShell();
		// Takes the first current selection and falls back to the tree selection when there is
		// none.
		thisOE = shell.getCurrentSelections().getFirstElement();
		if (thisOE == null) {
			thisOE = shell.getTreeSelection();		
		}
		this.consoleOneFrame = shell.getShellFrame();

		this.info = info;
		
		// Always reports successful initialisation, even if both selections were null.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.novell.application.console.snapin.MenuSnapin#shutdownSnapin()
	 */
	public void shutdownSnapin() {
	}
}
