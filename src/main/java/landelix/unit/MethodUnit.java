/*
 * Static helpers with no shared state: they classify a file name by the text after its last dot
 * against caller-supplied suffix lists, strip a base prefix from local or host paths, copy lists
 * into arrays, format milliseconds, parse a date string and reorder String[][] rows in place.
 * Every sort is a selection sort. It picks the row holding the largest or smallest value of column
 * row from the unsorted tail and swaps it forward, so rows with equal keys may change order.
 * sortSuffixString gets its keys from getSuffixName.
 */
package landelix.unit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

/**
 * ユーテールティーを提供する静的メソッド群
 *
 */

public class MethodUnit {

    /**
     * ファイル名配列の接尾語を検索する 引数１が引数２の接尾語が有る場合はtrue
     *
     * @param suffixs
     *            接尾語文字列配列
     * @param fname
     *            ファイル名
     * @return boolean
     */

    public static boolean isAsciiSuffix(String[] suffixs, String fname) {
	if (suffixs == null || fname == null) {
	    return false;
	}
	// Only the text after the last dot counts, so "a.tar.gz" is tested as "gz", and matching
	// ignores case.
	int s = fname.lastIndexOf('.');
	if (s < 0) {
	    return false;
	}
	String sub = fname.substring(s + 1);
	// A name ending in a dot has an empty suffix and never matches.
	if (sub.equals("")) {
	    return false;
	}

	for (int i = 0; i < suffixs.length; i++) {
	    if (sub.equalsIgnoreCase(suffixs[i])) {
		return true;
	    }
	}
	return false;
    }

    /**
     * 接尾語のオプションタイプを取得する<BR>
     * ascii接尾語リストまたはファイル名がnullの場合は-1を返す
     *
     * @param ar_ascii
     *            ascii文字列配列
     * @param ar_html
     *            html文字列配列
     * @param ar_image
     *            image画像文字列配列
     * @param fname
     *            ファイル名
     * @return int 1=html 2=ascii 3=image 4=binary 5=ディレクトリ
     */

    public static int isAsciiSuffixImage(String[] ar_ascii, String[] ar_html, String[] ar_image, String fname) {
	// Only ar_ascii and fname are checked here; ar_html is read only after an ascii match, and
	// ar_image only when no ascii entry matched.
	if (ar_ascii == null || fname == null) {
	    return -1;
	}
	// A name with no dot, or one ending in a dot, is reported as a directory (5).
	int s = fname.lastIndexOf('.');
	if (s < 0) {
	    return 5; // DIR
	}
	String sub = fname.substring(s + 1);
	if (sub.equals("")) {
	    return 5; // DIR
	}

	// An html suffix yields 1 only if it is also listed in ar_ascii: with ascii {"html","txt"} and
	// html {"html"}, "index.HTML" gives 1, "a.txt" gives 2, and "a.png" falls through to the image
	// list.
	for (int i = 0; i < ar_ascii.length; i++) {
	    if (sub.equalsIgnoreCase(ar_ascii[i])) {
		for (int t = 0; t < ar_html.length; t++) {
		    if (sub.equalsIgnoreCase(ar_html[t])) {
			return 1; // HTML
		    }
		}
		return 2; // ascii
	    }
	}
	for (int i = 0; i < ar_image.length; i++) {
	    if (sub.equalsIgnoreCase(ar_image[i])) {
		return 3; // image
	    }
	}

	// A suffix found in neither the ascii nor the image list counts as binary.
	return 4; // binary
    }

    /**
     * String配列内に、引数のDir名があるか否かをしらべる
     *
     * @param fname
     *            dir名
     * @param fNames
     *            String配列
     * @return int Dirが存在しない場合-1 存在する場合、その配列番号
     */

    public static int exists(String fname, String[] fNames) {
	int flag = -1;
	// A null fNames, or a null fname with a non-empty fNames, throws inside the loop; the catch
	// prints it and -1 is returned.
	try {
	    // The first equal entry wins, so with duplicates the lowest index is returned.
	    for (int t = 0; t < fNames.length; t++) {
		if (fname.equals(fNames[t])) {
		    flag = t;
		    return flag;
		}
	    }
	} catch (Exception e) {
	    System.err.println("例外発生　#exists" + e);
	}
	return flag;
    }

    /**
     * ローカルパスからルートパスを切断し、区切り文字をスラッシュに置換する
     *
     * @param baseDir
     *            ベースとなる名称
     * @param workDir
     *            更新したい名称
     * @return String ベースとなる名称の部分を取り除いた文字列
     */

    public static String cutRootLocal(String baseDir, String workDir) {
	return cutRootLocal(baseDir, workDir, null);
    }

    /**
     * ローカルパスからルートパスを切断し、区切り文字をスラッシュに置換する
     *
     * @param baseDir
     *            ベースとなる名称
     * @param workDir
     *            更新したい名称
     * @param name
     *            追加名称（ディレクトリ名等）
     * @return String ベースとなる名称の部分を取り除き、追加名称を先頭に付けた文字列
     */

    public static String cutRootLocal(String baseDir, String workDir, String name) {
	// An empty or root base leaves nothing to strip, so workDir comes back unchanged.
	if (baseDir == null || baseDir.equals("") || baseDir.equals("/")) {
	    return workDir;
	}
	String out = null;
	try {
	    int i = workDir.indexOf(baseDir);
	    // Only a base at the very start of workDir is stripped; if it is found anywhere else,
	    // workDir is returned as is.
	    if (i == 0) {
		// Example on Windows: base "C:\data" and work "C:\data\img\a.png" leave "\img\a.png",
		// which becomes "/img/a.png", or "site/img/a.png" when name is "site".
		out = workDir.substring(baseDir.length());
		// Equal paths give "/", or name plus "/".
		if (out.equals("")) {
		    if (name == null)
			out = "/";
		    else
			out = name + "/";
		} else {
		    // Backslashes are turned into slashes only when os.name starts with "Win".
		    if (System.getProperty("os.name").startsWith("Win")) {
			out = out.replace('\\', '/');
		    }
		    if (name != null)
			out = name + out;
		}
	    } else {
		out = workDir;
	    }
	} catch (Exception e) {
	    // A null workDir throws at indexOf and ends here, so null is returned.
	    return workDir;
	}
	return out;
    }

    /**
     * ホストパスからルートパスを切断し、その部分を「*」またはベースディレクトリ名に置換する
     *
     * @param baseDir
     *            ベースとなる名称
     * @param workDir
     *            更新したい名称
     * @return String ベースとなる名称の部分を「*」に置換
     */

    public static String cutRootHost(String baseDir, String workDir) {
	return cutRootHost(baseDir, workDir, false);
    }

    /**
     * ホストパスからルートパスを切断し、その部分を「*」またはベースディレクトリ名に置換する
     *
     * @param baseDir
     *            ベースとなる名称
     * @param workDir
     *            更新したい名称
     * @param b_name
     *            ベースディレクトリ名を残し、それ以降をルート直下に置き換えるtrue
     *            それ以外はfalse
     * @return String ベースとなる名称の部分を「*」またはベースディレクトリ名に置換
     */

    public static String cutRootHost(String baseDir, String workDir, boolean b_name) {
	if (baseDir == null || baseDir.equals("") || baseDir.equals("/")) {
	    return workDir;
	}
	String out = null;

	try {
	    String parent = "";
	    if (b_name) {
		// The last slash-separated segment of baseDir is kept, so "/home/web" gives "web"; with no
		// slash the whole baseDir is used.
		int s = baseDir.lastIndexOf('/');
		parent = baseDir.substring(s + 1);
	    }
	    int i = workDir.indexOf(baseDir);
	    if (i == 0) {
		out = workDir.substring(baseDir.length());
		if (out.equals("")) {
		    if (b_name)
			out = parent + "/";
		    else
			out = "*/";
		} else {
		    if (b_name)
			out = parent + out;
		    else
			out = "*" + out;
		}

	    } else {
		out = workDir;
	    }
	} catch (Exception e) {
	    return workDir;
	}
	return out;
    }

    /**
     * ArrayList（要素＝String[]）を２次元配列のString[][]に変換
     *
     * @param ar
     *            ArrayList（要素＝String[]）
     * @return String[][]２次元配列のString[]
     */

    public static String[][] converArray2DString(ArrayList<String[]> ar) {
	String[][] out = new String[ar.size()][];
	for (int i = 0; i < ar.size(); i++) {
	    // The rows are the list's own arrays, so changing a cell in the result also changes the
	    // list entry.
	    out[i] = ar.get(i);
	}
	return out;
    }

    /**
     * 文字列配列のリストから各要素の指定番目の値を配列にして返す
     *
     * @param index
     *            取得する要素の位置
     * @param array
     *            文字列配列のリスト
     * @return String[] 各要素の指定番目の値の配列
     */

    public static String[] getValueList(int index, ArrayList<String[]> array) {
	String[] outs = new String[array.size()];
	for (int i = 0; i < outs.length; i++) {
	    String[] line = array.get(i);
	    // Each row must be longer than index, or an ArrayIndexOutOfBoundsException reaches the
	    // caller.
	    outs[i] = line[index];
	}
	return outs;
    }

    /**
     * long型時間を分:秒.1/10秒表示に変換して返す
     *
     * @param mit
     *            変換したい時間データ
     * @return String 00:00.0形式の表示文字列
     */

    public static String timerFormat(long mit) {
	// Example: 125430 ms gives 2 minutes, 5 seconds and 4 tenths, so "02:05.4". Tenths are
	// truncated, not rounded, and minutes are not wrapped at 60, so 3600000 gives "60:00.0".
	int mm = (int) (mit / 1000 / 60);
	int ss = (int) (mit / 1000 % 60);
	int milli = (int) ((mit % 1000) / 100);

	StringBuffer sb = new StringBuffer();
	if (mm < 10)
	    sb.append(0); // 分
	sb.append(mm);
	sb.append(":");
	if (ss < 10)
	    sb.append(0); // 秒
	sb.append(ss);
	sb.append(".");
	sb.append(milli);

	return sb.toString();
    }

    /**
     * 「2011/9/13 5:23（２桁必須ではない）」形式の文字列（時分のみ）を
     * カレンダーオブジェクトの指定時間データに変換する
     *
     * @param std
     *            文字列
     */

    public static Date changeStringDate(String std) {
	// The calendar starts at the current time, and that time is returned on any parse failure;
	// when an hour and minute are set, the seconds and milliseconds stay those of now.
	Calendar cal = Calendar.getInstance();
	try {
	    String[] sp = std.split("\\s+");
	    String[] ymd = sp[0].split("/");
	    // A string with no time part has no sp[1], so it throws here and the current time is
	    // returned.
	    String[] tm = sp[1].split(":");
	    int ye = Integer.parseInt(ymd[0]);
	    // Calendar months count from 0, so "9" becomes 8, and "2011/9/13 5:23" yields 13 September
	    // 2011, 05:23.
	    int mo = Integer.parseInt(ymd[1]) - 1;
	    int da = Integer.parseInt(ymd[2]);
	    if (tm.length == 2) {
		int ho = Integer.parseInt(tm[0]);
		int mi = Integer.parseInt(tm[1]);
		cal.set(ye, mo, da, ho, mi);
	    } else {
		// A time part that is not exactly two fields, such as "5:23:10", is replaced by 23:59:59
		// of that day.
		cal.set(ye, mo, da, 23, 59, 59);
	    }
	} catch (Exception e) {
	    System.err.println("Error -> changeStringDate(String)" + e);
	}
	return cal.getTime();
    }

    /**
     * 文字列の２次元配列を指定行の先頭のlong時間で降順に並び替える
     *
     * @param row
     *            ソート対象の２次元配列行位置
     * @param list
     *            文字列２次元配列 セルは (long時間,ファイル名) (long時間,パス名)である
     */

    public static void sortDateNumber(int row, String[][] list) {
	// Sorts in descending order by the number before the first comma, so a cell
	// "1315890000000,a.txt" compares as 1315890000000.
	for (int i = 0; i < list.length - 1; i++) {
	    int mv = i;
	    for (int p = i + 1; p < list.length; p++) {
		try {
		    String bs = list[mv][row].split(",")[0];
		    long left = Long.parseLong(bs);
		    String sh = list[p][row].split(",")[0];
		    long right = Long.parseLong(sh);
		    if (left < right) {
			mv = p;
		    }
		} catch (Exception e) {
		    // A cell that does not parse stops the scan for this position, and the largest value
		    // seen so far is still swapped forward.
		    e.printStackTrace();
		    break;
		}
	    }
	    // When mv equals i, the swap leaves the array unchanged.
	    String[] temp = list[i];
	    list[i] = list[mv];
	    list[mv] = temp;
	}
    }

    /**
     * 文字列の２次元配列を指定行の（long）降順に並び替える
     *
     * @param row
     *            対象の文字列２次元配列の行番号
     * @param list
     *            ソートする文字列２次元配列
     */

    public static void sortNumber(int row, String[][] list) {
	// This is the same descending selection sort as sortDateNumber, except that the whole cell
	// must parse as a long.
	for (int i = 0; i < list.length - 1; i++) {
	    int mv = i;
	    for (int p = i + 1; p < list.length; p++) {
		try {
		    String bs = list[mv][row];
		    long left = Long.parseLong(bs);
		    String sh = list[p][row];
		    long right = Long.parseLong(sh);
		    if (left < right) {
			mv = p;
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		    break;
		}
	    }
	    String[] temp = list[i];
	    list[i] = list[mv];
	    list[mv] = temp;
	}
    }

    /**
     * 文字列の２次元配列を指定行の接尾語（連番を含む）の昇順に並び替える
     *
     * @param row
     *            対象の２次元配列行番号
     * @param list
     *            ソートする文字列の２次元配列 ファイル名が有ること
     */

    public static void sortSuffixString(int row, String[][] list) {
	// Sorts in ascending order by suffix, then by the part before the last dot, so "b.txt",
	// "a.txt", "c.doc" become "c.doc", "a.txt", "b.txt". A name without a dot has an empty base
	// and uses its whole name as the suffix.
	for (int i = 0; i < list.length - 1; i++) {
	    int mv = i;
	    for (int p = i + 1; p < list.length; p++) {
		String[] bs = getSuffixName(list[mv][row]);
		String[] sh = getSuffixName(list[p][row]);
		// getSuffixName never returns null entries, so both comparisons work on non-null strings
		// even when a cell is null.
		try {
		    if (bs[1].compareTo(sh[1]) > 0) {
			mv = p;
		    } else if (bs[1].compareTo(sh[1]) == 0) {
			if (bs[0].compareTo(sh[0]) > 0) {
			    mv = p;
			}
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	    String[] temp = list[i];
	    list[i] = list[mv];
	    list[mv] = temp;
	}
    }

    /**
     * 文字列の２次元配列を指定行の（String）昇順に並び替える
     *
     * @param row
     *            対象の文字列２次元配列の行番号
     * @param list
     *            ソートする文字列２次元配列
     * @param sort
     *            大文字・小文字を区別しないsortをする場合：true しない場合：false
     */

    public static void sortString(int row, String[][] list, boolean sort) {
	// With sort true the comparison ignores case; with false it compares by UTF-16 code units,
	// which puts upper-case ASCII before lower-case ASCII. A null cell throws out of the method.
	for (int i = 0; i < list.length - 1; i++) {
	    int mv = i;
	    for (int p = i + 1; p < list.length; p++) {
		String bs = list[mv][row];
		String sh = list[p][row];
		if (sort) {
		    if (bs.compareToIgnoreCase(sh) > 0) {
			mv = p;
		    }
		} else {
		    if (bs.compareTo(sh) > 0) {
			mv = p;
		    }
		}
	    }
	    String[] temp = list[i];
	    list[i] = list[mv];
	    list[mv] = temp;
	}
    }

    /**
     * Integer型ArrayListをint配列に変換
     *
     * @param ar
     *            変換したいInteger型ArrayList
     *
     * @return int[] 変換されたint型配列
     */

    public static int[] convertToInt(ArrayList<Integer> ar) {
	// A null list gives null, not an empty array, and a null element fails while unboxing.
	if (ar == null)
	    return null;
	int[] out = new int[ar.size()];
	Iterator<Integer> it = ar.iterator();
	int i = 0;
	while (it.hasNext()) {
	    out[i++] = it.next();
	}
	return out;
    }

    /**
     * 文字列を拡張子名部分と他を切断し、配列へ入れて返す
     *
     * @param file
     *            切断したい文字列
     *
     * @return String[] 0=ファイル名 1=拡張子名
     */

    public static String[] getSuffixName(String file) {
	String[] out = { "", "" };

	if (file == null)
	    return out;

	// Examples: "a.b.txt" gives {"a.b","txt"}, "README" gives {"","README"}, and ".profile" gives
	// {"","profile"}.
	int i = file.lastIndexOf('.');
	if (i > -1) {
	    out[0] = file.substring(0, i);
	    out[1] = file.substring(i + 1);
	} else {
	    out[0] = "";
	    out[1] = file;
	}
	return out;
    }

    /**
     * 文字列配列を昇順に並び替える
     *
     * @param list
     *            ソートする文字列をセットする
     */

    public static void sortString(String[] list) {
	// Sorts in case-sensitive ascending order, in place.
	for (int i = 0; i < list.length - 1; i++) {
	    int mv = i;
	    for (int p = i + 1; p < list.length; p++) {
		if (list[mv].compareTo(list[p]) > 0) {
		    mv = p;
		}
	    }
	    String temp = list[i];
	    list[i] = list[mv];
	    list[mv] = temp;
	}
    }
}
