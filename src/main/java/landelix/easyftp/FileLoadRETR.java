/*
 * Downloads one server file into a local path and shows a progress window while large files
 * arrive. execRETRcommand parses the listed size, asks the parent for the transfer mode, opens a
 * data socket through FtpClient, and copies 1024-byte blocks until the stream ends or the shutDown
 * flag is set. The CANCEL button and the close dialog set that flag through stopRETR, and each
 * failure path sets it too. After the copy, streamClose releases the file, stream and socket, and
 * the server reply is flushed and passed to the parent for checking.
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
public class FileLoadRETR extends JFrame implements ActionListener,EasyFinal {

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
	 * Opened by each execRETRcommand call and closed by streamClose.
	 */
	FileOutputStream outfile = null;
	BufferedInputStream dataInput = null;

	//　停止フラグ
	private boolean shutDown = false;

	//
	//　コンストラクタ
	//
	public FileLoadRETR(EasyCafeHost main,FtpClient ftp,LookHost lookHost) {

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
		progress.setForeground(new Color(255,0,240));
		progress.setStringPainted(true);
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
		// The window is centred on the parent's size, one third of the way down, not on the
		// parent's screen position.
		setLocation((int)(w - getWidth())/2,(int)(h - getHeight())/3);

		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowClose());

		setVisible(false);

	}

	//
	//　ＲＥＴＲコマンド
	//
	public boolean execRETRcommand(String ftmp,String fname,String fsize) {

		long fSize;
		int fKb;
		try {

			// The listed size may carry thousands separators, so "1,234,567" parses to 1234567 and
			// gives a bar maximum of 1234. An unparsable size becomes 0, and the maximum is
			// clamped to 1.
			fSize = Long.parseLong(fsize.replaceAll(",",""));
		}
		catch(Exception e){

			fSize = 0;
		}
		fKb = (int)(fSize/1000);
		if(fKb<1) fKb=1;
		// Only files larger than PROGRESS_VOL show the window and update the bar; smaller ones
		// download silently.
		boolean Op = fSize>PROGRESS_VOL;

		Ftp mode = main.getFtpMode(fname);
		// With no mode from the parent, nothing is opened and the flag stays unset.
		if(mode==null){

			return false;
		}

		String full = ftp.getCurrentPath() + fname;
		dataSocket = ftp.createRetrSocket(main.memory.isPasv(),mode,full);

		// No data socket means the last reply is handed to the parent and the flag is set.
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
			// The flag is tested before each read, so a cancel stops at the next 1024-byte block,
			// leaving a partial local file.
			while(!shutDown && (n=dataInput.read(buff)) > 0) {

				outfile.write(buff,0,n);

				if(Op){

					dimension += n;
					// The count is divided before the cast. 15,360 bytes shows as 15 K, and anything
					// under 1000 is clamped to 1.
					int sd = (int)(dimension/1000);
					if(sd<1) sd=1;
					progress.setValue(sd);
					lb_progress.setText("Loading  " + fname + " (" + fKb + " / " + sd + " KB)");
				}
			}

			streamClose();

			if(shutDown){

				// After a cancel the server connection is stopped, and only then is its reply
				// flushed.
				ftp.doStopConnect();
			}

			// The return value depends only on the parent's check of this reply, so a cancelled
			// download can still return true.
			String msg = ftp.doFlush();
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

		// Nothing in this class clears the flag, so once set, later calls on the same object end
		// their copy loop before the first read.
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

		// The window is hidden before it is disposed.
		if(isVisible()){

			setVisible(false);
		}
		super.dispose();
	}

	//
	//　ストリームのクローズ
	//
	private void streamClose() {

		// The first close that throws skips the remaining ones, and the error is dropped.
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
			DialogYesNo notice = new DialogYesNo(FileLoadRETR.this,
											errMsg,"WARNING!");
			int num = notice.getActionNum();
			// Only answer number 1 from the dialog stops the download. The window stays open in
			// every case because of DO_NOTHING_ON_CLOSE.
			if(num==1){
				stopRETR();
			}
			return;
		}
	}

}
