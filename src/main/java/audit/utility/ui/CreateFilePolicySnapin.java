package audit.utility.ui;

/**
    Custom snap-in (menu-item) for creating single NAAS File Policy objects.
*/
public class CreateFilePolicySnapin extends CreatePolicySnapin {
    
    
    /**
     *  Brings up the dialog window for creating a this object type.
     */
    public void execute() {
        // A new dialog is built on each menu use, so no state is shared with an earlier one.
        CreateFilePolicyDialog dlg = new CreateFilePolicyDialog(shell, parentFrame, parentOE);
        dlg.launch();
    }

    
    /**
     *  Returns the description displayed in the classes' menu. 
     */
    public String getSnapinDescription() {
        return guiLabels.getString("CREATE_FILE_POL_SNAPIN_DESCRIPTION");
    }
    
    
    /**
     *  Returns the name to be displayed in the classes' menu. 
     */
    public String getSnapinName() {
            return guiLabels.getString("CREATE_FILE_POL_SNAPIN_NAME");
    }

}
