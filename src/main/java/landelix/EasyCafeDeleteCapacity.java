/*
 * Adds file deletion and size calculation to both the local and host tables, and sorts a directory
 * listing into display order. The Delete key or a delete button takes the selected rows from the
 * side's look object and stores their names in Fnames. It then passes the directory and file
 * arrays to a ThreadDelete, which claims the shared progressing flag, runs a local or host
 * progress dialog, and releases the flag. deleteSelected later reselects stored names that are
 * still listed. Capacity calculation asks for confirmation first, then runs its progress dialog on
 * a new thread.
 */
package landelix;

import landelix.dialog.DeleteFrame;
import landelix.dialog.DialogDeleteProgressHost;
import landelix.dialog.DialogDeleteProgressLocal;
import landelix.dialog.capacity.DialogCapacityConfirm;
import landelix.dialog.capacity.DialogCapacityProgressHost;
import landelix.dialog.capacity.DialogCapacityProgressLocal;
import landelix.unit.MethodUnit;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * ファイル削除&容量計算
 *
 */
public class EasyCafeDeleteCapacity extends EasyCafeLocalPaste {

  /**
   * Names picked for the most recent deletion; deleteLocal and deleteHost overwrite it, and
   * deleteSelected reads it to restore the selection.
   */
  private Object[] Fnames = null;

  /**
   * Pressing Delete in a table does the same as that side's delete button.
   */
  public EasyCafeDeleteCapacity() {
    tableL.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE) deleteLocal();
      }
    });

    tableH.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DELETE) deleteHost();
      }
    });
  }

  /**
   * ファイル削除  ファイル容量計算
   */
  public void actionPerformed(ActionEvent ae) {
    // The superclass handles the other controls first; here only the two delete buttons are
    // checked, and each returns once handled.
    super.actionPerformed(ae);

    if (ae.getSource() == bt_DeleH) {              //ホスト側ファイル削除
      deleteHost();
      return;
    }

    if (ae.getSource() == bt_DeleL) {               //ローカル側ファイル削除
      deleteLocal();
      return;
    }
  }

  /**
   * ファイル削除  Local側
   */
  public void deleteLocal() {
    int[] rows = tableL.getSelectedRows();                   //選択されたコンポーネントを配列で返す
    if (rows == null || rows.length < 1) return;             //選択してない場合は何もしない
    // A null parent directory stops local deletion after a warning dialog, before any thread
    // starts.
    String updir = lookLocal.getParentDirectory();
    if (updir == null) {
      JOptionPane.showMessageDialog(this,
        "root\u306e\u5834\u5408\u3001\u524a\u9664\u306f\u51fa\u6765\u307e\u305b\u3093", "\u8b66\u544a", JOptionPane.WARNING_MESSAGE);
      return;     // 削除不可
    }

    Object[][] fobjes = lookLocal.getDirsAndFiles(rows);  //選択されたファイル&ディレクトリ長領域配列
    Fnames = lookLocal.getSelectNames(rows);              //選択されたファイル&ディレクトリ名
    // LOCAL makes ThreadDelete use the local progress dialog; the work runs off the event thread.
    new ThreadDelete(fobjes, LOCAL).start();
  }

  /**
   * ファイル削除  Host側
   */
  public void deleteHost() {
    // Host deletion needs a live connection; unlike the local side, there is no parent-directory
    // check.
    if (!isConnection()) return;
    int[] rows = tableH.getSelectedRows();                  //選択されたコンポーネントを配列で返す
    if (rows.length < 1) return;
    Object[][] files = lookHost.getDIRorFileList(rows);     // ディレクトリとファイルの要素を配列で返す
    Fnames = lookHost.getSelectNames(rows);                 //選択された要素の名前
    // HOST makes ThreadDelete use the host progress dialog.
    new ThreadDelete(files, HOST).start();   //ファイル削除スレット
  }

  /**
   * ファイル削除の後、選択されたファイルをハイライトする
   *
   * @param mode Local側を現すなら0、Host側を現すなら1を引数とする
   */
  public void deleteSelected(int mode) {
    // Any mode other than LOCAL or HOST leaves list null and returns without selecting anything.
    try {
      String[] list = null;
      if (mode == LOCAL) list = lookLocal.getDIRorFileList();  // ローカル側からファイルリスト
      if (mode == HOST) list = lookHost.getDIRorFileList();   // ホスト側からファイルリスト
      if (list == null || list.length < 1) return;

      // Each stored name is looked up in the refreshed list, and exists returns -1 when it is
      // absent. addRowSelectionInterval adds to the current selection, so every surviving name
      // ends up selected. Example: Fnames {"a","b"} and list {"b","c"}: "a" gives -1 and is
      // skipped, "b" gives 0 and row 0 is selected.
      for (int i = 0; i < Fnames.length; i++) {
        String fname = (String) Fnames[i];
        int c = MethodUnit.exists(fname, list);                      // 削除されたものが無いか確認(c=-1なら無し)
        if (c > -1) {    // 一覧に残っているなら
          if (mode == LOCAL) tableL.addRowSelectionInterval(c, c);
          if (mode == HOST) tableH.addRowSelectionInterval(c, c);
        }
      }
    } catch (Exception e) {
      System.err.println("EasyCafeDeleteCapacity#deleteSelected" + e);
      e.printStackTrace();
    }
  }

  /**
   * ローカル側容量計算フレーム セット  Local側
   */
  public void capacityLocal() {
    String updir = lookLocal.getParentDirectory();
    if (updir == null) {
      JOptionPane.showMessageDialog(this,
        "root \u306e\u5834\u5408\u3001\u5bb9\u91cf\u8a08\u7b97\u306f\u51fa\u6765\u307e\u305b\u3093", "\u8b66\u544a", JOptionPane.WARNING_MESSAGE);
      return;     // 容量計算不可
    }

    // 複数の要素を選択したか(Selectされてる要素数を取得)
    int[] rows = tableL.getSelectedRows();                //選択された行配列を取得
    Object[] how = lookLocal.getSelectNames(rows);        //選択された名前配列を取得
    Object[][] fobjes = null;
    // With nothing selected, the whole current listing is measured instead. The confirm dialog
    // gets the directory count fobjes[0].length and the file count fobjes[1].length.
    if (how.length > 0) {
      fobjes = lookLocal.getDirsAndFiles(rows);  //選択されたファイル&ディレクトリ長領域配列
    } else {
      fobjes = lookLocal.getDirsAndFiles();  // 現在表示のファイル&ディレクトリ長領域配列
    }

    // 容量計算前の確認
    int flag = new DialogCapacityConfirm(this, fobjes[0].length, fobjes[1].length, "Local").getActionNum();
    // Only an action number of 1 from the confirm dialog starts the calculation; any other value
    // drops it.
    if (flag == 1) new Thread(new DialogCapacityProgressLocal(this, fobjes)).start();
  }

  /**
   * ホスト側容量計算フレーム セット  Host側
   */
  public void capacityHost() {
    // 複数の要素を選択したか(Selectされてる要素数を取得)
    int[] rows = tableH.getSelectedRows();                 //選択された行配列を取得
    Object[] how = lookHost.getSelectNames(rows);          //選択された名前配列を取得
    Object[][] fobjes = null;
    // The host side falls back to getSortTableData when nothing is selected, and its progress
    // runnable also gets ftp to query the server.
    if (how.length > 0) {
      fobjes = lookHost.getDIRorFileList(rows);    //選択されたファイル&ディレクトリ長領域配列
    } else {
      fobjes = lookHost.getSortTableData();          //ホストサイドの要素を取得
    }

    // 容量計算前の確認
    int flag = new DialogCapacityConfirm(this, fobjes[0].length, fobjes[1].length, "Host").getActionNum();
    if (flag == 1) new Thread(new DialogCapacityProgressHost(this, ftp, fobjes)).start();
  }

  /**
   * ログにデータ転送が発生したら表示
   *
   * @param msg
   */
  public void appendLog(String msg) {
    // Messages from this class go to the ftp log prefixed with '#'.
    ftp.appendLog('#' + msg);
  }

  // Local画面のファイル一覧表示に従ってファイルの用意(返り値File[]:ディレクトリとファイルの要素)
  public File[] sortExecDataLocal(File CurrentDir) {
    // listFiles gives null for a non-directory or an I/O error, and that returns null; an empty
    // directory gives an empty array.
    File[] flist = CurrentDir.listFiles();                //現在のディレクトリからファイルリスト
    if (flist == null) return null;                       //読めなければ何もしない

    // 1行毎データー (0.select,1.name,2.size,3.date)
    ArrayList<String[]> dLt = new ArrayList<String[]>();  //ディレクトリArrayList初期化
    ArrayList<String[]> fLt = new ArrayList<String[]>();  //ファイルArrayList初期化
    // Each row is {select, name, size, time}. Directories get "<DIR>" as their size, time is
    // lastModified in milliseconds as a string, and an entry that is neither a directory nor a
    // file is dropped.
    for (int i = 0; i < flist.length; i++) {
      String fname = flist[i].getName();
      String time = String.valueOf(flist[i].lastModified());
      if (flist[i].isDirectory()) {
        dLt.add(new String[]{"", fname, "<DIR>", time});
      } else if (flist[i].isFile()) {
        String size = String.valueOf(flist[i].length());
        fLt.add(new String[]{"", fname, size, time});
      }
    }

    // 2次元配列に変換
    String[][] DirData = MethodUnit.converArray2DString(dLt);    // ディレクトリのデータ1
    String[][] FileData = MethodUnit.converArray2DString(fLt);    // ファイルのデータ1

    // 要素をソート
    try {
      // Suffix and size sorts order directories by name and files by their own key, while a date
      // sort orders both numerically by column 3. If a sort throws, the arrays keep whatever order
      // they had and the method still returns them.
      if (memory.isSortSuffix()) {                       // Suffixアイコン 用ソート
        MethodUnit.sortString(1, DirData, memory.isSortDoing());
        MethodUnit.sortSuffixString(1, FileData);
      } else if (memory.isSortFsize()) {                  // FileSize列
        MethodUnit.sortString(1, DirData, memory.isSortDoing());
        MethodUnit.sortNumber(2, FileData);
      } else if (memory.isSortDate()) {                   // DateTime 列
        MethodUnit.sortNumber(3, DirData);
        MethodUnit.sortNumber(3, FileData);
      } else {                                            // 通常処理(Fileneme順位)
        MethodUnit.sortString(1, DirData, memory.isSortDoing());
        MethodUnit.sortString(1, FileData, memory.isSortDoing());
      }
    } catch (Exception e) {
      System.out.println("ローカル側ソート失敗" + e);
      e.printStackTrace();
    }

    // ソートされた情報を Fileと言う形で一次元配列に連携 (ディレクトリが先、ファイルが後)
    int Dc = DirData.length;
    int Fc = FileData.length;
    File[] outF = new File[Dc + Fc];
    int t = 0;
    for (int i = 0; i < Dc; i++) outF[t++] = new File(CurrentDir, DirData[i][1]);
    for (int i = 0; i < Fc; i++) outF[t++] = new File(CurrentDir, FileData[i][1]);

    return outF;
  }

  // Host画面のファイル一覧表示に従ってファイルの用意(返り値Object[][]:ディレクトリとファイルの要素)
  public Object[][] sortExecDataHost(Object[][] List) {
    // List[0] holds directory rows and List[1] file rows, each a String[]. Their columns sit one
    // to the left of the local ones: name 0, size 1, date 2, permission 3.
    if (List == null || List.length < 1) return null;    //ディレクトリ空白なら何もしない
    int Dc = List[0].length;
    int Fc = List[1].length;
    String[][] DirList = new String[Dc][];
    String[][] FileList = new String[Fc][];
    for (int i = 0; i < Dc; i++) DirList[i] = (String[]) List[0][i];
    for (int i = 0; i < Fc; i++) FileList[i] = (String[]) List[1][i];

    // Suffix and size sorts leave directories in their incoming order. With no sort flag set both
    // lists are sorted by name, ignoring case when isSortDoing is true, as on the local side.
    try {
      if (memory.isSortSuffix()) {                // Suffixアイコン 用ソート
        MethodUnit.sortSuffixString(0, FileList);  // ディレクトリは対象外
      } else if (memory.isSortFsize()) {          // FileSize列
        MethodUnit.sortNumber(1, FileList);
      } else if (memory.isSortDate()) {           // DateTime 列
        // A date sort uses sortDateNumber on column 2 for both lists, and a permission sort orders
        // both numerically by column 3.
        MethodUnit.sortDateNumber(2, DirList);
        MethodUnit.sortDateNumber(2, FileList);
      } else if (memory.isSortParmission()) {       // Parmission列
        MethodUnit.sortNumber(3, DirList);
        MethodUnit.sortNumber(3, FileList);
      } else {                                      // 通常処理(Fileneme順位) 昇順と降順
        MethodUnit.sortString(0, DirList, memory.isSortDoing());
        MethodUnit.sortString(0, FileList, memory.isSortDoing());
      }
    } catch (Exception e) {
      System.out.println("サーバー側ソート失敗" + e);
      e.printStackTrace();
    }
    // A new outer array is returned, holding the same row arrays in sorted order.
    return new Object[][]{DirList, FileList};
  }

  /**
   * ファイル削除
   */
  class ThreadDelete extends Thread {
    /**
     * files is {directories, files} as built by the look object, and mode picks the host or local
     * progress dialog.
     */
    Object[][] files;
    int mode;

    public ThreadDelete(Object[][] files, int mode) {
      this.files = files;
      this.mode = mode;
    }

    public void run() {
      // A true result means another operation already holds the flag, so this thread exits without
      // deleting and without releasing a flag it does not own.
      if (isDoProgressing()) return;

      DeleteFrame prog = null;
      if (mode == HOST) {
        prog = new DialogDeleteProgressHost(EasyCafeDeleteCapacity.this, ftp, lookHost);
      } else if (mode == LOCAL) {
        prog = new DialogDeleteProgressLocal(EasyCafeDeleteCapacity.this, ftp, lookLocal);
      } else {
        return;
      }

      // The finally block closes the dialog and releases the flag whether or not deletion throws,
      // so the tables are re-enabled either way.
      try {
        prog.deleteDirFile(files);     // ファイル削除開始
      } catch (Exception e) {
        System.out.println("削除処理例外発生::" + e);
        e.printStackTrace();
      } finally {
        prog.dispose();
        endProgressing();            //Component処理有効化
      }
    }
  }

}
