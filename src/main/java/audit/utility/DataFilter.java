package audit.utility;

import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Vector;

public class DataFilter extends ReportFilter {
		
	private String	fieldName;
	/**
	 * Holds distinct values in insertion order. Equality is case-sensitive, but buildSQLClause
	 * lowercases string values.
	 */
	private Vector  values     = new Vector(20, 20);
	private String  sqlClause = null;

	/**
	 * Constructs a <code>DataFilter</code> instance with specified name,
	 * filterType, fieldName and initial values.
	 *
	 * @param filterName The name for the <code>DataFilter</code> instance.
	 *
	 * @param filterType The type of the filter.
	 *
	 * @param initialValues The initial values for the <code>DataFilter</code>.
	 *		
	 * @exception InvalidParameterException Thrown if any of the parameters
	 * is invalid.
	 */

	public DataFilter (String	filterName,
					   String	filterType,
					   String[] initialValues)
								throws InvalidParameterException {
		super(filterName, filterType);
		// The field name must be set before addValues, because validateValues reads fieldName to
		// decide the numeric check.
		fieldName = FilterInformation.getInstance().
									getFieldNameForFilterType(filterType);

		addValues(initialValues);
		// The clause is built only on save, from the values at that time.
		sqlClause = null;
	}

	/**
	 * @param values The new values for the <code>DataFilter</code>.
	 *
	 * @exception InvalidParameterException Thrown if any of the parameters
	 * is invalid.
	 */
	
	public synchronized void addValues(String[] values)
		throws InvalidParameterException {

		// The whole array is validated before anything is added, so one bad value leaves the list
		// unchanged.
		validateValues(values);

		if(values != null) {
			boolean contains;

			for(int i=0; i<values.length; i++) {
				contains = false;
			
				// Values are compared against the list as it grows, so {"a","a"} adds one element.
				for(int j=0; j<this.values.size(); j++)
					if(((String)(this.values.elementAt(j))).equals(values[i])) {
						contains = true;
						break;
					}
			
				if(!contains) {
					this.values.addElement(values[i]);
					// isModified is set only when something was actually added.
					isModified = true;
				}
			}
		}
	}

	protected void buildSQLClause(){
                 
        FilterInformation filterInfo = FilterInformation.getInstance();
        // Non-basic types leave sqlClause as it was.
        if (!filterInfo.isBasicFilterType(getType()))
            return;
        
		// String values are quoted, other values are written as they are
		String dataType = filterInfo.getDataTypeForFieldName(fieldName);
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(fieldName).append(" IN (");
		// For a string field F holding "Bob" and "O'Neil", this yields F IN ('bob','o''neil').
		// Numeric values give F IN (1,2). An empty list gives F IN ().
		if (dataType.equals("String")) {
			for (int i=0; i<values.size(); i++) {
				buffer.append("'").append(convertObjectName(values.elementAt(i).toString().toLowerCase())).append("'");
				
				if(i != values.size() - 1)
					buffer.append(",");
				}
		}
		else {
			for (int i=0; i<values.size(); i++) {
				buffer.append(values.elementAt(i).toString());
			
				if(i != values.size() - 1)
					buffer.append(",");
			}		
		}
		
		buffer.append(")");
		sqlClause = buffer.toString();
	}
    
	/**
	 * Doubles every single quote in the name so it can be used in a SQL string literal.
	 */
	private String convertObjectName(String oldName) {
		
		// Example: "a'b" becomes "a''b", "'x" becomes "''x", and "x'" becomes "x''".
		StringBuffer newName = null;
		String nameToBeMatched = null;
        String appendString = "";
        String appendLeft = "";
        String appendRight = "";
        int index = -1;
        int matchLen = 0;
		int matchIndex = oldName.indexOf("'");
		
        // Names without a quote are returned as they are.
        if (matchIndex < 0)
            return oldName;
        
		if (matchIndex >= 0) {
			nameToBeMatched = oldName;
			matchLen = oldName.length();
            newName = new StringBuffer("");
		}

		while (matchIndex >= 0) {
				
			appendLeft = "";
            appendRight = "";
            StringBuffer replaceNamebuf = new StringBuffer(nameToBeMatched);
			
            if(matchIndex != 0) {                
				appendLeft = replaceNamebuf.toString().substring(0, matchIndex);
                newName.append(appendLeft);
            }

			appendRight = "''";
            newName.append(appendRight);
			
			// resetting the index for the next time around
			if (matchIndex < matchLen) {
				nameToBeMatched = new String(replaceNamebuf.toString().substring(matchIndex + 1));
			}
			else if(matchIndex == matchLen ) {
				newName.append("''");
				break;
			}
			
			matchIndex = nameToBeMatched.indexOf("'");
            
			if (matchIndex < 0)
				newName.append(nameToBeMatched);
		}
		
        return newName.toString();
	}
	

	/**
	 * @param values The values to be deleted from the filter.
	 */	
	
	public synchronized void deleteValues(String[] values) {
		if(values != null) {		
			for(int i=0; i<values.length; i++) {
				// indexOf uses equals. Because values hold no duplicates, this removes the value
				// completely; absent values are ignored.
				int index = this.values.indexOf(values[i]);
				if (index >= 0) {
					this.values.removeElementAt(index);
					isModified = true;
				}
			}
		}
	}

	public String getFieldName() {
		return fieldName;
	}

	String getSQLClause() {
		return sqlClause;
	}

	public String[] getValues() {	
		// An empty filter returns null, not an empty array.
		if(values.isEmpty())
			return null;

		String[] theValues = new String[values.size()];
		
		for(int i=0; i<values.size(); i++)
			theValues[i] = (String)(values.elementAt(i));

		return theValues;
	}	
    
	/**
	 * Saves the filter if it has been modified.
	 */
	
    public synchronized void save()
        throws SQLException,
			   AuditServerNotSpecifiedException, InvalidParameterException, 
               IllegalRequestException, NDSException {
	
		// Unmodified filters are neither rebuilt nor saved. The clause is rebuilt first, so the
		// saved clause matches the current values.
		if (isModified) {
			buildSQLClause();			
			super.save();			
		}        
	}

	/**
	 * @param server <code>FQDN</code> of the server on which the filter is
	 * to be saved.
	 */
	
    public synchronized void save(FQDN server)
        throws SQLException,
			   AuditServerNotSpecifiedException, InvalidParameterException,
               IllegalRequestException, NDSException {
		      
		// The clause is rebuilt before saving, as in save().
		if (isModified) {
			buildSQLClause();
			super.save(server);
		}
	}

	/**
	 * @param newValues The new values for the filter which will replace the 
	 * old values.
	 *
	 * @exception InvalidParameterException Thrown when one or more of the passed in
	 * new values are invalid. Even when one value is not of the same type as the filter.
	 */

	public synchronized void setValues(String[] newValues)
		throws InvalidParameterException {
		
		// Snapshot taken before clearing, so a rejected value restores the previous list.
		Vector original = (Vector)(values.clone());
		values.removeAllElements();

		try {
			addValues(newValues);
			if (!values.equals(original))
				isModified = true;
		}
		catch(InvalidParameterException ipe) {
			values = original;
			throw ipe;
		}
	}
	
	void validateValues(String[] values)
		throws InvalidParameterException {
			
		// Null or empty input passes.
		if (values == null || values.length <=0)
			return;
		
		// For those filter types which require a integer type
		if(getType().equals("data:action_taken") ||
			getType().equals("data:success_code")) {	
                // These types must parse as Integer. For example, "3" passes, while "3.5" or "abc"
                // are rejected with 42.
                Integer i = null;
			for(int j=0; j<values.length; j++) {
                        try {
                            i = new Integer(values[j]);
                        }
                        catch (NumberFormatException nfe) {
				throw new InvalidParameterException(InvalidParameterException.INVALID_SYNTAX);
			}
		}
	}

		// Values of fields that are not strings are written into the SQL
		// clause as they are, so they must be numeric literals
		FilterInformation filterInfo = FilterInformation.getInstance();
		// BigDecimal accepts "1.5", "-2" and "1E3". Null is tested first, because the BigDecimal
		// constructor throws NullPointerException, not NumberFormatException, on null.
		if (filterInfo.isBasicFilterType(getType())) {
			String dataType = filterInfo.getDataTypeForFieldName(fieldName);
			if (dataType != null && !dataType.equals("String")) {
				for (int j=0; j<values.length; j++) {
					if (values[j] == null)
						throw new InvalidParameterException(InvalidParameterException.INVALID_SYNTAX);
					try {
						new BigDecimal(values[j]);
					}
					catch (NumberFormatException nfe) {
						throw new InvalidParameterException(InvalidParameterException.INVALID_SYNTAX);
					}
				}
			}
		}
	}
}
