/*
 * Snapin that creates a target machine policy: execute builds CreateTargetPolicyFrame from the
 * inherited shell, parent frame and parent object entry, then launches it.
 */
package audit.utility.ui;

public class CreateTargetPolicySnapin extends CreatePolicySnapin
{
    public void execute() 
    {
	CreateTargetPolicyFrame frame = new CreateTargetPolicyFrame(super.shell, super.parentFrame, super.parentOE);
	frame.launch(); 
    }

    public String getSnapinDescription() 
    {	return super.guiLabels.getString("CREATE_TRGT_POL_SNAPIN_DESCRIPTION");}

    public String getSnapinName() 
    {	return super.guiLabels.getString("CREATE_TRGT_POL_SNAPIN_NAME");}
}
