package audit.utility.ui;

import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSManager;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * This class displays the page layout on the audit management console.
 * It invokes the appropriate pages to be rendered on the right hand 
 * side of the console window.
 * 
 */
public final class DataPolicySnapin extends AdminPageSnapin {
	// the help id for the sourceMachinePolicy, targetMachinePolicy,  
	// userPolicy and filePolicy pages;
	final static String HELP_ID1 = "source_mac_pol__p";	
	final static String HELP_ID2 = "target_mac_pol_p";	
	final static String HELP_ID3 = "user_pol__p";
	final static String HELP_ID4 = "file_pol_p";


    // Frame
    protected JFrame parentFrame = null;
    
    // Object entry 
    ObjectEntry thisOE = null;

    // to handle resources
    protected PropertyResourceBundle guiLabels = null;

    public String getMenuName() {
        return guiLabels.getString("POLICY_CONTENTS");
		
    } //end of getMenuName()    

    public boolean hasHelp() {
		return true;
		
	} //end of hasHelp() method

    public boolean initSnapin(InitSnapinInfo info) {
        // load the resource bundles that contains all the resource labels
        // required for localization
        guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle(
            "audit.resources.AuditGUILabels", Locale.getDefault());
 
        if (super.initSnapin(info)) {
            // get the parent frame
            parentFrame = super.shell.getShellFrame();
                        
            // determine the object for which the snapin was launched
            thisOE = (ObjectEntry) shell.getCurrentSelections().getFirstElement();
            if (thisOE == null)
            	thisOE = shell.getTreeSelection();

	        // populate snapin variables
            this.tabName = guiLabels.getString("POLICY_CONTENTS");
			this.snapin_name = guiLabels.getString("DATA_PAGE_SNAPIN_NAME");
			this.snapin_description = guiLabels.getString(
								"DATA_PAGE_SNAPIN_DESCRIPTION"); 
			
			// initialize the panel that renders the contents of the page 
            thePanel = new DataPolicyPage(super.info, this, nsObj);
            return true;
            
        } else
            return false;            
                
    } // end of initSnapin() method


  /** 
	* This method is called to invoke the help. If hasHelp() method returns
	* true, this method is called to invoke the help
	*/
	public void showHelp() {

		// get a reference to the NDSManager and getclass name 
		String className = null;	
		NDSManager ndsmgr = null; 
		
		//get the instance
		try {
		
			ndsmgr = NDSManager.getInstance();
			
		} catch(IllegalRequestException ire1) {
			
			new Helper().displayErrorMsg(ire1.toString());
			return;
		}
		
		//get the classname		
		try {
			 
			className = ndsmgr.getClassName(thisOE);
			
		} catch(InvalidParameterException ier1) {
			
			new Helper().displayErrorMsg(ier1.toString());
			return;
		}
			
							
		// Show SourceMachinePolicyPage help
		if(className.equals("naasSourceMachinePolicy")) {
					
			new Helper().launchHelp(shell, HELP_ID1, parentFrame); 
		}
		
		//Show TargetMachinePolicyPage help
		if(className.equals("naasTargetMachinePolicy")) {
					
			new Helper().launchHelp(shell, HELP_ID2, parentFrame); 
		}
		
		//Show UserPolicyPage help
		if(className.equals("naasUserPolicy")) {
			
			new Helper().launchHelp(shell, HELP_ID3, parentFrame); 
		}
		
		//Show FilePolicyPage help
		if(className.equals("naasFilePolicy")) {
			
			new Helper().launchHelp(shell, HELP_ID4, parentFrame);
		}		
											
	} //end of showhelp


}// end of DataPolicySnapin class
