/*
 * Loads the base settings file, decodes it into a map, and copies each value into a field that the
 * rest of the application reads through getters. baseFile_Loader must run first, because until it
 * succeeds the fields hold only their initial values. A missing or undecodable file is reported
 * through the given label and an error dialog. On success the keep-alive interval is shown on the
 * second label.
 */
package landelix.memory;

import landelix.unit.RegistWriter;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * - EasyCafeFTPの基本設定をコントロールする
 *
 */
class MemoryBaseSet implements EasyFinal {

  /**
   * Returns false when the file is absent or when baseFileRead rejects it. Nothing else is retried
   * here.
   */
  public boolean baseFile_Loader(JLabel lb_ConfH, JLabel lb_Keep) {
    File baseF = new File(BASE_FILE);
    if (!baseF.exists()) {
      lb_ConfH.setText("<<基本設定をしてください");
      JOptionPane.showMessageDialog(null, "基本設定をしてください",
              EasyFinal.APPLICATION_NAME, JOptionPane.ERROR_MESSAGE);
      return false;
    }

    boolean basec = baseFileRead();
    if (!basec) {
      lb_ConfH.setText("<<設定ファイルが破損しています ! - 削除して下さい ' " + baseF.getPath() + " '");
        JOptionPane.showMessageDialog(null, "設定ファイルが破損しています !  設定ファイルを一度削除して下さい！",
                EasyFinal.APPLICATION_NAME + " Error message", JOptionPane.ERROR_MESSAGE);
      return false;
    }

    lb_Keep.setText("切断防止信号 " + this.getKeepTime() + "sec");

    return true;
  }

  /**
   * BaseSetFileを読み込む
   *
   * @return true 成功
   */
  private boolean baseFileRead() {
      HashMap<String, Object> map;
      try {
          // Any decoding failure, including a result that is not a HashMap, is reported as a
          // corrupt file through the false return.
          map = (HashMap) RegistWriter.deCodeObjectReader(PRODUCT_NUMBER, BASE_FILE);
      } catch (Exception e) {
          return false;
      }

    // Values arrive as strings. Boolean entries go through new Boolean(String), which is true only
    // for "true" in any letter case, so a missing boolean becomes false. A missing number or list
    // entry makes parseInt or split throw, and the catch returns false. Settings applied before
    // the failing entry keep their new values.
    try {
      setBigSize(new Boolean((String) map.get(MONITOR_SIZE)));
      setFramePos(new Boolean((String) map.get(MONITOR_POS)));
        setStartPassword((String) map.get(START_PASSWORD));
        // Lists are split on runs of spaces, so "a.txt  b.log" gives two names.
        setShutFiles(((String) map.get(SHUT_FILE)).split(" +"));
      setTransMode((String) map.get(TRANS_MODE));
        setAsciiList(((String) map.get(ASCII)).split(" +"));
        setSocketTimeOut(Integer.parseInt((String) map.get(SOCKET_TIMEOUT)));
        setStreamTimeOut(Integer.parseInt((String) map.get(READ_TIMEOUT)));
      setSortDoing(new Boolean((String) map.get(SORT_DOING)));
      setSound(new Boolean((String) map.get(IS_SOUND)));
      setKeep(new Boolean((String) map.get(IS_KEEP)));
        setKeepTime(Integer.parseInt((String) map.get(KEEP_TIME)));
      setCutRoot(new Boolean((String) map.get(CUT_ROOT)));
        setInitDir((String) map.get(INIT_DIRECTRY));
        setNewfileList(((String) map.get(NEW_FILE)).split(" +"));

        @SuppressWarnings("unchecked")
        /* 項目＆実行コマンド */
        LinkedHashMap<String, Object> tmp = (LinkedHashMap<String, Object>) map.get(VIEWER_MAP);
      setExecMap(tmp);
        setEditor((String) tmp.get(EXEC_EDITOR));
        setBrowser((String) tmp.get(EXEC_BROWSER));
        setLogAddWrite(new Boolean((String) map.get(LOG_WRITE)));
        setFontT((String) map.get(TABLE_FONT_T));
      setSerial((String) map.get(SERIAL_NUMBER));

    } catch (Exception e) {
      return false;
    }
    return true;
  }
  private boolean b_big = false;

  public boolean isBigSize() {
    return b_big;
  }

  public void setBigSize(boolean in) {
    b_big = in;
  }
  private boolean b_pos = false;

  public boolean isFramePos() {
    return b_pos;
  }

  private void setFramePos(boolean in) {
    b_pos = in;
  }
  private String init = "";

  /**
   * 初期リモートディレクトリパスを保持
   */
  public String getInitDir() {
    return init;
  }

  public void setInitDir(String in) {
    init = in;
  }
  /**
   * The default font name is kept when the file has no font entry or an empty one.
   */
  private String fontT = "Monospaced";
  private boolean b_sort;
  private boolean b_sound;

  public String getFontType() {
    return fontT;
  }

  private void setFontT(String in) {
    if (in == null || in.equals("")) {
      return;
    }
    fontT = in;
  }

  public boolean isSortDoing() {
    return b_sort;
  }

  private void setSortDoing(boolean in) {
    b_sort = in;
  }

  public boolean isSound() {
    return b_sound;
  }

  private void setSound(boolean in) {
    b_sound = in;
  }
  private boolean cut = false;

  public boolean isCutRoot() {
    return cut;
  }

  private void setCutRoot(boolean in) {
    cut = in;
  }
  private String[] shut_file;

  /**
   * The arrays are returned as stored, so callers and this object share the same array.
   */
  public String[] getShutFiles() {
    return shut_file;
  }

  public void setShutFiles(String[] in) {
    shut_file = in;
  }
  private String mode = "";
  private String[] ascii_list;
  private int socket_timeout;
  private int read_timeout;

  public String getTransMode() {
    return mode;
  }

  public void setTransMode(String in) {
    mode = in;
  }

  public String[] getAsciiList() {
    return ascii_list;
  }

  public void setAsciiList(String[] in) {
    ascii_list = in;
  }

  public int getSocketTimeOut() {
    return socket_timeout;
  }

  public void setSocketTimeOut(int in) {
    socket_timeout = in;
  }

  public int getStreamTimeOut() {
    return read_timeout;
  }

  public void setStreamTimeOut(int in) {
    read_timeout = in;
  }
  private boolean b_keep = false;
  private int keep_t;
  private HashMap<String, Object> exec_map;
  private String ed;
  private String br;
  private String[] newfile_list;

  public boolean isKeep() {
    return b_keep;
  }

  private void setKeep(boolean in) {
    b_keep = in;
  }

  public int getKeepTime() {
    return keep_t;
  }

  private void setKeepTime(int in) {
    keep_t = in;
  }

  public HashMap<String, Object> getViewFieldMap() {
    return exec_map;
  }

  private void setExecMap(HashMap<String, Object> in) {
    exec_map = in;
  }

  public String getEditor() {
    return ed;
  }

  private void setEditor(String in) {
    ed = in;
  }

  public String getBrowser() {
    return br;
  }

  private void setBrowser(String in) {
    br = in;
  }

  public String[] getNewfileList() {
    return newfile_list;
  }

  public void setNewfileList(String[] in) {
    newfile_list = in;
  }
  private String start_password = "";
  private boolean b_log;
  private String serial_number;

  public String getStartPassword() {
    return start_password;
  }

  public void setStartPassword(String in) {
    start_password = in;
  }

  public boolean isLogAddWrite() {
    return b_log;
  }

  private void setLogAddWrite(boolean in) {
    b_log = in;
  }

  /**
   * Serial Numberを返す
   */
  public String getSerial() {
    return serial_number;
  }

  private void setSerial(String in) {
    serial_number = in;
  }
  /**
   * Runtime-only flag, like b_syn and is_pasv. baseFileRead never sets these three, so each keeps
   * false until its public setter is called.
   */
  private boolean b_synch = false;

  public boolean isSynchro() {
    return b_synch;
  }

  public void setSynchro(boolean in) {
    b_synch = in;
  }
  private boolean b_syn = false;

  public boolean isSynchroPath() {
    return b_syn;
  }

  public void setSynchroPath(boolean in) {
    b_syn = in;
  }
  private boolean is_pasv;

  public boolean isPasv() {
    return is_pasv;
  }

  public void setPasv(boolean in) {
    is_pasv = in;
  }

  /**
   * ユーザーファイルを返す
   */
  public File getUsersFile() {
    // A new File is created on each call, relative to the working directory.
    return new File(USERS_FILE);
  }
}
