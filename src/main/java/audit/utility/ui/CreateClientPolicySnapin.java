/*
 * Snap-in entry point that builds an agent policy creation dialog for the current parent object
 * and launches it, with localized name and description.
 */
package audit.utility.ui;

public class CreateClientPolicySnapin extends CreatePolicySnapin {
	
	public void execute(){
		CreateClientPolicyFrame clientPolicy = new CreateClientPolicyFrame(shell, parentFrame,parentOE);
		clientPolicy.launch();
	}

	public String getSnapinDescription(){
		return guiLabels.getString("CREATE_AGENT_POL_SNAPIN_DESCRIPTION");
	}
	public String getSnapinName(){
		return guiLabels.getString("CREATE_AGENT_POL_SNAPIN_NAME");
	}
}/*end class CreateClientPolicySnapin*/
