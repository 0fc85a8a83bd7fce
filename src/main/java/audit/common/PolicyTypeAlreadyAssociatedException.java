package audit.common;

/**
A specialized IllegalRequestException thrown when the user attempts to 
associate multiple policies of the same type to an object.
*/
public class PolicyTypeAlreadyAssociatedException extends IllegalRequestException
{
	/**
	 * This stays null until setPolicyName is called.
	 */
	FQDN policyName = null ;


	PolicyTypeAlreadyAssociatedException()
	{
		super( 9 ) ;
	}
	
	
	public FQDN getPolicyName()	{ return policyName ; }
	/**
	 * A new FQDN is stored, so later changes by the caller don't reach this field.
	 */
	void setPolicyName( FQDN ePolicyName )	{ policyName = new FQDN( ePolicyName ) ; }



	
} // End class PolicyTypeAlreadyAssociatedException
