/*
 * Snapin that creates a source machine policy: execute builds CreateSourcePolicyFrame from the
 * inherited shell, parent frame and parent object entry, then launches it.
 */
package audit.utility.ui;

public class CreateSourcePolicySnapin extends CreatePolicySnapin
{
    public void execute() 
    {
	CreateSourcePolicyFrame frame = new CreateSourcePolicyFrame(super.shell, super.parentFrame, super.parentOE);
	frame.launch();
    }

    public String getSnapinDescription() 
    {	return super.guiLabels.getString("CREATE_SRC_POL_SNAPIN_DESCRIPTION");}

    public String getSnapinName() 
    {	return super.guiLabels.getString("CREATE_SRC_POL_SNAPIN_NAME");}
}
