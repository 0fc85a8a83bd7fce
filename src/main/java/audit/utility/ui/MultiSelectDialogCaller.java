/*
 * Callback through which MultiSelectDialog reports the strings the user selected.
 */
package audit.utility.ui;

public interface MultiSelectDialogCaller
{
	void setMultiSelection(boolean allSelected, String[] values);
}
