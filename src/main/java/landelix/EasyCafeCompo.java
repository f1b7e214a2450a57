/*
 * Builds the main file-transfer window. It has a top toolbar, a local pane on the left and a host
 * pane on the right, and a read-only log area below them; each side pane has its own sub-toolbar,
 * status label and table. The constructor first loads settings into a MemoryField and may require
 * a startup password. It then reads the size and placement flags, which setToolBar and
 * setSplitPane use to choose spacing, window size and divider positions. Every button registers
 * this frame as its ActionListener, but actionPerformed reacts only to the calendar and help
 * buttons. The log area's document listener moves the caret to the end after each insert, so new
 * text stays in view.
 */
package landelix;

import landelix.calendar.JCalendarSingle;
import landelix.dialog.DialogStartingPassInput;
import landelix.dialog.HelpFrame;
import landelix.memory.EasyFinal;
import landelix.memory.MemoryField;
import landelix.myclass.MyJTable;
import landelix.myclass.MyTableModel;
import landelix.unit.ImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

//------------------------------------------------------------------------------
//   JFrameコンポーネントを作成・配置する。
//------------------------------------------------------------------------------
class EasyCafeCompo extends JFrame implements ActionListener, DocumentListener, ItemListener, EasyFinal {

	private static final long serialVersionUID = 1L;

	/**
	 * Appears as the first line of the log area and is passed to the startup password dialog.
	 */
	private static String VERSION = "LandeLix v25.07.25";
	
	/**
	 * Prefix joined to each image file name before it is passed to imgRes.getImage.
	 */
	private static final String IMG_DIR = "img_compo/";		//画像ディレクトリ
	
	//画像リソース・データの要素
	ImageResource imgRes;
	
	/**
	 * Holds the settings loaded in the constructor. setToolBar reads the transfer mode from it, so
	 * it must be assigned before the toolbar is built.
	 */
	public MemoryField memory;
	
	/**
	 * Both are copied from memory in the constructor. BigSize selects fixed larger sizes and wider
	 * toolbar gaps; FramePos decides whether the constructor centers and shows the frame.
	 */
	private boolean BigSize, FramePos;
	
	JButton bt_Base, bt_Access, bt_Quit, bt_Kill;		//ツールバー
	JButton bt_Down, bt_UpLoad;							//ツールバー
	JCheckBox ch_Synchro;								//ツールバー
	/**
	 * Created in the constructor before the settings load, because memory.baseFile_Loader receives
	 * it together with lb_ConfH.
	 */
	JLabel lb_Keep;										//ツールバー
	/**
	 * Lists AUTO_MODE, BINARY_MODE and ASCII_MODE in that order, with the initial selection taken
	 * from memory.getTransMode().
	 */
	JComboBox<String> CboxMod;									//ツールバー
	private JButton bt_Calen, bt_Help;					//ツールバー
	JButton bt_UpL, bt_UpH;								//サブツールバーコンポーネント
	JButton bt_Move, bt_ReLoadL, bt_ReLoadH;			//サブツールバーコンポーネント
	JButton bt_DeleL, bt_DeleH, bt_ReNameL, bt_ReNameH;	//サブツールバーコンポーネント
	JButton bt_MkDirL, bt_MkDirH;						//サブツールバーコンポーネント
	JButton bt_ChMod;									//サブツールバーコンポーネント
	JButton bt_Update;									//サブツールバーコンポーネント
	JToolBar pn_StatusL, pn_StatusH;					//ラインステータス
	JLabel lb_ConfL, lb_ConfH;							//接続状態ラベル
	/**
	 * Built in setSplitPane with the LOCAL or HOST marker and the BigSize flag.
	 */
	MyJTable tableL, tableH;								//メインテーブル
	DefaultTableModel  modelL, modelH;					//メインテーブルモデル
	JTableHeader tableHeaderL, tableHeaderH;			//テーブルヘッダー
	JScrollPane scrPaneL, scrPaneH;						//スクロールペイン
	JTextArea txt_Area;									//ドキュメントエリア
	
	/**
	 * Stays null until the first calendar click, then the same instance is reused for the rest of
	 * the frame's life.
	 */
	private JCalendarSingle calen;						//カレンダー
	
	
	//====================================================
	//		コンストラクタ
	//====================================================
	EasyCafeCompo() {
		
		// Created first because every icon below, including the folder icon shared by both status
		// labels, is loaded through it.
		imgRes = new ImageResource(this);
		
		//画像を設定
		ImageIcon imgFolderB = new ImageIcon(imgRes.getImage(IMG_DIR + "folderB.png"));
		
		//ローカル側のコンポーネントの作成
		lb_ConfL = new JLabel(imgFolderB);
		lb_ConfL.setFont(new Font("Monospaced", Font.PLAIN, 13));
		// A zero minimum width lets the split pane shrink the status strip narrower than the
		// label's text.
		lb_ConfL.setMinimumSize(new Dimension(0, 10));
		
		//リモート側のコンポーネントの作成
		lb_ConfH = new JLabel(imgFolderB);
		lb_ConfH.setFont(new Font("Monospaced", Font.PLAIN, 13));
		// Only the host label starts with the waiting-for-connection text; the local label shows
		// just the icon.
		lb_ConfH.setText("<<接続待ち");
		lb_ConfH.setMinimumSize(new Dimension(0, 10));
		
		//タイムアウト防止信号発信間隔のコンポーネントの作成
		lb_Keep = new JLabel();
		lb_Keep.setToolTipText("タイムアウト防止信号発信間隔時間");
		lb_Keep.setFont(new Font("Dialog", Font.PLAIN, 11));
		lb_Keep.setForeground(new Color(30, 70, 30));
		
		//メモリースタートアップ
		memory = new MemoryField();
		// Both labels must already exist because this call receives them, and everything from here
		// on relies on the settings it loads.
		memory.baseFile_Loader(lb_ConfH, lb_Keep);
		
		//起動時パスワードの確認
		String start = memory.getStartPassword();
		// A null or empty stored password skips the prompt. Otherwise a null result or any
		// mismatch ends the process with exit code 0 before any layout is built.
		if(start != null && !start.equals("")) {
			DialogStartingPassInput put = new DialogStartingPassInput(EasyCafeCompo.this, "", "START", VERSION);
			String password = put.getFileName();
			if(password == null || !password.equals(start)) 
				System.exit(0);
		}
		
		//モード設定
		BigSize = memory.isBigSize();
		// Both flags must be set before setToolBar and setSplitPane run, since both branch on
		// BigSize.
		FramePos = memory.isFramePos();
		
		//画像を設定(アプリアイコン)
		setIconImage(imgRes.getImage(IMG_DIR + "cafe.jpg"));		//アプリケーションイメージアイコン
		
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension dim = toolkit.getScreenSize();
		// Screen width in pixels chooses between the two normal-size layouts; setSplitPane
		// receives it truncated to an int.
		double w = dim.getWidth();
		
		//レイアウト
		Container Cp = getContentPane();
		// The toolbar is built before the split pane, and both need memory and BigSize already
		// set.
		Cp.add(setToolBar(), BorderLayout.NORTH);
		Cp.add(setSplitPane((int)w), BorderLayout.CENTER);
		
		int i_width, i_height;
		// With BigSize the frame is fixed at 1120x720 whatever the screen size. Otherwise a
		// 1280-pixel-wide screen gives 962x660 and an 800-pixel one gives 760x560; a width of
		// exactly 850 takes the smaller size because the test is strictly greater.
		if(this.BigSize) {
			i_width = 1120;
			i_height = 720;
		}else {
			i_width = (w > 850) ? 962:760;
			i_height = (w > 850) ? 660:560;
		}
		
		//ウインドウサイズの設定と表示
		setSize(i_width, i_height);
		// setLocationRelativeTo(null) centers the frame on the screen. When FramePos is false the
		// constructor neither positions nor shows the frame.
		if(FramePos) {
			setLocationRelativeTo(null);
			setVisible(true);
		}
	}
	
	
	//====================================================
	//		メインツールバーコンポーネント
	//====================================================
	private JToolBar setToolBar() {
		
		//基本設定
		bt_Base	= new JButton("基本設定");
		bt_Base.setToolTipText("基本設定ダイアログ");
		bt_Base.setForeground(new Color(100, 50, 100));
		bt_Base.setBorder(new EmptyBorder(3, 3, 3, 3));
		// Each toolbar button added below sends its clicks to this frame's actionPerformed.
		bt_Base.addActionListener(this);
		
		//接続
		bt_Access = new JButton("   接 続   ");
		bt_Access.setToolTipText("接続選択/実行");
		bt_Access.setForeground(new Color(200, 0, 100));
		bt_Access.setBorder(new EmptyBorder(3, 3, 3, 3));
		bt_Access.addActionListener(this);
		
		//切断ボタン
		bt_Quit = new JButton("    切 断    ");
		bt_Quit.setToolTipText("切断する");
		bt_Quit.setForeground(new Color(250, 0, 0));
		bt_Quit.setBorder(new EmptyBorder(3, 3, 3, 3));
		bt_Quit.addActionListener(this);
		
		//KILLボタン
		bt_Kill = new JButton("KILL");
		bt_Kill.setToolTipText("強制切断");
		bt_Kill.setForeground(new Color(150, 0, 150));
		bt_Kill.setBorder(new EmptyBorder(3, 3, 3, 3));
		bt_Kill.addActionListener(this);
		
		//アップロードボタン
		Image image_Up = imgRes.getImage(IMG_DIR + "up.png");
		bt_UpLoad = new JButton(new ImageIcon(image_Up));
		bt_UpLoad.setToolTipText("アップロード");
		bt_UpLoad.setBorder(new EmptyBorder(1, 1, 1, 1));
		// Image buttons are set non-opaque so the toolbar's green background shows behind the
		// icon.
		bt_UpLoad.setOpaque(false);
		bt_UpLoad.addActionListener(this);
		
		//ダウンロードボタン
		Image image_Down = imgRes.getImage(IMG_DIR + "down.png");
		bt_Down = new JButton(new ImageIcon(image_Down));
		bt_Down.setToolTipText("ダウンロード");
		bt_Down.setBorder(new EmptyBorder(1, 1, 1, 1));
		bt_Down.setOpaque(false);
		bt_Down.addActionListener(this);

		//フォルダ同期
		ch_Synchro = new JCheckBox("フォルダ同期");
		ch_Synchro.setToolTipText("フォルダを同期する");
		ch_Synchro.addItemListener(this);
		ch_Synchro.setBorder(new EmptyBorder(3, 3, 3, 3));
		ch_Synchro.setFont(new Font("Dialog", Font.PLAIN, 11));
		
		//転送モード選択ボックス
		JPanel pbox = new JPanel();
		pbox.setOpaque(false);
		CboxMod = new JComboBox<String>();
		CboxMod.setFont(new Font("Dialog", Font.PLAIN, 11));
		CboxMod.setToolTipText("転送モードを指定");
		CboxMod.setForeground(new Color(0, 0, 150));
		CboxMod.setOpaque(false);
		CboxMod.addItem(AUTO_MODE);
		CboxMod.addItem(BINARY_MODE);
		CboxMod.addItem(ASCII_MODE);
		// For a non-editable combo box, a stored value that matches none of the three items leaves
		// the selection unchanged, so the first added item, AUTO_MODE, stays selected.
		CboxMod.setSelectedItem(memory.getTransMode());
		pbox.add(CboxMod);
		
		//ヘルプボタン
		bt_Help = new JButton("help");
		bt_Help.setToolTipText("操作説明");
		bt_Help.setForeground(new Color(0, 100, 0));
		bt_Help.setBorder(new EmptyBorder(3, 3, 3, 3));
		bt_Help.addActionListener(this);

		//カレンダーボタン
		Image image_Calen = imgRes.getImage(IMG_DIR + "calen.gif");
		bt_Calen = new JButton(new ImageIcon(image_Calen));
		bt_Calen.setToolTipText("Japanese カレンダーを開く");
		bt_Calen.setBorder(new EmptyBorder(3, 3, 3, 3));
		bt_Calen.setOpaque(false);
		bt_Calen.addActionListener(this);

		//=========================================
		//		上部ツールバーの生成
		//=========================================
		JToolBar bar = new JToolBar();
		bar.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		bar.setBackground(new Color(50, 100, 50));
		
		bar.addSeparator(new Dimension(4, 0));
		bar.add(bt_Base);
		bar.addSeparator(new Dimension(40, 0));
		bar.add(bt_Access);
		bar.addSeparator(new Dimension(12, 0));
		bar.add(bt_Quit);
		bar.addSeparator(new Dimension(12, 0));
		bar.add(bt_Kill);
		
		// Gap before the upload button: 120 pixels with BigSize, 50 otherwise. nS is reused below
		// for the gap before help, which is 100 or 50.
		int nS = (this.BigSize) ? 120:50;
		bar.addSeparator(new Dimension(nS, 0));
		bar.add(bt_UpLoad);
		bar.addSeparator(new Dimension(20, 0));
		bar.add(bt_Down);
		bar.add(pbox);
		bar.add(ch_Synchro);
		
		bar.addSeparator(new Dimension(30, 0));
		bar.add(lb_Keep);
		
		nS = (this.BigSize) ? 100:50;
		bar.addSeparator(new Dimension(nS, 0));
		bar.add(bt_Help);
		bar.addSeparator(new Dimension(10, 0));
		bar.add(bt_Calen);
		bar.addSeparator(new Dimension(20, 0));
		
		return bar;
	}
	

	//====================================================
	//	メイン分割ペイン・サブコンポーネント
	//====================================================
	private JSplitPane setSplitPane(int w) {
		
		// Divider positions follow the same screen-width rule as the window size. BigSize gives
		// 470 and 610; otherwise a width of 1280 gives 402 and 556, and a width of 800 gives 345
		// and 460.
		int i_splitH, i_splitV;
		if(this.BigSize) {
			i_splitH = 470;
			i_splitV = 610;
		}else {
			i_splitH = (w > 850) ? 402:345;
			i_splitV = (w > 850) ? 556:460;
		}

		//=========================================
		//		サブコンポーネントの作成
		//=========================================
		//上位階層ボタン(ローカル側)
		bt_UpL = new JButton("  ↑上階層  ");
		bt_UpL.setToolTipText("一つ上の階層へ");
		bt_UpL.setBorder(new BevelBorder(BevelBorder.RAISED));
		bt_UpL.setForeground(new Color(0, 100, 50));
		bt_UpL.addActionListener(this);
		
		//上位階層ボタン(リモート側)
		bt_UpH = new JButton("  ↑上階層  ");
		bt_UpH.setToolTipText("一つ上の階層へ");
		bt_UpH.setForeground(new Color(0, 100, 50));
		bt_UpH.setBorder(new BevelBorder(BevelBorder.RAISED));
		bt_UpH.addActionListener(this);
		
		//作業場所移動ボタン
		bt_Move = new JButton(" 作業場移動 ");
		bt_Move.setToolTipText("作業場所移動");
		bt_Move.setForeground(new Color(0, 150, 0));
		bt_Move.setBorder(new BevelBorder(BevelBorder.RAISED));
		// A zero minimum size lets these buttons shrink when the split pane narrows a side.
		bt_Move.setMinimumSize(new Dimension(0, 0));
		bt_Move.addActionListener(this);
		
		//再読込ボタン
		bt_ReLoadL = new JButton(" 再読 ");
		bt_ReLoadL.setToolTipText("再読み込み");
		bt_ReLoadL.setForeground(new Color(0, 150, 0));
		bt_ReLoadL.setBorder(new BevelBorder(BevelBorder.RAISED));
		bt_ReLoadL.setMinimumSize(new Dimension(0, 0));
		bt_ReLoadL.addActionListener(this);
		
		//再読込ボタン
		bt_ReLoadH = new JButton(" 再読 ");
		bt_ReLoadH.setToolTipText("再読み込み");
		bt_ReLoadH.setForeground(new Color(0, 150, 0));
		bt_ReLoadH.setBorder(new BevelBorder(BevelBorder.RAISED));
		bt_ReLoadH.setMinimumSize(new Dimension(0, 0));
		bt_ReLoadH.addActionListener(this);
		
		//削除ボタン
		bt_DeleL = new JButton(" 削除 ");
		bt_DeleL.setToolTipText("削除");
		bt_DeleL.setForeground(new Color(100, 50, 100));
		bt_DeleL.setBorder(new BevelBorder(BevelBorder.RAISED));
		bt_DeleL.setMinimumSize(new Dimension(0, 0));
		bt_DeleL.addActionListener(this);
		
		//削除ボタン
		bt_DeleH = new JButton(" 削除 ");
		bt_DeleH.setToolTipText("削除");
		bt_DeleH.setForeground(new Color(100, 50, 100));
		bt_DeleH.setBorder(new BevelBorder(BevelBorder.RAISED));
		bt_DeleH.setMinimumSize(new Dimension(0, 0));
		bt_DeleH.addActionListener(this);
		
		//ファイル名変更ボタン
		bt_ReNameL = new JButton(" 名変更 ");
		bt_ReNameL.setToolTipText("ファイル名の変更");
		bt_ReNameL.setForeground(new Color(50, 100, 100));
		bt_ReNameL.setBorder(new BevelBorder(BevelBorder.RAISED));
		bt_ReNameL.setMinimumSize(new Dimension(0, 0));
		bt_ReNameL.addActionListener(this);
		
		//ファイル名変更ボタン
		bt_ReNameH = new JButton(" 名変更 ");
		bt_ReNameH.setToolTipText("ファイル名の変更");
		bt_ReNameH.setForeground(new Color(50, 100, 100));
		bt_ReNameH.setBorder(new BevelBorder(BevelBorder.RAISED));
		bt_ReNameH.setMinimumSize(new Dimension(0, 0));
		bt_ReNameH.addActionListener(this);
		
		//新規フォルダの作成
		bt_MkDirL = new JButton(" ﾌｫﾙﾀﾞ作成 ");
		bt_MkDirL.setToolTipText("新規フォルダの作成");
		bt_MkDirL.setForeground(new Color(50, 100, 100));
		bt_MkDirL.setBorder(new BevelBorder(BevelBorder.RAISED));
		bt_MkDirL.setMinimumSize(new Dimension(0, 0));
		bt_MkDirL.addActionListener(this);
		
		//新規フォルダの作成
		bt_MkDirH = new JButton(" ﾌｫﾙﾀﾞ作成 ");
		bt_MkDirH.setToolTipText("新規フォルダの作成");
		bt_MkDirH.setForeground(new Color(50, 100, 100));
		bt_MkDirH.setBorder(new BevelBorder(BevelBorder.RAISED));
		bt_MkDirH.setMinimumSize(new Dimension(0, 0));
		bt_MkDirH.addActionListener(this);
		
		//ファイル更新チェックボタン
		bt_Update = new JButton("  更新 Check  ");
		bt_Update.setToolTipText("更新ファイルのチェック");
		bt_Update.setForeground(new Color(0, 100, 50));
		bt_Update.setBorder(new BevelBorder(BevelBorder.RAISED));
		bt_Update.setMinimumSize(new Dimension(0, 0));
		bt_Update.addActionListener(this);
		
		
		//パーミッションボタン
		Image image_perm = imgRes.getImage(IMG_DIR + "permission.png");
		bt_ChMod = new JButton(new ImageIcon(image_perm));
		bt_ChMod.setToolTipText("パーミッションの変更");
		bt_ChMod.setBorder(new BevelBorder(BevelBorder.RAISED));
		bt_ChMod.setMinimumSize(new Dimension(0, 0));
		bt_ChMod.addActionListener(this);
		
		//=========================================
		//		テーブル生成
		//=========================================
		modelL = new MyTableModel(new Object[][] {}, COLUMN_NAMESL);
		modelH = new MyTableModel(new Object[][] {}, COLUMN_NAMESH);
		// The left table gets LOCAL and the right table gets HOST, and both take the BigSize flag.
		tableL = new MyJTable(modelL, LOCAL, BigSize);
		tableH = new MyJTable(modelH, HOST, BigSize);
		// The header tooltips tell the user that the headers are for reordering the data.
		tableHeaderL = tableL.getTableHeader();
		tableHeaderL.setToolTipText("データの並べ替え");
		tableHeaderH = tableH.getTableHeader();
		tableHeaderH.setToolTipText("データの並べ替え");
		
		//ドキュメントの設定
		txt_Area = new JTextArea(VERSION + "\n");
		txt_Area.setMargin(new Insets(0, 5, 0, 5));
		// The area is read-only only for the user; text can still be inserted from code, and each
		// insert fires insertUpdate.
		txt_Area.setEditable(false);
		txt_Area.setFont(new Font("Monospaced", Font.PLAIN, 12));
		txt_Area.setBackground(new Color(240, 240, 240));
		// Registering this frame here ties insertUpdate to every insert, and insertUpdate moves
		// the caret to the end of the text.
		txt_Area.getDocument().addDocumentListener(this);
		
		JScrollPane scrTextA = new JScrollPane(txt_Area);
		
		//========================================
		//		ツールバーの組み立て
		//========================================
		//ローカル側のツールバー
		JToolBar pnToobL = new JToolBar();
		pnToobL.setBorder(new EmptyBorder(2, 1, 2, 0));
		pnToobL.setBackground(LOCAL_COLOR2);
		pnToobL.addSeparator(new Dimension(4, 0));
		pnToobL.add(bt_UpL);
		// Local-side gaps grow with BigSize: 40 instead of 16 after the up button, and 100 instead
		// of 60 before the update check.
		int nS = (BigSize) ? 40:16;
		pnToobL.addSeparator(new Dimension(nS, 0));
		pnToobL.add(bt_Move);
		pnToobL.addSeparator(new Dimension(20, 0));
		pnToobL.add(bt_ReLoadL);
		nS = (BigSize) ? 100:60;
		pnToobL.addSeparator(new Dimension(nS, 0));
		pnToobL.add(bt_Update);
	
		//リモート側のツールバー
		JToolBar pnToobH = new JToolBar();
		pnToobH.setBorder(new EmptyBorder(2, 1, 2, 0));
		pnToobH.setBackground(HOST_COLOR2);
		pnToobH.addSeparator(new Dimension(10, 0));
		pnToobH.add(bt_UpH);
		pnToobH.addSeparator(new Dimension(30, 0));
		pnToobH.add(bt_ReLoadH);
		pnToobH.addSeparator(new Dimension(40, 0));
		pnToobH.add(bt_ChMod);
		
		//========================================
		//		ステータスを組み立てる。
		//========================================
		pn_StatusL = new JToolBar();
		// Status strips use LOCAL_COLOR and HOST_COLOR, while the sub-toolbars above them use the
		// COLOR2 variants.
		pn_StatusL.setBackground(LOCAL_COLOR);
		pn_StatusL.setBorder(new EmptyBorder(2, 2, 2, 0));
		pn_StatusL.add(lb_ConfL);
		
		pn_StatusH = new JToolBar();
		pn_StatusH.setBackground(HOST_COLOR);
		pn_StatusH.setBorder(new EmptyBorder(2, 2, 2, 0));
		pn_StatusH.add(lb_ConfH);
		
		//========================================
		//		ヘッダーを作る。
		//========================================
		JPanel pn_HeadL = new JPanel(new BorderLayout());
		pn_HeadL.add(pnToobL, BorderLayout.NORTH);
		pn_HeadL.add(pn_StatusL, BorderLayout.CENTER);
		
		JPanel pn_HeadH = new JPanel(new BorderLayout());
		pn_HeadH.add(pnToobH, BorderLayout.NORTH);
		pn_HeadH.add(pn_StatusH, BorderLayout.CENTER);
	
		//========================================
		//		テーブル組み込み
		//========================================
		//スクロールペインの設定
		scrPaneL = new JScrollPane(tableL);
		scrPaneH = new JScrollPane(tableH);
		// White viewports make the empty space below short tables match the table rows.
		scrPaneL.getViewport().setBackground(new Color(255, 255, 255));
		scrPaneH.getViewport().setBackground(new Color(255, 255, 255));
		
		//メインコンポーネントボードの設定
		JPanel pn_MainL = new JPanel(new BorderLayout());
		pn_MainL.add(pn_HeadL, BorderLayout.NORTH);
		pn_MainL.add(scrPaneL, BorderLayout.CENTER);
		
		JPanel pn_MainH = new JPanel(new BorderLayout());
		pn_MainH.add(pn_HeadH, BorderLayout.NORTH);
		pn_MainH.add(scrPaneH, BorderLayout.CENTER);
		
		//左右分割ペイン
		JSplitPane spanehl = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
		spanehl.setDividerSize(3);
		// The int value is the divider's distance in pixels from the left edge.
		spanehl.setDividerLocation(i_splitH);
		spanehl.setLeftComponent(pn_MainL);
		spanehl.setRightComponent(pn_MainH);
		
		//上下分割ペイン
		JSplitPane spane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, spanehl, scrTextA);
		spane.setDividerSize(3);
		spane.setDividerLocation(i_splitV);
		
		return spane;
	}

	
	//====================================================
	//		コンポーネントのイベント
	//====================================================
	@Override
	public void actionPerformed(ActionEvent ae) {
		
		// Only calendar and help clicks are handled here. The first calendar click creates the
		// window; later clicks make it visible again only if it was hidden, so each frame creates
		// at most one calendar.
		if(ae.getSource() == bt_Calen) {
			if(calen == null) {
				calen = new JCalendarSingle();
			}else if(!calen.isVisible()) {
				calen.setVisible(true);
			}
		}else if(ae.getSource() == bt_Help) {
			// Each help click constructs a new HelpFrame with argument 0, and no reference to it
			// is kept.
			new HelpFrame(0);
		}
	}
	
	
	//============================================
	//		ドキュメントリスナー
	//============================================
	@Override
	public void insertUpdate(DocumentEvent e) {
		//最新のデータを表示する。
		txt_Area.setCaretPosition(txt_Area.getText().length());
	}

	/**
	 * Removals and attribute changes need no caret handling, so this handler and the next are
	 * empty.
	 */
	@Override
	public void removeUpdate(DocumentEvent e) {
		
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		
	}


	/**
	 * Called when ch_Synchro is toggled; the body is empty, so toggling has no effect in this
	 * class.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		
	}
	

	//============================================
	//		デバッグ
	//============================================
	public void debug(Object obj) {
		// Prints to standard output as "debug", two spaces, then the value.
		System.out.println("debug " + " " + obj);
	}
				
	/**
	 * The boolean and int overloads print in exactly the same format as the Object version.
	 */
	public void debug(boolean obj) {
		System.out.println("debug " + " " + obj);
	}

	public void debug(int obj) {
		System.out.println("debug " + " " + obj);
	}

}
