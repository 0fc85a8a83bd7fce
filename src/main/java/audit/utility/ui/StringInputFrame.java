package audit.utility.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Modal dialog that collects strings into a list and hands them to the caller only on OK; Cancel
 * or Escape return nothing.
 */
class StringInputFrame extends JDialog
{
  /**
   * Holds the values returned on OK; starts with room for 10 and grows by 10.
   */
  private Vector values = new Vector(10,10);
  private StringInputFrameCaller caller = null;
  private Helper helper = new Helper();
  private ErrorHandler errorHandler = null;

  protected PropertyResourceBundle guiLabels = null;
  protected PropertyResourceBundle errorMsgs = null;

  private JPanel panel_main = null;
  private JPanel panel_inner = null;

  private JPanel panel_input = null;
  private JPanel panel_enter = null;
  private JLabel label_enter = null;
  private JTextField tf_enter = null;
  private JPanel panel_button_add = null;
  private JButton button_add = null;

  private JPanel panel_values = null;

  private JPanel panel_addedValues = null;
  private JPanel panel_label_addedValues = null;
  private JLabel label_addedValues = null;
  private JList list_addedValues = null;
  private JScrollPane scrPane_addedValues = null;

  // buttons (OK, Cancel,...)
  private JPanel panel_buttons = null;
  private JButton button_delete = null;
  private JButton button_OK = null;
  private JButton button_cancel = null;

  private MyActionListener listener = new MyActionListener();
  private MyKeyListener keyListener = new MyKeyListener();

  private PropertyResourceBundle accessibilityResources = null;

  protected MyFocusListener focusListener = new MyFocusListener();

  StringInputFrame(StringInputFrameCaller caller, JFrame frame)
  {
    // Modal, so setVisible(true) in launch blocks until the dialog is hidden.
    super(frame, true);

    try
    {
      this.caller = caller;
      errorHandler = ErrorHandler.getInstance();

      guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.AuditGUILabels",
              java.util.Locale.getDefault());
      errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.AuditErrorMsgs",
              java.util.Locale.getDefault());
      accessibilityResources = (PropertyResourceBundle) ResourceBundle.getBundle(
            "audit.resources.AcceessibilityLabels", java.util.Locale.getDefault());

      setTitle(guiLabels.getString("STRING_INPUT_TITLE"));
      // Axis 1 is BoxLayout.Y_AXIS, stacking the content vertically.
      getContentPane().setLayout(new BoxLayout(getContentPane(), 1));
      setSize(new Dimension(450, 300));

      //setting main panel (panel_main) which holds all panels
      panel_main = new JPanel();
      //panel_main holds panel_inner
      panel_main.setLayout(new BoxLayout(panel_main, BoxLayout.Y_AXIS));
      panel_main.setBorder(BorderFactory.createEtchedBorder());

      //create inner panel
      panel_inner = new JPanel();
      panel_inner.setLayout(new BorderLayout());
      panel_inner.setBorder(BorderFactory.createEmptyBorder(15,15,15,15));

      //create panel for panel_enter and panel_button_add
      panel_input = new JPanel();
      panel_input.setLayout(new BorderLayout());

      //create panel_enter to hold textfield for that is used for entering the values
      panel_enter = new JPanel();
      panel_enter.setLayout(new BorderLayout(5,5));
      //add components to panel_enter.
      label_enter = new JLabel(guiLabels.getString("ENTER_VALUE_LABEL"));
      panel_enter.add(label_enter, BorderLayout.WEST);
      tf_enter = new JTextField();
      tf_enter.setEditable(true);
      tf_enter.setEnabled(true);
      panel_enter.add(tf_enter, BorderLayout.CENTER);
      tf_enter.addKeyListener(keyListener);
      //add panel to panel_input
      panel_input.add(panel_enter, BorderLayout.CENTER);

      //create panel_button_add
      panel_button_add = new JPanel();
      panel_button_add.setLayout(new BoxLayout(panel_button_add, 1));
      panel_button_add.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
      //here add button for adding values
      button_add = new JButton(guiLabels.getString("ADD_BUTTON_LABEL"));
      button_add.setMaximumSize(new Dimension(75,25));
      button_add.setPreferredSize(new Dimension(75,25));
      button_add.addActionListener(listener);
      //by default, button_add is always disabled because there is no tf_enter data
      button_add.setEnabled(false);
      panel_button_add.add(button_add);
      //add panel_button_add
      panel_input.add(panel_button_add, BorderLayout.EAST);
      //add panel_input to panel_inner
      panel_inner.add(panel_input, BorderLayout.NORTH);

      //create panel_values for all added values
      panel_values = new JPanel();
      panel_values.setLayout(new BorderLayout());

      panel_label_addedValues = new JPanel();
      panel_label_addedValues.setLayout(new FlowLayout(FlowLayout.LEFT));
      label_addedValues = new JLabel(guiLabels.getString("VALUES_ADDED_LABEL"));
      panel_label_addedValues.add(label_addedValues);
      panel_values.add(panel_label_addedValues, BorderLayout.NORTH);

      //create panel_addedValues
      panel_addedValues = new JPanel();
      panel_addedValues.setLayout(new BorderLayout());
      //add list of added values
      list_addedValues = new JList();
      scrPane_addedValues = new JScrollPane(list_addedValues);
      panel_addedValues.add(scrPane_addedValues, BorderLayout.CENTER);

      //add buttons (delete, OK, cancel)
      panel_buttons = new JPanel();
      panel_buttons.setLayout(new BoxLayout(panel_buttons, 1));
      panel_buttons.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
      button_delete = new JButton(guiLabels.getString("DELETE_BUTTON_LABEL"));
      button_OK = new JButton(guiLabels.getString("OKAY_BUTTON_LABEL"));
      button_cancel = new JButton(guiLabels.getString("CANCEL_BUTTON_LABEL"));
      button_delete.setMaximumSize(new Dimension(75,25));
      button_OK.setMaximumSize(new Dimension(75,25));
      button_cancel.setMaximumSize(new Dimension(75,25));
      button_delete.addActionListener(listener);
      button_OK.addActionListener(listener);
      button_cancel.addActionListener(listener);

      panel_buttons.add(button_delete);
      panel_buttons.add(Box.createRigidArea(new Dimension(0,5)));
      panel_buttons.add(button_OK);
      panel_buttons.add(Box.createRigidArea(new Dimension(0,5)));
      panel_buttons.add(button_cancel);
      panel_addedValues.add(panel_buttons, BorderLayout.EAST);

      panel_values.add(panel_addedValues, BorderLayout.CENTER);

      //add panel to panel_inner
      panel_inner.add(panel_values, BorderLayout.CENTER);
      panel_main.add(panel_inner);

      fixFocus();
      setAccessibility();
      //add main panel; the dialog stays hidden until launch()
      getContentPane().add(panel_main);
      setVisible(false);
    }
    catch(Exception exception)
    {
      String errMsg = errorMsgs.getString("ERROR_SHOWING_STRING_INPUT_DIALOG");
      errorHandler.handle(errMsg, exception);
    }
  }

  class MyActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent event)
    {
      Object source = event.getSource();

      if(source == button_add) addValue();
      else if(source == button_delete) deleteValues();
      else if(source == button_OK) okay();
      else if(source == button_cancel) cancel();
    }
  }

  class MyKeyListener implements KeyListener
  {
    public void keyPressed(KeyEvent event)
    {
      // Enter in the text field finishes the dialog rather than adding the typed text.
      if( (event.getKeyCode()) == KeyEvent.VK_ENTER) okay();
      if( (event.getKeyCode()) == KeyEvent.VK_ESCAPE) cancel();
    }
    public void keyReleased(KeyEvent event)
    {
    }
    public void keyTyped(KeyEvent event)
    {
      // Any typed key enables Add, and nothing disables it again, so addValue must reject blank
      // input itself.
      button_add.setEnabled(true);
    }
  }

  private void addValue()
  {
    String[] str_values = new String[1];
    str_values[0] = tf_enter.getText();
    //but, before adding value, first check tf_enter for no input
    if(str_values[0] == null || ( (str_values[0].trim()).length() <= 0))
    {
      errorHandler.handle("Please enter the value", new Exception());
      return;
    }
    // The list and the values vector go together so that what is shown and what OK returns stay in
    // step.
    helper.addDataToList(str_values, list_addedValues, values);
  }

  private void deleteValues()
  {
    // Removes the selected entries from both the list and the returned values.
    helper.deleteSelectedItemsFromList(list_addedValues, values);
  }

  private void okay()
  {
    //first hide this frame
    setVisible(false);

    // Runs after hiding, so the blocked launch call is released before the caller receives the
    // values.
    returnValues();
  }

  private void cancel()
  {
    //first hide this frame
    setVisible(false);
    // Nothing reaches the caller on cancel.
    dispose();
  }

  void returnValues()
  {
    //return values only if any were added
    if(values.isEmpty() == false)
    {
      String[] str_values = new String[values.size()];
      for(int i=0; i<values.size(); i++)
      {
        // Assumes the vector holds only Strings.
        str_values[i] = (String) values.elementAt(i);
      }
      caller.addValues(str_values);
    }

    //then, dispose this frame
    dispose();
  }

  void launch()
  {
    //center on the parent window
    Rectangle bounds = getParent().bounds();
    Rectangle myBounds = bounds();
    // Centers on the parent, e.g. parent at x=100, 800 wide, dialog 450 wide gives x = 100 + 175 =
    // 275; a dialog wider than its parent gets a negative offset.
    int x = bounds.x + ( (bounds.width - myBounds.width)/2);
    int y = bounds.y + ( (bounds.height - myBounds.height)/2);
    move(x,y);

    // Blocks here until OK, Cancel, Enter or Escape hides the dialog.
    setVisible(true);
  }

  /**
  *method: setAccessibility
  *parameter: none
  *return value: none
  *synopsis:set mnemonic, accessibility for labels, buttons, tables etc
  */
  private void setAccessibility()
  {
    // Also on the dialog itself, so Enter and Escape work when the field lacks focus.
    addKeyListener(keyListener);

    try
    {
      //set default button
      getRootPane().setDefaultButton(button_add);
      //set mnemonics
      label_enter.setLabelFor(tf_enter);
      label_addedValues.setLabelFor(list_addedValues);

      // Takes the first character of each resource; an empty string throws, and the catch below
      // skips the remaining mnemonics.
      label_enter.setDisplayedMnemonic(
        accessibilityResources.getString("MNEMONIC_LABEL_VALUES").charAt(0));
      label_addedValues.setDisplayedMnemonic(
        accessibilityResources.getString("MNEMONIC_LABEL_VALUESADDED").charAt(0));

      button_add.setMnemonic(
        accessibilityResources.getString("MNEMONIC_BUTTON_ADDTO").charAt(0));
      button_delete.setMnemonic(
        accessibilityResources.getString("MNEMONIC_BUTTON_EDITFILTER").charAt(0));
    }
    catch(Exception exception)
    {
      String errMsg = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
      errorHandler.handle(errMsg, exception);
    }
  }

  /**
   * This protected method is used for adding focus listener to gui components
   * so as to set the default button depending on where
   * focus is set
   */
  protected void fixFocus()
  {
    // Focusing the text field also makes OK the default button.
    tf_enter.addFocusListener(focusListener);
    //when list control gains focus, set default button to button_OK
    list_addedValues.addFocusListener(focusListener);
  }

  /**
   * inner focus listener for setting default button to button_OK when some gui control gains focus
   */
  class MyFocusListener implements FocusListener
  {
    public void focusGained(FocusEvent event)
    {
      // Never switched back to Add once changed.
      getRootPane().setDefaultButton(button_OK);
    }
    public void focusLost(FocusEvent event)
    {
    }
  }

}
