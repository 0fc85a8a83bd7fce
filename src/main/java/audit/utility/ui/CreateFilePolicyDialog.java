package audit.utility.ui;

import audit.common.FilePolicy;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import javax.swing.JFrame;

/**
    Custom dialog for creating single NAAS FilePolicy objects.
*/
class CreateFilePolicyDialog extends CreateDataPolicyFrame {


    /** The context-sensitive help ID string for this dialog*/
    final static String HELP_ID = "file_pol_n";
    
    /**
     *  Creates and returns a new instance of this dialog.
     *  @param shell
     *              The ConsoleOne/iManager shell.
     *  @param frame
     *              The parent frame (used for the browser dialog).
     *  @param parent
     *              The ObjectEntry of the container for new objects. 
     */
    CreateFilePolicyDialog(Shell shell, JFrame frame, ObjectEntry parent) { 
        // The object class name and help ID go to the shared data-policy dialog, which builds the
        // UI.
        super(shell, frame, parent, "naasFilePolicy", HELP_ID);
    }



    /**
     * Saves the NAAS File Policy object to the directory.
     * @return true if saved; false if any error (reported to user) occurred.
     */
    protected boolean savePolicy() {
        
        // Check name
        if (!setPolicyFQDN())
            return false;
                
        try {
            // Only the name is set; the other two values are passed as null.
            FilePolicy filePolicy = new FilePolicy(polFQDN,null,null);
            filePolicy.createInNDS(parentOE);
            return true;
                    
        } catch (Exception eAll) {
            String msg = errorMsgs.getString("ERROR_CREATING_OBJECT");
            errorHandler.handle(msg, eAll);
        }
        
        return false;

    }
    
    
    /**
        Sets this dialog's title.
    */
    protected void setDialogTitle() {
        // The resource key is used exactly as it is spelled in the label bundle.
        setTitle(guiLabels.getString("NEW_LABEL") + " " 
                    + guiLabels.getString("FILEPOILCY_DIALOG_TITLE"));
    }
    
}
