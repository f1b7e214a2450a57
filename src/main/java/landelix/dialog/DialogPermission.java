/*
 * Shows a modal dialog for changing Unix-style permissions on one or more items. Nine check boxes
 * (r, w, x for user, group and other) and a three-digit text field are kept in step. The
 * constructor parses an ls-style string into both, ticking a box rewrites the field, and Reset
 * goes back to the starting string. Typing in the field does not change the boxes. The run, next
 * and run-all buttons close the dialog and record the field text with a mode, while Stop records
 * null and -1. After the blocking constructor returns, the caller reads getChangeNumber, getMode
 * and getPoint.
 */
package landelix.dialog;

import landelix.memory.EasyFinal;
import landelix.unit.ImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class DialogPermission extends JDialog implements ActionListener{

	private static final Color WALL_COLOR = EasyFinal.WALL_COLOR;
	private static final String imgDir = "img_dialog/";

	private JCheckBox chaB1,chaB2,chaB3;
	private JCheckBox chaB4,chaB5,chaB6;
	private JCheckBox chaB7,chaB8,chaB9;
	/**
	 * The order is user r,w,x, then group r,w,x, then other r,w,x. Both converters rely on it to
	 * map an index to a bit value.
	 */
	private JCheckBox[] CheckArray;
	private JButton btALL,btOKnx,btOK,btClose,btReset;
	private JTextField tf_pNumber;

	/**
	 * Kept so that Reset can restore the starting permissions.
	 */
	private String rwxStr;
	/**
	 * Raw field text captured when the dialog is confirmed; it is checked only in getChangeNumber.
	 */
	private String PerNumber;
	/**
	 * Stays -1 for Stop and for closing the window, since neither sets another value.
	 */
	private int ModeNumber = -1;      //モードナンバー
	/**
	 * When null, the dialog is placed relative to the frame size; otherwise it opens here. It is
	 * updated on every action, so the next dialog can reopen where this one was left.
	 */
	Point point;

	public DialogPermission(JFrame main,String msg,String rwxStr,int i_list,int num,Point point){
		super(main,"パーミッションの変更",true);
		this.rwxStr = rwxStr;
		this.point = point;
		ImageResource imgRes = new ImageResource(this);
		ImageIcon icon_Image =
		 (num==0)? new ImageIcon( imgRes.getImage(imgDir+"folder.gif")):
		 (num==1)? new ImageIcon( imgRes.getImage(imgDir+"ascii.jpg")):
		 (num==2)? new ImageIcon( imgRes.getImage(imgDir+"ascii2.jpg")):
		 (num==3)? new ImageIcon( imgRes.getImage(imgDir+"binary.jpg")):
		 (num==4)? new ImageIcon( imgRes.getImage(imgDir+"binary2.jpg")):
		   		new ImageIcon( imgRes.getImage(imgDir+"warn.gif"));


		JPanel pane1 = new JPanel();
		JPanel pane2 = new JPanel();
		JPanel pane3 = new JPanel();

		pane1.setBackground(WALL_COLOR);
		pane2.setBackground(WALL_COLOR);
		pane3.setBackground(WALL_COLOR);

		Border margin = new EmptyBorder(5, 15, 5, 15);
		Border border1 = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,new Color(255,180,180),new Color(255,180,180)),"User");
		Border border2 = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,Color.yellow,Color.yellow),"Group");
		Border border3 = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,new Color(110,255,110),new Color(110,255,110)),"Other");

		pane1.setBorder(new CompoundBorder(border1,margin));
		pane2.setBorder(new CompoundBorder(border2,margin));
		pane3.setBorder(new CompoundBorder(border3,margin));

		pane1.setLayout(new BoxLayout(pane1,BoxLayout.Y_AXIS));
		pane2.setLayout(new BoxLayout(pane2,BoxLayout.Y_AXIS));
		pane3.setLayout(new BoxLayout(pane3,BoxLayout.Y_AXIS));

		chaB1 = new JCheckBox("r");
		chaB1.setOpaque(false);
		chaB1.addActionListener(this);
	    chaB2 = new JCheckBox("w");
	    chaB2.setOpaque(false);
	    chaB2.addActionListener(this);
	    chaB3 = new JCheckBox("x");
	    chaB3.setOpaque(false);
	    chaB3.addActionListener(this);

		pane1.add(chaB1);pane1.add(chaB2);pane1.add(chaB3);

	    chaB4 = new JCheckBox("r");
	    chaB4.setOpaque(false);
	    chaB4.addActionListener(this);
	    chaB5 = new JCheckBox("w");
	    chaB5.setOpaque(false);
	    chaB5.addActionListener(this);
	    chaB6 = new JCheckBox("x");
	    chaB6.setOpaque(false);
	    chaB6.addActionListener(this);

	    pane2.add(chaB4);pane2.add(chaB5);pane2.add(chaB6);

	    chaB7 = new JCheckBox("r");
	    chaB7.setOpaque(false);
	    chaB7.addActionListener(this);
	    chaB8 = new JCheckBox("w");
	    chaB8.setOpaque(false);
	    chaB8.addActionListener(this);
	    chaB9 = new JCheckBox("x");
	    chaB9.setOpaque(false);
	    chaB9.addActionListener(this);

	    CheckArray = new JCheckBox[]{chaB1,chaB2,chaB3,chaB4,chaB5,chaB6,chaB7,chaB8,chaB9};

	    pane3.add(chaB7);pane3.add(chaB8);pane3.add(chaB9);

	    Box setBox = Box.createHorizontalBox();

	    setBox.add(Box.createHorizontalStrut(20));
	    setBox.add(pane1);
	    setBox.add(Box.createHorizontalStrut(10));
	    setBox.add(pane2);
	    setBox.add(Box.createHorizontalStrut(10));
	    setBox.add(pane3);
	    setBox.add(Box.createHorizontalStrut(20));

	    JPanel pnA = new JPanel();
	    pnA.add(setBox);

		JLabel lbm = new JLabel(msg,icon_Image,JLabel.CENTER);
		lbm.setFont(new Font("Monospaced",Font.PLAIN,15));
		lbm.setBackground(WALL_COLOR);

		tf_pNumber = new JTextField(3);
		tf_pNumber.setHorizontalAlignment(JTextField.CENTER);
		tf_pNumber.setFont(new Font("Dialog",Font.PLAIN,19));
		tf_pNumber.setForeground(new Color(0, 100, 0));

		// The button label shows how many items the run-all action covers.
		btALL = new JButton("全実行("+i_list+")");
		btALL.setFont(new Font("Dialog",Font.PLAIN,12));
		btALL.setPreferredSize(new Dimension(92,23));
		btALL.addActionListener(this);
		btOK = new JButton("実 行");
		btOK.setFont(new Font("Dialog",Font.PLAIN,12));
		btOK.setPreferredSize(new Dimension(70,23));
		btOK.addActionListener(this);
		btOKnx = new JButton("次");
		btOKnx.setFont(new Font("Dialog",Font.PLAIN,12));
		btOKnx.setPreferredSize(new Dimension(50,23));
		btOKnx.addActionListener(this);
		btClose = new JButton("中止");
		btClose.setFont(new Font("Dialog",Font.PLAIN,12));
		btClose.setPreferredSize(new Dimension(60,23));
		btClose.addActionListener(this);

		btReset = new JButton("リセット");
    	btReset.setFont(new Font("Dialog",Font.PLAIN,11));
    	btReset.setPreferredSize(new Dimension(80,20));
    	btReset.addActionListener(this);

		JPanel pnB = new JPanel();
		pnB.add(tf_pNumber);
		pnB.add(btReset);
		JPanel pnC = new JPanel();
		// The run-all and next buttons appear only when more than one item is being processed; a
		// single item gets run, a spacer and Stop.
		if(i_list>1){
			pnC.add(btALL);pnC.add(btOK);pnC.add(btOKnx);
		}else{
			pnC.add(btOK);pnC.add(new JLabel("   "));
		}
		pnC.add(btClose);

		JPanel pnX = new JPanel(new GridLayout(3, 1)){
			public Insets getInsets(){ return new Insets(0,10,0,10); }
		};
		pnX.add(lbm);	pnX.add(pnB);	pnX.add(pnC);

		Container c = getContentPane();
		c.setBackground(WALL_COLOR);
		c.add(pnA,BorderLayout.CENTER);c.add(pnX,BorderLayout.SOUTH);

		pnA.setOpaque(false);
		pnB.setOpaque(false);
		lbm.setOpaque(true);
		pnC.setOpaque(false);
		pnX.setOpaque(false);

	    //文字列の入力しファイルパーミッションを表示
	    String prm = convertPerMissionToNumToCheckBox(rwxStr);
		tf_pNumber.setText(prm);

		Dimension Dim = main.getSize();
		double w = Dim.getWidth(), h = Dim.getHeight();

		setResizable(false);
		pack();

		// Without a saved point, the dialog is centred across the frame and placed a fifth of the
		// way down.
		if(point==null) setLocation((int)(w-getWidth())/2,(int)(h-getHeight())/5);
		else setLocation(point);

		// The dialog is modal, so this blocks until an action disposes it.
		setVisible(true);
	}

	//テキストフィールドに打ち込んだ数値(000-777)
	public String getChangeNumber(){
	    // Rejects null, empty and texts shorter than three characters. Every character must then
	    // be a digit from 0 to 7, because Character.digit returns -1 for a non-digit. So "755" and
	    // "0755" pass, while "75" and "758" give null.
	    if(PerNumber==null||PerNumber.equals("")||PerNumber.length()<3) return null;
	    for (int i=0;i<PerNumber.length();i++){
	    	int c= Character.digit(PerNumber.charAt(i), 10);
	    	if(c<0||c>7)  return null;
	    }
		return PerNumber;
	}
	//0(次)or1(これ)or2(全)
	public int getMode(){ return ModeNumber; }
	//位置情報
	public Point getPoint(){ return point; }

	//アクション
	public void actionPerformed(ActionEvent ae){
     	// The position is recorded before any dispose, so getPoint gives where the user left the
     	// dialog.
     	point = getLocationOnScreen();
     	boolean disp = false;

		if(ae.getSource()==btALL){
			PerNumber = tf_pNumber.getText();
			ModeNumber = 2;
			disp = true;
		}
		if(ae.getSource()==btOK){
			PerNumber = tf_pNumber.getText();
			ModeNumber = 1;
			disp = true;
		}
		// For the run-all and run buttons, this chain still reaches the final else and rewrites
		// the field from the boxes. PerNumber was already read, so the result is unchanged.
		if(ae.getSource()==btOKnx){
			PerNumber = tf_pNumber.getText();
			ModeNumber = 0;
			disp = true;
		}else if(ae.getSource()==btClose){
			PerNumber = null;
			ModeNumber = -1;
			disp = true;
		}else if(ae.getSource()==btReset){
			String prm = convertPerMissionToNumToCheckBox(rwxStr);
			tf_pNumber.setText(prm);
		}else{
			//チェックボックスからパーミッションへ変換
			String checknum = convertCheckBoxToNumber();
			tf_pNumber.setText(checknum);
	    }

		if(disp){
			setVisible(false);
			dispose();
		}
	}

	//rwxの文字列から数値を返し、チェックボックスに反映する
	//システムではこの１０桁の文字列にしてパーミッションを返すようだ
	//-rwxrwxrwx  1 root   root       2297 Aug 12 13:05 rc.local
	private String convertPerMissionToNumToCheckBox(String mod){
		 // A string that is not exactly 10 characters gives an empty field and leaves the boxes as
		 // they are. Character 0, the file type, is skipped.
		 if(mod.length()!=10) return "";

		 StringBuffer treenum = new StringBuffer();
		 int p=0;
		 for(int i=1;i<10;i++){
		    char c= mod.charAt(i);
		    int s; boolean check;
		    // 's' and 't' (setuid, setgid or sticky over execute) count as 'x'. Any other
		    // character, such as '-', 'S' or 'T', counts as 0 and unticks its box. For example,
		    // "-rwxr-x---" gives "750" and "-rwsr-xr-x" gives "755".
		    switch(c){
		    case 'r': s=4; check = true; break;
		    case 'w': s=2; check = true; break;
		    case 'x': case 's': case 't': s=1; check = true; break;
		    default : s=0; check = false; break;
		    }
		    CheckArray[i-1].setSelected(check);
		    p+=s;
			// After every third character, the group's sum becomes one digit and the running total
			// restarts.
			if((i)%3==0){ treenum.append(p); p=0; }
		 }
		 return treenum.toString();
	}
	/**
	 * Builds one digit per group of three boxes: r adds 4, w adds 2 and x adds 1. Ticking r,w,x /
	 * r,-,x / r,-,- gives 7, 5 and 4, so the result is "754".
	 */
	private String convertCheckBoxToNumber(){
		StringBuffer outnum = new StringBuffer();
		int pp=0;
		for(int i=0;i<CheckArray.length;i++){
			if(CheckArray[i].isSelected()){
				if((i+1)%3==1) pp+=4;
				if((i+1)%3==2) pp+=2;
				if((i+1)%3==0) pp+=1;
			}
			if((i+1)%3==0){ outnum.append(pp); pp=0; }
		}
		return outnum.toString();
	}
}
