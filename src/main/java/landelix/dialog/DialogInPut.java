/*
 * Shows a modal text-entry dialog over a parent frame, with the field pre-filled with a given
 * value. The constructor does not return until the user has closed the dialog, and the caller then
 * reads the answer with getFileName. OK or Enter stores the field text, while Cancel or closing
 * the window leaves null. An integer argument picks the icon shown beside the message.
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
import javax.swing.JTextField;

public class DialogInPut extends JDialog implements ActionListener{

	static final Color WALL_COLOR = EasyFinal.WALL_COLOR;
	private static final String imgDir = "img_dialog/";

	private JButton bt_Ok,bt_Close;
	JTextField tx_field;
	/**
	 * Stays null unless OK or Enter stores the text, so Cancel and the window's close box both
	 * read back as null.
	 */
	private String OutValue=null;

	public DialogInPut(JFrame main,String msg,String title,String fname,int num){
		super(main,title,true);
		ImageResource imgRes = new ImageResource(this);

		// Values 0 to 4 pick a folder or file icon; any other value, including the -1 passed by
		// the four-argument constructor, falls through to the warning icon.
		ImageIcon Img_icon =
		 (num==0)? new ImageIcon( imgRes.getImage(imgDir+"folder.gif")):
		 (num==1)? new ImageIcon( imgRes.getImage(imgDir+"ascii.jpg")):
	     (num==2)? new ImageIcon( imgRes.getImage(imgDir+"ascii2.jpg")):
	     (num==3)? new ImageIcon( imgRes.getImage(imgDir+"binary.jpg")):
	     (num==4)? new ImageIcon( imgRes.getImage(imgDir+"binary2.jpg")):
		   		new ImageIcon( imgRes.getImage(imgDir+"warn.gif"));
		JLabel lb_msg = new JLabel(msg,Img_icon,JLabel.CENTER);
		lb_msg.setFont(new Font("Monospaced",Font.PLAIN,15));
		lb_msg.setOpaque(false);

		tx_field = new JTextField(fname);
		tx_field.setFont(new Font("Monospaced",Font.PLAIN,14));
		tx_field.setPreferredSize(new Dimension(230,24));

        //コピーぺー追加（以下２行）
		tx_field.addMouseListener(new MyPopUpMenuJText(tx_field));
		// Enter in the field does what OK does, so the user can confirm without reaching for the
		// mouse.
		tx_field.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e){
				if(e.getKeyCode() == KeyEvent.VK_ENTER){
			   	  OutValue=tx_field.getText();
				  setVisible(false);
				  dispose();
		        }}});

		bt_Ok = new JButton("O K");
		bt_Ok.setFont(new Font("Dialog",Font.PLAIN,12));
		bt_Ok.setPreferredSize(new Dimension(80,22));
		bt_Ok.addActionListener(this);
		bt_Close = new JButton("Cancel");
		bt_Close.setFont(new Font("Dialog",Font.PLAIN,12));
		bt_Close.addActionListener(this);
		bt_Close.setPreferredSize(new Dimension(80,22));

		JPanel b = new JPanel();
		b.add(tx_field);
		b.setOpaque(false);

		JPanel c = new JPanel();
		c.add(bt_Ok);c.add(bt_Close);
		c.setOpaque(false);

		JPanel m = new JPanel(new GridLayout(3, 1)){
			public Insets getInsets(){ return new Insets(0,10,0,10); }
		};
		m.setOpaque(false);
		m.add(lb_msg);	m.add(b);	m.add(c);

		Container cp = getContentPane();
		cp.setBackground(WALL_COLOR);
		cp.add(m);

		Dimension Dim = main.getSize();
		double w = Dim.getWidth(), h = Dim.getHeight();

		setResizable(false);
		pack();
		// The position is computed from the parent frame's size only, not its screen position:
		// horizontally centred and a third of the way down. A 800x600 frame and a 300x150 dialog
		// give (250, 150).
		setLocation((int)(w-getWidth())/2,(int)(h-getHeight())/3);
		// The dialog is modal, so this call blocks until it is hidden and the constructor returns
		// only after the user has answered.
		setVisible(true);
	}
	public DialogInPut(JFrame main,String msg,String title,String fname){
		this(main,msg,title,fname,-1);
	}

	public String getFileName(){ return OutValue; }

	/**
	 * Both buttons close the dialog; only OK keeps the text.
	 */
	public void actionPerformed(ActionEvent ae){
		if(ae.getSource()==bt_Ok)     OutValue=tx_field.getText();
		else if(ae.getSource()==bt_Close) OutValue=null;
		setVisible(false);
		dispose();
	}
	public static void main(String[] arges){

        new DialogInPut(new JFrame(),"AIUeoKakiKUAAssdkso","Title","ShopWWWWProProfesional.jpg");
	}
}
