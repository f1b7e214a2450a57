/*
 * Shared constants for the application: settings file paths, table column names, suffix lists,
 * fonts, colors, mode labels, and the keys of the settings map. Classes implement the interface,
 * as MemoryBaseSet does, so they can use the names without qualification. MemoryBaseSet looks up
 * stored settings by these key strings, so changing a key's text means the stored value under the
 * old text is no longer found.
 */
package landelix.memory;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

/**
 * ABSTRACT :　定数多数を含む
 *
 *
 */
public interface EasyFinal {

    /**
     * These paths are relative, so they resolve against the working directory of the process.
     */
    public static final String Dir = "Setdata/";
    public static final String BASE_FILE = Dir + "easycafe.bas";
    public static final String USERS_FILE = Dir + "easycafe.usr";
    public static final String LOG_FILE = Dir + "easycafe.log";
    /**
     * Resolved against the user.dir property once, when the interface is initialized.
     */
    public static final File TEMP_DIR = new File(System.getProperty("user.dir"), Dir + "temporary");
    /**
     * LOCAL, HOST テーブルの列名
     */
    public static final String[] COLUMN_NAMESL = {"", "name", "fsize", "date"};
    public static final String[] COLUMN_NAMESH = {"", "name", "fsize", "date", "perm", "perm", "user"};
    public static final String[] HTML_SUFFIX = {"htm", "html", "shtml", "pdf", "bmp", "ico", "xls", "xlsx", "doc", "docx", "ppt", "pptx"};
    public static final String[] IMAGE_SUFFIX = {"gif", "jpg", "png"};

    /** プログレスバー単位サイズ */
    public static final int PROGRESS_VOL = 10000;

    /**
     * The two formats differ only in the trailing space of DATE_FORMAT.
     */
    public static final String DATE_FORMAT = "yyyy/MM/dd HH:mm ";
    public static final String DATE_FORMAT_H = "yyyy/MM/dd HH:mm";

    public static final Font FONT_MS12 = new Font("Monospaced", Font.PLAIN, 12);
    public static final Font FONT_MS13 = new Font("Monospaced", Font.PLAIN, 13);
    public static final Font FONT_MS14 = new Font("Monospaced", Font.PLAIN, 14);
    public static final Font FONT_SF12 = new Font("SansSerif", Font.PLAIN, 12);
    public static final Font FONT_SF13 = new Font("SansSerif", Font.PLAIN, 13);
    public static final Font FONT_SF14 = new Font("SansSerif", Font.PLAIN, 14);
    public static final Font FONT_SF13B = new Font("SansSerif", Font.BOLD, 13);

    public static final Color EDIT_COLOR = new Color(240, 255, 250);
    public static final Color BASE_COLOR = new Color(255, 255, 240);
    public static final Color WALL_COLOR = new Color(255, 255, 250);
    /* ローカルの色 */
    public static final Color LOCAL_COLOR = new Color(255, 255, 230);
    /* リモートの色 */
    public static final Color HOST_COLOR = new Color(240, 255, 240);
    /* ローカルのハイライト色 */
    public static final Color LOCAL_COLOR2 = new Color(250, 250, 130);
    /* リモートのハイライト色 */
    public static final Color HOST_COLOR2 = new Color(180, 255, 200);

    /**
     * Passed as the first argument to RegistWriter.deCodeObjectReader when MemoryBaseSet decodes
     * the base settings file.
     */
    public static final String PRODUCT_NUMBER = "425031";
    public static final String APPLICATION_NAME = "LandeLix";
    /**
     * The same "#" prefix that FtpDistribute.MSG puts before error text in the log area.
     */
    public static final String MSG = "#";

//////////////////////////////////////////////////////////////////////////////テーブル
    /**
     * リスト・フィールドの追加行
     */
    public static final int TABLE_ROWS_PLUS = 1;

    public static final int PASSWORD_LENGTH = 2;

    /**
     * LOCAL, HOST, STOR and RETR are distinct int values from 0 to 3.
     */
    public static final int LOCAL = 0;
    public static final int HOST = 1;
    /**
     * リモートサーバーへ転送 <br>
     * stor
     */
    public static final int STOR = 2;
    /**
     * リモートサーバーから転送 <br>
     * retr
     */
    public static final int RETR = 3;
    /**
     * Ftp自動モード <br>
     * Ftpバイナリーモード <br>
     * Ftpアスキーモード <br>
     */
    public static final String AUTO_MODE = "自動モード";
    public static final String BINARY_MODE = "BINARY";
    public static final String ASCII_MODE = "ASCII";

    // Params VALUE BASE FILE 変数を保持する
    public static final String MONITOR_SIZE = "MONITOR_SIZE";
    /**
     * Each key below selects one entry of the decoded settings map. Boolean and number entries are
     * stored as strings and converted by MemoryBaseSet.baseFileRead.
     */
    public static final String MONITOR_POS = "MONITOR_POS";
    public static final String START_PASSWORD = "START_PASS";
    public static final String SHUT_FILE = "Not_Transmitted";
    public static final String ASCII = "Transmitted_ASCII";
    public static final String SOCKET_TIMEOUT = "SOCKET_TIMEOUT";
    public static final String READ_TIMEOUT = "READ_TIMEOUT";
    public static final String INIT_DIRECTRY = "INIT_DIRECTRY";
    public static final String TRANS_MODE = "Transmit_MODE";
    public static final String SORT_DOING = "SORT_DOING";
    public static final String IS_SOUND = "IS_SOUND";
    public static final String IS_KEEP = "IS_KEEP";
    /** 切断防止信号の間隔秒数 */
    public static final String KEEP_TIME = "KEEP_T";
    public static final String CUT_ROOT = "CUT_ROOT";
    public static final String NEW_FILE = "NEW_FILE";
    public static final String VIEWER_MAP = "VIEWER_MAP";
    /**
     * EXEC_EDITOR and EXEC_BROWSER are looked up inside the map stored under VIEWER_MAP, not in
     * the top-level map.
     */
    public static final String EXEC_EDITOR = "Text Editor";
    public static final String EXEC_BROWSER = "Web Browser";
    public static final String LOG_WRITE = "LOG_WRITE";
    public static final String TABLE_FONT_T = "TABLE_FONT_T";
    public static final String SERIAL_NUMBER = "SERIAL_NUMBER";

}
