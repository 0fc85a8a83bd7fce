package audit.utility.ui;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** 
 * Base dialog for creating a data policy object.
 */
@SuppressWarnings({"UnusedAssignment"})
abstract class CreateDataPolicyFrame extends CreatePolicyFrame {
	
	private JPanel panel_main = null;
	private JPanel panel_inner = null;
	
	private JPanel panel_content = null;		

	// must pass the help id to the constructor of the parent class
	/**
	* Creates the dialog with a name field, the bottom panel and the buttons panel.
	*
	* @param shell The View within which this snapin is running.
	* @param parent The parent of this dialog.
	* @param parentOE The parent ObjectEntry.
	* @param className The object class shown in the bottom panel.
	* @param helpId The help id of the dialog.
	*/
	
	CreateDataPolicyFrame(Shell shell, JFrame parent, ObjectEntry parentOE, String className, String helpId) {
		super(shell,parent,parentOE,helpId);
					
		try{
			// Called from this constructor, so an override runs before the subclass's own field
			// initialisers and constructor body and must not rely on them.
			setDialogTitle();
			
			// Vertical BoxLayout; only panel_main is added to it.
			getContentPane().setLayout(new BoxLayout(this.getContentPane(),BoxLayout.Y_AXIS));

			// main panel
			panel_main = new JPanel();
			GridBagLayout gridbagLayout1 = new GridBagLayout();
			panel_main.setLayout(gridbagLayout1);
			
			// top level panel
			panel_content = new JPanel();
			GridBagLayout gridbagLayout2 = new GridBagLayout();
			GridBagConstraints gridbagConstraints2 = new GridBagConstraints();
			panel_content.setLayout(gridbagLayout2);		
			// name label -- it is cached in the superclass for later use, so its constructed here
			label_name = new JLabel(guiLabels.getString("NAME_LABEL"));
			// name text field -- it is cached in the superclss for later use so it's constructed here
			tf_name = new JTextField(20);
			
			// Ties the label to the name field for assistive technology and label mnemonics.
			label_name.setLabelFor(tf_name);
			
			buildContentPanel(gridbagLayout2,panel_content);									
	
			// buttons and bottom panel
			setUpButtonsPanel();
 			// Both set-up calls come before buildInnerPanel and buildMainPanel, which place
 			// panel_bottom and panel_buttons.
 			setUpBottomPanel(className);			
			
			panel_inner = new JPanel();
			GridBagLayout gridbagLayout_inner = new GridBagLayout();
			panel_inner.setLayout(gridbagLayout_inner);
			
			// Must run before buildMainPanel, which adds the filled panel_inner.
			buildInnerPanel(gridbagLayout_inner,panel_inner);
			
			buildMainPanel(gridbagLayout1,panel_main);						
			
			fixFocus();
			
			getContentPane().add(panel_main);
			// keyboard listener
			addKeyListener(keyListener);
			
			pack();
			setResizable(false);
			setVisible(false);
		}
		catch(Exception e){
			String exceptionMsg = errorMsgs.getString("ERROR_DISPLAYING_CREATOR_DIALOG");
			errorHandler.handle(exceptionMsg,e);
		}
	}
	
	/**
	 * This method determines the position of the components in the 
	 * content panel.
	 *
	 * @param gridbagLayout The grid bag layout.
	 * @param container The content panel
	 */	
	
	private void buildContentPanel(GridBagLayout gridbagLayout, Container container){
		
		GridBagConstraints gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.anchor = GridBagConstraints.EAST;
		
		//name label
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 0;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 1.0;
		gridbagConstraints.insets = new Insets(5,5,5,5);
		gridbagLayout.setConstraints(label_name,gridbagConstraints);
		container.add(label_name);
		//name field
		gridbagConstraints.gridx = 1;
		gridbagConstraints.gridy = 0;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 1.0;
		gridbagLayout.setConstraints(tf_name,gridbagConstraints);
		container.add(tf_name);
	}/*end buildContentPanel()*/
	
	
	
	/**
	 * This method determines the position of the components in the inner panel.
	 *
	 * @param gridbagLayout The grid bag layout.
	 * @param container The inner panel
	 */
	
	private void buildInnerPanel(GridBagLayout gridbagLayout,Container container){
		
		GridBagConstraints gridbagConstraints = new GridBagConstraints();
		
		// content panel
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 0;
		gridbagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridbagLayout.setConstraints(panel_content,gridbagConstraints);
		container.add(panel_content);
	
		// bottom panel
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 1;
		// The bottom panel sits under the name row and takes all remaining rows and columns.
		gridbagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridbagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridbagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		gridbagLayout.setConstraints(panel_bottom,gridbagConstraints);
		container.add(panel_bottom);
	}/*end buildInnerPanel()*/
	
	
	
	/**
	 * This method determines the position of the components in the main panel.
	 *
	 * @param gridbagLayout The grid bag layout.
	 * @param container The main panel
	 */
	
	private void buildMainPanel(GridBagLayout gridbagLayout,Container container){
		
		// gridx and gridy stay RELATIVE, so panel_buttons goes to the right of panel_inner in the
		// same row.
		GridBagConstraints gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.insets = new Insets(5,5,5,5);
		gridbagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridbagLayout.setConstraints(panel_inner,gridbagConstraints);		
		panel_main.add(panel_inner);
		
		gridbagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridbagLayout.setConstraints(panel_buttons,gridbagConstraints);
		panel_main.add(panel_buttons);
	}/*end buildMainPanel()*/
		

	// Only the name field is cleared.
	protected void createAnother(){
		tf_name.setText("");
	}

	private void setAccessibility(){
	}		

	// Empty by default, which leaves the title unset. The constructor calls it once.
	protected void setDialogTitle(){}
	
}/*end class CreateDataPolicyFrame*/
