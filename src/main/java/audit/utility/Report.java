package audit.utility;

import java.util.Vector;

public class Report 
{
	private int noOfRecords = 0;
	private DatabaseAuditRecord[] records = null;
	private String[] filtersUsed = null;
	
	/**
	 * A null vector throws NullPointerException, and an empty one leaves records null and the
	 * count 0. Each record goes through new DatabaseAuditRecord(...) rather than being stored
	 * straight from the vector.
	 */
	Report(Vector recordVector, String[] filtersUsed)
	{
		if (!(recordVector.isEmpty()))
		{
			noOfRecords = recordVector.size();
			records = new DatabaseAuditRecord[noOfRecords];
			
			for (int i=0;i<noOfRecords;i++)
			{
				records[i] = new DatabaseAuditRecord((DatabaseAuditRecord)recordVector.elementAt(i));
			}
			
		}
		// Copied element by element, so later changes to the caller's array do not show here.
		if (filtersUsed != null)
		{
			this.filtersUsed = new String[filtersUsed.length];
			for (int i=0;i<filtersUsed.length;i++)
			{
				this.filtersUsed[i] = filtersUsed[i];
			}
		}
	}
	
	/**
	 * Returns an array of filter names used to generate this report.
	 * If null, the report has been generated without any particular filters.
	 */
	public String[] getFiltersUsed()
	{
		if (this.filtersUsed == null)
		{
			return null;
		}
		else
		{
			String[] filterNames = new String[this.filtersUsed.length];
			
			for (int i=0;i<this.filtersUsed.length;i++)
			{
				filterNames[i] = this.filtersUsed[i];
			}
			
			return filterNames;
		}
	}
	
	/**
	 * Returns the number of audit records retrieved for this report.
	 */
	public int getNoOfRecords()
	{
		return noOfRecords;			
	}
	
	/**
	 * Returns an array of audit records retrieved for this report.
	 */	
	public DatabaseAuditRecord[] getRecords()
	{		
		// Null, not an empty array, when the report has no records.
		if (this.records == null)
		{
			return null;
		}
		else
		{
			DatabaseAuditRecord[] resultRecords = new DatabaseAuditRecord[this.records.length];
			
			for (int i=0;i<this.records.length;i++)
			{
				resultRecords[i] = new DatabaseAuditRecord(this.records[i]);
			}
			
			return resultRecords;
		}
	}
}
