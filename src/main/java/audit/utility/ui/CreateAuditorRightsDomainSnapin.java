package audit.utility.ui;

/**
 * This class is the creator snapin object for creating an AuditorQueryDomain
 * type policy object. The Console framework invokes the interface 
 * of this class and it passes control over to the object's backend
 * processing to determine what happens upon object create or
 * cancelation.
 */
public class CreateAuditorRightsDomainSnapin extends CreatePolicySnapin{

    // Constructors
    public CreateAuditorRightsDomainSnapin() {
    }

    /** This method is invoked upon snapin launch*/
    public void execute() {
    // A new dialog is built on every execute, so no entries carry over between launches.
    new CreateAuditorRightsDomainDialog(shell,
                      parentFrame,
                      parentOE).launch();
    }

    public String getSnapinDescription() {
    return guiLabels.getString
                ("CREATE_DOMAIN_SNAPIN_DESCRIPTION");
    }

    public String getSnapinName() {
    return guiLabels.getString("CREATE_DOMAIN_SNAPIN_NAME");
    }
}
