package audit.utility.ui;

/**
    Custom snap-in (menu-item) for creating single NAAS Event Policy objects.
*/
public class CreateEventPolicySnapin extends CreatePolicySnapin {
    
    
    /**
     *  Brings up the dialog window for creating a this object type.
     */
    public void execute() {
        // A new dialog is built on each menu use, so no state is shared with an earlier one.
        CreateEventPolicyFrame dlg = new CreateEventPolicyFrame(shell, parentFrame, parentOE);
        dlg.launch();
    }

    
    /**
     *  Returns the description to be displayed in this menu. 
     */
    public String getSnapinDescription() {
        return guiLabels.getString("CREATE_EVENT_POL_SNAPIN_DESCRIPTION");
    }
    
    
    /**
     *  Returns the name to be displayed in the menu. 
     */
    public String getSnapinName() {
            return guiLabels.getString("CREATE_EVENT_POL_SNAPIN_NAME");
    }
    
}
