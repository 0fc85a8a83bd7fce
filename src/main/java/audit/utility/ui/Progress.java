/*
 * Opens a small window with a progress bar and a Cancel button, shown as soon as it is
 * constructed. update moves the bar, and close disposes the window; close is reached from both
 * Cancel and the window's close box. The public static isAlive flag is set at the end of
 * construction and cleared by close. Because it is static, it is one value shared by every
 * Progress window.
 */
package audit.utility.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**********************************************************
 Window showing a progress bar with a Cancel button.  Closing the
 window or pressing Cancel disposes it and clears isAlive.
 **********************************************************/



public class Progress extends JFrame {
    private JProgressBar progressBar;
    private int max = 100;
    private JButton cancel_button = null;
    private JLabel progressLabel = null;

    private MyActionListener listener = new MyActionListener();

    public static boolean isAlive = false;

    // CONSTRUCTOR
    Progress(int maxbar, String title, String cancel_label) {
        super(title);
        max = maxbar;
        // The bar's range is 0 to maxbar. Values passed to update outside that range are clamped
        // by the bar's model, so with maxbar 200, update(250) shows a full bar.
        progressBar = new JProgressBar(0, max);
        progressBar.setValue(0);
        JPanel buttonpane = new JPanel();
        buttonpane.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JPanel mainPane = new JPanel();
        mainPane.add(progressBar);
        cancel_button = new JButton(cancel_label);
        buttonpane.add(cancel_button);
        cancel_button.addActionListener(listener);
        mainPane.add(buttonpane, BorderLayout.SOUTH);
        setContentPane(mainPane);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                close();
            }
        });
        pack();
        setResizable(false);
        setLocation(300, 250);
        // Callers get a visible window straight from the constructor, and isAlive becomes true
        // only after it is shown.
        setVisible(true);
        isAlive = true;
    }

    // METHODS
    // Disposes this window
    public void close() {
        // Cleared on both Cancel and window closing, since both paths come here.
        isAlive = false;
        dispose();
    }

    public void update(int value) {
        progressBar.setValue(value);
    }

    class MyActionListener implements ActionListener {
        // Action listener for all components in this window
        public void actionPerformed(ActionEvent event) {
            if (event.getSource() == cancel_button) {
                close();
            }
        }
    } // end inner class
}
