/*
 * Downloads a selection of host directories and files into a local directory, recursing into each
 * directory and asking for confirmation only at the starting level. getFilesDownLoader takes a
 * two-row array: row 0 holds directories and row 1 holds files, each entry a String array with the
 * name first. Each directory is handled the same way. The local folder is created if it is absent,
 * the host moves into the directory and lists it, and the call recurses on the host table's sorted
 * data. Files are then passed one at a time to the shared ExecRETR window. The shutDown and
 * endDown flags are set through stopRETR and endRETR, and they end every level of the recursion.
 */
package landelix.easyftp;

import landelix.EasyCafeUpDownLoad;
import landelix.dialog.DialogConfirmDirFile;
import landelix.dialog.DialogConfirmOverWrite;
import landelix.easylook.LookHost;
import landelix.easylook.LookLocal;
import landelix.ftp.Ftp;
import landelix.ftp.FtpClient;
import landelix.memory.EasyFinal;
import landelix.unit.MethodUnit;

import java.io.File;
import java.util.ArrayList;

/**
  * ダウンロード処理
  */
public class DownLoad implements EasyFinal {
  EasyCafeUpDownLoad main;
  FtpClient ftp;
  LookLocal lookLocal;
  LookHost lookHost;
  /**
   * When false, names with no local match are downloaded without the DialogConfirmDirFile prompt.
   * Answering 3 to a create prompt clears it, and nothing sets it back.
   */
  private boolean confirmNew = true;  // 新規 true:ON  false:ダイアログなし
  /**
   * When false, names that already exist locally are downloaded without the DialogConfirmOverWrite
   * prompt. Answering 3 to an overwrite prompt clears it for the rest of this object's life.
   */
  private boolean confirmOverwrite = true;  // 上書き true:ON  false:ダイアログなし
  /**
   * Set by stopRETR, and never reset to false. Once it is true, every loop and recursive call
   * returns early, and ExecRETR's read loop also ends.
   */
  private boolean shutDown;
  /**
   * Set by endRETR. It stops new entries from starting, but ExecRETR does not poll it, so a file
   * already transferring runs to completion.
   */
  private boolean endDown;
  /**
   * True when the last top-level answer was a cancel or a close. It is reset before each answer is
   * acted on.
   */
  private boolean closeDown;
  /**
   * Names accepted at the starting level, kept across calls. They are passed to
   * main.reLoadNameSelected so those rows are reselected.
   */
  private ArrayList<String> topFileNames;
  /**
   * One progress window reused for every file. It is hidden while a confirmation dialog is shown.
   */
  ExecRETR retrDialog;

  /**
    * コンストラクタ
    */
  public DownLoad(EasyCafeUpDownLoad main, FtpClient ftp, LookLocal lookLocal, LookHost lookHost){
    this.main = main;
    this.ftp = ftp;
    this.lookLocal = lookLocal;
    this.lookHost = lookHost;
    endDown   = false;
    shutDown  = false;
    closeDown = false;
    topFileNames = new ArrayList<String>();
    retrDialog = new ExecRETR(this, main, ftp);
  }  // End DownLoad()


  /**
    * ファイルのダウンロード処理（再帰処理呼出し）
    * (File) クライアントのカレントディレクトリ (String S) ホストの開始ディレクトリ (Object[][] ) ダウンロードファイル（複数）
    */
  public void getFilesDownLoader(File CurrentFile, String activeHost,
                                 Object[][] getFiles) {
    // Returning at once lets recursive calls unwind without work after a stop or an end.
    if(shutDown){ return; }
    if(endDown){ return; }
    if(getFiles == null){ return; }
    // top is true only while the host is still in the starting directory. Dialogs and topFileNames
    // apply only there, and deeper levels download everything without asking.
    boolean top = ftp.getCurrentDir().equals(activeHost);
    ArrayList <String> selectedNames = new ArrayList <String> ();

    // 先ずディレクトリ名の処理
    for(int i = 0; i < getFiles[0].length; i++){
      if(shutDown || endDown) break;
      String[] line = (String[])getFiles[0][i];
      String fname = line[0];      // ファイル名セット
      if(fname == null){ continue; }
      if(! isPlainName(fname)){ continue; }
      File dirObj = new File(CurrentFile, fname);
      // The code treats a flag_D above 0 as the row of a same-named local entry, and one below 1
      // as no match.
      int flag_D = MethodUnit.exists(fname, lookLocal.getDIRorFileList());
      if(top){
        // flg keeps 5 (proceed) when no dialog is shown. Below 1 stops the whole run, 1 skips this
        // entry, and 3 proceeds and turns off the matching prompt.
        int flg = 5;
        if(flag_D > 0 && confirmOverwrite){ // 同名あり
          if(retrDialog.isVisible()){ retrDialog.setVisible(false); }
          int rowd = MethodUnit.exists(fname, lookHost.getDIRorFileList());
          String[] rowValL = lookLocal.getRowValue(flag_D);
          String[] rowValH = lookHost.getRowValue(rowd);
          String msgLH = "容量 "+ rowValL[2] +"  ← "+ rowValH[2];
          String msgLHD= "日付 "+ rowValL[3] +"  ← "+ rowValH[3];
          String from = "送元 " + ftp.getCurrentPath()+ fname;
          String fto  = "送先 "+ dirObj.getPath();
          // Entries still to go, shown in the dialog. For example, with 3 directories, 4 files and
          // i = 1, the value is 3 - 1 + 4 = 6.
          int i_list = getFiles[0].length - i + getFiles[1].length;
          DialogConfirmOverWrite dc = new DialogConfirmOverWrite(main, RETR,
            Ftp.DIR, fname, from, fto, msgLH, msgLHD, i_list, main.memory.getTrancePoint());
          flg = dc.getActionNum();
          // Remembers where the user left the dialog, so the next dialog and the progress window
          // open at the same spot.
          main.memory.setTrancePoint(dc.getPoint());
        }else if(flag_D < 1 && confirmNew){ // 新規で同名なし
          if(retrDialog.isVisible()){ retrDialog.setVisible(false); }
          int rowd = MethodUnit.exists(fname, lookHost.getDIRorFileList());
          String[] rowValH = lookHost.getRowValue(rowd);
          String msgLH = "データ 新規  ← "+ rowValH[2] +" "+ rowValH[3];
          String from = "送元 " + ftp.getCurrentPath()+ fname;
          String fto  = "新規 "+ dirObj.getPath();
          int i_list = getFiles[0].length - i + getFiles[1].length;
          DialogConfirmDirFile dc = new DialogConfirmDirFile(main, RETR,
            Ftp.DIR, fname, from, fto, msgLH, i_list, main.memory.getTrancePoint());
          flg = dc.getActionNum();
          main.memory.setTrancePoint(dc.getPoint());
        }
        closeDown = false;
        if(flg < 1){
          shutDown = true;
          closeDown = true;
          break;
        }else if(flg == 1){ // Cancel
          closeDown = true;
          continue;
        }else if(flg == 3){ // All OverWrite
          if(flag_D > 0){
            confirmOverwrite = false;
          }else{
            confirmNew = false;
          }
        }
      }
      if(top){
        topFileNames.add(fname);
      }else{
        selectedNames.add(fname);
      }

      if(flag_D < 1){          // なければ作成
        // isErrorLocalReport reports a failed mkdir. A true result stops the run before anything
        // is written into the folder.
        boolean dirMade = dirObj.mkdir();
        if(main.isErrorLocalReport(dirMade, "Make Directory  "+ dirObj.getPath())){
          stopRETR();
          return;
        }
        lookLocal.showTable(CurrentFile.getPath()); // ローカル表再読込
        main.nameSelected(selectedNames.toArray(), LOCAL); // スクロール
      }
      // The host must enter the directory before it is listed. The recursive call, which is not
      // top, moves back up with doUpDir at its end.
      String msg = ftp.doOpenDir(fname);  // 指定名ディレクトリにチェンジ
      if(main.isDownDoCompo(msg)){
        stopRETR();
        return;
      }
      // データコネクションを開いて受信
      String dir = ftp.getCurrentDir();
      // The listing refreshes the host table. The table's sorted data has the same two-row layout
      // and becomes the next level's input.
      Object[][] getList = DataStreamLIST.getListCommand(ftp, 
                              main.memory.isPasv(), main.memory.getTimeGap(), dir); // LIST
      if(getList == null){
        stopRETR();
        return;
      }
      try{
        if(! main.showListTable(dir, getList)){ stopRETR(); }
        lookLocal.showTable(dirObj.getPath()); // ローカル表再読込
      }catch(Exception e){ e.printStackTrace(); }
      Object[][] objs = lookHost.getSortTableData();
      getFilesDownLoader(dirObj, activeHost, objs); // 再帰
      // At the starting level, the child already moved the host back and reloaded the tables
      // through reLoadNameSelected.
      if(top){ continue; }
      // Below the starting level, the host table is redisplayed after the child moved up, and the
      // local table returns to this directory.
      if(! main.showListTable()){
        stopRETR();
      }
      lookLocal.showTable(CurrentFile.getPath()); // ローカル表再読込
      main.nameSelected(selectedNames.toArray(), LOCAL); // スクロール
    } // end of Dir download

    // ダウンロード処理（ファイル専用）
    for(int i = 0; i < getFiles[1].length; i++){
      if(shutDown || endDown) break;
      String[] fileInfo = (String[])getFiles[1][i];
      if(fileInfo[0] == null) continue;
      if(! isPlainName(fileInfo[0])) continue;
      File fObj = new File(CurrentFile, fileInfo[0]);
      Ftp fileMode = main.getFtpMode(fileInfo[0]);
      int flag_F = MethodUnit.exists(fileInfo[0], lookLocal.getDIRorFileList());
      if(top){
        int flg = 5;
        if(flag_F > 0 && confirmOverwrite){ // 同名あり
          if(retrDialog.isVisible()){ retrDialog.setVisible(false); }
          int rowf = MethodUnit.exists(fileInfo[0], lookHost.getDIRorFileList());
          String[] rowValH = lookHost.getRowValue(rowf);
          String[] rowValL = lookLocal.getRowValue(flag_F);
          String msgLH = "容量 "+ rowValL[2]+"バイト  ← "+ rowValH[2] +"バイト";
          String msgLHD= "日付 "+ rowValL[3] +"  ← "+ rowValH[3];
          long l_resume = 0;
          // Only binary mode computes the value passed to the dialog from the local and host
          // sizes. ASCII mode leaves it at 0.
          if(fileMode == Ftp.BINARY){
            l_resume = Unit.isTargetToBaseSize(rowValL[2], rowValH[2]);
          }
          String from = "送元 " + ftp.getCurrentPath()+ fileInfo[0];
          String fto  = "送先 "+ fObj.getPath();
          DialogConfirmOverWrite dc = new DialogConfirmOverWrite(main, RETR,
            fileMode, fileInfo[0], from, fto, msgLH, msgLHD,
            getFiles[1].length - i, main.memory.getTrancePoint(), l_resume);
          flg = dc.getActionNum();
          main.memory.setTrancePoint(dc.getPoint());
        }else if(flag_F < 1 && confirmNew){ // 新規で同名なし
          if(retrDialog.isVisible()){ retrDialog.setVisible(false); }
          int rowf = MethodUnit.exists(fileInfo[0], lookHost.getDIRorFileList());
          String[] rowValH = lookHost.getRowValue(rowf);
          String msgLH = "データ 新規  ← "+ rowValH[2] +"バイト "+ rowValH[3];
          String from = "送元 " + ftp.getCurrentPath()+ fileInfo[0];
          String fto  = "新規 "+ fObj.getPath();
          DialogConfirmDirFile dc = new DialogConfirmDirFile(main, RETR,
            fileMode, fileInfo[0], from, fto, msgLH,
            getFiles[1].length - i, main.memory.getTrancePoint());
          flg = dc.getActionNum();
          main.memory.setTrancePoint(dc.getPoint());
        }
        closeDown = false;
        if(flg < 1){
          shutDown = true;
          closeDown = true;
          break;
        }else if(flg == 1){ // Cancel
          closeDown = true;
          continue;
        }else if(flg == 3){ // All OverWrite
          if(flag_F > 0){
            confirmOverwrite = false;
          }else{
            confirmNew = false;
          }
        }
      }
      if(top){
        topFileNames.add(fileInfo[0]);
      }else{
        selectedNames.add(fileInfo[0]);
      }
      if(! shutDown){
        // execRETRcommand may call stopRETR on failure, and the check at the top of the next
        // iteration sees that.
        retrDialog.execRETRcommand(fileMode, fObj,
          fileInfo[0], fileInfo[1], fileInfo[2], flag_F); // RETR
        // At the starting level the whole accumulated selection is reselected. Deeper levels only
        // refresh this directory's local table.
        if(top){             // 再読み込み表示
          main.reLoadNameSelected(RETR, topFileNames.toArray(), CurrentFile.getPath());
        }else{
          lookLocal.showTable(CurrentFile.getPath()); // ローカル表再読込
          main.nameSelected(selectedNames.toArray(), LOCAL); // スクロール
        }
      }
    } // end of File download

    // On a stop or an end the host stays where it was, possibly in a subdirectory, so the up-level
    // buttons are enabled to let the user go back.
    if(shutDown || endDown){
      if(lookLocal.getParentDirectory() != null && ! main.isUpDirLocalBotton()){
        main.setUpDirButtonL(true);  // [Local] 上レベル移動ボタン
      }
      if((! ftp.getCurrentDir().equals("/")) && ! main.isUpDirHostBotton()){
        main.setUpDirButtonH(true); // [Host] 上レベル移動ボタン
      }
      return;
    }
    // The starting level never moves the host up, because it began in activeHost.
    if(top){ return; }
    String msg = ftp.doUpDir(); // ホストディレクトリをひとつ上へ
    if(main.isDownDoCompo(msg)){ stopRETR(); }
    // When this move brings the host back to the starting directory, the starting selection is
    // reselected in the parent of this local folder.
    if(ftp.getCurrentDir().equals(activeHost)){
      main.reLoadNameSelected(RETR, topFileNames.toArray(), CurrentFile.getParent());
    }
  }  // End getFilesDownLoader


  /**
    * ディレクトリ区切りや相対指定を含まない単一の名前か
    */
  private static boolean isPlainName(String name){
    // Rejects empty names, "." and "..", and any name whose last path element differs from the
    // whole name, such as one with a separator. Each accepted entry therefore maps to a direct
    // child of CurrentFile.
    return name.length() > 0 && ! name.equals(".") && ! name.equals("..")
      && new File(name).getName().equals(name);
  }

  /**
    * 処理の途中停止
    */
  public void stopRETR(){
    // Called by ExecRETR's STOP button and window close, and by both classes on errors.
    shutDown = true;
  }

  /**
    * 処理の終了
    */
  public void endRETR(){
    endDown = true;
  }

  /**
    * Dialog の終了
    */
  public void dispose(){
    // Hides the progress window first if it is showing, then releases it.
    if(retrDialog != null){
      if(retrDialog.isVisible()){ retrDialog.setVisible(false); }
      retrDialog.dispose();
    }
  }

  /**
    *  強制終了したか
    */
  public boolean isShutDown(){
    return shutDown;
  }

  /**
    *  ユーザーが処理を中断したか
    */
  public boolean isCloseDown(){
    return closeDown;
  }
  
}
