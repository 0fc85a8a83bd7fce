/*
 * Shows audit event records as labeled text in a single shared window. getInstance builds the
 * frame only when none exists; the constructor loads the label and error bundles, builds and
 * displays the window centered on the console frame, and then fills it through populate. The close
 * button, the Escape key and the window's close box all go to close, which disposes the frame and
 * clears the shared instance so that the next getInstance builds a new one. populate can be called
 * again on the open frame to replace its text.
 */
package audit.utility.ui;

import com.novell.application.console.snapin.Shell;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//This class has to be a singleton ..i.e. only one instance of it can be created to show the data
public class ShowDataFrame extends JFrame
{
		private JTextArea showDataArea = null;
		/**
		 * Shared instance, null whenever no window is open; getInstance sets it and close clears
		 * it.
		 */
		private static ShowDataFrame instance = null;				
		private JPanel panel_buttons = null;
		private JPanel panel_dataArea = null;
		private JPanel panel_main = null;
		private JButton button_close = null;
		private JScrollPane scrPane = null;
		private MyActionListener listener = new MyActionListener();
		private MyKeyListener keyListener = new MyKeyListener();
		private Helper helper = new Helper();
		private ErrorHandler errorHandler = null;
		private PropertyResourceBundle guiLabels = null;
		private PropertyResourceBundle errorMsgs = null;
		private JFrame consoleOneFrame = null;	
		private boolean DEBUG=true;
		private Shell shell = null;
		private final String search = ";";
		/**
		 * Fourteen labels, one for each element of a record, in record order; the last label is
		 * printed on its own line above the split event data.
		 */
		private final  String[] columnNames = 
		{"Version : ","ServiceID : ","ServiceVersion : ",
		 "EventID : ","EventName : ","Timestamp : ","TargetObject : ",
		 "UserName : ","SourceIP : ","TargetIP : ","ActionTaken : ",
		 "ProcessID : ","SuccessCode : ","EventData : "};	
	
		/**
		 * build must run before populate because populate writes into the text area that build
		 * creates; any failure in either is reported, and the parent frame's cursor is set back to
		 * the default.
		 */
		private ShowDataFrame(	JFrame parentFrame, Shell shell,
								Vector users)
		{
			try
			{
				this.consoleOneFrame = parentFrame;
				this.shell = shell;
				guiLabels = (PropertyResourceBundle)
					ResourceBundle.getBundle("audit.resources.AuditGUILabels",
					Locale.getDefault());
				errorMsgs = (PropertyResourceBundle)
					ResourceBundle.getBundle("audit.resources.AuditErrorMsgs",
					Locale.getDefault());
				errorHandler = ErrorHandler.getInstance();
				build();
				populate( users);				
			}
			catch (Exception e) 
			{ 
				String s = errorMsgs.getString("ERROR_DISPLAYING_EVENTDATA");
				errorHandler.handle(s,e);  
				consoleOneFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			} 
		}
		
		private void build()
		{
			this.setTitle(guiLabels.getString("SHOW_EVENTDATA_DIALOG_TITLE"));
			panel_buttons = new JPanel();
			panel_buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
			button_close = new JButton(guiLabels.getString("CLOSE_BUTTON_LABEL"));
			button_close.setMnemonic((guiLabels.getString("CLOSE_BUTTON_LABEL").charAt(0)));
			panel_buttons.add(button_close);
			
						
			showDataArea = new JTextArea();
			showDataArea.setEditable(false);			
			scrPane = new JScrollPane ( showDataArea);
			scrPane.setPreferredSize(new Dimension(350, 420));							
	
			//register button listener			
			button_close.addActionListener( listener);	
			
			//register window listener
			this.addWindowListener ( new WindowAdapter()
			{
				public void windowClosing ( WindowEvent evt )
				{
					close();
				}
			});
			
			//main panel
			panel_main = new JPanel();
			GridBagLayout gb = new GridBagLayout();
			panel_main.setLayout(gb);
			GridBagConstraints gc = new GridBagConstraints();
			gc.anchor = GridBagConstraints.EAST;
			
			// The scroll pane in row 0 takes all extra space in both directions; the button panel
			// in row 1 reuses the same constraints but fills only horizontally.
			gc.gridx = 0;
			gc.gridy = 0;
			gc.weightx = 1.0;
			gc.weighty = 1.0;
			gc.fill = GridBagConstraints.BOTH;
			gc.insets = new Insets(2,2,2,2);
			gb.setConstraints(scrPane, gc);
			panel_main.add(scrPane);
			
			
			gc.gridx = 0;
			gc.gridy = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			gb.setConstraints(panel_buttons, gc);
			panel_main.add(panel_buttons);			
	
			this.getContentPane().add(panel_main);						
			this.addKeyListener(keyListener);
			// Registered on both the frame and the text area, so Escape closes the window
			// whichever of them has focus.
			showDataArea.addKeyListener(keyListener);
			// pack sizes the frame from the scroll pane's preferred 350x420 before the bounds are
			// read for centering below.
			this.pack();

			this.setVisible(true);
			//position the child window so that it appears at the center of the
			//parent window everytime
			Rectangle rParent = consoleOneFrame.getBounds();
			Rectangle rChild = this.getBounds();	 
		
				// Centers on the console frame: with the parent at x=100 and width 800 and this
				// frame 360 wide, x = 100 + (800 - 360) / 2 = 320; y uses the same formula.
				this.setLocation(	(rParent.x + (rParent.width - rChild.width)/2),
								(rParent.y + (rParent.height - rChild.height)/2) );
			this.toFront();
		}
			
		final void close()
		{
			this.setVisible(false);
			this.dispose();
			// Clearing the instance lets getInstance create a fresh window once this one has been
			// disposed.
			instance = null;
			return;
		}
		
	//only one instance of this class can be created...so returning
	//the singleton instance of this class
		public static final synchronized ShowDataFrame getInstance(	JFrame parentFrame, Shell shell, Vector users)
			{
				// The users vector is used only when a new window is created; if one is already
				// open it is returned unchanged, and populate must be called on it to show new
				// data.
				if(instance == null)
					instance = new ShowDataFrame( parentFrame, shell,users);

				return instance;
			}
			
		public void populate( Vector vct_data)
		{
			// Each element of vct_data must itself be a Vector of at least 14 entries; the first
			// 13 are printed as label and value, each pair wrapped in line breaks, and element 13
			// is split below.
			showDataArea.setText(null);
			for ( int i=0; i< vct_data.size(); i++)
			{
				int j=0;
						for(j=0;j<(columnNames.length -1); j++)
				{
					showDataArea.append("\n");
					showDataArea.append(columnNames[j]);
					String s=String.valueOf(((Vector)vct_data.elementAt(i)).elementAt(j));
					showDataArea.append(s);
					showDataArea.append("\n");
					
				}
				//event data is a list of entries separated by ';', one per line
				String s=String.valueOf(((Vector)vct_data.elementAt(i)).elementAt(13));
				// StringTokenizer skips empty pieces, so "a;;b" prints the lines "a" and "b"; a
				// null entry reaches this point as the text "null" because of String.valueOf.
				StringTokenizer stTok = new StringTokenizer(s,search);
				
				if(s != null)
				{
					showDataArea.append("\n");
					showDataArea.append(columnNames[13]);
					showDataArea.append("\n");
					while(stTok.hasMoreTokens())
					{
						showDataArea.append(stTok.nextToken());
						showDataArea.append("\n");							
					}
				}
				showDataArea.append("\n");
				showDataArea.append("========================================");				
			}
			// Moving the caret to 0 scrolls the view back to the first record after all the
			// appends.
			showDataArea.setCaretPosition(0);     
			this.toFront();
		}
				
		//ActionListener
		class MyActionListener implements ActionListener
		{		
			public void actionPerformed(ActionEvent event)
			{
				Object source = event.getSource();
				if (source == button_close)
				{
					close();
				}
				
				else
					return;
			}
		} //end of class MyActionListener
		
		//KeyListener
		class MyKeyListener implements KeyListener
		{
			public void keyTyped(KeyEvent event)
			{
					//no key typed event required
				    //to be handled by this class
			}
		
			public void keyReleased(KeyEvent event)
			{
				//no key release event required
				//to be handled by this class
			}
			public void keyPressed(KeyEvent event)
			{
				int code =  event.getKeyCode();
				// Escape closes the window; every other key is ignored.
				if(code == KeyEvent.VK_ESCAPE)
					close();
			}
		} //end of class MyKeyListener
} //end
