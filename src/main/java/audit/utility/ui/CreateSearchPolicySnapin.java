/*
 * Snapin that creates a search policy: execute builds a CreateSearchPolicyFrame from the shell,
 * parent frame and parent object entry it inherits, then launches it.
 */
package audit.utility.ui;

public class CreateSearchPolicySnapin extends CreatePolicySnapin
{
    public void execute() 
    {
	CreateSearchPolicyFrame frame = new CreateSearchPolicyFrame(super.shell, super.parentFrame, super.parentOE);
	frame.launch();
    }

    public String getSnapinDescription() 
    {	return super.guiLabels.getString("CREATE_SEARCH_POL_SNAPIN_DESCRIPTION");}

    public String getSnapinName() 
    {	return super.guiLabels.getString("CREATE_SEARCH_POL_SNAPIN_NAME");}
}
