/*
 * Shows a modal confirmation dialog for one new file or folder transfer and records which button
 * the user pressed. The constructor builds the layout, picks icons from the transfer mode and
 * direction, then blocks in setVisible until actionPerformed closes the dialog. Callers read
 * getActionNum and getPoint after the constructor returns. Passing the saved point to the next
 * dialog makes a run of prompts reopen where the user left the last one.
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
import javax.swing.SwingConstants;

public class DialogConfirmDirFile extends JDialog implements ActionListener,
		EasyFinal {
	private static final String imgDir = "img_dialog/"; // imgファイルの場所
	private Dimension Dim;
	private JButton btYes, btALL, btNo, btClose;
	/**
	 * Stays -1 if the dialog is closed from its title bar, because actionPerformed is the only
	 * method that sets it and it runs only for the four buttons.
	 */
	private int OutValue = -1;
	/**
	 * Starts as the caller's requested position and is replaced with the on-screen position when a
	 * button is pressed, so it can be handed to the next dialog.
	 */
	private Point point;

	/**
	 * Gives 3 for transfer all, 2 for transfer, 1 for next, 0 for stop, or -1 when no button was
	 * pressed; the value is final once the constructor has returned.
	 */
	public int getActionNum() {
		return OutValue;
	}

	public Point getPoint() {
		return point;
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
	 * @param fsource 送信時の ルートパス
	 * @param fto 転送先の自身 パス
	 * @param msgLH メッセージ
	 * @param i_list 重複しているダイアログ 回数
	 * @param point ダイアログ 位置
	 */
	public DialogConfirmDirFile(EasyCafeUpDownLoad main, int forward,
			Ftp mode, String fname, String fsource, String fto, String msgLH,
			int i_list, Point point) {
		super(main);
		this.Dim = main.getSize();
		this.point = point;
		ImageResource imgRes = new ImageResource(this);
		ImageIcon icon_F;
		String modeStr = "";
		// Folder mode shows the text currently chosen in the main window's mode combo box rather
		// than a fixed mode name.
		if (mode == Ftp.DIR) {
			icon_F = new ImageIcon(imgRes.getImage(imgDir + "folder.gif"));
			String obj = main.getJComboBoxMode();
			modeStr = " [ " + obj + " ] ";
		} else if (mode == Ftp.ASCII) {
			String ascii;
			// The file name's suffix chooses between two ASCII icons: one when it matches
			// HTML_SUFFIX, the other for any other text file.
			if (MethodUnit.isAsciiSuffix(HTML_SUFFIX, fname)) {
				ascii = "ascii.jpg";
			} else {
				ascii = "ascii2.jpg";
			}
			icon_F = new ImageIcon(imgRes.getImage(imgDir + ascii));
			modeStr = " [ ASCII ]";
		} else if (mode == Ftp.BINARY) {
			String img;
			if (MethodUnit.isAsciiSuffix(IMAGE_SUFFIX, fname)) {
				img = "binary.jpg";
			} else {
				img = "binary2.jpg";
			}
			icon_F = new ImageIcon(imgRes.getImage(imgDir + img));
			modeStr = " [ BINARY ]";
		} else {
			icon_F = new ImageIcon(imgRes.getImage(imgDir + "warn.gif"));
			modeStr = " [ ??? ]";
		}

		JLabel lb_fname = new JLabel(fname, icon_F, JLabel.CENTER);
		lb_fname.setFont(new Font("Monospaced", Font.PLAIN, 15));
		JLabel lb_direction = new JLabel(modeStr);
		lb_direction.setFont(new Font("Monospaced", Font.PLAIN, 14));
		lb_direction.setHorizontalAlignment(SwingConstants.CENTER);
		lb_direction.setVerticalTextPosition(SwingConstants.CENTER);
		String title = "";
		ImageIcon Img_direction;
		// STOR is upload and RETR is download. The text sits right of the upload arrow and left of the
		// download arrow; any other value gives the title "???".
		if (forward == STOR) {
			title = "新規 アップロード";
			Img_direction = new ImageIcon(imgRes.getImage(imgDir + "stor.png"));
			lb_direction.setHorizontalTextPosition(SwingConstants.RIGHT);
		} else if (forward == RETR) {
			title = "新規 ダウンロード";
			Img_direction = new ImageIcon(imgRes.getImage(imgDir + "retor.png"));
			lb_direction.setHorizontalTextPosition(SwingConstants.LEFT);
		} else {
			title = "???";
			Img_direction = new ImageIcon(imgRes.getImage(imgDir + "warn.gif"));
		}
		this.setTitle(title);
		lb_direction.setIcon(Img_direction);
		JLabel lb_fsource = new JLabel(fsource);
		lb_fsource.setFont(new Font("Monospaced", Font.PLAIN, 14));
		JLabel lb_fto = new JLabel(fto);
		lb_fto.setFont(new Font("Monospaced", Font.PLAIN, 14));
		JLabel lb_msgLH = new JLabel(msgLH);
		lb_msgLH.setFont(new Font("Monospaced", Font.PLAIN, 14));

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

		// The count i_list is shown on the transfer-all button so the user sees how many items one
		// click would cover.
		btALL = new JButton("全転送(" + i_list + ")");
		btALL.setFont(new Font("Dialog", Font.PLAIN, 12));
		btALL.addActionListener(this);
		btYes = new JButton("転 送");
		btYes.setFont(new Font("Dialog", Font.PLAIN, 12));
		btYes.addActionListener(this);
		btNo = new JButton("次");
		btNo.setFont(new Font("Dialog", Font.PLAIN, 12));
		btNo.addActionListener(this);
		btClose = new JButton("中止");
		btClose.setFont(new Font("Dialog", Font.PLAIN, 12));
		btClose.addActionListener(this);
		btALL.setPreferredSize(new Dimension(92, 22));
		btYes.setPreferredSize(new Dimension(80, 22));
		btNo.setPreferredSize(new Dimension(50, 22));
		btClose.setPreferredSize(new Dimension(70, 22));

		JPanel setPn = new JPanel();
		setPn.setBackground(WALL_COLOR);
		// With one item or fewer, only transfer and stop are shown, so only the values 2 and 0 (or
		// -1) can result.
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

		// Without a saved point the dialog is centred across the frame's width and placed a third
		// of the way down. For example, an 800x600 frame gives x = (800-470)/2 = 165 and y =
		// (600-140)/3 = 153.
		if(point == null){
			this.setLocation((int) (w-getWidth())/2,(int) (h-getHeight())/3);
		}else{
			this.setLocation(point);
		}
		// Modality must be set before setVisible(true) so that the call blocks until
		// actionPerformed disposes the dialog.
		this.setModal(true);
		this.setVisible(true);

	}

	public void actionPerformed(ActionEvent ae) {
		// The position is read while the dialog is still showing, since getLocationOnScreen throws
		// once the component is no longer visible.
		point = getLocationOnScreen();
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
}// end of DialogConfirmDirFile
