/*
 * Shows a modal picker whose combo box lists the user's own directories first, followed by the
 * file system roots, with the remembered choice preselected. Choosing an entry closes the dialog
 * at once and keeps that entry, while the close button or the window's close box yields null. The
 * constructor blocks until the dialog is gone, and the caller then reads the choice with
 * getRootDir.
 */
package landelix.dialog;

import landelix.EasyCafeLocal;
import landelix.memory.EasyFinal;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class DialogOpenRoots extends JDialog implements ActionListener{

	static final Color WALL_COLOR = EasyFinal.WALL_COLOR;

	private JButton btClose;
	private JComboBox<String> CboxDir;
	private String OutValue;


	//コンストラクタ
	public DialogOpenRoots(EasyCafeLocal main,String msg,String title,ArrayList<String> userSetDir){
		super(main,title,true);

		JLabel lbm = new JLabel(msg);
		lbm.setBounds(20, 4, 250, 20);

		CboxDir = new JComboBox<String>();
		CboxDir.setMaximumRowCount(20);
		CboxDir.setBackground(new Color(255, 255, 240));
		CboxDir.setFont(new Font("Dialog",Font.PLAIN,13));
		CboxDir.addActionListener(this);
		// The remembered root choice wins; the last local open directory is used only when there
		// is none.
		String act = main.memory.getRootChoice();
		if(act==null) act = main.memory.getLocalOpenDir();
		if(userSetDir!=null){
			for(int t=0;t<userSetDir.size();t++) {
				CboxDir.addItem(userSetDir.get(t));
				// Only the user's directories are compared, so an entry taken from the file system
				// roots is never preselected.
				if(act!=null && act.equals(userSetDir.get(t))) CboxDir.setSelectedIndex(t);
			}
		}

		String[] roots = getRoots();
		for(int i=0;i<roots.length;i++) CboxDir.addItem(roots[i]);
		CboxDir.setBounds(12, 26, 470, 24);

		btClose = new JButton(" 閉じる ");
		btClose.setBorder(new BevelBorder(BevelBorder.RAISED));
		btClose.setFont(new Font("Dialog",Font.PLAIN,12));
		btClose.addActionListener(this);
		btClose.setBounds(350,60,80,24);

		JPanel setPn = new JPanel(null);
		setPn.setBackground(WALL_COLOR);
		setPn.add(lbm);
		setPn.add(CboxDir);
		setPn.add(btClose);

		Container c = getContentPane();
		c.add(setPn);

		//初期選択値
	    OutValue = (String)CboxDir.getSelectedItem();

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension dim = toolkit.getScreenSize();
		double w = dim.getWidth(), h = dim.getHeight();

		setResizable(false);
		setSize(new Dimension(510,128));
		// The position is computed from the screen size: a third of the way across and a quarter
		// of the way down. A 1920x1080 screen gives (470, 238) for this 510x128 dialog.
		setLocation((int)(w-getWidth())/3,(int)(h-getHeight())/4);

		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				OutValue = null;
				setVisible(false);
				dispose();
			}});

		setVisible(true);
	}

	public String getRootDir(){
		return OutValue;
	}

	//閉じる、コンボボックスの選択のアクションリスナーはこちらか
	public void actionPerformed(ActionEvent ae){
		// Picking an entry ends the dialog straight away; there is no separate OK button.
		if(ae.getSource() == CboxDir) OutValue = (String)CboxDir.getSelectedItem();
		else if(ae.getSource() == btClose) OutValue = null;
		setVisible(false);
		dispose();
	}


	/**
	 * Returns the path strings that are appended after the user's directories in the combo box.
	 */
	private String[] getRoots(){
		File[] roots = File.listRoots();
		String out[];
		// When the first root is "/", its top-level directories are listed instead of the roots,
		// each with "/" put in front; plain files are left out.
		if(roots[0].toString().equals("/")){
			File[] top = roots[0].listFiles(File::isDirectory);
			out = new String[top.length];
			for(int i=0;i<top.length;i++){
				// A child of "/" already has a path starting with "/", so an entry reads like
				// "//usr".
				out[i] = "/"+top[i].getPath();
			}
		}else{
			out = new String[roots.length];
			for(int i=0;i<roots.length;i++) out[i] = (roots[i].getPath());
		}

		return out;
	}

}
