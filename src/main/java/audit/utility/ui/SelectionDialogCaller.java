/*
 * Callback through which a selection dialog hands the chosen string back to its opener.
 */
package audit.utility.ui;

public interface SelectionDialogCaller
{
	public void setSelection(String selection);
}
