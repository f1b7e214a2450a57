/*
 * Entry point: builds the main window, replaces the default close action with WindowClose, and
 * shows it. Closing while connected asks for confirmation, with a different message when a file
 * operation holds the progressing flag. Answering yes closes the ftp streams and exits, and
 * answering no keeps the window. Closing while not connected exits at once.
 */
package landelix;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * メインクラス
 *
 */
public class LandeLix extends EasyCafeMouseEvent {

  /**
   * コンストラクタ
   */
  public LandeLix() {
    // DO_NOTHING_ON_CLOSE keeps the window open unless WindowClose reaches System.exit.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowClose());
    setVisible(true);
  }

  /**
   * スタートメソッド
   */
  public static void main(String[] args) {
    new LandeLix();
  }

  /**
   * ウィンドウ・クローズ
   */
  class WindowClose extends WindowAdapter {
    public void windowClosing(WindowEvent e) {
      boolean flag = false;

      if (ftp.isConnection()) {

        String errMsg = null;
        if (isProgressing()) {
          errMsg = "\u30D5\u30A1\u30A4\u30EB\u306E\u8EE2\u9001\u4E2D\u3067\u3059\u304C\u5F37\u5236\u7D42\u4E86\u3057\u307E\u3059\u304B\uFF1F";
        } else {
          errMsg = "\u63A5\u7D9A\u4E2D\u3067\u3059\u304C\u5F37\u5236\u7D42\u4E86\u3057\u307E\u3059\u304B\uFF1F";
        }

        int num = JOptionPane.showConfirmDialog(
          LandeLix.this, errMsg, "\u8b66\u544a\uff01", JOptionPane.YES_NO_OPTION);
        if (num == JOptionPane.YES_OPTION) {
          ftp.doStreamClose();
          flag = true;
        }

      } else {
        flag = true;
      }

      if (flag) System.exit(0);
    }
  }

}
