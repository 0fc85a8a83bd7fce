/*
 * Creation frame for a target machine policy. It takes its form and flow from
 * CreateDataPolicyFrame and adds only the object class name, the help id and the title. Its
 * savePolicy creates a TargetPolicy under parentOE.
 */
package audit.utility.ui;

import audit.common.TargetPolicy;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import javax.swing.JFrame;

class CreateTargetPolicyFrame extends CreateDataPolicyFrame
{
    static final String HELP_ID = "target_mac_pol_n";


    /**
     * The class name and help id go to the base frame.
     */
    CreateTargetPolicyFrame(Shell sh, JFrame pF, ObjectEntry pOE)
	{	super(sh, pF, pOE, "naasTargetMachinePolicy", CreateTargetPolicyFrame.HELP_ID); }


    // Methods

    /**
     * Checks whether the policy name is valid and, if it is, adds the policy to NDS.
     *
     */
    protected boolean savePolicy()
    {
    	TargetPolicy policy = null;
        
        // polFQDN is used only once setPolicyFQDN returns true; a false result stops the save
        // before anything is created.
        if ( !setPolicyFQDN() )
        {	return false;}
		
		try
		{
            // Only the policy name is set; both remaining arguments are null.
            policy = new TargetPolicy(polFQDN, null, null);
            policy.createInNDS(parentOE);
			
		}
		catch (Exception e)
		{
            // Any exception from construction or createInNDS goes to errorHandler and false is
            // returned.
            String defaultError = errorMsgs.getString("ERROR_CREATING_OBJECT");
     		errorHandler.handle(defaultError, e);
			return false;
		}
		
        return true;
    }

    protected void setDialogTitle()
	{	setTitle(guiLabels.getString("NEW_LABEL") + " " + guiLabels.getString("TARGETPOILCY_DIALOG_TITLE")); }


}
