/*
 * Fetches one server file, typically an image, into a local path and shows a progress window while
 * large transfers arrive. execRETRcommand parses the listed size, gets the transfer mode from the
 * parent, opens a data socket through FtpClient, and writes 1024-byte blocks to the local file
 * until the server stream ends or shutDown is set. The CANCEL button, the close dialog and every
 * failure path set that flag through stopRETR. Once the copy is done, streamClose releases the
 * resources, and the server reply is flushed and passed to the parent for checking.
 */
package landelix.easyftp;

import landelix.EasyCafeHost;
import landelix.dialog.DialogYesNo;
import landelix.easylook.LookHost;
import landelix.ftp.Ftp;
import landelix.ftp.FtpClient;
import landelix.memory.EasyFinal;
import landelix.unit.ImageResource;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

//
//　ダウンロード処理（進捗ウィンドウ）
//
public class ImageLoadRETR extends JFrame implements ActionListener,EasyFinal {

	// ボタン等コンポーネント
	private JButton bt_Stop;
	private JLabel lb_progress;
	private JProgressBar progress;

	// 親ウィンドウ
	EasyCafeHost main;

	// FTP管理クラス
	FtpClient ftp;

	// データ入出力部
	Socket dataSocket = null;
	/**
	 * Set up per call to execRETRcommand and released by streamClose.
	 */
	FileOutputStream outfile = null;
	BufferedInputStream dataInput = null;

	//　停止フラグ
	private boolean shutDown = false;

	//
	//　コンストラクタ
	//
	public ImageLoadRETR(EasyCafeHost main,FtpClient ftp,LookHost lookHost) {

		this.main = main;
		this.ftp = ftp;

		// ＧＵＩの作成
		ImageResource imgRes = new ImageResource(this);
		setIconImage(imgRes.getImage("images_ftp/cafe.jpg"));

		lb_progress = new JLabel("");
		lb_progress.setFont(new Font("Dialog",Font.PLAIN,12));
		lb_progress.setHorizontalAlignment(SwingConstants.CENTER);
		lb_progress.setOpaque(false);
		progress = new JProgressBar();
		progress.setStringPainted(true);
		progress.setForeground(new Color(0,200,200));
		bt_Stop = new JButton("CANCEL");
		bt_Stop.setFont(new Font("Dialog",Font.PLAIN,11));
		bt_Stop.addActionListener(this);

		lb_progress.setBounds(2,3,306,18);
		progress.setBounds(10,27,280,22);
		bt_Stop.setBounds(115,60,80,22);

		Container cp = getContentPane();
		cp.setBackground(WALL_COLOR);
		cp.setLayout(null);
		cp.add(lb_progress);
		cp.add(progress);
		cp.add(bt_Stop);

		setResizable(false);

		pack();

		Dimension Dim = main.getSize();
		double w = Dim.getWidth();
		double h = Dim.getHeight();
		setSize(310,120);
		// Positioned from the parent's size alone: a 700x500 parent puts the 310x120 window at
		// (195,126).
		setLocation((int)(w - getWidth())/2,(int)(h - getHeight())/3);

		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowClose());

		setVisible(false);

	}

	//
	//　ＲＥＴＲコマンド
	//
	public boolean execRETRcommand(String ftmp,String fname,String fsize) {

		// 画像サイズの取得
		long fSize;
		int fKb;
		try {

			// Commas are stripped before parsing, so "20,480" reads as 20480. Any parse failure,
			// including a null size, falls back to 0, and the bar maximum becomes 1.
			fSize = Long.parseLong(fsize.replaceAll(",",""));
		}
		catch(Exception e){

			fSize = 0;
		}
		fKb = (int)(fSize/1000);
		if(fKb<1) fKb=1;
		// Small files skip the window entirely; only sizes above PROGRESS_VOL show it and update
		// the bar.
		boolean Op = fSize>PROGRESS_VOL;

		// ファイルモードの切り替え
		Ftp mode = main.getFtpMode(fname);
		// A missing mode ends the call before any socket or file is opened.
		if(mode==null){

			return false;
		}

		// データソケットの構築
		String full = ftp.getCurrentPath() + fname;
		dataSocket = ftp.createRetrSocket(main.memory.isPasv(),mode,full);

		// The server's last reply goes to the parent, and the flag is set so the caller sees a
		// stop.
		if(dataSocket==null){

			main.isDownDoCompo(ftp.getResponsMessage());
			stopRETR();
			return false;
		}
		try {

			// ローカルファイルへの出力と受信ストリームの準備
			outfile = new FileOutputStream(ftmp);
			dataInput = new BufferedInputStream(dataSocket.getInputStream());

		}
		catch(IOException ie) {

			ie.printStackTrace();
			streamClose();
			String msg = ftp.doFlush();
			if(main.isDownDoCompo(msg)){

				stopRETR();
				return false;
			}
			stopRETR();
			return false;
		}

		if(Op){

			progress.setMinimum(0);
			progress.setMaximum(fKb);
			setTitle("LOADING");
			lb_progress.setText("Loading  " + fname + " (" + fKb + " / 0 KB)");
			setVisible(true);
		}

		long dimension = 0;
		try {

			// ファイルの出力
			int n = 0;
			byte[] buff = new byte[1024];
			// A cancel is noticed only between blocks, and the bytes already written stay in the
			// local file.
			while(!shutDown && (n=dataInput.read(buff)) > 0) {

				outfile.write(buff,0,n);

				if(Op){

					dimension += n;
					// The count is divided before the cast. 20,480 bytes shows as 20 K, clamped to at
					// least 1.
					int sd = (int)(dimension/1000);
					if(sd<1) sd=1;
					progress.setValue(sd);
					lb_progress.setText("Loading  " + fname + " (" + fKb + " / " + sd + " KB)");
				}
			}

			streamClose();

			if(shutDown){

				// The connection is broken off only on cancel, and before its reply is flushed.
				ftp.doStopConnect();
			}

			// 受信レスポンスの消去
			String msg = ftp.doFlush();
			// Only this check can turn a finished or cancelled loop into false; otherwise the
			// method returns true.
			if(main.isDownDoCompo(msg)){

				stopRETR();
				return false;
			}

		}
		catch(Exception ie) {

			ie.printStackTrace();
			streamClose();
			String msg = ftp.doFlush();
			if(main.isDownDoCompo(msg)){

				stopRETR();
				return false;
			}
			stopRETR();
			return false;
		}

		return true;

	}

	//
	//　ボタンアクション
	//
	public void actionPerformed(ActionEvent ae) {

		if(ae.getSource() == bt_Stop){

			stopRETR();
		}
	}

	//
	//　停止フラグの発行
	//
	public void stopRETR() {

		// The flag is never cleared in this class, so a reused object ends its copy loop at once.
		shutDown = true;
	}

	//
	//　停止フラグのチェック取得
	//
	public boolean isShutDown() {

		return shutDown;
	}

	//
	//　終了時の処理
	//
	public void dispose() {

		// The window is hidden first, then released.
		if(isVisible()){

			setVisible(false);
		}
		super.dispose();
	}

	//
	//　ストリームのクローズ
	//
	private void streamClose() {

		// The closes run in order and stop at the first exception, which is ignored.
		try {
			if(dataInput!=null) dataInput.close();
			if(outfile!=null) outfile.close();
			if(dataSocket!=null) dataSocket.close();
		}
		catch(Exception e){}
	}

	//
	//　閉じる操作時の停止確認
	//
	class WindowClose extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			String errMsg = "It is under execution! Does it stop?";
			DialogYesNo notice = new DialogYesNo(ImageLoadRETR.this,
											errMsg,"WARNING!");
			int num = notice.getActionNum();
			// Answer number 1 stops the download; the frame itself never closes here.
			if(num==1){
				stopRETR();
			}
			return;
		}
	}

}
