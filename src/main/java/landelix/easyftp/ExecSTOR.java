/*
 * Shows a progress window while a local file is sent to the FTP server, and does the sending
 * itself. The caller builds the window hidden, then calls execSTORcommand for each file. That
 * method opens a data socket through FtpClient, copies the file in 2048-byte blocks while updating
 * the bar, title and rate labels, then flushes the server reply and appends a log line. The owning
 * UpLoad object holds the stop state: the STOP button and the close dialog call its stopSTOR, and
 * the copy loop polls its isShutDown. The window's screen position is saved in main.memory so the
 * next transfer reopens it there.
 */
package landelix.easyftp;

import landelix.EasyCafeUpDownLoad;
import landelix.ftp.Ftp;
import landelix.ftp.FtpClient;
import landelix.memory.EasyFinal;
import landelix.unit.Benchmark;
import landelix.unit.ImageResource;
import landelix.unit.MethodUnit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

//
//　アップロード処理（進捗ウィンドウ）
//
class ExecSTOR extends JFrame implements ActionListener,EasyFinal {

	// 転送バッファサイズ
	public static final int BUFFER_SIZE = 2048;

	private static final Color WALL_COLOR = EasyFinal.WALL_COLOR;
	/**
	 * Prefix put before every log line that execSTORcommand appends.
	 */
	private static final String MSG = "#";

	private static final String imgDir = "images_ftp/";

	// 画面コンポーネント
	private JButton bt_Stop,bt_End;
	private JLabel lb_progress0,lb_progress;
	private JProgressBar progress;
	/**
	 * For each mode the plain or the "2" icon is picked by whether the file name matches that
	 * mode's suffix list; icon_Anime shows while a transfer runs.
	 */
	public ImageIcon icon_Ascii,icon_Ascii2,icon_Binary,icon_Binary2,icon_Anime;

	// 親ウィンドウ
	EasyCafeUpDownLoad  main;
	/**
	 * Its stop state is set by the buttons and the close dialog, and read by the copy loop.
	 */
	UpLoad upLoad;

	// FTP管理クラス
	FtpClient ftp;

	// データ入出力部
	Socket dataSocket = null;
	/**
	 * Opened anew by each execSTORcommand call and released through streamClose.
	 */
	RandomAccessFile putfile = null;
	BufferedOutputStream dataOutput = null;

	ExecSTOR(UpLoad upLoad,EasyCafeUpDownLoad main,FtpClient ftp) {

		this.main = main;
		this.upLoad = upLoad;
		this.ftp = ftp;

		// ＧＵＩの作成
		ImageResource imgRes = new ImageResource(this);
		setIconImage(imgRes.getImage(imgDir+"cafe.jpg"));

		icon_Ascii = new ImageIcon(imgRes.getImage(imgDir+"ascii.jpg"));
		icon_Ascii2 = new ImageIcon(imgRes.getImage(imgDir+"ascii2.jpg"));
		icon_Binary = new ImageIcon(imgRes.getImage(imgDir+"binary.jpg"));
		icon_Binary2 = new ImageIcon(imgRes.getImage(imgDir+"binary2.jpg"));
		icon_Anime = new ImageIcon(imgRes.getImage(imgDir+"watch.gif"));

		lb_progress0 = new JLabel("",SwingConstants.CENTER);
		lb_progress0.setFont(new Font("Dialog",Font.PLAIN,12));
		lb_progress0.setOpaque(false);
		lb_progress = new JLabel("",icon_Anime,SwingConstants.CENTER);
		lb_progress.setFont(new Font("Dialog",Font.PLAIN,12));
		lb_progress.setOpaque(false);
		progress = new JProgressBar();
		progress.setStringPainted(true);
		bt_Stop = new JButton(" STOP ");
		bt_Stop.setFont(new Font("Dialog",Font.PLAIN,11));
		bt_Stop.addActionListener(this);
		bt_End = new JButton("End This");
		bt_End.setFont(new Font("Dialog",Font.PLAIN,11));
		bt_End.addActionListener(this);

		lb_progress0.setBounds(2,3,306,18);
		lb_progress.setBounds(2,25,306,18);
		progress.setBounds(10,52,280,22);
		bt_Stop.setBounds(60,84,80,22);
		bt_End.setBounds(160,84,80,22);

		Container cp = getContentPane();
		cp.setBackground(WALL_COLOR);
		cp.setLayout(null);
		cp.add(lb_progress0);
		cp.add(lb_progress);
		cp.add(progress);
		cp.add(bt_Stop);
		cp.add(bt_End);

		Dimension Dim = main.getSize();
		double w = Dim.getWidth();
		double h = Dim.getHeight();
		setSize(310,147);
		// Centred on the parent's size, not its position. With an 800x600 parent the window goes
		// to (245,151): (800-310)/2 and (600-147)/3.
		setLocation((int)(w - getWidth())/2,(int)(h - getHeight())/3);

		progress.setForeground(new Color(30,220,20));

		// Closing the frame does nothing by itself, so WindowClose decides whether the upload
		// stops.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowClose());

		setResizable(false);

		setVisible(false);

	}

	//
	//　ＳＴＯＲコマンド
	//
	protected boolean execSTORcommand(Ftp Fmode,File f, String hostFile,int flag_F) {

		// Returns false when no data socket opens, a stream cannot be opened, the copy throws, or
		// UpLoad reports a stop afterwards; otherwise it returns true.
		lb_progress.setIcon(icon_Anime);

		String fname = f.getName();
		// サーバー書き込み設定
		dataSocket = ftp.createStorSocket(main.memory.isPasv(),Fmode,hostFile);

		// With no data socket, the last server reply goes to the parent and the upload is flagged
		// to stop before anything is read.
		if(dataSocket==null){

			main.isDownDoCompo(ftp.getResponsMessage());
			upLoad.stopSTOR();
			return false;

		}
		try {

			// ローカルから出力ストリームの読み込み開始
			putfile = new RandomAccessFile(f,"r");
			// Reading always starts at byte 0, so every call sends the whole file.
			putfile.seek(0);
			dataOutput = new BufferedOutputStream(dataSocket.getOutputStream());

		}
		catch(Exception ie) {

			ie.printStackTrace();
			streamClose();
			// The server reply is still read after this failure. If the parent's check of it
			// returns true, no extra error report is made.
			String msg = ftp.doFlush();
			if(main.isDownDoCompo(msg)){

				upLoad.stopSTOR();
				return false;
			}
			main.isErrorReport(false,"STOR " + hostFile + "  " + "(FileInputStream Error)");
			upLoad.stopSTOR();
			return false;
		}

		String msg_mode;
		if(Fmode==Ftp.ASCII){

			lb_progress0.setIcon(MethodUnit.isAsciiSuffix(HTML_SUFFIX,fname) ? icon_Ascii:icon_Ascii2);
			msg_mode = " ASCII ";
		}
		else if(Fmode==Ftp.BINARY){

			lb_progress0.setIcon(MethodUnit.isAsciiSuffix(IMAGE_SUFFIX,fname) ? icon_Binary:icon_Binary2);
			msg_mode = " BINARY ";
		}
		else {

			// Any other mode leaves the previous mode icon on the label.
			msg_mode = " ????? ";
		}

		long dimension = 0;
		long fSize = f.length();
		// The bar counts in units of 1000 bytes. A 1,500,000-byte file gives a maximum of 1500,
		// and a 400-byte file is clamped to 1 so the maximum is never 0.
		int fKb = (int)(fSize/1000);
		if(fKb<1) fKb=1;

		progress.setMinimum(0);
		progress.setMaximum(fKb);
		progress.setValue((int)dimension/1000);

		int par = 0;
		setTitle(par + "%/ " + fname);
		lb_progress0.setText(fname + " (" + fKb + " / " + dimension + "K)" + msg_mode);
		lb_progress.setText("残り時間:    00:00.0    ( - Kbps)");

		// The window is shown only on the first file. If a position was saved earlier, it
		// reappears there.
		if(!isVisible()){

			if(main.memory.getTrancePoint()!=null){

				setLocation(main.memory.getTrancePoint());
			}
			setVisible(true);
		}

		Benchmark bench = new Benchmark();
		long finishTime = 0;
		DecimalFormat fm = new DecimalFormat("0.0");
		String Bps = "";

		try {

			// ファイルの出力
			byte[] buff = new byte[BUFFER_SIZE];
			int n = 0;

			bench.setStart();
			// The connection and the stop flag are checked before each read, so a stop takes
			// effect at the next 2048-byte block and the rest of the file stays unread.
			while(ftp.isConnection() && !upLoad.isShutDown() &&
						(n=putfile.read(buff)) > 0) {

				dataOutput.write(buff,0,n);

				dimension += n;
				int sd = (int)(dimension/1000);
				if(sd<1) sd=1;
				progress.setValue(sd);
				setTitle(progress.getString() + " " + fname);

				double gpt = bench.getProgressSecond();
				// The rate is bytes per second turned into kilobits. For 51,200 bytes in 2.0 s
				// that is 25,600 B/s, and 25,600 * 8 / 1024 shows 200.0 Kbps.
				double bys = (double)dimension / gpt;
				Bps = "    (" + fm.format((bys*8.0D)/1024.0D) + "Kbps)";
				// The remaining bytes are divided by the current rate and turned into
				// milliseconds. With 51,200 of 102,400 bytes left at 25,600 B/s, 2000 ms is
				// formatted.
				String remain = MethodUnit.timerFormat((long)(((double)(fSize-dimension) / bys)*1000.0D));
				lb_progress0.setText(fname + " (" + fKb + " / " + sd + " K)" + msg_mode);
				lb_progress.setText("残り時間: " + remain + Bps);

			}

		}
		catch(Exception ie) {

			System.err.println("ファイル転送ストリームエラー");
			ie.printStackTrace();
			// The finally block still runs before false is returned, so the streams close and the
			// reply is flushed.
			return false;
		}
		finally {

			streamClose();
			try {

				finishTime = bench.getStopMilli();
			}
			catch(Exception e) {

				System.err.println("finishTime = bench.getStopMilli() " + e);
			}

			// The reply is read after every transfer, failed or not. If the parent's check of it
			// returns true, the upload is flagged to stop.
			String msg = ftp.doFlush();
			if(main.isDownDoCompo(msg)){

				upLoad.stopSTOR();
			}

		}

		double ftd = (double)finishTime/1000.0D;
		String ret = ftd + "sec";
		// Short times are shown as seconds, for example 2500 ms as "2.5sec". Past 60 s the time is
		// formatted by timerFormat instead.
		if(ftd > 60){

			ret = MethodUnit.timerFormat(finishTime);
		}
		String dim = NumberFormat.getInstance().format(dimension);

		if(upLoad.isShutDown()){

			String tit = upLoad.isShutDown() ? "Processing was stopped":"End this (It stops now)";
			String fz = NumberFormat.getInstance().format(fSize);
			String com = "Stop STOR  " + fname;

			main.setDialogReport(tit,com + " (" + fz + " bytes >> " + dim + " bytes)");
		}

		// Average rate over the whole transfer, using the same kilobit conversion as the live
		// display.
		// Under a millisecond there is no rate to show.
		Bps = (ftd > 0) ? " (" + fm.format(((dimension / ftd)/1024)*8) + "Kbps)" : "";

		// A flag_F of -1 or lower is logged as a new file, and anything else as an overwrite.
		String m = (flag_F>-1) ? "OverWrite" : "Create";
		ftp.appendLog(MSG + m + msg_mode + hostFile + " [ " + dim + "bytes / " + ret + Bps + " ]");

		if(upLoad.isShutDown()){

			// A stopped upload refreshes the parent's file list and reports false.
			main.showListTable();
			return false;
		}

		if(isVisible()){

			// Saved only on success, so the next call to execSTORcommand can reopen the window at
			// this spot.
			main.memory.setTrancePoint(getLocationOnScreen());
		}

		// After a finished transfer the animation is replaced by the icon of the mode just used.
		lb_progress.setIcon(lb_progress0.getIcon());

		return true;

	}

	//
	//　ストリームのクローズ
	//
	private void streamClose() {

		// Closing the data stream flushes it and may fail on a broken connection; the file and the
		// socket are closed all the same.
		try {
			if(dataOutput!=null) dataOutput.close();
		}
		catch(IOException fe){

			fe.printStackTrace();
		}
		finally {
			try {
				if(putfile!=null) putfile.close();
				if(dataSocket!=null) dataSocket.close();
			}
			catch(IOException fe){

				fe.printStackTrace();
			}
		}
	}

	//
	//　ボタンアクション
	//
	public void actionPerformed(ActionEvent ae) {

		// Both buttons only pass the request on to UpLoad, and this window reacts through the
		// loop's isShutDown check.
		if(ae.getSource()==bt_Stop){

			upLoad.stopSTOR();
		}
		else if(ae.getSource()==bt_End){

			upLoad.endSTOR();
		}
	}

	//
	//　閉じる操作時の停止確認
	//
	class WindowClose extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			String errMsg = "It is under execution  Does it stop?";
			int num = JOptionPane.showConfirmDialog(main,errMsg,"WARNING!",JOptionPane.YES_NO_OPTION);
			// The window stays open either way.
			if(num==JOptionPane.YES_OPTION){
				upLoad.stopSTOR();
			}
			return;
		}
	}

}
