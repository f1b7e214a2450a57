/*
 * Shows a modal dialog where the user adds or edits one server entry, kept as a row of twelve
 * strings in a shared list. The constructor stores its arguments, builds the panel and shows the
 * dialog. In "regist" mode the panel starts with defaults; in "edit" mode it is filled from row
 * Row of HostValue. On submit, execRegist_Edit validates the fields, appends or replaces the row
 * in the list, then writes the whole list with SerialNum to HostFile through RegistWriter.
 * actionNumber reports the outcome once the dialog has closed.
 */
package landelix.dialog;

import landelix.memory.EasyFinal;
import landelix.mouseevent.MyPopUpMenuJText;
import landelix.unit.RegistWriter;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * サーバー登録・編集ダイアログ
 * エラーメッセージはここでダイアログで表示
 * */
class SubDialogAcountEdit extends JDialog implements ActionListener {

	private static final Color EDIT_COLOR = EasyFinal.EDIT_COLOR;

	/**
	 * Minimum length for a non-empty password; an empty password is accepted.
	 */
	private static final int PASSWORD_LENGTH = 2; //パスワード文字数

	/**
	 * Outcome code: stays 0 when the dialog is cancelled or closed, becomes 1 after a successful
	 * write and -1 when the write fails.
	 */
	private int Resurt = 0;

	private JTextField tf_name, tf_host, tf_hostdir, tf_id;

	private JPasswordField tf_pass;

	private JTextField tf_jst, tf_port;

	private JTextField tf_localPath, tf_localDir;

	JRadioButton rd_portmode, rd_pasvmode;

	JCheckBox ch_synchro;

	JRadioButton rd_synP, rd_synN;

	private JButton bt_localPath, bt_submit, bt_cancel;

	DialogAcountAccess main;//主クラスオブジェクト

	/**
	 * Passed unchanged to RegistWriter along with the list and target file.
	 */
	String SerialNum;

	private File HostFile;//ファイルオブジェクト
	/**
	 * Expected to be "regist" or "edit"; both mainPanel and execRegist_Edit branch on it, and it
	 * must be non-null because equals is called on it.
	 */
	private String Mode;//設定モード
	/**
	 * Index of the entry being edited; the new-entry constructor passes -1.
	 */
	private int Row;//変更時行数
	/**
	 * Shared list that is changed in place; each element holds the twelve fields in the order
	 * built in execRegist_Edit.
	 */
	private ArrayList<String[]> HostValue;

	SubDialogAcountEdit(DialogAcountAccess main, String msg, String title, File HostFile, String Mode, ArrayList<String[]> HostValue,
			int Row, String SerialNum) {

		// The dialog is modal, so setVisible(true) below blocks until dispose is called, and the
		// constructor returns only after the user has finished.
		super(main, title, true); //super(Frame, Title, Modal)

		this.main = main;

		this.HostFile = HostFile;
		this.Mode = Mode;
		this.HostValue = HostValue;
		this.Row = Row;
		this.SerialNum = SerialNum;

		Container c = getContentPane();

		// mainPanel reads Mode, HostValue and Row, so the fields must be assigned before this
		// call.
		c.add(mainPanel());

		Toolkit toolkit = Toolkit.getDefaultToolkit();

		Dimension dim = toolkit.getScreenSize();

		double w = dim.getWidth(), h = dim.getHeight();

		setSize(410, 530);

		// Centres horizontally and places the dialog one seventh down the spare height, e.g. on a
		// 1920x1080 screen x = (1920-410)/2 = 755 and y = (1080-530)/7 = 78.
		setLocation((int) (w - getWidth()) / 2, (int) (h - getHeight()) / 7);

		setResizable(false);

		setVisible(true);

	}

	/**
	 * 新規用
	 */
	SubDialogAcountEdit(DialogAcountAccess main, String msg, String title, File HostFile, String Mode, ArrayList<String[]> HostValue,
			String SerialNum) {

		// Row is -1 here; in "regist" mode it is never read.
		this(main, msg, title, HostFile, Mode, HostValue, -1, SerialNum); //新規行指定

	}

	/**
	 * 入力画面パネルを作成
	 */
	private JPanel mainPanel() {

		//登録名
		JLabel lb_name = new JLabel("■登録名 ( 自由 )");
		tf_name = new JTextField();
		tf_name.addMouseListener(new MyPopUpMenuJText(tf_name));

		//アドレス
		JLabel lb_host = new JLabel("■アドレス");
		tf_host = new JTextField();
		tf_host.addMouseListener(new MyPopUpMenuJText(tf_host));
		//ホストフォルダ
		JLabel lb_hostdir = new JLabel("※フォルダ (空白OK)");
		tf_hostdir = new JTextField();
		tf_hostdir.addMouseListener(new MyPopUpMenuJText(tf_hostdir));

		//ログインID
		JLabel lb_id = new JLabel("■ID.");
		tf_id = new JTextField();
		tf_id.addMouseListener(new MyPopUpMenuJText(tf_id));

		//パスワード
		JLabel lb_pass = new JLabel("■Password. ( 空白->手打接続 )");
		tf_pass = new JPasswordField();
		tf_pass.addMouseListener(new MyPopUpMenuJText(tf_pass));

		//サーバー時間差
		JLabel lb_jst = new JLabel("■時間差（local-host）");
		JLabel lb_min = new JLabel("分"); //分のラベル
		tf_jst = new JTextField();

		//接続ポート番号
		JLabel lb_port = new JLabel("■接続ポート (通常 21)");
		tf_port = new JTextField();

		//受動モード
		JLabel lb_pasvmode = new JLabel("■接続モード");
		rd_pasvmode = new JRadioButton("PASV");
		rd_pasvmode.setOpaque(false);
		rd_portmode = new JRadioButton("PORT");
		rd_portmode.setOpaque(false);
		// Grouping makes PASV and PORT mutually exclusive; execRegist_Edit stores only whether
		// PASV is selected.
		ButtonGroup group0 = new ButtonGroup();
		group0.add(rd_portmode);
		group0.add(rd_pasvmode);//ボタングループ化

		//フォルダ同期
		JLabel lb_synchro = new JLabel("■フォルダ同期");
		ch_synchro = new JCheckBox("ON");
		ch_synchro.setSelected(true); //デフォルトは同期
		ch_synchro.setOpaque(false);
		rd_synP = new JRadioButton("相対パスで");
		rd_synP.setOpaque(false);
		rd_synN = new JRadioButton("フォルダ名のみで");
		rd_synN.setOpaque(false);
		ButtonGroup group1 = new ButtonGroup();
		group1.add(rd_synP);
		group1.add(rd_synN);//ボタングループ化

		//ローカル側作業フォルダパス設定
		JLabel lb_localPath = new JLabel("■ローカル側作業フォルダパス");
		tf_localPath = new JTextField();
		tf_localPath.addMouseListener(new MyPopUpMenuJText(tf_localPath));
		bt_localPath = new JButton("..");
		bt_localPath.setFont(new Font("Dialog", Font.PLAIN, 12));
		bt_localPath.addActionListener(this);

		//ローカルフォルダ設定
		JLabel lb_localDir = new JLabel("※フォルダ (空白OK)");
		tf_localDir = new JTextField();
		tf_localDir.addMouseListener(new MyPopUpMenuJText(tf_localDir));

		//登録名
		lb_name.setBounds(20, 12, 280, 18);
		tf_name.setBounds(30, 32, 280, 22);
		tf_name.setFont(new Font("Monospaced", Font.PLAIN, 14));
		//アドレス
		lb_host.setBounds(20, 75, 210, 20);
		tf_host.setBounds(30, 95, 210, 22);
		tf_host.setFont(new Font("Monospaced", Font.PLAIN, 14));
		//ホストフォルダ
		lb_hostdir.setBounds(250, 75, 150, 20);
		tf_hostdir.setBounds(250, 95, 100, 22);
		tf_hostdir.setFont(new Font("Monospaced", Font.PLAIN, 14));
		//ログインID
		lb_id.setBounds(20, 130, 105, 20);
		tf_id.setBounds(30, 150, 105, 22);
		tf_id.setFont(new Font("Monospaced", Font.PLAIN, 14));
		//パスワード
		lb_pass.setBounds(145, 130, 230, 20);
		tf_pass.setBounds(150, 150, 105, 22);
		tf_pass.setFont(new Font("Monospaced", Font.PLAIN, 12));

		//サーバー時間差
		lb_jst.setBounds(20, 185, 150, 20);
		lb_min.setBounds(80, 205, 50, 20);
		tf_jst.setBounds(30, 205, 50, 22);
		tf_jst.setFont(new Font("Monospaced", Font.PLAIN, 14));
		tf_jst.setHorizontalAlignment(SwingConstants.RIGHT); //右寄りにする

		//接続ポート
		lb_port.setBounds(200, 185, 180, 20);
		tf_port.setBounds(205, 205, 40, 22);
		tf_port.setFont(new Font("Monospaced", Font.PLAIN, 14));
		tf_port.setHorizontalAlignment(SwingConstants.RIGHT); //右寄りにする

		//受動モード
		lb_pasvmode.setBounds(20, 240, 180, 20);
		rd_pasvmode.setBounds(25, 260, 70, 22);
		rd_portmode.setBounds(100, 260, 70, 22);

		//フォルダ同期
		lb_synchro.setBounds(20, 295, 360, 20);
		ch_synchro.setBounds(25, 315, 90, 20);
		rd_synP.setBounds(90, 315, 100, 20);
		rd_synN.setBounds(190, 315, 150, 20);

		//ローカルパス
		lb_localPath.setBounds(20, 350, 210, 20);
		tf_localPath.setBounds(25, 370, 310, 22);
		tf_localPath.setFont(new Font("Monospaced", Font.PLAIN, 14));
		bt_localPath.setBounds(340, 370, 30, 20);
		//ローカルフォルダ設定
		lb_localDir.setBounds(250, 390, 135, 20);
		tf_localDir.setBounds(250, 410, 100, 22);
		tf_localDir.setFont(new Font("Monospaced", Font.PLAIN, 14));

		//実行ボタン
		bt_submit = new JButton();
		bt_submit.addActionListener(this);
		bt_submit.setFont(new Font("Dialog", Font.PLAIN, 12));
		bt_submit.setBounds(200, 460, 90, 23);
		//キャンセルボタン
		bt_cancel = new JButton("Cancel");
		bt_cancel.addActionListener(this);
		bt_cancel.setFont(new Font("Dialog", Font.PLAIN, 12));
		bt_cancel.setBounds(300, 460, 80, 23);

		//メインパネル
		JPanel c = new JPanel(null);
		c.setBackground(EDIT_COLOR);//パネル
		c.add(lb_name); //登録名
		c.add(tf_name);
		c.add(lb_host); //アドレス
		c.add(tf_host);
		c.add(lb_hostdir);//ホストフォルダ
		c.add(tf_hostdir);
		c.add(lb_id);//アカウントID
		c.add(tf_id);
		c.add(lb_pass);//アカウントPASS
		c.add(tf_pass);
		c.add(lb_jst);
		c.add(lb_min);//分ラベル
		c.add(tf_jst);
		c.add(lb_port);
		c.add(tf_port);
		c.add(lb_pasvmode);//受動モード
		c.add(rd_pasvmode);
		c.add(rd_portmode);
		c.add(lb_synchro);//フォルダ同期
		c.add(ch_synchro);
		c.add(rd_synP);
		c.add(rd_synN);
		c.add(lb_localPath);//ローカルパス
		c.add(tf_localPath);
		c.add(bt_localPath);
		c.add(lb_localDir);//ローカルフォルダ設定
		c.add(tf_localDir);
		c.add(bt_submit); //実行
		c.add(bt_cancel); //終了

		if(Mode.equals("regist")) {
			bt_submit.setText("新規登録");
			//新規登録
			tf_jst.setText("0");//time
			tf_port.setText("21");//port DEFAULT
			rd_pasvmode.setSelected(true);//受動モード
			rd_synP.setSelected(true);//相対パス同期
		} else if(Mode.equals("edit")) {
			bt_submit.setText("登録");

			// A row index past the end of the list leaves every field blank instead of throwing.
			if(HostValue.size() <= Row)
				return c;

			//行列から取得
			String[] Line = HostValue.get(Row);

			// If a stored row has fewer than twelve elements, fields up to the missing index are
			// filled, the rest keep their defaults, and the error is only printed.
			try {
				tf_name.setText(Line[0]);
				tf_host.setText(Line[1]);
				tf_hostdir.setText(Line[2]);
				tf_id.setText(Line[3]);
				tf_pass.setText(Line[4]);
				tf_jst.setText(Line[5]);
				tf_port.setText(Line[6]);
				tf_localPath.setText(Line[7]);
				tf_localDir.setText(Line[8]);
				// Only the exact text "true" selects PASV; any other value selects PORT.
				if(Line[9].equals("true"))
					rd_pasvmode.setSelected(true);
				else
					rd_portmode.setSelected(true);
				// Boolean parsing is true only for "true" in any letter case, so other text
				// unticks synchronisation.
				ch_synchro.setSelected(new Boolean(Line[10]));
				if(Line[11].equals("true"))
					rd_synP.setSelected(true);
				else
					rd_synN.setSelected(true);
			} catch(ArrayIndexOutOfBoundsException e) {
				System.err.println("サーバー登録編集画面表示 " + e);
			}
		}

		return c;
	}

	/**
	 * Meaningful once the modal dialog has closed: 0 closed or cancelled, 1 saved, -1 write
	 * failed.
	 */
	public int actionNumber() {
		return this.Resurt;
	} // 0はウィンドウクローズ

	public void actionPerformed(ActionEvent ae) {

		if(ae.getSource() == bt_submit) {
			execRegist_Edit(); //登録実行
		} else if(ae.getSource() == bt_cancel) {
			// Cancelling leaves Resurt at 0 and changes nothing in the list.
			setVisible(false);
			dispose();

		} else if(ae.getSource() == bt_localPath) {
			localDirChooser();
		}
	}

	/**
	 * ローカル側作業フォルダパス設定ボタン
	 */
	private void localDirChooser() {

		String exist = this.tf_localPath.getText(); //現在の入力パス

		// With no path typed, the chooser opens in the process's working directory.
		if(exist.equals(""))
			exist = System.getProperty("user.dir"); //実行場所ディレクトリ

		JFileChooser fc = new JFileChooser(exist); //ディレクトリ指定
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY); //モード指定 ディレクトリのみ

		int ret = fc.showOpenDialog(this); //戻り値取得

		// If the chooser is cancelled, the current path text stays as it was.
		if(ret == JFileChooser.APPROVE_OPTION) { //0 OpenDialog

			File obj = fc.getSelectedFile();//選択したファイルを取得

			this.tf_localPath.setText(obj.getPath()); //フルパス

		}
	}

	/*
	全てのコンポーネントを読み込んで一つにまとめる
	サーバーリストに代替要素を代入して行く
	*/
	public void execRegist_Edit() {

		String name = this.tf_name.getText().trim(); //空白削除
		String host = this.tf_host.getText().trim(); //空白削除
		String hostdir = this.tf_hostdir.getText().trim(); //空白削除
		String id = this.tf_id.getText().trim(); //空白削除
		// getPassword returns a char array, so it is turned into a String before trimming.
		String pass = new String(this.tf_pass.getPassword()).trim();//+空白削除 パスワードはcharなので型が異なる
		String jst = this.tf_jst.getText().trim(); //空白削除
		String port = this.tf_port.getText().trim(); //空白削除
		// Radio and check states are stored as the strings "true"/"false", which mainPanel
		// compares against when editing.
		String ftpMode = (this.rd_pasvmode.isSelected()) ? "true" : "false"; //受動モード true
		String synCheck = (this.ch_synchro.isSelected()) ? "true" : "false"; //同期
		String synMode = (this.rd_synP.isSelected()) ? "true" : "false"; //相対パス true

		String localPath = this.tf_localPath.getText().trim(); //ローカルパス
		String localDir = this.tf_localDir.getText().trim(); //ローカルディレクトリ

		File f; //ファイル

		int i;

		//入力制限チェック
		if(name.length() < 2) {
			JOptionPane.showMessageDialog(this, "There is no host name！", "WARNING", JOptionPane.WARNING_MESSAGE); //エラー
			return;
		}
		// The address needs at least five characters and may not contain '/', since the remote
		// folder has its own field.
		if(host.length() < 5) {
			JOptionPane.showMessageDialog(this, "There is no address！", "WARNING", JOptionPane.WARNING_MESSAGE); //エラー
			return;
		}
		if(host.indexOf('/') > -1) {
			JOptionPane.showMessageDialog(this, "Invalid if  ' / '  enters. into the Address!", "WARNING", JOptionPane.WARNING_MESSAGE); //エラー
			return;
		}
		if(id.length() < 2) {
			JOptionPane.showMessageDialog(this, "There is no ID!", "WARNING", JOptionPane.WARNING_MESSAGE); //エラー
			return;
		}
		// Only a non-empty password shorter than PASSWORD_LENGTH is refused.
		if(!pass.equals("") && pass.length() < PASSWORD_LENGTH) {
			JOptionPane.showMessageDialog(this, "Password  is " + PASSWORD_LENGTH + " more characters",
					"WARNING - Password", JOptionPane.WARNING_MESSAGE); //エラー
			return;
		}

		// A blank time gap is saved as "0". Otherwise it must parse as an integer between -720 and
		// 720 minutes, and the trimmed text is what gets stored, not the parsed number.
		if(jst.equals(""))
			jst = "0";
		else {
			try {
				i = Integer.parseInt(jst);
			} catch(Exception e) {
				JOptionPane.showMessageDialog(this, "Local-Host TimeGap'" + jst + "'  ?", "WARNING",
						JOptionPane.WARNING_MESSAGE); //エラー
				return;
			}
			if(i > 720 || i < -720) {
				JOptionPane.showMessageDialog(this, "TimeGap Local-Host Unusual！", "WARNING", JOptionPane.WARNING_MESSAGE); //エラー
				return;
			}
		}

		// A blank port is saved as "21". A non-numeric value or a number outside 0 to 65535 is
		// refused.
		if(port.equals(""))
			port = "21";
		else {
			try {
				i = Integer.parseInt(port);
			} catch(Exception e) {
				JOptionPane.showMessageDialog(this, "A Port Number should fill in a numerical value ！", "WARNING",
						JOptionPane.WARNING_MESSAGE); //エラー
				return;
			}
			if(i < 0 || i > 65535) {
				JOptionPane.showMessageDialog(this, "A Port Number Unusual !", "WARNING", JOptionPane.WARNING_MESSAGE); //エラー
				return;
			}
		}

		// The check runs only when a local path is given: path and folder are joined, e.g.
		// "C:\work" and "site" become C:\work\site, and that directory must exist. A folder alone
		// with a blank path is not checked.
		if(!localPath.equals("")) {
			f = new File(localPath, localDir); //ローカルディレクトリ存在確認
			if(!f.isDirectory()) {
				JOptionPane.showMessageDialog(this, "Local side Working Directory does not exist!", "WARNING",
						JOptionPane.WARNING_MESSAGE); //エラー
				return;
			}
		}

		// 配列へ
		String[] line = new String[] { name, host, hostdir, id, pass, jst, port, localPath, localDir, ftpMode,
				synCheck, synMode };// 12

		//新規登録(最後尾に追加)
		if(Mode.equals("regist"))
			HostValue.add(line); //末尾に移送

		//変更(行指定)
		else if(Mode.equals("edit"))
			HostValue.set(Row, line); //行変更

		// リストを読み込んでファイルへ書き込む
		boolean flag = RegistWriter.enCodeObjectWriter(HostValue, SerialNum, HostFile);

		// On success a confirmation owned by the parent is shown; in either case the dialog then
		// closes, which lets the blocked constructor return.
		if(flag) {
			new DialogConfirm(main, "サーバー情報を登録しました.", "INFORMATION");//確定ダイアログ
			Resurt = 1; // 変更完了
		} else {
			JOptionPane.showMessageDialog(this, "Host information  Cannot be Set up!", "ERROR", JOptionPane.ERROR_MESSAGE); //エラー
			Resurt = -1; // 変更失敗
		}

		setVisible(false);
		dispose();// ウィンドウを閉じる
	}

} //class SubDialogAcountEdit end //
