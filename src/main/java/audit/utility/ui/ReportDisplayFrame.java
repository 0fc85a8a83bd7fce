/*
 * Shows the audit records of one Report as labeled text in a read-only scrolling window, and can
 * save the same records to a comma-separated file. The constructor loads the resource bundles,
 * writes a record count and one text block per record, and adds Save and Close buttons. The frame
 * stays hidden until launch centers it over the console frame and shows it. records is read from
 * the report once in the constructor and reused by save, so the file holds the same records as the
 * display. A file name column is filled only for records whose service ID equals FS_SERVICE_ID; it
 * is decoded from the record's data bytes as ASCII.
 */
package audit.utility.ui;

import audit.utility.DatabaseAuditRecord;
import audit.utility.Report;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ReportDisplayFrame extends JFrame {

private Report report = null;

/**
 * Taken from report.getRecords(); it may be null, and both the constructor and save check for that
 * before looping.
 */
private DatabaseAuditRecord [] records = null;

private JPanel panel_main = null;

private JScrollPane scrPane_records = null;
 
private JTextArea ta_records = null;
 
private JPanel panel_buttons = null;

private JButton button_save = null;
 
private JButton button_close =  null;

private Helper helper = new Helper();            

private MyActionListener listener = new MyActionListener();

private JFrame consoleOneFrame = null;

private ErrorHandler errorHandler = null;

private PropertyResourceBundle guiLabels = null;

private PropertyResourceBundle errorMsgs = null;

/**
 * Service ID whose records have their data bytes shown and saved as a file name.
 */
static final String FS_SERVICE_ID = "NWFS";

/**
 * Constructor method of class ReportDisplayFrame
 *  
 * @param       JFrame                consoleOneFrame
 */
ReportDisplayFrame(JFrame consoleOneFrame, Report report) {
	try {
		this.report = report;
		this.consoleOneFrame = consoleOneFrame;
		errorHandler =  ErrorHandler.getInstance();
		guiLabels =
		(PropertyResourceBundle) ResourceBundle.getBundle(
			"audit.resources.AuditGUILabels",
			Locale.getDefault());
		errorMsgs =
		(PropertyResourceBundle) ResourceBundle.getBundle(
			"audit.resources.AuditErrorMsgs",
			Locale.getDefault());
                 	
		// The window is 400 by 500 pixels; the scroll pane asks for 380 by 450 of that, leaving
		// room for the buttons.
		setSize(400, 500);
		getContentPane().setLayout(
			new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		setTitle(guiLabels.getString("REPORT_DISPLAY_TITLE"));
		panel_main = new JPanel();
		panel_main.setLayout(new BorderLayout());
		panel_main.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
              
		ta_records = new JTextArea();
		ta_records.setEditable(false);        
		scrPane_records = new JScrollPane(ta_records);
                            
		scrPane_records.setPreferredSize(new Dimension(380, 450));
		panel_main.add(scrPane_records, BorderLayout.CENTER);

		// The text starts with the record count followed by a blank line; each record block is
		// appended after it.
		ta_records.setText(
			guiLabels.getString("NO_OF_RECORDS")
				+ report.getNoOfRecords()
				+ "\n\n");        	

		records = report.getRecords();
		if (records != null) {
			// Each record becomes 13 labeled lines, plus a file name line for NWFS records,
			// followed by a blank line that separates it from the next record.
			for (int index=0; index<records.length; index++) {
				ta_records.append(
					guiLabels.getString("RECORD_VERSION")
						+ records[index].getVersion()
							+ "\n");
				ta_records.append(
					guiLabels.getString("RECORD_SERVICE_ID")
						+ records[index].getServiceID()
						+ "\n");
				ta_records.append(
					guiLabels.getString("RECORD_SERVICE_VERSION")
						+ records[index].getServiceVersion()
						+ "\n");
				ta_records.append(
					guiLabels.getString("RECORD_EVENT_ID")
						+ records[index].getEventID()
						+ "\n");
				ta_records.append(
					guiLabels.getString("RECORD_EVENT_NAME")
						+ records[index].getEventName()
						+ "\n");
				ta_records.append(
					guiLabels.getString("RECORD_TIMESTAMP")
						+ records[index].getTimestamp().toString()
						+ "\n");
				ta_records.append(
					guiLabels.getString("RECORD_TO_NAMES")
						+ records[index].getTOName()
						+ "\n");
				ta_records.append(
					guiLabels.getString("RECORD_USERNAME")
						+ records[index].getUserName()
						+ "\n");
				ta_records.append(
					guiLabels.getString("RECORD_SOURCE")
						+ records[index].getSourceIP()
						+ "\n");
				ta_records.append(
					guiLabels.getString("RECORD_TARGET")
						+ records[index].getTargetIP()
						+ "\n");              	
				ta_records.append(
					guiLabels.getString("RECORD_ACTION_TAKEN")
						+ records[index].getActionTaken()
						+ "\n");              	
				ta_records.append(
					guiLabels.getString("RECORD_PROCESS_ID")
						+ records[index].getProcessID()
						+ "\n");              	
				ta_records.append(
					guiLabels.getString("RECORD_SUCCESS_CODE")
						+ records[index].getSuccessCode()
						+ "\n");              	
				if (records[index].getServiceID().equals(FS_SERVICE_ID)) {
					// The raw data bytes are decoded as ASCII, which Java supports on every
					// platform.
					String fileName = new String(records[index].getData(), "ASCII");
					String p = new String(records[index].getData());
					ta_records.append(
						guiLabels.getString("RECORD_FILE_NAME")
							+ fileName
							+ "\n");              	
				}
				ta_records.append("\n");

			}
		}
                    
		panel_buttons = new JPanel();
		panel_buttons.setLayout(new FlowLayout(FlowLayout.RIGHT)); 
                 	
		button_save = new JButton(guiLabels.getString("SAVE_AS_BUTTON_LABEL"));  			    					
		button_save.addActionListener(listener);
		panel_buttons.add(button_save);
        	 	
		button_close = new JButton(guiLabels.getString("CLOSE_BUTTON_LABEL"));
		button_close.addActionListener(listener);
		panel_buttons.add(button_close);
                 	

		panel_main.add(panel_buttons , BorderLayout.SOUTH);

		getContentPane().add(panel_main);

		// Hidden here; launch makes the frame visible.
		setVisible(false);
                    } 
	catch (Exception e) {
		String errMsg = errorMsgs.getString("ERROR_DISPLAYING_REPORT_DATA");
		errorHandler.handle(errMsg, e);
	}        
}  	

/** 
 * Hides the ReportDisplayFrame
 */     	
private void close() {
	// Only hides the frame without disposing it, so launch can show it again.
	setVisible(false);
}

/**
 * Centers the frame over the console frame using the same arithmetic as QueryFrame.launch, then
 * shows it.
 */
void launch() {
	Rectangle rect1 = consoleOneFrame.getBounds();
	Rectangle rect2 = getBounds();			

	setLocation(rect1.x + (rect1.width - rect2.width)/2,
	rect1.y + (rect1.height - rect2.height)/2);
        setVisible(true);
}   
/**
 * Asks for a target file and writes nothing if the dialog is cancelled or closed.
 */
private void save() {
	FileWriter fw = null;
	JFileChooser jfc = null;
	try {
		jfc = new JFileChooser();
		int choice = jfc.showSaveDialog(this);
		if (choice == JFileChooser.APPROVE_OPTION) {
			String fullPath = jfc.getSelectedFile().getAbsolutePath();
			fw = new FileWriter(fullPath);
			// The header names 14 columns and is followed by one blank line before the data rows.
			fw.write("VERSION,"
						+ "SERVICE_ID,"
						+ "SERVICE_VERSION,"
						+ "EVENT_ID,"
						+ "EVENT_NAME,"
						+ "TIMESTAMP,"
						+ "TO_NAME,"
						+ "USER_NAME,"
						+ "SOURCE_IP,"
						+ "TARGET_IP,"
						+ "ACTION_TAKEN,"
						+ "PROCESS_ID,"
						+ "SUCCESS_CODE,"
						+ "FILE_NAME"
						+ "\n\n");
			if (records != null) {
				for (int index=0; index<records.length; index++) {
					// Each row writes 13 values, each followed by a comma, then ends with the file
					// name or a single space. Example: a non-NWFS row ends "<success code>, "
					// followed by a newline.
					fw.write(records[index].getVersion()+",");
					fw.write(records[index].getServiceID()+",");
					fw.write(records[index].getServiceVersion()+",");
					fw.write(records[index].getEventID()+",");
					fw.write(records[index].getEventName()+",");
					fw.write(records[index].getTimestamp().toString()+",");
					fw.write(records[index].getTOName()+",");
					fw.write(records[index].getUserName()+",");
					fw.write(records[index].getSourceIP()+",");
					fw.write(records[index].getTargetIP()+",");              	
					fw.write(records[index].getActionTaken()+",");              	
					fw.write(records[index].getProcessID()+",");              	
					fw.write(records[index].getSuccessCode()+",");              	
					if (records[index].getServiceID().equals(FS_SERVICE_ID)) {
						String fileName = new String(records[index].getData(), "ASCII");
						fw.write(fileName+"\n");              	
					}
					else {
					fw.write(" "+"\n");              	
					}
				}
			}
			// Closing here flushes the rows on success.
			fw.close();
		}
	}
	catch (Exception e) {
		String errMsg = errorMsgs.getString("ERROR_SAVING_REPORT");
		errorHandler.handle(errMsg, e);
	}
	finally {
		// Closes the writer when an exception stopped the writing before the close above; errors
		// from this close are ignored.
		if (fw != null) {
			try {
				fw.close();
			}
			catch (Exception e) {
			}
		}
	}
}              	

    /**
     * Save writes the CSV file and Close hides the frame; other sources are ignored.
     */
    class MyActionListener implements ActionListener {
        
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
             
		if (source == ReportDisplayFrame.this.button_close) {
			close();
		} 
		else if (source == ReportDisplayFrame.this.button_save) {
			save();
		}	
	}
    }
}
