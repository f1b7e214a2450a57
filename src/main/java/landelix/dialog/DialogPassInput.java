/*
 * Shows a modal password prompt over a parent frame, with the typed characters shown as '*'. OK or
 * Enter stores the entry with surrounding spaces trimmed, while Cancel or closing the window
 * leaves null. The caller reads the result with getFileName after the blocking constructor
 * returns.
 */
package landelix.dialog;

import landelix.memory.EasyFinal;
import landelix.mouseevent.MyPopUpMenuJText;
import landelix.unit.ImageResource;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class DialogPassInput extends JDialog implements ActionListener,EasyFinal{

	private static final String imgDir = "img_dialog/";

	private JButton bt_Ok,bt_Close;
	private JPasswordField tx_field;

	/**
	 * Stays null until OK or Enter, so Cancel and the window's close box both give null.
	 */
	private String OutValue=null;

	public DialogPassInput(JFrame main,String msg,String title,String fname,int num){
		super(main,title,true);
		ImageResource imgRes = new ImageResource(this);

		// Only 1 and 2 pick a specific icon; every other value shows the warning icon.
		ImageIcon Img_icon =
		 (num== 1)? new ImageIcon( imgRes.getImage(imgDir+"host.gif")):
		 (num== 2)? new ImageIcon( imgRes.getImage(imgDir+"cafeA.jpg")):
		 			 new ImageIcon( imgRes.getImage(imgDir+"warn.gif"));
		JLabel lb_msg = new JLabel(msg,Img_icon,JLabel.CENTER);
		lb_msg.setFont(new Font("Monospaced",Font.PLAIN,15));
		lb_msg.setOpaque(false);

		tx_field = new JPasswordField(fname);
		tx_field.setFont(new Font("Monospaced",Font.PLAIN,15));
		tx_field.setEchoChar('*');
		tx_field.setPreferredSize(new Dimension(200,22));

        //コピーぺー追加（以下２行）
		tx_field.addMouseListener(new MyPopUpMenuJText(tx_field));
		tx_field.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
			   	  // getPassword returns a char array, which is turned into a String and trimmed.
			   	  // An entry of only spaces therefore reads back as "", not null.
			   	  OutValue=new String(tx_field.getPassword()).trim();
				  setVisible(false);
				  dispose();
		        }}});

		bt_Ok = new JButton("  O K  ");
		bt_Ok.setFont(new Font("Dialog",Font.PLAIN,12));
		bt_Ok.setPreferredSize(new Dimension(80,20));
		bt_Ok.addActionListener(this);
		bt_Close = new JButton("Cancel");
		bt_Close.setFont(new Font("Dialog",Font.PLAIN,12));
		bt_Close.addActionListener(this);
		bt_Close.setPreferredSize(new Dimension(80,20));

		JPanel b = new JPanel();
		b.add(tx_field);
		b.setOpaque(false);

		JPanel c = new JPanel();
		c.add(bt_Ok);c.add(bt_Close);
		c.setOpaque(false);

		JPanel m = new JPanel(new GridLayout(3, 1)){
			public Insets getInsets(){ return new Insets(0,10,0,10); }
		};
		// This panel is left opaque, so its light green background fills the whole dialog.
		m.setBackground(new Color(220,255,220));
		m.add(lb_msg);	m.add(b);	m.add(c);

		Container cp = getContentPane();
		cp.add(m);

		Dimension Dim = main.getSize();
		double w = Dim.getWidth(), h = Dim.getHeight();

		setResizable(false);
		pack();
		setLocation((int)(w-getWidth())/2,(int)(h-getHeight())/3);
		// The dialog is modal, so this blocks until it is hidden.
		setVisible(true);
	}

	public String getFileName(){ return OutValue; }

	public void actionPerformed(ActionEvent ae){
		if(ae.getSource()==bt_Ok)     OutValue=new String(tx_field.getPassword()).trim();
		else if(ae.getSource()==bt_Close) OutValue=null;
		setVisible(false);
		dispose();
	}
}
