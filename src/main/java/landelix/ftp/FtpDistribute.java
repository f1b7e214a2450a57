/*
 * Sends FTP commands over the connection held by the FtpClientBase superclass, echoes each command
 * and each I/O error into a text area, and tracks the remote working directory locally. Most
 * do-methods go through ftpFlush, which returns null without sending when isConnection is false,
 * and then ftpCommand, which turns socket failures into closed streams, a log line and a null
 * result. doPwd, doOpenDir and doUpDir pass the reply to isDoConnection and change the stored path
 * only when it accepts the reply. The command methods are synchronized, so on one instance each
 * command and its reply finish before another starts.
 */
package landelix.ftp;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * FTP命令を実行するクラス。<br>
 * このタイプではテキストエリアとラベルをコントロールする。
 *
 */
class FtpDistribute extends FtpClientBase {

    JTextArea txt_Area;
    JLabel lb_ConfH;
    /**
     * Remote working directory as last confirmed by PWD, CWD or CDUP; null until one of them
     * succeeds.
     */
    private String stock;
    private String erm;
    static final String MSG = "#";

    FtpDistribute(JTextArea txt_Area, JLabel lb_ConfH) {
        this.txt_Area = txt_Area;
        this.lb_ConfH = lb_ConfH;
    }

    private void setCurrentDir(String in) {
        stock = in;
    }

    public String getCurrentDir() {
        return stock;
    }

    /**
     * Gives a prefix for joining names: "/" stays "/", while "/pub" becomes "/pub/".
     */
    public String getCurrentPath() {
        String p = getCurrentDir();
        return p.equals("/") ? p : p + "/";
    }

    /**
     * A reply is accepted only if it is non-empty, does not start with 4 or 5, and the base
     * connection is still up. Any non-empty reply is logged first.
     */
    public boolean isDoConnection(String msg) {
        erm = msg;
        if (msg == null || msg.equals("")) {
            return false;
        }

        appendLog(msg);
        // A leading '4' or '5' (transient or permanent failure) counts as a refusal here. Other
        // reply codes fall through to the connection check.
        if (msg.charAt(0) == '4' || msg.charAt(0) == '5') {
            return false;
        }
        return super.isConnection();
    }

    public String getResponsMessage() {
        return erm;
    }

    public void doStreamClose() {
        streamClose();
    }

    public String getIpAddress() {
        return Ip;
    }

    // FTPコマンドはここから以下

    public synchronized String doQuit() {
        // The streams are closed after QUIT whatever the reply, including the null reply returned
        // when already disconnected.
        String msg = ftpFlush("QUIT");
        doStreamClose();
        return msg;
    }

    public synchronized String doNoop() {
        return ftpFlush("NOOP");
    }

    public synchronized String doID(String id) {
        return ftpFlush("USER " + id);
    }

    public synchronized String doPassword(String pass) {
        // Only a masked line is logged, and ftpCommand is called directly, so the password text
        // never reaches the log area.
        appendLog("PASS *");
        return ftpCommand("PASS " + pass);
    }

    public synchronized String doSystem() {
        return ftpFlush("SYST");
    }

    public synchronized String doStopConnect() {
        return ftpFlush("ABOR");
    }

    public synchronized String doPasv() {
        return ftpFlush("PASV");
    }

    public synchronized String doList(String dir) {
        return ftpFlush("LIST " + dir);
    }

    public synchronized String doList() {
        return ftpFlush("LIST");
    }

    public synchronized String doStor(String fname) {
        return ftpFlush("STOR " + fname);
    }

    public synchronized String doRetr(String fname) {
        return ftpFlush("RETR " + fname);
    }

    public synchronized String doRest(String fsize) {
        return ftpFlush("REST " + fsize);
    }

    public synchronized String doAppe(String fsize) {
        return ftpFlush("APPE " + fsize);
    }

    public synchronized String doPort(String port) {
        return ftpFlush("PORT " + port);
    }

    /**
     * Records the last TYPE command sent. It is set before the server answers, so it reflects the
     * request, not the reply.
     */
    private boolean b_ascii = false;

    public synchronized String doAsciiMode() {
        b_ascii = true;
        return ftpFlush("TYPE A");
    }

    public synchronized String doBinaryMode() {
        b_ascii = false;
        return ftpFlush("TYPE I");
    }

    public boolean isAsciiMode() {
        return b_ascii;
    }

    public synchronized String doPwd() {
        String msg = ftpFlush("PWD");

        if (!isDoConnection(msg)) {
            return msg;
        }
        // Takes the quoted path from a reply such as 257 "/home/user" is current directory, giving
        // /home/user.
        String out = FtpUnit.getPwdCurrentName(msg);
        setCurrentDir(out);
        return out;
    }

    public synchronized String doChangePermission(String mod, String file) {
        return ftpFlush("SITE CHMOD " + mod + " " + file);
    }

    public synchronized String doOpenDir(String dir) {
        String path = "";
        try {
            // A name starting with '/' is absolute. Otherwise it is joined to the stored
            // directory, and a bare "/" is dropped to avoid "//": "/home" plus "web" gives
            // "/home/web", and "/" plus "web" gives "/web".
            if (dir.indexOf('/') == 0) {
                path = dir;
            } else {
                String ford = getCurrentDir();
                if (ford.equals("/")) {
                    ford = "";
                }

                path = ford + "/" + dir;   //  例　/folder/homefolder
            }
        } catch (Exception e) {
            System.err.println(e);
            path = "/";
        }
        String msg = ftpFlush("CWD " + path);
        if (!isDoConnection(msg)) {
            return msg;
        }

        setCurrentDir(path);
        return path;
    }

    public synchronized String doUpDir() {
        String msg = ftpFlush("CDUP");
        if (!isDoConnection(msg)) {
            return msg;
        }

        String howH = getCurrentDir();
        String tmp;
        // Trims the last segment locally instead of asking the server with PWD: "/a/b" gives "/a",
        // while "/a" has its only slash at index 0 and gives "/".
        int g = howH.lastIndexOf('/');
        if (g > 1) {
            tmp = howH.substring(0, g);
        } else {
            tmp = "/";
        }
        setCurrentDir(tmp);
        return tmp;
    }

    public synchronized String doRemoveDir(String dir) {
        return ftpFlush("RMD " + dir);
    }

    public synchronized String doDeleteFile(String file) {
        return ftpFlush("DELE " + file);
    }

    public synchronized String doMakeDir(String dirname) {
        return ftpFlush("MKD " + dirname);
    }

    /**
     * renamefile is the new name and basefile is the existing one. RNTO is sent only when
     * isDoConnection accepts the RNFR reply.
     */
    public synchronized String doReName(String renamefile, String basefile) {
        String msg = null;
        msg = ftpFlush("RNFR " + basefile);
        if (!isDoConnection(msg)) {

            return msg;
        }
        msg = ftpFlush("RNTO " + renamefile);
        return msg;
    }

    public void appendLog(String msg) {
        this.txt_Area.append(msg + "\n");
    }

    public void setLabel(String msg) {
        this.lb_ConfH.setText(msg);
    }

    /**
     * Calls the no-argument commandFlush of the base class without sending or logging a command.
     */
    public synchronized String doFlush() {
        return ftpFlush();
    }

    private String ftpFlush(String command) {
        if (!isConnection()) {
            return null;
        }
        appendLog(command);
        return ftpCommand(command);
    }

    private String ftpFlush() {
        if (!isConnection()) {
            return null;
        }
        return ftpCommand(null);
    }

    /**
     * A null command selects the no-argument commandFlush. On a timeout or other I/O failure the
     * streams are closed and null is returned, the same null a caller gets when not connected.
     */
    private String ftpCommand(String command) {
        String msg = null;
        try {
            if (command == null) {
                msg = super.commandFlush();
            } else {
                msg = super.commandFlush(command);
            }
            return msg;
        } catch (SocketTimeoutException se) {
            streamClose();
            System.err.println("#FtpDistribute#ftpCommand(String)\nSocketTimeoutException: " + se);
            appendLog(MSG + se);
            return null;
        } catch (IOException e) {
            streamClose();
            System.err.println("# FtpDistribute#ftpCommand(String)\nIOException: " + e);
            appendLog(MSG + e);
            return null;
        }
    }
}
