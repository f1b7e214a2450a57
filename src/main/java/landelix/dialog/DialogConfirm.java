/*
 * Shows a modal message box with an icon and an OK button whose owner can be a frame or a dialog.
 * Both constructors call panel, which builds, sizes, places and shows the box, so the constructor
 * blocks until OK or a window close hides it.
 */
package landelix.dialog;

import landelix.memory.EasyFinal;
import landelix.unit.ImageResource;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class DialogConfirm extends JDialog implements ActionListener {
	static final Color WALL_COLOR = EasyFinal.WALL_COLOR;
	private JButton bt_OK;
	Window main;
	Dimension Dim;
	private static final String imgDir = "img_dialog/";
	
	public DialogConfirm(JFrame main, String message, String title) {
		  super(main, title, true);
		  this.main = main;
		  panel(message);
	}
	
	public DialogConfirm(JDialog main, String message, String title) {
		super(main, title, true);
		this.main = main;
		panel(message);
	}
	
	private void panel(String message) {
	  ImageResource imgRes = new ImageResource(this);	
	  ImageIcon Img_icon = new ImageIcon(imgRes.getImage(imgDir + "cafeA.jpg"));
	  JLabel lb_msg = new JLabel(message, Img_icon, JLabel.CENTER);
	  lb_msg.setFont(new Font("Dialog", Font.PLAIN, 13));
	  
	  bt_OK = new JButton(" O  K ");
	  bt_OK.setBorder(new BevelBorder(BevelBorder.RAISED)); 
	  bt_OK.setFont(new Font("Dialog", Font.PLAIN, 12));
	  bt_OK.setPreferredSize(new Dimension(70, 23));
	  bt_OK.addActionListener(this);
	  
	  JPanel a = new JPanel();
	  JPanel b = new JPanel();
	  a.setBackground(WALL_COLOR);
	  b.setBackground(WALL_COLOR);
	  
	  a.add(lb_msg);
	  b.add(bt_OK);
	  
	  setResizable(false);
	  
	  Container c = getContentPane();
	  c.setLayout(new GridLayout(2,1));
	  
	  c.add(a); c.add(b);
	  
	  Toolkit toolkit = Toolkit.getDefaultToolkit();
	  Dimension dim = toolkit.getScreenSize();
	  double w = dim.getWidth();
	  double h = dim.getHeight();
	  // Uses the byte length in the platform default charset, so a multi-byte message counts more
	  // per character than plain ASCII text. Messages under 30 bytes get a fixed 250x100 box, and
	  // longer ones are packed to fit.
	  byte[] len = message.getBytes();
	  
	  if(len.length < 30) {
		  setSize(250, 100);
	  }else {
		  pack();
	  }
	  // Centred across the screen and a third of the way down: on a 1920x1080 screen, a 250x100
	  // box lands at x = 835 and y = (1080-100)/3 = 326.
	  setLocation((int)(w - getWidth()) / 2, (int)(h - getHeight()) / 3);
	  
	  setVisible(true);
	}
	
	public void actionPerformed(ActionEvent ae) {
		if(ae.getSource() == bt_OK) {
			setVisible(false); dispose();
		}
	}
}
