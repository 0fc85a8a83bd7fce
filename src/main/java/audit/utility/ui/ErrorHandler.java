/*
 * Shows error dialogs through Helper, made from a message the caller supplies plus, where it can
 * be found, the exception's own text and a numeric error code. handle and handleReportMessages
 * look up the detail the same way. They differ only in whether the caller's message comes before
 * the detail. One lazily created instance is shared, and its errorCode field is reset at the start
 * of each call.
 */
package audit.utility.ui;

import audit.AuditException;
import audit.common.AuthenticationFailedException;
import audit.common.NDSException;
import audit.common.ServerDownException;

import java.sql.SQLException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Displays exception messages together with an error code where one is known.
 */

class ErrorHandler
{
	private PropertyResourceBundle errorMsgs = null; 
	private Helper helper = null; 
	/**
	 * Created on the first getInstance call and returned from every call after it.
	 */
	private static ErrorHandler instance = null;

	/**
	 * Zero means no code, and the "Error code:" line is then left out of the dialog.
	 */
	private int errorCode = 0;

	private ErrorHandler()
	{
		helper = new Helper ();

		errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle 
			("audit.resources.AuditErrorMsgs", Locale.getDefault());                              
	}

	static ErrorHandler getInstance()
	{
		if (instance == null)
				instance = new ErrorHandler ();
		
		return instance;
	}

	/**
	 * The detail is the exception's message. If that is null, it comes from the AuditErrorMsgs
	 * bundle: an AuditException uses its class name plus "_" plus its code (class name alone when
	 * the code is -111), and an NDSException also gets its sub code appended unless that is 8614.
	 * For example, an AuditException with code 3 is looked up under "<class name>_3". A missing
	 * key leaves the detail null and shows only errorMsg.
	 */
	void handle (String errorMsg, Exception e)
	{
		String tempErrorMsg = null;

		errorCode = 0;

		tempErrorMsg = e.getMessage();

		if (e instanceof SQLException)
		{
			errorCode = ((SQLException)e).getErrorCode();
		}
		else if (e instanceof AuthenticationFailedException)
		{
			errorCode = ((AuthenticationFailedException)e).getErrorCode();
		}
		else if (e instanceof ServerDownException)
		{
			errorCode = ((ServerDownException)e).getErrorCode();
		}

		if (tempErrorMsg == null)
		{
			if (e instanceof AuditException)
			{
				try
				{
					AuditException auditException = (AuditException)e;

					int errSubCode = auditException.getErrorCode();

					if ( errSubCode != -111)
						tempErrorMsg = errorMsgs.getString (e.getClass().getName() + "_"
								+ String.valueOf(errSubCode));
					else
						tempErrorMsg = errorMsgs.getString (e.getClass().getName());

					if (e instanceof NDSException)
					{
						NDSException ndsException = (NDSException)e;
						int ndsErrorCode = ndsException.getSubCode();

						if (ndsErrorCode != 8614)
							tempErrorMsg += "\n" + errorMsgs.getString ("NDS_ERROR_CODE") + " " + ndsErrorCode;
					}
				}
				catch (MissingResourceException mre) {}
			}
			else if (e instanceof SQLException)
			{
				 try
				 {
					 errorCode = ((SQLException)e).getErrorCode();
					 tempErrorMsg = ((SQLException)e).getMessage();
				 }
				 catch (MissingResourceException mre)
				 {
				 }
			}
			else
			{
				 try
				 {
					tempErrorMsg = errorMsgs.getString (e.getClass().getName());
				 }
				 catch (MissingResourceException mre)
				 {
				 }
			}
		}

		// Three forms: errorMsg with the detail and the code, errorMsg with the detail, or
		// errorMsg alone when no detail was found.
		if (tempErrorMsg != null && errorCode != 0)
			helper.displayErrorMsg (errorMsg + "\n" + tempErrorMsg + "\n" + "Error code:" + errorCode);
		else if (tempErrorMsg != null && errorCode == 0)
    		helper.displayErrorMsg (errorMsg + "\n" + tempErrorMsg);
		else 
			helper.displayErrorMsg (errorMsg);
	}

	/**
	 * Finds the detail and the code exactly as handle does, but shows only the detail, with
	 * errorMsg used only when no detail was found.
	 */
	void handleReportMessages(String errorMsg, Exception e)
	{
		String tempErrorMsg = null;

		errorCode = 0;

		tempErrorMsg = e.getMessage();

		if (e instanceof SQLException)
		{
			errorCode = ((SQLException)e).getErrorCode();
		}
		else if (e instanceof AuthenticationFailedException)
		{
			errorCode = ((AuthenticationFailedException)e).getErrorCode();
		}
		else if (e instanceof ServerDownException)
		{
			errorCode = ((ServerDownException)e).getErrorCode();
		}

		if (tempErrorMsg == null)
		{
			if (e instanceof AuditException)
			{
				try
				{
					AuditException auditException = (AuditException)e;

					int errSubCode = auditException.getErrorCode();

					if ( errSubCode != -111)
						tempErrorMsg = errorMsgs.getString (e.getClass().getName() + "_"
								+ String.valueOf(errSubCode));
					else
						tempErrorMsg = errorMsgs.getString (e.getClass().getName());

					if (e instanceof NDSException)
					{
						NDSException ndsException = (NDSException)e;
						int ndsErrorCode = ndsException.getSubCode();

						if (ndsErrorCode != 8614)
							tempErrorMsg += "\n" + errorMsgs.getString ("NDS_ERROR_CODE") + " " + ndsErrorCode;
					}
				}
				catch (MissingResourceException mre) {}
			}
			else if (e instanceof SQLException)
			{
				 try
				 {
					 errorCode = ((SQLException)e).getErrorCode();
					 tempErrorMsg = ((SQLException)e).getMessage();
				 }
				 catch (MissingResourceException mre)
				 {
				 }
			}
			else
			{
				 try
				 {
					tempErrorMsg = errorMsgs.getString (e.getClass().getName());
				 }
				 catch (MissingResourceException mre)
				 {
				 }
			}
		}

		if (tempErrorMsg != null && errorCode != 0)
			helper.displayErrorMsg (tempErrorMsg + "\n" + "Error code:" + errorCode);
		else if (tempErrorMsg != null && errorCode == 0)
    		helper.displayErrorMsg (tempErrorMsg);
		else 
			helper.displayErrorMsg (errorMsg);
	}
}
