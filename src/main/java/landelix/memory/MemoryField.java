/*
 * Holds session state for the user interface, on top of MemoryHostInf. It keeps a cached host
 * listing name and table data, flags for keep-alive, forward navigation and logged quit, the root
 * path, four sort flags, three screen points, and a map of option values keyed by file name. Each
 * field except the option map has a plain getter and setter. Nothing here validates or derives
 * values, so each one means only what its callers store.
 */
package landelix.memory;

import java.awt.Point;
import java.io.File;
import java.util.HashMap;

/**
 * ABSTRACT :　フィールドメモリーを管理
 *
 */
public class MemoryField extends MemoryHostInf {

    private File fobj;
    private String nH;
    /**
     * The host table rows as a two-dimensional array, stored and returned without copying.
     */
    private Object[][] vec;
    private String endHost;

    public void setFileChooser(File in) {
        fobj = in;
    }

    public File getFileChooser() {
        return fobj;
    }

    public void setCashNameH(String in) {
        nH = in;
    }

    public String getCashNameH() {
        return nH;
    }

    public void setCashDataH(Object[][] in) {
        vec = in;
    }

    public Object[][] getCashDataH() {
        return vec;
    }

    public void setEndHost(String in) {
        endHost = in;
    }

    public String getEndHost() {
        return endHost;
    }

    /**
     * noop状態か
     */
    private boolean noop = false;

    public boolean isKeeping() {
        return noop;
    }

    public void setKeeping(boolean in) {
        noop = in;
    }

    /**
     * 前進した時はtrue
     */
    private boolean fr = false;

    public boolean isForward() {
        return fr;
    }

    public void setForward(boolean in) {
        fr = in;
    }
    private boolean qf = false;
    private String choice;

    public boolean isQuitLogged() {
        return qf;
    }

    public void setQuitLogged(boolean in) {
        qf = in;
    }

    /**
     * ルート（pwd）パスを保持する
     */
    public String getRootChoice() {
        return choice;
    }

    public void setRootChoice(String in) {
        choice = in;
    }

    /**
     * The four sort flags are independent, and setting one does not clear the others.
     */
    private boolean suffix = false;

    public boolean isSortSuffix() {
        return suffix;
    }

    public void setSortSuffix(boolean in) {
        suffix = in;
    }
    private boolean fsize = false;

    public boolean isSortFsize() {
        return fsize;
    }

    public void setSortFsize(boolean in) {
        fsize = in;
    }
    private boolean date = false;

    public boolean isSortDate() {
        return date;
    }

    public void setSortDate(boolean in) {
        date = in;
    }
    private boolean parm = false;

    public boolean isSortParmission() {
        return parm;
    }

    public void setSortParmission(boolean in) {
        parm = in;
    }
    /**
     * The permission, delete and transfer points stay null until set.
     */
    private Point pp = null;

    public Point getPermissionPoint() {
        return pp;
    }

    public void setPermissionPoint(Point in) {
        pp = in;
    }
    private Point dp = null;

    public Point getDeletePoint() {
        return dp;
    }

    public void setDeletePoint(Point in) {
        dp = in;
    }
    private Point tp = null;

    public Point getTrancePoint() {
        return tp;
    }

    public void setTrancePoint(Point in) {
        tp = in;
    }

    /**
     * Package-visible, so classes in landelix.memory can reach the option map directly as well as
     * through the methods below.
     */
    HashMap<String, String[]> map = new HashMap<String, String[]>();

    /**
     * A second call with the same file name replaces the earlier values.
     */
    public void setOpVal(String fname, String[] val) {
        map.put(fname, val);
    }

    /**
     * Returns null for a file name that was never set or has been removed.
     */
    public String[] getOpVal(String fname) {
        return map.get(fname);
    }

    public void removeOpVal(String fname) {
        map.remove(fname);
    }

    public void clearOpVal() {
        map.clear();
    }

    /**
     * Number of file names that currently hold option values.
     */
    public int getOpValSize() {
        return map.size();
    }
}
