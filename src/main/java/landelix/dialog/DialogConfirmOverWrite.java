/*
 * Shows a modal prompt when the transfer target already has an item of the same name, asking
 * whether to overwrite, overwrite all, skip to the next item, or stop. The constructor builds the
 * labels and icons from the transfer mode, direction and a resume offset. It then blocks in
 * setVisible until a button press stores a result code and the dialog's screen position. Callers
 * read getActionNum and getPoint afterwards and can pass the point to the next prompt so a series
 * of conflicts stays in one place.
 */
package landelix.dialog;

import landelix.EasyCafeUpDownLoad;
import landelix.ftp.Ftp;
import landelix.memory.EasyFinal;
import landelix.unit.ImageResource;
import landelix.unit.MethodUnit;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DialogConfirmOverWrite extends JDialog implements ActionListener,
		EasyFinal {
	private static final String imgDir = "img_dialog/"; // imgファイルの場所
	private Dimension Dim;
	private JButton btYes, btALL, btNo, btClose;
	private int OutValue = -1;
	private Point point;

	
	/**
	 * Passes a resume offset of 0, so a binary transfer shows the UpE or DownE direction image.
	 */
	public DialogConfirmOverWrite(EasyCafeUpDownLoad main, int forward, Ftp mode,
			String fname, String fsrc, String fto, String dataLH, String dataLHD,
			int i_list, Point point) {
		this(main, forward, mode, fname, fsrc, fto, dataLH, dataLHD, i_list,
				point, 0L);
	}

	/**
	 * <p>
	 * メイン
	 * </p>
	 * 
	 * @param main frame
	 * @param forward 送受信 (送信=2, 受信=3)
	 * @param mode FTPmode 条件
	 * @param fname ファイル 名
	 * @param fsrc 送信時の ルートパス
	 * @param fto 転送先の自身 パス
	 * @param dataLH 送信元のメッセージ
	 * @param dataLHD 転送先のメッセージ
	 * @param i_list 重複しているダイアログ 回数
	 * @param point ダイアログ 位置
	 * @param l_resume resume の位置
	 */
	public DialogConfirmOverWrite(EasyCafeUpDownLoad main, int forward, Ftp mode,
			String fname, String fsrc, String fto, String dataLH, String dataLHD,
			int i_list, Point point, long l_resume) {
		super(main);
		this.Dim = main.getSize();
		this.point = point;
		ImageResource imgRes = new ImageResource(this);
		ImageIcon icon_F;
		// Begins with the overwrite word, and each mode branch appends its mode name in brackets.
		StringBuffer modeStr = new StringBuffer("上書き");
		// Holds the file or folder noun until it is appended to labelStr, then is reused to hold
		// the direction image's file name.
		String fStr = "ファイル";
		StringBuffer labelStr = new StringBuffer("転送先に同名の");
		String title = "";
		// Folder mode switches the noun to folder and shows the main window's combo box mode text.
		if (mode == Ftp.DIR) {
			icon_F = new ImageIcon(imgRes.getImage(imgDir + "folder.gif"));
			modeStr.append(" [ ");
			modeStr.append(main.getJComboBoxMode());
			modeStr.append(" ] ");
			fStr = "フォルダ";
		} else if (mode == Ftp.ASCII) {
			String ascii;
			if (MethodUnit.isAsciiSuffix(HTML_SUFFIX, fname)) {
				ascii = "ascii.jpg";
			} else {
				ascii = "ascii2.jpg";
			}
			icon_F = new ImageIcon(imgRes.getImage(imgDir + ascii));
			modeStr.append(" [ ASCII ]");
		} else if (mode == Ftp.BINARY) {
			String img;
			if (MethodUnit.isAsciiSuffix(IMAGE_SUFFIX, fname)) {
				img = "binary.jpg";
			} else {
				img = "binary2.jpg";
			}
			icon_F = new ImageIcon(imgRes.getImage(imgDir + img));
			modeStr.append(" [ BINARY ]");
		} else {
			icon_F = new ImageIcon(imgRes.getImage(imgDir + "warn.gif"));
			modeStr.append(" [ ??? ]");
		}

		JLabel lb_fname = new JLabel(fname, icon_F, JLabel.CENTER);
		lb_fname.setFont(new Font("Monospaced", Font.PLAIN, 15));
		JLabel lb_direction = new JLabel(modeStr.toString(), JLabel.LEFT);
		lb_direction.setFont(new Font("Monospaced", Font.PLAIN, 14));
		// The noun is appended here, before the direction branches overwrite fStr with an image
		// name; moving this line later would put an image file name into the label text.
		labelStr.append(fStr);
		ImageIcon Img_direction;
		// The title stays empty when forward is neither STOR nor RETR, and only the label text
		// gets the ??? marker.
		if (forward == STOR) {
			title = "アップロード";
			labelStr.append("が存在します");
			// Only binary transfers look at l_resume, and its sign selects the image. For example,
			// 500 gives UpL.png, -1 gives UpR.png and 0 gives UpE.png. ASCII and folder transfers
			// always use stor.png.
			if (mode == Ftp.BINARY) {
				fStr = (l_resume > 0L) ? "UpL.png" :
					(l_resume < 0L) ? "UpR.png" : "UpE.png";
			} else {
				fStr = "stor.png";
			}
			Img_direction = new ImageIcon(imgRes.getImage(imgDir + fStr));
		} else if (forward == RETR) {
			title = "ダウンロード";
			labelStr.append("が存在します ");
			if (mode == Ftp.BINARY) {
				// Download uses the same sign rule as upload: a positive value gives DownL.png, a
				// negative one DownR.png and zero DownE.png.
				fStr = (l_resume > 0L) ? "DownL.png" :
					(l_resume < 0L) ? "DownR.png" : "DownE.png";
			} else {
				fStr = "retor.png";
			}
			Img_direction = new ImageIcon(imgRes.getImage(imgDir + fStr));
		} else {
			labelStr.append("???");
			Img_direction = new ImageIcon(imgRes.getImage(imgDir + "warn.gif"));
		}
		lb_direction.setIcon(Img_direction);
		this.setTitle(title);
		JLabel lb_label = new JLabel(labelStr.toString());
		lb_label.setFont(new Font("Monospaced", Font.PLAIN, 14));
		JLabel lb_fsrc = new JLabel("");
		lb_fsrc.setFont(new Font("Monospaced", Font.PLAIN, 14));
		JLabel lb_fto = new JLabel(fto);
		lb_fto.setFont(new Font("Monospaced", Font.PLAIN, 14));
		JLabel lb_msgLH = new JLabel(dataLH);
		lb_msgLH.setFont(new Font("Monospaced", Font.PLAIN, 14));
		JLabel lb_msgLHD = new JLabel(dataLHD);
		lb_msgLHD.setFont(new Font("Monospaced", Font.PLAIN, 14));

		JPanel fPn = new JPanel();
		fPn.add(lb_fname);
		fPn.add(lb_direction);

		JPanel setPm = new JPanel() {
			public Insets getInsets() {
				return new Insets(10, 10, 0, 10);
			}
		};
		setPm.setLayout(new GridLayout(2, 0));
		setPm.setBackground(WALL_COLOR);
		setPm.add(fPn);
		setPm.add(lb_msgLH);
		
		// The transfer-all button shows the count of conflicting items, i_list.
		btALL = new JButton("全転送(" + i_list + ")");
		btALL.setFont(new Font("Dialog", Font.PLAIN, 12));
		btALL.addActionListener(this);
		btYes = new JButton("転 送");
		btYes.setFont(new Font("Dialog", Font.PLAIN, 12));
		btYes.addActionListener(this);
		btNo = new JButton("次");
		btNo.setFont(new Font("Dialog", Font.PLAIN, 12));
		btNo.addActionListener(this);
		btClose = new JButton("中 止");
		btClose.setFont(new Font("Dialog", Font.PLAIN, 12));
		btClose.addActionListener(this);
		btALL.setPreferredSize(new Dimension(92, 22));
		btYes.setPreferredSize(new Dimension(80, 22));
		btNo.setPreferredSize(new Dimension(50, 22));
		btClose.setPreferredSize(new Dimension(70, 22));

		JPanel setPn = new JPanel();
		setPn.setBackground(WALL_COLOR);
		// The transfer-all and next buttons appear only when more than one item conflicts, so
		// codes 3 and 1 can only come back in that case.
		if (i_list > 1) {
			setPn.add(btALL);
			setPn.add(btYes);
			setPn.add(btNo);
			setPn.add(btClose);
		} else {
			setPn.add(btYes);
			setPn.add(btClose);
		}

		Container c = this.getContentPane();
		c.setBackground(WALL_COLOR);
		c.add(setPm, BorderLayout.CENTER);
		c.add(setPn, BorderLayout.SOUTH);

		this.setSize(470, 140);
		double w = Dim.getWidth();
		double h = Dim.getHeight();

		// A null point centres the dialog across the main frame's width and places it a third of
		// the way down. For example, a 1000x700 frame gives (1000-470)/2 = 265 and (700-140)/3 =
		// 186.
		if(point == null){
			this.setLocation((int) (w-getWidth())/2,(int) (h-getHeight())/3);
		}else{
			this.setLocation(point);
		}
		// The dialog is made modal before it is shown, so the constructor does not return until a
		// button press disposes it or the window is closed.
		this.setModal(true);
		this.setVisible(true);

	}
	
	public int getActionNum() {
		return OutValue;
	}
	
	public Point getPoint() {
		return point;
	}


	public void actionPerformed(ActionEvent ae) {
		// The location is captured before the dialog is hidden, because getLocationOnScreen fails
		// on a component that is not showing.
		point = getLocationOnScreen();
		// The button that was pressed maps to a code: 3 for all, 2 for transfer, 1 for next and 0
		// for stop.
		if (ae.getSource() == btALL) {
			OutValue = 3;
		} else if (ae.getSource() == btYes) {
			OutValue = 2;
		} else if (ae.getSource() == btNo) {
			OutValue = 1;
		} else if (ae.getSource() == btClose) {
			OutValue = 0;
		}
		this.setVisible(false);
		this.dispose();
	}
}// end of DialogConfirmOverWrite
