/*
 * Builds the settings tab for external programs: a text-editor path, a web-browser path, five
 * name/path rows for other launchable programs, and the list of file extensions offered for new
 * files. The constructor places every component at fixed pixel positions. fileLoad fills the
 * fields from a saved settings map, setValueCompo fills first-run defaults, and getValueMap
 * validates the fields and turns them back into a map. The editor, the browser and the named
 * programs travel together in one ordered map under VIEWER_MAP, while the extension text sits
 * beside it under NEW_FILE. Each ".." button opens a file chooser whose last choice is kept in the
 * shared MemoryField.
 */
package landelix.dialog.baseset;

import landelix.memory.EasyFinal;
import landelix.memory.MemoryField;
import landelix.mouseevent.MyPopUpMenuJText;
import landelix.unit.UtilEsy;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SetUp2 extends JPanel implements SetupFace,
		ActionListener, EasyFinal {

	private JButton bt_editor;
	private JButton bt_browser;

    private JButton[] bt_Path;
	/**
	 * Number of name/path rows. It sizes the three row arrays and the layout loop, so each extra
	 * row also moves the extension field down by 52 pixels.
	 */
	private static final int FIELD = 5;

	private JDialog dia;
	
	/**
	 * Only its file-chooser location is read and written here, so each chooser opens where the
	 * previous one left off.
	 */
	MemoryField memory;

	JTextField tf_editor;
	JTextField tf_browser;
	JTextField[] tf_Names;
	JTextField[] tf_Paths;
	JTextField tf_newfile;
	
	public SetUp2(MemoryField memory, JDialog dia){
	    // With a null layout every setBounds call below decides placement, so each added component
	    // needs its bounds set.
	    super(null);
	    this.bt_Path = new JButton[FIELD];
	    this.tf_Names = new JTextField[FIELD];
	    this.tf_Paths = new JTextField[FIELD];
	    
		setBackground(BASE_COLOR);
		this.dia = dia;
		this.memory = memory;
		setLayout(null);

		// File Editor
		JLabel lb_editor = new JLabel("■テキストエディタのパス (ASCIIファイルを開く)");
		lb_editor.setBounds(10, 7, 360, 20);

		tf_editor = new JTextField();
		tf_editor.setFont(new Font("Monospaced", Font.PLAIN, 13));
		tf_editor.addMouseListener(new MyPopUpMenuJText(tf_editor));
		tf_editor.setBounds(15, 28, 510, 20);
					
		bt_editor = new JButton("..");
		bt_editor.addActionListener(this);
		bt_editor.setFont(new Font("Dialog", Font.PLAIN, 12));
		bt_editor.setBounds(528, 28, 30, 18);

		// Web Browser
		JLabel lb_browser = new JLabel("■Webブラウザーのパス ( HTMLファイルを開く )");
		lb_browser.setBounds(10, 53, 360, 20);

		tf_browser = new JTextField();
		tf_browser.setFont(new Font("Monospaced", Font.PLAIN, 13));
		tf_browser.addMouseListener(new MyPopUpMenuJText(tf_browser));
		tf_browser.setBounds(15, 73, 510, 20);

		bt_browser = new JButton("..");
		bt_browser.addActionListener(this);
		bt_browser.setFont(new Font("Dialog", Font.PLAIN, 12));
		bt_browser.setBounds(528, 73, 30, 18);

		add(lb_editor);
		add(tf_editor);
		add(bt_editor);
		add(lb_browser);
		add(tf_browser);
		add(bt_browser);

		// 閲覧アプリ置き場
		JLabel lb_view = new JLabel("■その他 起動アプリ登録");
		lb_view.setBounds(10, 103, 360, 20);
		add(lb_view);

		JLabel[] lb_name = new JLabel[FIELD];
		JLabel[] lb_path = new JLabel[FIELD];

		// Each row is two lines tall: the name at set_n and the path 21 pixels below at set_p.
		// Both advance by 52 per row, so the fifth row sits at 336 and 357.
		int set_n = 128;
		int set_p = 149;
		int plus = 52;

		for (int i = 0; i < FIELD; i++) {
			lb_name[i] = new JLabel("登録名 " + (i + 1));
			lb_path[i] = new JLabel("パス(" + (i + 1) + ")");

			tf_Names[i] = new JTextField();
			tf_Names[i].setFont(new Font("Monospaced", Font.PLAIN, 13));
			tf_Names[i].addMouseListener(new MyPopUpMenuJText(tf_Names[i]));

			tf_Paths[i] = new JTextField();
			tf_Paths[i].setFont(new Font("Monospaced", Font.PLAIN, 13));
			tf_Paths[i].addMouseListener(new MyPopUpMenuJText(tf_Paths[i]));

			bt_Path[i] = new JButton("..");
			bt_Path[i].addActionListener(this);
			bt_Path[i].setFont(new Font("Dialog", Font.PLAIN, 12));

			lb_name[i].setBounds(15, set_n, 50, 20);
			tf_Names[i].setBounds(70, set_n, 140, 20);
			lb_path[i].setBounds(15, set_p, 50, 20);
			tf_Paths[i].setBounds(70, set_p, 455, 20);
			bt_Path[i].setBounds(528, set_p, 30, 18);

			add(lb_name[i]);
			add(tf_Names[i]);
			add(lb_path[i]);
			add(tf_Paths[i]);
			add(bt_Path[i]);

			set_n = set_n + plus;
			set_p = set_p + plus;

		}
		// After the loop set_n and set_p point one row past the last, at 128+5*52=388 for this
		// label and 409 for the field below.
		JLabel lb_newfile = new JLabel(
		    "■POPメニューの新規作成で、生成することが出来るファイルの拡張子　(ピリオド不要)");
		lb_newfile.setBounds(10, set_n, 550, 20);
		add(lb_newfile);
		
		tf_newfile = new JTextField();
        tf_newfile.setFont(new Font("Monospaced", Font.PLAIN, 13));
        tf_newfile.addMouseListener(new MyPopUpMenuJText(tf_newfile));
        tf_newfile.setBounds(15, set_p, 300, 20);
        
        add(tf_newfile);
	}

	/**
	 * The editor and browser entries of VIEWER_MAP are read by key. Every other entry fills the
	 * next row in the map's iteration order, which is the order in which getValueMap inserted
	 * them, so the rows come back as they were saved.
	 */
	public void fileLoad(HashMap<String,Object> map) {
	    
	    @SuppressWarnings("unchecked")
        LinkedHashMap<String,Object> setMap =
	        (LinkedHashMap<String,Object>)map.get(VIEWER_MAP);
		tf_editor.setText( (String)setMap.get(EXEC_EDITOR) );
		tf_browser.setText( (String)setMap.get(EXEC_BROWSER) );
		
		Set<Map.Entry<String,Object>> set = setMap.entrySet();
		Iterator<Map.Entry<String,Object>> ite = set.iterator();
		int i = 0;
		while(ite.hasNext()) {
		    Map.Entry<String,Object> each = ite.next();
		    String name = each.getKey();
		    String path = (String)each.getValue();
		    // Skipping the fixed keys keeps i counting only program rows, and i advances only
		    // after a row is written.
		    if(name.equals(EXEC_EDITOR)) continue;
		    if(name.equals(EXEC_BROWSER)) continue;
		    if(name.equals(NEW_FILE)) continue;
		    tf_Names[i].setText(name);
		    tf_Paths[i++].setText(path);
		}
		// The extension list is read from the outer map, not from the viewer map.
		tf_newfile.setText( (String)map.get(NEW_FILE) );
	}
	
	/**
	 * First-run defaults. The extension list is set on every system, and outside Windows nothing
	 * else is filled. On Windows a looked-up program is used only if it names an existing file.
	 * The .xls and .doc programs take rows 0 and 1, or row 0 alone when only one is found, because
	 * nc advances only on a hit.
	 */
	public void setValueCompo() {
	    int nc = 0;
		final String autoF = "txt htm";
		tf_newfile.setText(autoF);
		if(!UtilEsy.isWindows()) return;
		
		String path = null;
		File fpath = null;

		path = UtilEsy.getRegistrySuffixPath(".txt");
		if(path != null) {
			fpath = new File(path);
			if (fpath.isFile())		tf_editor.setText(path);
		}
		
		path = UtilEsy.getRegistrySuffixPath(".htm");
		if(path != null) {
			fpath = new File(path);
			if(fpath.isFile())		tf_browser.setText(path);
		}

		path = UtilEsy.getRegistrySuffixPath(".xls");
		if(path != null) {
			fpath = new File(path);
			if(fpath.isFile()) {
				tf_Names[nc].setText("エクセル");
				tf_Paths[nc++].setText(path);
			}
		}
		path = UtilEsy.getRegistrySuffixPath(".doc");
		if(path != null) {
			fpath = new File(path);
			if(fpath.isFile()) {
				tf_Names[nc].setText("ワード");
				tf_Paths[nc++].setText(path);
			}
		}
	}

	/**
	 * Fields are checked top to bottom. The first problem shows a warning and returns null, so no
	 * partial map is ever returned.
	 */
	public HashMap<String,Object> getValueMap() {
	    HashMap<String,Object> outMap = new HashMap<String,Object>();
	    LinkedHashMap<String,String> viewMap = new LinkedHashMap<String,String>();
		String path = null;

		// テキストエディター．パス
		String editpath = tf_editor.getText();
		editpath = editpath.trim();
		File fpath = new File(editpath);

		// An empty field is allowed and leaves the key out. A non-empty one must name an existing
		// file, so a folder path is rejected as well.
		if (editpath.length() > 0 && (fpath.isFile() == false)) {
			JOptionPane.showMessageDialog(dia,
			    "操作アプリ\nテキストエディタのパスは存在しません",
			    "WARNING!",
				JOptionPane.WARNING_MESSAGE);
			return null;
		}
		if (fpath.isFile())		viewMap.put(EXEC_EDITOR, editpath);

		// Web Browser.パス
		String browspath = tf_browser.getText();
		browspath = browspath.trim();
		File fb = new File(browspath);

		if (browspath.length() > 0 && (fb.isFile() == false)) {
			JOptionPane.showMessageDialog(dia,
			        "操作アプリ\nWebブラウザのパスは存在しません",
					"WARNING!",
					JOptionPane.WARNING_MESSAGE);
			return null;
		}
		if (fb.isFile())		viewMap.put(EXEC_BROWSER, browspath);

		// ViewApps.
		for (int i = 0; i < tf_Paths.length; i++) {
			String name = tf_Names[i].getText();
			path = tf_Paths[i].getText();
			name = name.trim();
			path = path.trim();

			// A row with an empty path is skipped even if it has a name, so clearing the path
			// removes the entry.
			if (path.length() < 1) continue;

			// Names shorter than two characters are rejected, so a one-letter name fails just like
			// an empty one.
			if (name.length() < 2) {
				JOptionPane.showMessageDialog(dia,
				        "操作アプリ\n名前がありません！  [ 名前("+(i+1)+") ]",
						"WARNING!",
						JOptionPane.WARNING_MESSAGE);
				return null;
			}

			File f = new File(path);
			if (f.isFile() == false) {
				JOptionPane.showMessageDialog(dia,
				        "操作アプリ\n存在しないパスです！  [ パス("+(i+1)+") ]",
						"WARNING!",
						JOptionPane.WARNING_MESSAGE);
				return null;
			}
			// Names are the map keys. A repeated name keeps the position of its first row but
			// takes the later row's path.
			viewMap.put(name, path);
		}
		outMap.put(VIEWER_MAP, viewMap);
		// The extension text is stored as typed, untrimmed and unchecked.
		outMap.put(NEW_FILE, tf_newfile.getText());
		return outMap;
	}

	/**
	 * The editor and browser buttons share execFileChooserOne through a mode number. Each row
	 * button passes its own index.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == bt_editor)
			execFileChooserOne(1);

		else if (ae.getSource() == bt_browser)
			execFileChooserOne(2);

		else {
			for (int i = 0; i < FIELD; i++)
				if (ae.getSource() == bt_Path[i])
					execFileChooser(i);
		}
	}

	/**
	 * Mode 1 targets the editor field and mode 2 the browser field. Any other value returns
	 * without opening a chooser.
	 */
	private void execFileChooserOne(int mode) {
		String exist = null;
		if(mode == 1)
		    exist = tf_editor.getText();
		else if(mode == 2)
		    exist = tf_browser.getText();
		else return;
		// The chooser starts at the current field text. If that is empty it starts at the last
		// chosen file from memory, and failing that at the user's home directory. Only an exactly
		// empty field falls back; whitespace is passed on as is.
		if (exist.equals("")) {
		    File fobj = memory.getFileChooser();
			exist = (fobj == null) ?
			        System.getProperty("user.home") :
			        fobj.getPath();
		}
		JFileChooser fc = new JFileChooser(exist);

		int ret = fc.showOpenDialog(dia);
		if (ret == JFileChooser.APPROVE_OPTION) {
			File obj = fc.getSelectedFile();
			// Storing the pick lets the next empty field start from the same place.
			memory.setFileChooser(obj);
			if(mode == 1)
			    tf_editor.setText(obj.getPath());
			else
			    tf_browser.setText(obj.getPath());
		}
	}

	/**
	 * Uses the same start-directory fallback and memory update as execFileChooserOne, applied to
	 * path row i.
	 */
	private void execFileChooser(int i) {

		String exist = tf_Paths[i].getText();

		if (exist.equals("")) {
		    File fobj = memory.getFileChooser();
		    exist = (fobj == null) ?
			        System.getProperty("user.home") :
		            fobj.getPath();
		}
		JFileChooser fc = new JFileChooser(exist);

		int ret = fc.showOpenDialog(dia);
		if (ret == JFileChooser.APPROVE_OPTION) {
			File obj = fc.getSelectedFile();
			memory.setFileChooser(obj);
			tf_Paths[i].setText(obj.getPath());
		}
	}
}
