/*
 * Shows a fixed-size progress window and downloads one host file into one local file per
 * execRETRcommand call. Each call opens a data socket through FtpClient and copies it in
 * BUFFER_SIZE chunks to a FileOutputStream. During the copy it updates the bar, the rate and the
 * remaining-time labels. It then closes the streams and reads the server's reply with doFlush. The
 * STOP button, End This button and window close report to the owning DownLoad through stopRETR or
 * endRETR. The read loop polls isShutDown between chunks, so a stop takes effect after the current
 * read.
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
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

/**
  * ファイルのダウンロード
  */
class ExecRETR extends JFrame implements ActionListener, EasyFinal {
  public static final int BUFFER_SIZE = 2048;
  private static final Color WALL_COLOR = EasyFinal.WALL_COLOR;
  /**
   * Prefix for the lines this class appends to the FTP log.
   */
  private static final String MSG = "#";
  private static final String imgDir = "images_ftp/";

  private JButton stopButton, endButton; // 停止・終了ボタン
  private JLabel progressText;  // プログレッシブ・メッセージ
  private JLabel remainLabel;   // 残り時間メッセージ
  private JProgressBar progressBar;    // ダウンロードの現状プログレッシブ・バー

  public ImageIcon icon_Ascii;
  public ImageIcon icon_Ascii2;
  public ImageIcon icon_Binary;
  public ImageIcon icon_Binary2;
  public ImageIcon icon_Anime;

  EasyCafeUpDownLoad main;
  DownLoad downLoad;
  FtpClient ftp;
  /**
   * Per-transfer resources, replaced on each call and closed through streamClose.
   */
  Socket dataSocket = null;
  FileOutputStream outfile = null;
  BufferedInputStream dataInput = null;

  /**
    * コンストラクタ
    */
  ExecRETR(DownLoad downLoad, EasyCafeUpDownLoad main, FtpClient ftp){
    this.main = main;
    this.downLoad = downLoad;
    this.ftp = ftp;
    ImageResource imgRes = new ImageResource(this);
    setIconImage(imgRes.getImage(imgDir +"cafe.jpg"));
    icon_Ascii   = new ImageIcon(imgRes.getImage(imgDir +"ascii.jpg"));
    icon_Ascii2  = new ImageIcon(imgRes.getImage(imgDir +"ascii2.jpg"));
    icon_Binary  = new ImageIcon(imgRes.getImage(imgDir +"binary.jpg"));
    icon_Binary2 = new ImageIcon(imgRes.getImage(imgDir +"binary2.jpg"));
    icon_Anime   = new ImageIcon(imgRes.getImage(imgDir +"watch.gif"));

    progressText = new JLabel("", SwingConstants.CENTER);
    progressText.setFont(new Font("Dialog", Font.PLAIN, 12));
    progressText.setOpaque(false);

    remainLabel = new JLabel("", icon_Anime, SwingConstants.CENTER);
    remainLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
    remainLabel.setOpaque(false);

    progressBar = new JProgressBar();
    progressBar.setStringPainted(true);

    stopButton = new JButton(" STOP ");
    stopButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    stopButton.addActionListener(this);

    endButton = new JButton("End This");
    endButton.setFont(new Font("Dialog", Font.PLAIN, 11));
    endButton.addActionListener(this);

    progressText.setBounds(2, 3, 306, 18);
    remainLabel.setBounds(2, 25, 306, 18);
    progressBar.setBounds(10, 52, 280, 22);
    stopButton.setBounds(60, 84, 80, 22);
    endButton.setBounds(160, 84, 80, 22);

    Container cp = getContentPane();
    cp.setBackground(WALL_COLOR);
    cp.setLayout(null);

    cp.add(progressText);
    cp.add(remainLabel);
    cp.add(progressBar);
    cp.add(stopButton);
    cp.add(endButton);

    Dimension size = main.getSize();
    double w = size.getWidth();
    double h = size.getHeight();
    // Null layout with a fixed size. The window is placed across the main window's width and a
    // third of the way down its height, unless a remembered point moves it in execRETRcommand.
    setSize(310, 147);
    setLocation((int)(w - getWidth()) / 2, (int)(h - getHeight()) / 3);
    progressBar.setForeground(new Color(240, 230, 00));
    // Closing goes through WindowClose, so the user must confirm before the download stops.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowClose());
    setResizable(false);
    setVisible(false);
  }  // End ExecRETR()

  /**
    * RETR 処理（ファイル 1件のダウンロード）
    */
  protected boolean execRETRcommand(Ftp fileMode, File fObj, String fname, String fsize,
                                 String fdate, int flag_F){
    remainLabel.setIcon(icon_Anime);
    // mode only acts as a gate: a name with no configured mode returns false. The transfer itself
    // uses the caller's fileMode.
    Ftp mode = main.getFtpMode(fname);
    if(mode == null){ return false; }
    String full = ftp.getCurrentPath() + fname;
    // データコネクション
    dataSocket = ftp.createRetrSocket(main.memory.isPasv(), fileMode, full); // RETR
    // A null socket means the RETR could not start. The server's response is shown and the whole
    // run is stopped.
    if(dataSocket == null){        // ソケット・コネクション失敗
      main.isDownDoCompo(ftp.getResponsMessage());
      downLoad.stopRETR();
      return false;
    }
    try{
      outfile = new FileOutputStream(fObj);
      dataInput = new BufferedInputStream(dataSocket.getInputStream());
    }catch(IOException ie){
      ie.printStackTrace();
      streamClose();
      String msg = ftp.doFlush();
      if(main.isDownDoCompo(msg)){
        downLoad.stopRETR();
        return false;
      }
      // flag_F above -1 is logged as an overwrite, and anything else as a create.
      String s = flag_F > -1 ? "Over Write file" : "Create file";
      main.isErrorLocalReport(false,
        s +" "+ fObj.getPath() +"  (Execution is impossible)");
      downLoad.stopRETR();
      return false;
    }
    String msg_mode;
    if(fileMode == Ftp.ASCII){
      progressText.setIcon(MethodUnit.isAsciiSuffix(HTML_SUFFIX, fname) ? 
                                                     icon_Ascii : icon_Ascii2);
      msg_mode = " ASCII ";
    }else if(fileMode == Ftp.BINARY){
      progressText.setIcon(MethodUnit.isAsciiSuffix(IMAGE_SUFFIX, fname) ? 
                                                     icon_Binary : icon_Binary2);
      msg_mode = " BINARY ";
    }else{
      msg_mode = " ????? ";
    }

    long byteCount = 0;
    long fSize;
    try{
      fSize = Long.parseLong(fsize);
    }catch(Exception e){ fSize = 0; }
    // Progress is counted in thousands of bytes. For example, 2,500,000 bytes gives a maximum of
    // 2500. Files under 1000 bytes still get one step, so the range is never empty.
    int fKb = (int)(fSize / 1000); // プログレス表示一段階 １０００バイトで表示
    if(fKb < 1){ fKb = 1; }

    progressBar.setMinimum(0);           // 最小値
    progressBar.setMaximum(fKb);         // 最大値
    progressBar.setValue((int)byteCount / 1000); // 途中の現在値

    int par = 0;
    setTitle(par +"%/ "+ fname);
    progressText.setText(fname +" ("+ fKb +" / "+ byteCount +"K)"+ msg_mode);
    remainLabel.setText("Remainder:    00:00.0    ( - Kbps)");
    if(! isVisible()){
      // Reuses the last remembered position, which is shared with the confirmation dialogs.
      if(main.memory.getTrancePoint() != null){
        setLocation(main.memory.getTrancePoint());
      }
      setVisible(true);
    }

    // データ転送開始　＆　使用時間・速度計測
    Benchmark bench = new Benchmark();
    long finishTime = 0;
    DecimalFormat fmt = new DecimalFormat("0.0");
    String Bps = "";
    try {
      int i = 0;
      byte[] buff = new byte[BUFFER_SIZE];
      bench.setStart();

      // The loop ends at end of stream, on a lost control connection, or once DownLoad is stopped.
      // An End request does not break it.
      while(ftp.isConnection() && ! downLoad.isShutDown() && (i = dataInput.read(buff)) > 0){
        outfile.write(buff, 0, i);
        byteCount += i;
        // After 1,536,000 bytes sd is 1536. The bar's own percentage string then becomes the
        // window title.
        int sd = (int)(byteCount / 1000);
        if(sd < 1){ sd = 1; }
        progressBar.setValue(sd);
        setTitle(progressBar.getString() +" "+ fname);
        double gpt = bench.getProgressSecond();
        // Average rate since the start, in bytes per second. For example, 128,000 bytes per second
        // shows as 128000 * 8 / 1024 = 1000.0Kbps. The remaining time is (size - received) / rate,
        // turned into milliseconds.
        double bys = (double)byteCount / gpt;
        Bps = "    ("+ fmt.format(bys * 8.0 / 1024.0) +"Kbps)";
        String remain = MethodUnit.timerFormat((long)((fSize - byteCount) / bys * 1000.0));
        progressText.setText(fname +" ("+ fKb +" / "+ sd +" K)" + msg_mode);
        remainLabel.setText("Remainder:  "+ remain + Bps);
      }
    } catch (Exception ie) {
      System.err.println("ダウンロードストリームエラー");
      ie.printStackTrace();
      // The data connection is closed first, so the server sends its reply; it is read here and
      // the rest of the download is stopped.
      streamClose();
      main.isDownDoCompo(ftp.doFlush());
      downLoad.stopRETR();
      return false;
    } finally {
      // finally also runs after the catch block returns, so streamClose runs a second time there,
      // and any exception from it is swallowed.
      streamClose();
      try{ finishTime = bench.getStopMilli(); }// データ転送にかかった時間
      catch(Exception e){}
    }
    // After a stop, the server is told to abort before its reply is read.
    if(downLoad.isShutDown()){
      String msg = ftp.doStopConnect();       // 転送中止
      main.isDownDoCompo(msg);
    }
    String msg = ftp.doFlush();
    if(main.isDownDoCompo(msg)){
      downLoad.stopRETR();
    }
    // For example, 3500 ms shows as 3.5sec. Anything above 60 seconds is formatted with
    // MethodUnit.timerFormat instead.
    double ftd = (double)finishTime / 1000;
    String ret = ftd + "sec";
    if(ftd > 60){ ret = MethodUnit.timerFormat(finishTime); }

    String dim = NumberFormat.getInstance().format(byteCount);
    if(downLoad.isShutDown()){         // 中止　メッセージ
      String tit = downLoad.isShutDown() ? "Processing was stopped" : "End this (It stops now)";
      String fz = NumberFormat.getInstance().format(fSize);
      String com = "Stop RETR  " + fname;
      main.setDialogReport(tit, com +" ("+ fz +" bytes >> "+ dim +" bytes)");
    }
    // Under a millisecond there is no rate to show.
    Bps = ftd > 0 ? " ("+ fmt.format(((double)byteCount / ftd) / 1024.0 * 8.0) +"Kbps)" : "";
    String m = flag_F > -1 ? "OverWrite" : "Create";
    ftp.appendLog(MSG + m + msg_mode + fObj.getPath() +" [ "+ dim +"bytes / "+ ret + Bps +" ]");

    if(downLoad.isShutDown()){
      // After a stop, an empty or null reply is reported as a lost connection, both in the log and
      // in a warning dialog.
      if(msg == null || msg.equals("")){
        m = "I'm Sorry  Connection was Cut.";
        ftp.appendLog(MSG + m);
        JOptionPane.showMessageDialog(main, m, "I'm Sorry", JOptionPane.WARNING_MESSAGE);
      }
      main.showListTable();
      return false;
    }

    // タイムスタンプを同期
    if(main.memory.isSynchro()){
      // The text before the first comma of fdate is used as the file's last-modified time in
      // milliseconds. A parse failure is only printed to standard error.
      String[] longS = fdate.split(",");
      try{ fObj.setLastModified(Long.parseLong(longS[0])); }
      catch(Exception e){ System.err.println("タイムスタンプの同期に失敗 "+ e); }
    }
    if(isVisible()){ main.memory.setTrancePoint(this.getLocationOnScreen()); }
    // Replaces the animated icon with the mode icon to mark completion. The next call sets the
    // animation again.
    remainLabel.setIcon(progressText.getIcon());
    return true;
  }  // End of execRETRcommand(),  ここまで download one file process


  /**
    * close streams
    */
  private void streamClose(){
    // Closes the input, then the output, then the socket. An exception from one skips the rest.
    try{
      if(dataInput != null){ dataInput.close(); }
      if(outfile != null){ outfile.close(); }
      if(dataSocket != null){ dataSocket.close(); }
    }catch(Exception e){}
  }

  /**
    * イベントの設定
    */
  public void actionPerformed(ActionEvent ae){
    // STOP sets shutDown, which breaks the running read loop. End This sets endDown, which lets
    // the current file finish and prevents the next one.
    if(ae.getSource() == stopButton){
      downLoad.stopRETR();
    }else if(ae.getSource() == endButton){
      downLoad.endRETR();
    }
  }  // End of actionPerformed()


  /**
    * ウィンドウを閉じる操作の確認
    */
  class WindowClose extends WindowAdapter{
    public void windowClosing(WindowEvent e){
      String errMsg = "It is under execution  Does it stop?";
      int num = JOptionPane.showConfirmDialog(main, errMsg, "WARNING!", JOptionPane.YES_NO_OPTION);
      // Answering No leaves the transfer running and the window open.
      if(num == JOptionPane.YES_OPTION){
        downLoad.stopRETR();
      }
    }
  }  // end WindowAdapter

}  // 終了
