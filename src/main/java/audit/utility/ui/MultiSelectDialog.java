/*
 * Shows a modal list of strings in which the user can select several entries, and reports the
 * selection to a MultiSelectDialogCaller when OK is chosen. The constructor builds the list and a
 * button column while the dialog is hidden. launch centres and shows it, blocking until OK or
 * Cancel hides it. okay disposes the window and then runs returnValues, which reads the selection
 * and calls setMultiSelection once. Cancel, Escape and an empty selection never call the caller.
 */
package audit.utility.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class MultiSelectDialog extends JDialog
{
	// Private attributes
	private MultiSelectDialogCaller caller = null;

	private Helper helper = new Helper();
	
	// Error handler
	private ErrorHandler errorHandler = null;
		
	// GUI string resources
    	protected PropertyResourceBundle guiLabels = null;
	protected PropertyResourceBundle errorMsgs = null;
	
	// Panels
	private JPanel panel_main = null;
	
	// Buttons
	private JPanel panel_buttons = null;
	
	private JScrollPane scrPane_values = null;
	private JList list_values = null;
	 
	private JButton button_OK = null;
	private JButton button_cancel = null;	
	
	// Listeners
	private MyActionListener listener = new MyActionListener();	
	private MyKeyListener keyListener = new MyKeyListener();
	protected MyFocusListener focusListener = new MyFocusListener();
	
	// CONSTRUCTOR
	MultiSelectDialog(String[] values, String title, MultiSelectDialogCaller caller, JFrame parentFrame)
	{	
		// The dialog is always modal, so launch blocks until it is hidden.
		super(parentFrame,true);
		
		try {
			this.caller = caller;
			
	        // Error handler
			errorHandler = ErrorHandler.getInstance();
			
	    	// Get label strings from resource bundles
		    guiLabels = (PropertyResourceBundle)ResourceBundle.getBundle( "audit.resources.AuditGUILabels",Locale.getDefault() );
		    errorMsgs = (PropertyResourceBundle)ResourceBundle.getBundle( "audit.resources.AuditErrorMsgs",Locale.getDefault() );
	    
			setTitle(title);
			getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));

			this.setSize(new Dimension(400,250));
				
			// Create main panel
			panel_main = new JPanel();
			panel_main.setLayout(new BorderLayout(5,5));
		
			list_values = new JList(values);
			// The first entry starts selected, so pressing OK without clicking returns that one
			// entry.
			list_values.setSelectedIndex(0);
			scrPane_values = new JScrollPane(list_values);
	
			button_OK = new JButton(guiLabels.getString("OKAY_BUTTON_LABEL"));   
			button_cancel = new JButton(guiLabels.getString("CANCEL_BUTTON_LABEL"));
			
			button_OK.setMaximumSize(new Dimension(75,25));
			button_cancel.setMaximumSize(new Dimension(75,25));
		
			// Set listeners
			button_OK.addActionListener(listener);
			button_cancel.addActionListener(listener);
		
			getRootPane().setDefaultButton(button_OK);
			
			// Layout buttons
			panel_buttons = new JPanel();
			panel_buttons.setLayout(new BorderLayout());

			JPanel temp_panel = new JPanel();
			// One column of any number of rows with 5-pixel gaps, so OK sits above Cancel. The
			// empty panel placed in CENTER below takes the spare height and keeps the buttons at
			// the top.
			temp_panel.setLayout(new GridLayout(0,1,5,5));
			temp_panel.setBorder(BorderFactory.createEmptyBorder(5,0,0,5));
	
			temp_panel.add(button_OK);
			temp_panel.add(button_cancel);
	
			panel_buttons.add(temp_panel,BorderLayout.NORTH);
			panel_buttons.add(new JPanel(),BorderLayout.CENTER);

			// Layout main panel
			panel_main.add(scrPane_values,BorderLayout.CENTER);
			panel_main.add(panel_buttons,BorderLayout.EAST);
		
			getContentPane().add(panel_main);
		
			// Add listeners
			addKeyListener(keyListener);
			// Registered on the list as well as on the dialog because key events go to the focused
			// component, which is usually the list.
			list_values.addKeyListener(keyListener);
		
			fixFocus();

			setVisible(false);
		}
		catch (Exception e) {
            		String p_str = errorMsgs.getString("ERROR_SHOWING_MULTI_SELECT_DIALOG");
            		errorHandler.handle(p_str, e);
		}
	}

  	// CLOSE
	private void cancel() {
		this.setVisible(false);
		this.dispose();
	}

	protected void fixFocus() 
	{
		list_values.addFocusListener(focusListener);
	}
	
	void launch() 
	{
		Rectangle ppos = this.getParent().bounds();
		Rectangle mydim = bounds();
		int x = ppos.x+(ppos.width-mydim.width)/2;
		int y = ppos.y+(ppos.height-mydim.height)/2;
		this.move(x,y);
	
		// This is a modal dialog.
		setVisible(true);
		repaint();
	}
	
	// OK
	private void okay() {
		// The list keeps its selection after dispose, so returnValues can still read it once the
		// window is gone.
		setVisible(false);
		this.dispose();
			
		returnValues();
	}

	void returnValues() 
	{
		boolean selectedAll = false;
		Object p_values[] = list_values.getSelectedValues();
		
		// With nothing selected, the caller is not called at all.
		if (p_values == null || p_values.length <= 0) {
			return;
		}
	
		// Check that all values are selected
		if (list_values.getModel().getSize() == p_values.length) {
			selectedAll = true;
		}
		
		String values[] = new String[p_values.length];
		
		// Propagate selected values
		for (int i=0; i<p_values.length; i++) {
			// The cast holds because the list model was built from the String array passed to the
			// constructor.
			values[i] =(String)p_values[i];
		}
		
		this.caller.setMultiSelection(selectedAll,values);
	}

  	// LISTENERS
	class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object o = event.getSource();
			if ( o == button_OK )
				okay();
			else if ( o == button_cancel )
				cancel();
		}
	}

	/**
	 * Registered on the dialog itself and on the list.
	 */
	class MyKeyListener implements KeyListener {
		public void keyPressed(KeyEvent event) {
			// Keyboard shortcuts
			// ENTER (OK)
			if ( event.getKeyCode() == KeyEvent.VK_ENTER ) {
				// Consuming the event stops the root pane's default-button binding from also
				// firing OK, which would run okay a second time.
				event.consume();
				okay();
			}
			
			// ESCAPE (Close)
			if ( event.getKeyCode() == KeyEvent.VK_ESCAPE ) {
				// Escape closes the dialog without notifying the caller.
				cancel();
			}
		}

		public void keyReleased(KeyEvent event) {}
		public void keyTyped(KeyEvent event) {}
	}
	
	/* 
	   Focus listener for the value list.  Ensures the Default Button
	   of the Root Pane is set to OK whenever the list gains focus.
	*/
 	class MyFocusListener implements FocusListener {
 		public void focusGained(FocusEvent event) {
 			// Keeps Enter bound to OK whenever the list gains focus.
 			getRootPane().setDefaultButton(button_OK);
 		}

 		public void focusLost(FocusEvent event) {}
 	}
}
