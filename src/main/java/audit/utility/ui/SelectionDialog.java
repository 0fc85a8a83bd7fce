package audit.utility.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog that offers a fixed list of strings in a combo box. OK hides it and hands the chosen
 * string to the caller; Cancel only hides it and makes no callback.
 */
class SelectionDialog extends JDialog {
	
	//Main panel for this screen 
	private JPanel panel_main = null;						//contains panel_choices and panel_buttons below
	private JPanel panel_selection = null;
	private JPanel panel_instruction = null;	
	private JLabel label_instruction = null;				//label for panel_instruction
	private JPanel panel_choices = null;
	private JComboBox combox_choices = null;				//combo box for selection
	
	//Panel for buttons
	private JPanel panel_buttons = null;
	private JButton button_OK = null;
	private JButton button_cancel = null;
	
	private String[] values = null;							//array of values to choose from
	private String instruction  = null;						//short description for the choices
	private MyActionListener listener = new MyActionListener();
	private SelectionDialogCaller caller = null;
	private Helper helper = new Helper();

	//Constructors
	
	SelectionDialog(	SelectionDialogCaller caller,
						String instructionTxt,
						String[] choices,
						JFrame parent,
						boolean modal) 
	{
		super(parent,modal);		
		    	
		try 
		{
			this.caller = caller;
			
			// A null or all-blank instruction throws here (charAt(-1) for blank). The catch below
			// reports it and leaves the dialog partly built.
			instruction = instructionTxt.trim();
			if (instruction.charAt(instruction.length()-1) != ':')
				instruction += ":";
			
			// okay() reads the selection from this copy by the combo box index, so the copy must
			// keep the same length and order as the list shown.
			values = new String[choices.length];
			for(int i=0; i< choices.length; i++) {
				values[i] = choices[i];
			}
			
			//vertical layout
			getContentPane().setLayout(new BoxLayout (getContentPane(), BoxLayout.Y_AXIS));		
			setSize(300, 150);
			setTitle("Selection");

			//create main panel
			panel_main = new JPanel();
			panel_main.setLayout(new BorderLayout());
			panel_main.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			
			//create a new panel to contain instruction and combo box
			panel_selection = new JPanel();
			panel_selection.setLayout(new BoxLayout(panel_selection, BoxLayout.Y_AXIS));
			
			//Create panel for instruction and a label for it
			panel_instruction = new JPanel();
			panel_instruction.setLayout(new FlowLayout(FlowLayout.LEFT));
			panel_instruction.setMaximumSize(new Dimension(235, 27));
			label_instruction = new JLabel(instruction);		
			panel_instruction.add(label_instruction);
			panel_selection.add(panel_instruction);

			//Create panel for choices and a combo box for it
			panel_choices = new JPanel();
			panel_choices.setLayout(new FlowLayout(FlowLayout.LEFT));
			panel_choices.setMaximumSize(new Dimension(235, 27));
			combox_choices = new JComboBox(choices);
			combox_choices.setEnabled(true);
			combox_choices.setEditable(false);
			// A heavyweight popup lets the list draw outside the 300x150 dialog.
			combox_choices.setLightWeightPopupEnabled(false); // drop down list overlaps the main screen
			// An empty choices array throws here, so an empty list is reported through the catch
			// below.
			combox_choices.setSelectedIndex(0);
			panel_choices.add(combox_choices);
			panel_selection.add(panel_choices);
			
			panel_main.add(panel_selection, BorderLayout.CENTER);
			
			//Create panel for OK and Cancel buttons
			panel_buttons = new JPanel();
			panel_buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
			button_OK = new JButton("OK");
			button_OK.setPreferredSize(new Dimension(75, 25));
			button_OK.addActionListener(listener);
			panel_buttons.add(button_OK);
			// Pressing Enter anywhere in the dialog acts as OK.
			this.getRootPane().setDefaultButton(button_OK);
			
			button_cancel = new JButton("Cancel");
			button_cancel.setPreferredSize(new Dimension(75, 25));
			button_cancel.addActionListener(listener);
			panel_buttons.add(button_cancel);
			
			panel_main.add(panel_buttons, BorderLayout.SOUTH);
			
			getContentPane().add(panel_main);
			
			// The dialog stays hidden until launch() has centred it.
			setVisible(false);		
		}
		catch(Exception e)
		{
			helper.displayErrorMsg("Error displaying Selection Dialog : " + e.getClass().getName() + " " + e.getMessage());
		}
	}
	
	/**
	 * Centres the dialog over its parent before showing it. For example, a parent at x=100 with
	 * width 800 and this dialog at width 300 gives x = 100 + (800-300)/2 = 350. For a modal
	 * dialog, setVisible blocks until OK or Cancel hides it.
	 */
	void launch()
	{
		Rectangle rParent = this.getParent().getBounds();
		Rectangle rChild = this.getBounds();	
    	this.setLocation(	(rParent.x + (rParent.width - rChild.width)/2),
    						(rParent.y + (rParent.height - rChild.height)/2) );
					
		setVisible(true);			
	}
	
	private void okay() {
		setVisible(false);
		// The dialog is hidden before the callback, so the caller runs with the dialog already
		// closed.
		caller.setSelection(values[combox_choices.getSelectedIndex()]);
	}
	
	private void cancel() {
		setVisible(false);
	}
	
	//ActionListener
	class MyActionListener implements ActionListener {		
		public void actionPerformed(ActionEvent event) {
			Object source = event.getSource();
			// Events from any other source are ignored.
			if ( source == button_OK ) 
				okay();
			else if ( source == button_cancel )
				cancel();
			else
				return;
		}
	} //end of class MyActionListener
	
} //end of class SelectionDialog
