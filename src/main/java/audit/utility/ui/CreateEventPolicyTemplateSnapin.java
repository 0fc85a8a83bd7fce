package audit.utility.ui;

/**
    The main class for the dialog that creates a single NAAS Event Policy Template object
    for use with the ConsoleOne/iManager snap-in architecture.
*/

public class CreateEventPolicyTemplateSnapin extends CreatePolicySnapin {

    /**
     *  Brings up the dialog window for creating this object.
     */
    public void execute() {
        // A new dialog is built on each menu use, so no state is shared with an earlier one.
        CreateEventPolicyTemplateDialog dlg = new CreateEventPolicyTemplateDialog(shell, parentFrame, parentOE);
        dlg.launch();
    }

    
    /**
     *  Returns the description to be displayed in this menu. 
     */
    public String getSnapinDescription() {
        return guiLabels.getString("CREATE_TEMPLATE_SNAPIN_DESCRIPTION");
    }
    
    
    /**
     *  Returns the name to be displayed in the menu. 
     */
    public String getSnapinName() {
        return guiLabels.getString("CREATE_TEMPLATE_SNAPIN_NAME");
    }
    
}
