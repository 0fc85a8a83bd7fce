/*
 * Sets the accessible name and description that assistive technologies read for Swing buttons,
 * check boxes, combo boxes, labels, lists and text fields. Each method writes both values into the
 * component's AccessibleContext, and AssociatePolicyPage uses them when it sets up its controls.
 */
package audit.utility.ui;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

public class AccessFunctions {

	/**
	 * Package-private, so only classes in audit.utility.ui can create an instance.
	 */
	AccessFunctions() {
		super();
	}

	public void buttonAccess(JButton button,
							 String sName,
							 String sDescription){
		button.getAccessibleContext().setAccessibleName(sName);
		button.getAccessibleContext().setAccessibleDescription(sDescription);
	}
	
	public void checkBoxAccess(JCheckBox checkBox,
							 String sName,
							 String sDescription){
		checkBox.getAccessibleContext().setAccessibleName(sName);
		checkBox.getAccessibleContext().setAccessibleDescription(sDescription);
	}
	
	public void comboAccess(JComboBox comboBox,
							 String sName,
							 String sDescription){
		comboBox.getAccessibleContext().setAccessibleName(sName);
		comboBox.getAccessibleContext().setAccessibleDescription(sDescription);
	}

	public void labelAccess(JLabel label,
							 String sName,
							 String sDescription, JComponent jComp){
		label.getAccessibleContext().setAccessibleName(sName);
		label.getAccessibleContext().setAccessibleDescription(sDescription);
		// Links the label to jComp, so the label's mnemonic moves focus to that component and
		// screen readers announce the label with it.
		label.setLabelFor(jComp);
	}

	public void listAccess(JList list,
							 String sName,
							 String sDescription){
		list.getAccessibleContext().setAccessibleName(sName);
		list.getAccessibleContext().setAccessibleDescription(sDescription);
	}

	public void textfieldAccess(JTextField textField,
							 String sName,
							 String sDescription){
		textField.getAccessibleContext().setAccessibleName(sName);
		textField.getAccessibleContext().setAccessibleDescription(sDescription);
	}

}
