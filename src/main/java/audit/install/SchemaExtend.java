package audit.install;

import audit.config.ConfigException;

import java.util.PropertyResourceBundle;

/**
 * <html>
 * <head>
 * </head>
 * <body bgcolor="#FFFFFF">
 * This class is used as a wrapper to the native C library 'SchemaExt'.
 * </body>
 * </html>
 */
public class SchemaExtend 
{
	private PropertyResourceBundle errorMsgs = null;

	/*
	*	Loads the native SchemaExt library.
	*/
   static
   {
      // Runs once when the class is loaded. If the library cannot be found, loading fails and the
      // class cannot be used.
      System.loadLibrary("SchemaExt");
   }

	/**
	* Creates a new object of SchemaExtend
	*
	* @param rb Reference to error message resource bundle
	*/
	public SchemaExtend(PropertyResourceBundle rb)
	{
		errorMsgs = rb;
	}

	/**
	* Extend NAAS schema
	*/
	public void extendNAASSchema() throws ConfigException 
	{
		int ret = extendSchema();
		// Any nonzero native result is a failure, and the code is appended to the bundle's
		// ERROR_CODE text.
		if (ret != 0)
		{
			throw new ConfigException(errorMsgs.getString("ERROR_CODE") + ret);
		}
	}

	/**
	* Native method to extend NAAS schema
	*/
	private native int extendSchema();
}
