/*
 * Decides whether a local File and a slash-separated host path name the same place. pathSplit
 * counts the host path's segments, and synchroLocalPath takes that many trailing segments of the
 * local path and rejoins them with "/". The two strings are then compared exactly, so case and a
 * trailing slash on the host side both matter.
 */
package landelix.unit;

import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * ホストサーバーとローカルストレージ間での階層移動情報を交換し、
 * 双方での同期を守るための簡易比較を行う仕組みを提供する
 *
 */

public class SynchroUnit {

    /**
     * Example: host "/a/b" has 2 segments, and local "C:\x\a\b" on Windows yields "/a/b", which is
     * a match. Host "/" has no segments and matches any local file.
     */
    public static boolean synchroOpenDir(File localFile, String hostPath) {
	Vector<String> s = pathSplit(hostPath, '/');
	String howL = synchroLocalPath(localFile.getPath(), s.size());
	return howL.equals(hostPath);
    }

    public static boolean synchroUpDir(File localFile, String hostPath, boolean method) {

	String howL = null;

	if (method) {
	    Vector<String> s = pathSplit(hostPath, '/');
	    String full = localFile.getPath();
	    howL = synchroLocalPath(full, s.size());
	} else {
	    // With method false, only the last host segment is compared with the local file name:
	    // "/a/b" against a file named "b" gives "/b" on both sides. A host path without "/" can
	    // never match.
	    int g = hostPath.lastIndexOf('/');
	    if (g > -1) {
		hostPath = hostPath.substring(g);
	    }
	    String name = localFile.getName();
	    howL = "/" + name;
	}
	return howL.equals(hostPath);
    }

    /**
     * ローカルファイルの絶対パスから上位を切断して階層に合わせる
     *
     * @param name
     *            ローカルのパス付きファイル名
     * @param p
     *            相対パスのスラッシュ数
     *
     * @return String 比較する相対パス 一致しない場合"" 同じパス＝1以下"/"を返す
     */

    private static String synchroLocalPath(String name, int p) {

	if (p <= 0)
	    return "/";

	// Empty tokens are dropped, so leading or doubled separators add no segments.
	StringTokenizer st = new StringTokenizer(name, File.separator);
	int count = st.countTokens();
	if (count < p)
	    return "";

	int i = 0;
	int set = count - p;

	StringBuffer stbf = new StringBuffer();
	while (st.hasMoreTokens()) {
	    String str = st.nextToken();
	    if (i++ >= set) {
		stbf.append("/" + str);
	    }
	}
	return stbf.toString();
    }

    /**
     * パス付きファイルを指定コードで分類する
     *
     * @param path
     *            分割したい文字列
     * @param sepa
     *            区切る文字
     *
     * @return Vector&ltString&gt 分割した階層毎のVectorセット
     */

    private static Vector<String> pathSplit(String path, char sepa) {
	Vector<String> vt = new Vector<String>();
	if (path.equals("/"))
	    return vt;

	StringBuffer bf = new StringBuffer();
	for (int i = 0; i < path.length(); i++) {
	    char c = path.charAt(i);
	    if (c == sepa) {
		// A leading separator is skipped, so "/a/b" gives ["a","b"].
		if (i != 0) {
		    vt.add(bf.toString());
		    // delete clamps its end to the buffer length, so this empties the buffer.
		    bf.delete(0, i);
		}
	    } else {
		bf.append(c);
	    }
	}

	if (bf.length() > 0) {
	    vt.add(bf.toString());
	}
	return vt;
    }
}
