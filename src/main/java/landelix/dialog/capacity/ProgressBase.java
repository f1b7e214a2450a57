/*
 * Builds the non-modal progress dialog shared by the capacity calculators: an indeterminate bar
 * with a cancel button, centered using the main window's size. The worker thread polls isShutDown,
 * while the event thread sets the flag from the button or the window's close control, which is why
 * the flag is volatile.
 */
package landelix.dialog.capacity;

import landelix.EasyCafeDeleteCapacity;
import landelix.memory.EasyFinal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Capacity Progress Bar Base
 */
public class ProgressBase extends JDialog implements ActionListener {

	static final Color WALL_COLOR = EasyFinal.WALL_COLOR;
	/**
	 * Becomes true once cancel is requested; subclasses also set it themselves when their work
	 * throws.
	 */
	private volatile boolean Shut;
	EasyCafeDeleteCapacity main;
	JButton bt_Close;
	JProgressBar progress;

	
	
	public ProgressBase(EasyCafeDeleteCapacity main) {
		super(main, "Calculation of Capacity", false);
		this.main = main;
		this.Shut  = false;
        progress = new JProgressBar();
        progress.setFont( new Font("Dialog", Font.PLAIN, 12));
        progress.setForeground(new Color(250 , 0 , 0));
        progress.setPreferredSize(new Dimension(270, 22));
        progress.setStringPainted(true);
        // Stays indeterminate until a subclass sets the value to 100 and turns this off after
        // finishing.
        progress.setIndeterminate(true);
        progress.setMaximum(100);

		bt_Close = new JButton("CANCEL");
        bt_Close.setFont(new Font("Dialog", Font.PLAIN, 11));
		bt_Close.addActionListener(this);
        bt_Close.setPreferredSize(new Dimension(80, 21));

        JPanel progressPanel = new JPanel();
		progressPanel.setBackground( WALL_COLOR);
        JPanel closePanel = new JPanel();
		closePanel.setBackground( WALL_COLOR);
        progressPanel.add(progress);
        closePanel.add(bt_Close);

		Container cp = getContentPane();
		cp.add(progressPanel , BorderLayout.NORTH);
		cp.add(closePanel , BorderLayout.CENTER);

		setResizable(false);
		pack();

		// Default close handling is off, so closing goes only through the listener below, which
		// also raises the cancel flag.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		// 表示位置
		Dimension Dim = main.getSize();
		double w = Dim.getWidth();
		double h = Dim.getHeight();
		setLocation((int)(w - getWidth())/2 , (int)(h - getHeight())/2);

		//WindowListener
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				Shut = true;
				setVisible(false);
				dispose();
			}
		});
	}

	/**
	 * Only raises the flag; the dialog stays open until the worker's run hides and disposes it.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == bt_Close) {
			Shut = true;
		}
	}

	public boolean isShutDown() {
		return Shut;
	}
	public void setShutDown(boolean shut) {
		Shut = shut;
	}

}
