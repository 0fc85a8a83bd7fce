/*
 * Converts a SearchPolicy to and from NDS attributes. getAllAttributes builds the full set for
 * creating a new entry: object class and CN, then whatever getModifiableAttributes returns.
 * getModifiableAttributes encodes only the search order and search level. populateObject reads the
 * order, the level and the associated-objects list back and builds a SearchPolicy through its
 * package constructor. Library SPI and namespace exceptions are turned into NDSException codes
 * throughout.
 */
package audit.common;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Vector;

/** search policies. It extends PolicyObjectPopulator **/
class SearchPolicyPopulator extends PolicyObjectPopulator
{
	/** fill all attributes */
	Vector getAllAttributes( NAASObject populate, ObjectEntry modObjEntry ) throws NDSException
	{
		try	{
			AdminNamespace ns = (NDSNamespace) modObjEntry.getObjectType().getNamespace() ;
			Vector allAttrs = new Vector( 4, 4 ) ;
			
			StringValue strvals[] = null ;

			// The Object Class attribute carries the single class name naasSearchCriteriaPolicy,
			// so the new entry is created as a search policy.
			AttributeDefinition attrDef = ns.getAttributeDefinition( modObjEntry, NDSSchemaNames.OBJECT_CLASS_ATTR ) ;
			strvals = new StringValue[ 1 ] ;
			strvals[ 0 ] = new StringValue( NDSSyntax.SYN_CLASS_NAME, NDSSchemaNames.SEARCH_POLICY_CLASS);
			allAttrs.addElement( new ObjectAttribute( attrDef, strvals ) ) ;

			// fill in cn
			String objPolName = populate.getFQDN().getDN();

			// The CN value is whatever getDN() returns for the policy's FQDN, stored with the
			// case-ignore string syntax.
			attrDef = ns.getAttributeDefinition(modObjEntry, NDSSchemaNames.CN_ATTR );
			ObjectAttribute cn = new ObjectAttribute(attrDef);
			cn.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, objPolName));
			allAttrs.addElement( cn ) ;

			// Reusing the modifiable set keeps the order and level encoding the same for creation
			// and for later saves, so the vector ends with four attributes: class, CN, order and
			// level.
			Vector modifiable = this.getModifiableAttributes(populate, modObjEntry);

			for (int i = 0; i < modifiable.size(); i++)
				allAttrs.addElement(modifiable.elementAt(i));

			return allAttrs;

		} catch ( UniqueSPIException use ) {
			throw new NDSException( NDSException.SPI_EXCEPTION, use.getErrorCode() ) ;
		} catch ( SPIException spie ) {
			throw new NDSException( NDSException.SPI_EXCEPTION ) ;
		} catch ( NamespaceException ex ) {
			throw new NDSException( NDSException.NAMESPACE_EXCEPTION ) ;
		} 
		
		
	}

	/** fill in modifiable attributes */
	Vector getModifiableAttributes( NAASObject populate, ObjectEntry modObjEntry ) throws NDSException
	{
		try	{
			SearchPolicy modObj = (SearchPolicy) populate ;
		
			AdminNamespace ns = (NDSNamespace) modObjEntry.getObjectType().getNamespace() ;
			Vector modAttrs = new Vector( 2, 1 ) ;
			
			AttributeDefinition attrDef = ns.getAttributeDefinition( modObjEntry, NDSSchemaNames.SEARCH_ORDER_ATTR ) ;
			ObjectAttribute attr = new ObjectAttribute( attrDef ) ;
			// The order is stored as a numeric string, for example "021" for O_G_C; SearchPolicy
			// validation limits it to the six constants.
			attr.addComponent( new StringValue (NDSSyntax.SYN_NU_STRING, modObj.getSearchOrder() ) ) ;
			modAttrs.addElement( attr ) ;	
			
			attrDef = ns.getAttributeDefinition( modObjEntry, NDSSchemaNames.SEARCH_LEVEL_ATTR ) ;
			attr = new ObjectAttribute( attrDef ) ;	
			// The int level is widened to a long for the integer syntax, so the default of 3 is
			// stored as 3.
			attr.addComponent( new LongValue( NDSSyntax.SYN_INTEGER, modObj.getSearchLevel() ) ) ;
			modAttrs.addElement( attr ) ;	

			return modAttrs ;

		} catch ( UniqueSPIException use ) {
			throw new NDSException( NDSException.SPI_EXCEPTION, use.getErrorCode() ) ;
		} catch ( SPIException spie ) {
			throw new NDSException( NDSException.SPI_EXCEPTION ) ;
		} catch ( NamespaceException ex ) {
			throw new NDSException( NDSException.NAMESPACE_EXCEPTION ) ;
		} 
	}

	/** get the value of the fields this object  */
	NAASObject populateObject( ObjectEntry path ) throws NDSException
	{
		NDSNamespace ns = (NDSNamespace) path.getObjectType().getNamespace() ;
		FQDN objPolName = this.getFQDNOf(path) ;

		StringValue order = null ;
		LongValue level = null;

		try
		{
			// Only the first value component of each attribute is read; any further values are
			// ignored.
			order = (StringValue) ns.getAttribute( path, NDSSchemaNames.SEARCH_ORDER_ATTR ).getValueComponents().nextElement() ;
			level = (LongValue) ns.getAttribute( path, NDSSchemaNames.SEARCH_LEVEL_ATTR ).getValueComponents().nextElement() ;
			
		}
		catch ( UniqueSPIException use )
		{
			throw new NDSException( NDSException.SPI_EXCEPTION, use.getErrorCode() ) ;
		}
		catch ( SPIException spie )
		{
			throw new NDSException( NDSException.SPI_EXCEPTION ) ;
		}

		String sOrder = order.getValue() ;
		// The stored long is narrowed back to int, mirroring the widening done when the policy was
		// written.
		int sLevel = (int) level.getValue() ;
		
		// This is null when the policy has no associations, and the Policy constructor then
		// allocates its default vector.
		String[] assocObjNames = readTOList( path ) ; 

		SearchPolicy toPolRetObj = null ;

		try
		{
			// The constructor validates again, so a stored level of 0 or an order outside the six
			// constants raises InvalidParameterException, which is reported as OBJECT_CORRUPTED.
			toPolRetObj = new SearchPolicy( objPolName,	assocObjNames, sOrder, sLevel, path ) ;
		}
		catch ( InvalidParameterException ipe )
		{
			throw new NDSException( NDSException.OBJECT_CORRUPTED ) ;
		}

		return toPolRetObj ;
	}
}
