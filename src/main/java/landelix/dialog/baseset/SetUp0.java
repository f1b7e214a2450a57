/*
 * First settings page: frame width, start position, the local folder shown at start-up, two on/off
 * list options and the table font. The owning dialog fills it once, either from a loaded map
 * through fileLoad or with defaults through setValueCompo. Later it calls getValueMap to turn the
 * controls back into string values under the same keys. Flags are stored as the text "true" or
 * "false", so load and save must agree on that form.
 */
package landelix.dialog.baseset;

import landelix.memory.EasyFinal;
import landelix.mouseevent.MyPopUpMenuJText;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Implements EasyFinal to use its constants directly, including BASE_COLOR, FONT_SF12 and the map
 * keys.
 */
public class SetUp0 extends JPanel  implements SetupFace , ActionListener , EasyFinal{

	private static final long serialVersionUID = 5265025183165672472L;

	/**
	 * Owner used as the parent of the warning and folder chooser dialogs.
	 */
	private JDialog dia;
	
	JRadioButton rd_800;
	JRadioButton rd_1024;
	JRadioButton rd_Left;
	JRadioButton rd_Center;
	JTextField tf_initDir;
	JButton bt_initDir;
	JCheckBox ch_word;
	JCheckBox ch_cutRoot;
	JComboBox<String> Cbox_fontT;

	
	public SetUp0 (JDialog dia){

		setBackground(BASE_COLOR);
		this.dia = dia;
		setLayout(null);
		
		JLabel lb_sort = new JLabel("■フレームサイズ （お好みで）");
			
		// The labels read 960 and 1120 although the fields are named rd_800 and rd_1024; rd_1024
		// maps to MONITOR_SIZE "true".
		rd_800 = new JRadioButton("960");
		rd_1024 = new JRadioButton("1120");

		
		ButtonGroup group = new ButtonGroup();
		group.add(rd_800);
		group.add(rd_1024);
		
		
		JLabel lb_sort2 = new JLabel("■起動時フレーム表示位置");
			
		rd_Center = new JRadioButton("中央");
		rd_Left = new JRadioButton("左上");
		
		ButtonGroup group2 = new ButtonGroup();
		group2.add(rd_Center);
		group2.add(rd_Left);
		
		
		
		JLabel lb_initDir = new JLabel("■ソフト起動時に表示するローカル側フォルダ");
		JLabel lb_initDir2 = new JLabel("（接続時は接続設定で）");
		lb_initDir2.setFont(FONT_SF12);
		tf_initDir = new JTextField();
		tf_initDir.addMouseListener(new MyPopUpMenuJText(tf_initDir));
		bt_initDir = new JButton("..");
		bt_initDir.addActionListener(this);
		bt_initDir.setFont(new Font("Dialog" ,Font.PLAIN, 12));
		
		
		JLabel lb_word = new JLabel("■大文字小文字を区別せずにリスト表示");
		ch_word = new JCheckBox("ON");
		ch_word.setOpaque(false);
		
		JLabel lb_cutRoot = new JLabel("■接続後、ローカル作業フォルダパスを短縮表示");
		ch_cutRoot = new JCheckBox("ON");
		ch_cutRoot.setOpaque(false);
		
		
		JLabel lb_font = new JLabel("■表示フォント");
		Cbox_fontT = new JComboBox<>();
		Cbox_fontT.setFont(new Font("Dialog" , Font.BOLD ,12));
		
		Cbox_fontT.addItem("Monospaced");
		Cbox_fontT.addItem("Dialog");
		Cbox_fontT.addItem("SansSerif");
		Cbox_fontT.setSelectedItem("Monospaced");
		
		
		
		
		lb_sort.setBounds(10,10,360,20);
		rd_800.setBounds(15,30,70,20);
		rd_1024.setBounds(100,30,70,20);
		
		lb_sort2.setBounds(10,54,360,20);
		rd_Center.setBounds(15,74,70,20);
		rd_Left.setBounds(100,74,70,20);
		
		lb_initDir.setBounds(10,106,360,20);
		lb_initDir2.setBounds(10,120,360,20);
		tf_initDir.setBounds(15,140,510,20);
		bt_initDir.setBounds(528,140,30,20);

		lb_word.setBounds(10,176,360,20);
		ch_word.setBounds(15,196,100,20);
		
		lb_cutRoot.setBounds(10,228,360,20);
		ch_cutRoot.setBounds(15,248,100,20);
		
		lb_font.setBounds(10,280,360,20);
		Cbox_fontT.setBounds(18,300,110,20);
		
		
		
		add(lb_sort);
		add(rd_1024);
		add(rd_800);
		
		add(lb_sort2);
		add(rd_Center);
		add(rd_Left);
		
		add(lb_initDir);
		add(lb_initDir2);
		add(tf_initDir);
		add(bt_initDir);

		add(lb_word);
		add(ch_word);
		add(lb_cutRoot);
		add(ch_cutRoot);
		
		add(lb_font);
		add(Cbox_fontT);
		
	}
	
	
	public void fileLoad(HashMap<String, Object> map){
		
		// A missing or non-"true" MONITOR_SIZE falls back to the 960 button, and likewise
		// MONITOR_POS falls back to the top-left button, so one button of each group ends up
		// selected.
		String log = (String)map.get(MONITOR_SIZE);
		if( log != null && log.equals("true")) {rd_1024.setSelected(true);}
		else{ rd_800.setSelected(true);}
		
		String pos = (String)map.get(MONITOR_POS);
		if(pos != null &&  pos.equals("true")){ rd_Center.setSelected(true); }
		else{ rd_Left.setSelected(true); }
		
		tf_initDir.setText((String)map.get(INIT_DIRECTRY));
		
		String word = (String)map.get(SORT_DOING);
		// Unlike the size and position keys, SORT_DOING and CUT_ROOT must be present, since
		// calling equals on a missing value throws NullPointerException; these boxes are only ever
		// checked here, never cleared.
		if( word.equals("true") )	{ch_word.setSelected(true);}
		
		String cut = (String)map.get(CUT_ROOT);
		if( cut.equals("true") )	{ch_cutRoot.setSelected(true);}
		
		String fontT = (String)map.get(TABLE_FONT_T);
		// A font name not in the list leaves the non-editable combo on its current item.
		Cbox_fontT.setSelectedItem(fontT);
		
	}
	
	public void setValueCompo(){
		rd_800.setSelected(true);
		rd_Center.setSelected(true);
		// Defaults the start folder to the JVM working directory.
		tf_initDir.setText(System.getProperty("user.dir"));
		ch_word.setSelected(true);
		ch_cutRoot.setSelected(true);
		Cbox_fontT.setSelectedItem("Monospaced");
	}
	
	
	public HashMap<String, Object> getValueMap(){
		HashMap<String, Object> map =  new HashMap<String, Object>();
		
		if(rd_1024.isSelected()){map.put(MONITOR_SIZE, "true");}
		else{ map.put(MONITOR_SIZE, "false"); }
		
		if(rd_Center.isSelected()){ map.put(MONITOR_POS, "true"); }
		else{ map.put(MONITOR_POS, "false"); }
		
		String initD = tf_initDir.getText();
		// The trimmed text is what gets stored, so stray spaces around a path are dropped.
		initD  = initD.trim();
		
		File Finit = new File(initD);
		// An empty path is accepted and stored as empty; a non-empty one must name an existing
		// directory, otherwise null tells the dialog to abort the save.
		if( initD.length() >0 && ! Finit.isDirectory()){
			JOptionPane.showMessageDialog(dia , "Open Directory does Not Exist！"
					, "WARNING - Open Directory" , JOptionPane.WARNING_MESSAGE);
			return null;
		}
		map.put(INIT_DIRECTRY ,initD);
		
		// Parallel arrays: the checkbox at index i writes its state under the key at the same
		// index, so both must keep the same order and length.
		JCheckBox[] bk =  { ch_word , ch_cutRoot };
		String[]   sd =   { SORT_DOING , CUT_ROOT };
				
		for(int i=0, s = bk.length ; i < s ; i++){
			if( bk[i].isSelected()){ map.put(sd[i], "true");}
			else{ map.put(sd[i], "false"); }
		}
		
		String fm = (String)Cbox_fontT.getSelectedItem();
		map.put(TABLE_FONT_T, fm);
		
		return map;
	}
	
	public void actionPerformed(ActionEvent ae) {
		if( ae.getSource() == bt_initDir){
			initDirChooser();
		}
	}
	
	private void initDirChooser() {
		String  exist = tf_initDir.getText();
		// With no path entered the chooser opens in the working directory; a cancelled chooser
		// leaves the field untouched.
		if(exist.equals("")){exist = System.getProperty("user.dir");}
		JFileChooser fc = new JFileChooser(exist);
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int ret = fc.showOpenDialog(dia);
		if ( ret == JFileChooser.APPROVE_OPTION ) {
			File obj = fc.getSelectedFile();
			tf_initDir.setText( obj.getPath() );
		}
	}


}
