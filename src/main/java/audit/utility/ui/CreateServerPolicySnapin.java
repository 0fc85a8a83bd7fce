/*
 * Snapin that opens CreateServerPolicyDialog with the inherited shell, parent frame and parent
 * object entry, and takes its name and description from guiLabels resource keys.
 */
package audit.utility.ui;

public class CreateServerPolicySnapin extends CreatePolicySnapin
{
    public void execute() 
    {
		CreateServerPolicyDialog frame = new CreateServerPolicyDialog(super.shell, super.parentFrame, super.parentOE);
		frame.launch();
    }

    public String getSnapinDescription() 
    {	return super.guiLabels.getString("CREATE_SERVER_POL_SNAPIN_DESCRIPTION");}

    public String getSnapinName() 
    {	return super.guiLabels.getString("CREATE_SERVER_POL_SNAPIN_NAME");}
}
