/*
 * Asks the user, in a modal dialog, how to handle a delete and returns a code through
 * getActionNum: 2 for delete all, 1 for delete, 0 for next, and -1 for cancel. The num argument
 * picks the icon, and i_list picks which buttons appear. The dialog remembers its last screen
 * position, so a caller can pass getPoint into the next dialog and keep it in place.
 */
package landelix.dialog;

import landelix.memory.EasyFinal;
import landelix.unit.ImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DialogConfirmDelete extends JDialog implements ActionListener {
	private JButton btALL, btYes, btNo, btCancel;
	/**
	 * Stays -1 if the window is closed without a button, which matches cancel.
	 */
	private int OutValue = -1;
	private Point point;
	static final Color WALL_COLOR = EasyFinal.WALL_COLOR;
	private static final String imgDir = "img_dialog/";
	
	public DialogConfirmDelete(JFrame main, String message, String title, int i_list, Point point, int num) {
	  super(main, title, true);
	  this.point = point;
	  
	  ImageResource imgRes = new ImageResource(this);
	  // num 0 to 4 pick the folder, ascii, ascii2, binary or binary2 image. Any other value shows
	  // warn.gif.
	  ImageIcon Img_icon = (num == 0) ?
			     new ImageIcon(imgRes.getImage(imgDir + "folder.gif")) : (num == 1) ?
			     new ImageIcon(imgRes.getImage(imgDir + "ascii.jpg")) : (num == 2) ?
			     new ImageIcon(imgRes.getImage(imgDir + "ascii2.jpg")) : (num == 3) ?
			     new ImageIcon(imgRes.getImage(imgDir + "binary.jpg")) : (num == 4) ?
			     new ImageIcon(imgRes.getImage(imgDir + "binary2.jpg")) : 
			     new ImageIcon(imgRes.getImage(imgDir + "warn.gif"));
	  
	  JLabel lb_msg = new JLabel(message, Img_icon, JLabel.CENTER);
	  lb_msg.setFont(new Font("Monospaced", Font.PLAIN, 15));
	  
	  btALL = new JButton("全削除");
	  btALL.setFont(new Font("Dialog", Font.PLAIN, 12)); 
	  btALL.setForeground(Color.red);
	  btALL.addActionListener(this);
		
	  btYes = new JButton("削 除");
	  btYes.setFont(new Font("Dialog", Font.PLAIN, 12)); 
	  btYes.setForeground(Color.red);
	  btYes.addActionListener(this);
	  
	  btNo = new JButton("次");
	  btNo.setFont(new Font("Dialog", Font.PLAIN, 12)); 
	  btNo.addActionListener(this);
	  
	  btCancel = new JButton("中止");
	  btCancel.setFont(new Font("Dialog", Font.PLAIN, 12)); 
	  btCancel.addActionListener(this);
	  
	  btALL.setPreferredSize(new Dimension(92, 22));
	  btYes.setPreferredSize(new Dimension(80, 22));
	  btNo.setPreferredSize(new Dimension(50, 22));
	  btCancel.setPreferredSize(new Dimension(70, 22));
	  
	  JPanel setPm = new JPanel();
	  setPm.setBackground(WALL_COLOR);
	  
	  setPm.add(lb_msg);

	  JPanel setPn = new JPanel();
	  setPn.setBackground(WALL_COLOR);
	  
	  // With i_list 5 and num 1, the buttons are "全削除(5)", delete, next and cancel. When num is 0
	  // there is no delete-all button.
	  if(i_list > 1) {
		  if(num == 0) {
			  setPn.add(btYes);	setPn.add(btNo); setPn.add(btCancel);
		  }else {
			  btALL.setText("全削除(" + i_list + ")");
			  setPn.add(btALL);	setPn.add(btYes); setPn.add(btNo); setPn.add(btCancel);
		  }
		 
	  }else if(i_list < 0) {
		  // A negative i_list makes this a second confirmation that offers only delete-all and
		  // cancel. An i_list of 0 or 1 offers only delete and cancel.
		  this.setTitle("再確認、よろしいですか？");
		  setPn.add(btALL);	setPn.add(btCancel);
	  }else {
		  setPn.add(btYes); setPn.add(btCancel);
	  }
	  
	  Container c = getContentPane();
	  c.add(setPm, BorderLayout.NORTH);
	  c.add(setPn, BorderLayout.SOUTH);
	  
	  Dimension Dim = main.getSize();
	  double w = Dim.getWidth();
	  double h = Dim.getHeight();
	 
	  // Packs first so getWidth and getHeight are final before centering against the owner's size.
	  // A given point overrides the centering.
	  pack();
	  if(point == null) {
		  setLocation((int)(w - getWidth()) / 2, (int)(h - getHeight()) / 3);
	  }else {
		  setLocation(point);
	  }
	  setVisible(true);
	}

	public int getActionNum() { return OutValue; }
	public Point getPoint() { return point; }
	
	public void actionPerformed(ActionEvent ae) {
		// Read before hiding, because getLocationOnScreen throws once the component is no longer
		// showing.
		point = getLocationOnScreen();
		
		if(ae.getSource() == btALL) {
			OutValue = 2;
		}else if(ae.getSource() == btYes) {
			OutValue = 1;
		}else if(ae.getSource() == btNo) {
			OutValue = 0;
		}else if(ae.getSource() == btCancel) {
			OutValue = -1;
		}
		
		setVisible(false); dispose();
	}
}
