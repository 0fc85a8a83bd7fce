/*
 * Base populator for policy entries that reads the associated-objects attribute of an NDS entry
 * into a string array; SearchPolicyPopulator passes that array to the policy constructor used for
 * entries read out of NDS.
 */
package audit.common;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Enumeration;

abstract class PolicyObjectPopulator extends NAASObjectPopulator
{
	//get all associated objects
	String[] readTOList( ObjectEntry iEntry )
		throws NDSException
	{
		NDSNamespace ns = (NDSNamespace) iEntry.getObjectType().getNamespace() ;
		
		ObjectAttribute toAttr = null ;
		try
		{
			// Library exceptions become NDSException with the SPI code, and only
			// UniqueSPIException also passes on its error code.
			toAttr = ns.getAttribute( iEntry, NDSSchemaNames.ASSO_OBJS_ATTR ) ;
		} catch ( UniqueSPIException use ) {
			throw new NDSException(NDSException.SPI_EXCEPTION, use.getErrorCode());
		} catch ( SPIException spie ) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		} 
		
		// Both a missing attribute and one with no values end in null at the bottom, and the
		// Policy constructor treats null and an empty array alike.
		if ( null != toAttr )		
		{
			int size = toAttr.getComponentCount() ;
			if ( size > 0 )
			{
				// The loop assumes the enumeration yields exactly getComponentCount() elements,
				// each a StringValue.
				Enumeration en = toAttr.getValueComponents() ;
				
				String[] allAssociatedObjectNames = new String[ size ] ;
				StringValue aValue = null ;
				for ( int toCounter = 0 ; toCounter < size ; toCounter ++ )
				{
					aValue = (StringValue) en.nextElement() ;
					allAssociatedObjectNames[ toCounter ] = aValue.getValue() ;
				} // End for
								
				return allAssociatedObjectNames ;
			} // End if there are existing associated objects
		} // End if there exists an associatedObjects attribute.
		
		return null ;
	} // End readTOList
 
} // End class PolicyObjectPopulator
