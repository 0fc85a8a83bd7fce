/*
 * Snapin that creates a user policy: execute builds CreateUserPolicyFrame from the inherited
 * shell, parent frame and parent object entry, then launches it.
 */
package audit.utility.ui;

public class CreateUserPolicySnapin extends CreatePolicySnapin
{
    public void execute() 
    {
	CreateUserPolicyFrame frame = new CreateUserPolicyFrame(super.shell, super.parentFrame, super.parentOE);
	frame.launch();
    }

    public String getSnapinDescription() 
    {	return super.guiLabels.getString("CREATE_USER_POL_SNAPIN_DESCRIPTION");}

    public String getSnapinName() 
    {	return super.guiLabels.getString("CREATE_USER_POL_SNAPIN_NAME");}
}
