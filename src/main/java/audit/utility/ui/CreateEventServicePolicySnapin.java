package audit.utility.ui;

/**
    The main class for the dialog that creates a single NAAS Event Service Policy object
    for use with the ConsoleOne/iManager snap-in architecture.
*/

public class CreateEventServicePolicySnapin extends CreatePolicySnapin {

    /**
     *  Brings up the dialog window for creating this object type.
     */
    public void execute() {
        // A new dialog is built on each menu use, so no earlier list of servers carries over.
        CreateEventServicePolicyDialog dlg = new CreateEventServicePolicyDialog(shell, parentFrame, parentOE);
        dlg.launch();
    }

    
    /**
     *  Returns the description displayed in the menu for this object. 
     */
    public String getSnapinDescription() {
        return guiLabels.getString("CREATE_EVENT_SERV_POL_SNAPIN_DESCRIPTION");
    }
    
    /**
     *  Returns the name to be displayed in the menu.
     */
    public String getSnapinName() {
        return guiLabels.getString("CREATE_EVENT_SERV_POL_SNAPIN_NAME");
    }
    
}
