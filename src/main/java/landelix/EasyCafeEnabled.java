/*
 * Sets the enabled state of the main window's buttons and tables for each stage: startup or
 * disconnected, connecting, and connected. It also keeps a progressing flag so two file operations
 * never run at once. The constructor loads the ASCII suffix list and font into both tables,
 * installs a header renderer for each side, and creates the local and host look objects. A worker
 * claims the flag with isDoProgressing, which disables the tables, and returns it with
 * endProgressing. reSetComponentBase also returns it when going back to startup state. getFtpMode
 * turns the mode combo box and a file's suffix into a transfer type.
 */
package landelix;

import landelix.easylook.LookHost;
import landelix.easylook.LookLocal;
import landelix.ftp.Ftp;
import landelix.myclass.MyJTable;
import landelix.myclass.MyJTableHeaderRenderer;
import landelix.unit.MethodUnit;

import java.awt.Color;

/**
 * Component[有効化]
 *
 */
public class EasyCafeEnabled extends EasyCafeCompo {

  /**
   * Both look objects are built in the constructor over the table models and config labels, and
   * the subclasses read them.
   */
  LookLocal lookLocal;       //Local側のプログラム
  LookHost lookHost;         //Host側プログラム

  EasyCafeEnabled() {
    // Asciiファイルテストでロードされたデータをメモリー上へ展開						
    tableL.setShutFiles(memory.getAsciiList(), memory.getFontType());
    tableH.setShutFiles(memory.getAsciiList(), memory.getFontType());

    //  テーブルヘッダのレンダラーセット( ローカル側/ホスト側で違う表示 )						
    tableHeaderL.setDefaultRenderer(new MyJTableHeaderRenderer(memory, LOCAL));
    tableHeaderH.setDefaultRenderer(new MyJTableHeaderRenderer(memory, HOST));

    lookLocal = new LookLocal(memory, modelL, lb_ConfL);
    lookHost = new LookHost(memory, modelH, lb_ConfH);
  }

  //  スレットの二重起動防止用フラグ  ( 同時にファイル操作しない )
  private boolean progressing = false;

  /**
   * The window-close handler reads this to choose which warning to show.
   */
  public boolean isProgressing() {        // 現在処理中か?
    return progressing;
  }

  /**
   * Test-and-set under the lock: returns false after claiming the flag and disabling the tables
   * for the caller, or true when it was already claimed. The tables are disabled after the lock
   * is released: the event thread takes the frame's lock while it holds the tree lock.
   */
  public boolean isDoProgressing() {
    boolean b;
    synchronized (this) {
      b = progressing;
      progressing = true;
    }
    if (!b) tableEnabled(false);         // 部品を無効化
    return b;
  }

  /**
   * Pairs with a false return from isDoProgressing; it clears the flag and turns both tables and
   * their headers back on.
   */
  public void endProgressing() {
    progressing = false;
    tableEnabled(true);              // 部品を有効化
  }

  /*
	 * ファイルの種類からバイナリモードかアスキーモードを選択
	 * @param String fname  ファイルの名前
	 * @return Ftp.ASCII  or Ftp.BINARY
	 */
  public Ftp getFtpMode(String fname) {
    // Combo items are compared by identity with the mode constants, and anything unmatched falls
    // back to BINARY. In auto mode a name whose suffix is in memory's ASCII list gets ASCII, and
    // every other name gets BINARY.
    Object ob = CboxMod.getSelectedItem();
    if (ob == AUTO_MODE) {
      if (MethodUnit.isAsciiSuffix(memory.getAsciiList(), fname)) return Ftp.ASCII;
      return Ftp.BINARY;
    } else if (ob == BINARY_MODE) {
      return Ftp.BINARY;
    } else if (ob == ASCII_MODE) {
      return Ftp.ASCII;
    }
    return Ftp.BINARY;
  }

  /**
   * ComboBoxで選択された文字列を返す
   */
  public String getJComboBoxMode() {
    return (String) CboxMod.getSelectedItem();
  }

  /**
   * LocalとHostのUPパネルの使用可否を設定
   */
  public void setUpDirButtonH(boolean b) {
    bt_UpH.setEnabled(b);
  }

  public boolean isUpDirHostBotton() {
    return bt_UpH.isEnabled();
  }

  public void setUpDirButtonL(boolean b) {
    bt_UpL.setEnabled(b);
  }

  public boolean isUpDirLocalBotton() {
    return bt_UpL.isEnabled();
  }

  /********************************************
   *
   *  コンポーネントの有効化・無効化
   *
   *********************************************/

  /**
   * ボタンを起動時の状態にする
   */
  public void shutDownButton() {
    // Startup state: the local table and local buttons work, while quit, kill, transfer, update
    // and every host button are off because there is no connection.
    tableL.setEnabled(true);                //Local側　テーブルを使用可能にする

    bt_Base.setEnabled(true);
    bt_Access.setEnabled(true);
    bt_Quit.setEnabled(false);
    bt_Kill.setEnabled(false);
    bt_Down.setEnabled(false);
    bt_UpLoad.setEnabled(false);

    bt_UpL.setEnabled(true);
    bt_ReNameL.setEnabled(true);
    bt_MkDirL.setEnabled(true);
    bt_DeleL.setEnabled(true);
    bt_ReLoadL.setEnabled(true);

    bt_Update.setEnabled(false);
    bt_UpH.setEnabled(false);
    bt_DeleH.setEnabled(false);
    bt_MkDirH.setEnabled(false);
    bt_ReNameH.setEnabled(false);
    bt_ChMod.setEnabled(false);
    bt_ReLoadH.setEnabled(false);
  }

  /**
   * Buttons are reset before endProgressing re-enables the tables and clears the flag.
   */
  public void reSetComponentBase() {
    super.setTitle(APPLICATION_NAME);
    shutDownButton();              //ボタンの後始末
    memory.setForward(false);  //ログに情報をアペンドを終了
    endProgressing();          //テーブル部品も有効
  }

  /**
   * コネクト時
   * 連打防止のためボタンを無効化
   */
  public void connectingButton() {
    // While connecting, only kill is switched on. The local table and buttons stay off until
    // accessOnButton or shutDownButton resets them.
    tableL.setEnabled(false);   //Local側　テーブルを使用不可にする
    bt_Base.setEnabled(false);
    bt_Access.setEnabled(false);
    bt_Kill.setEnabled(true);
    bt_UpL.setEnabled(false);
    bt_DeleL.setEnabled(false);
    bt_ReNameL.setEnabled(false);
    bt_MkDirL.setEnabled(false);
    bt_ReLoadL.setEnabled(false);
  }

  /**
   * 接続post
   */
  public void accessOnButton(String dir) {
    // Connected state: the tables and the transfer, host and local buttons are enabled.
    memory.setQuitLogged(false);

    tableEnabled(true);
    bt_Base.setEnabled(true);
    bt_Quit.setEnabled(true);
    bt_Down.setEnabled(true);
    bt_UpLoad.setEnabled(true);

    // 同期
    if (memory.isSynchro()) {
      // Colors are set only when synchronising; turning sync off unchecks the box but leaves the
      // colors as they were. The update button is enabled only in sync mode.
      ch_Synchro.setSelected(true);
      ch_Synchro.setBackground(new Color(150, 0, 150));    //背景色
      ch_Synchro.setForeground(new Color(250, 250, 100));    //文字色
    } else {
      ch_Synchro.setSelected(false);
    }

    if (memory.isSynchro()) bt_Update.setEnabled(true);  //更新

    bt_UpL.setEnabled(true);
    bt_ReNameL.setEnabled(true);
    bt_MkDirL.setEnabled(true);
    bt_DeleL.setEnabled(true);
    bt_ReLoadL.setEnabled(true);

    bt_ReLoadH.setEnabled(true);
    bt_ChMod.setEnabled(true);
    bt_ReNameH.setEnabled(true);
    bt_MkDirH.setEnabled(true);
    bt_DeleH.setEnabled(true);
    // The host up-directory button is enabled only away from the root. Example: "/pub" enables it,
    // while "" or "/" leaves it as it was.
    if (!dir.equals("") && !dir.equals("/"))
      bt_UpH.setEnabled(true);
  }

  /**
   * コンポーネント部品を有効無効にする
   *
   * @param bo true=有効 false=無効
   */
  public void tableEnabled(boolean bo) {            //テーブルの操作
    tableL.setEnabled(bo);           // Local
    tableHeaderL.setEnabled(bo);
    tableH.setEnabled(bo);           // Host
    tableHeaderH.setEnabled(bo);
  }

  /**
   * Selecting in one table clears the other, so only one side ever has a selection.
   */
  public void singleTable(MyJTable comp) {
    if (comp == tableL) {
      tableH.clearSelection();     //選択処理(コンポーネントの排他制御)
    } else if (comp == tableH) {
      tableL.clearSelection();     //選択処理(コンポーネントの排他制御)
    }
  }

  public void clearTable() {
    tableH.clearSelection();
    tableL.clearSelection();
  }

  /**
   * 選択されたのを読み込み直す
   * 指定行をテーブルに設定
   */
  public void reLoadSelected(int[] rows, int flg) {
    try {
      // Negative rows are skipped, and a flg other than LOCAL or HOST selects nothing. An
      // out-of-range row throws, and the catch logs it and skips the remaining rows.
      for (int i = 0; i < rows.length; i++) {
        int re = rows[i];
        if (re < 0) continue;
        if (flg == LOCAL) {    // ローカル側
          tableL.addRowSelectionInterval(re, re);
        } else if (flg == HOST) {    // ホスト側
          tableH.addRowSelectionInterval(re, re);
        }
      }
    } catch (Exception e) {
      System.out.println("EasyCafeEnabled#reLoadSelected; " + e);
      e.printStackTrace();
    }
  }

  /**
   * 選択されたのを読み込み直す
   * 指定行をテーブルに設定
   */
  public void reLoadSelected(int re, int flg) {
    // Single-row form: a negative row is ignored, and a failure is logged without a stack trace.
    if (re < 0) return;
    try {
      if (flg == LOCAL) {      // ローカル側
        tableL.addRowSelectionInterval(re, re);
      } else if (flg == HOST) {        // ホスト側
        tableH.addRowSelectionInterval(re, re);
      }
    } catch (Exception e) {
      System.err.println("#reLoadSelected(int re, int flg)" + e);
    }
  }

}
