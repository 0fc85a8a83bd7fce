package audit.utility.ui;

import com.novell.admin.snapins.creator.ExternalCreatorSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * Class used to provide an abstract base for creation classes. 
 */
public abstract class CreatePolicySnapin implements ExternalCreatorSnapin 
{
  
  /**
   * The object used to hold the localized GUI label strings.
   */
  protected PropertyResourceBundle guiLabels = null;
  
  /**
   * The Shell refernce.
   */
  protected Shell shell = null;
  /**
   * The frame of the shell.
   */
  protected JFrame parentFrame = null;

  /**
   * Reference to parent/selected ObjectEntry (what should be 
   * the parentOE also appears to be the currently highlighted OE).
   */
  protected ObjectEntry parentOE = null;
  
	/**
	 * The labels are loaded at construction, so guiLabels is available before initSnapin runs.
	 */
	CreatePolicySnapin()
	{
		// get the localized labels from the GUI resource bundle
		guiLabels = 
      (PropertyResourceBundle)ResourceBundle.getBundle(
          "audit.resources.AuditGUILabels", 
          Locale.getDefault()); 

	}
	
	/**
	 * Called to run the snapin, typically by invoking code or a dialog
	 * which initiates the snapin.
	 */
	public abstract void execute();
	
	/**
	 * this method provides a description for the snapin which can be 
	 * included on summary fields with the console.
	 */
	public abstract String getSnapinDescription();

	/**
	 * This method returns the snapin's name
	 */
	public abstract String getSnapinName();
	
	/**
	 * Required Init Method called when the snapin is loaded.
	 */
	public boolean initSnapin(InitSnapinInfo initSnapinInfo)
	{
		// When nothing is selected in the current view, the tree selection is used instead. If
		// neither exists, parentOE stays null, and the CreatePolicyFrame constructor dereferences
		// it.
		this.shell        = initSnapinInfo.getShell();
		this.parentFrame	= shell.getShellFrame();
		
		// if there is no current selection, fall back to the tree selection
		this.parentOE = shell.getCurrentSelections().getFirstElement();
		if (this.parentOE == null) this.parentOE = shell.getTreeSelection();
		
		return true;
	}

	/**
	 * Required method called when the snapin is unloaded.
	 */
	public void shutdownSnapin(){};
	
}
