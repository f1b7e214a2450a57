/*
 * Desktop helpers for the system clipboard, the Windows registry and the OS name. The clipboard
 * readers first ask for a file list; when that flavor is unavailable, they fall back to text whose
 * lines are absolute paths. getRegistrySuffixPath runs two REG QUERY commands through execCmd and
 * feeds the value found by the first into the key of the second. OS_NAME is the only shared state
 * and is read once when the class loads.
 */
package landelix.unit;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilEsy {

	/*
	 * クリップボード関連
	 */
	public static List<File> getClipboardFiles() {
		Toolkit kit = Toolkit.getDefaultToolkit();
		Clipboard clip = kit.getSystemClipboard();
		List<File> list = new ArrayList<File>();
		try {
			// getData throws when no file list is on the clipboard, which sends control to the
			// text fallback below.
			list = (List<File>) clip.getData(DataFlavor.javaFileListFlavor);
		} catch (Exception e) {
			String str = "";
			try {
				str = (String) clip.getData(DataFlavor.stringFlavor);
			} catch (Exception es) {
				return null;
			}
			list = new ArrayList<File>();
			String[] ls = str.split("\n");
			if (ls.length < 1) {
				return null;
			}
			int nc = 0;
			for (String s : ls) {
				// Each line becomes a File, and only absolute paths are kept, so relative or blank
				// lines are skipped.
				File f = new File(s);
				if (f.isAbsolute()) {
					list.add(f);
					nc++;
				}
			}
			// Text with no absolute path gives null rather than an empty list, so callers must
			// test for null.
			if (nc < 1) {
				return null;
			}
		}
		return list;
	}

	public static boolean isClipboardFiles() {
		Toolkit kit = Toolkit.getDefaultToolkit();
		Clipboard clip = kit.getSystemClipboard();
		try {
			// Gives the same verdict as getClipboardFiles without building the list: true for a
			// file list, or for text with at least one absolute path line.
			clip.getData(DataFlavor.javaFileListFlavor);
		} catch (Exception e) {
			String str = "";
			try {
				str = (String) clip.getData(DataFlavor.stringFlavor);
			} catch (Exception es) {
				return false;
			}

			String[] ls = str.split("\n");
			if (ls.length < 1) {
				return false;
			}
			int nc = 0;
			for (String s : ls) {
				File f = new File(s);
				if (f.isAbsolute()) {
					nc++;
				}
			}
			if (nc < 1) {
				return false;
			}
		}
		return true;
	}

	public static String getClipboardString() {
		Toolkit kit = Toolkit.getDefaultToolkit();
		Clipboard clip = kit.getSystemClipboard();
		try {
			return (String) clip.getData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			return null;
		}
	}

	public static void copyToClipboad(String str) {
		Toolkit kit = Toolkit.getDefaultToolkit();
		Clipboard clip = kit.getSystemClipboard();
		StringSelection select = new StringSelection(str);
		// The selection is also passed as its own clipboard owner.
		clip.setContents(select, select);
	}

	public static void clearClipboad() {
		Toolkit kit = Toolkit.getDefaultToolkit();
		Clipboard clip = kit.getSystemClipboard();
		StringSelection ss = new StringSelection("");
		// Clearing puts an empty string on the clipboard rather than removing the contents.
		clip.setContents(ss, ss);
	}

	/*
	 * 拡張子から関連づけられているアプリのフルパスを返す
	 */

	public static String getRegistrySuffixPath(String suffix) {

		StringBuffer scmd = new StringBuffer();
		scmd.append("REG QUERY ");
		scmd.append("HKEY_CLASSES_ROOT");
		scmd.append("\\");
		// The suffix is appended unchanged to the key path; Runtime.exec(String) splits the
		// command at whitespace, so a suffix containing spaces becomes separate arguments.
		scmd.append(suffix);
		String val = execCmd(scmd.toString());
		// A command that could not run gives null, like a missing entry.
		if (val == null) {
			return null;
		}
		String[] list = val.split("\n", 0);

		// The .+ ahead of \s+ is greedy, so the captured value is the text after the last
		// whitespace on a line containing 既定; output without that label yields null.
		Pattern pt = Pattern.compile(".+既定.+\\s+(.+)$");

		String sexe = null;
		Matcher mt;
		for (int i = 0; i < list.length; i++) {
			mt = pt.matcher(list[i]);
			if (mt.matches()) {
				sexe = mt.group(1);
				break;
			}

		}
		if (sexe == null) {
			return sexe;
		}

		// The value found names the key whose shell\open\command entry is read next.
		scmd.setLength(0);
		scmd.append("REG QUERY ");
		scmd.append("HKEY_CLASSES_ROOT\\");
		scmd.append(sexe);
		scmd.append("\\shell\\open\\command");

		val = execCmd(scmd.toString());
		if (val == null) {
			return null;
		}
		list = val.split("\n", 0);
		// Captures quoted text that follows whitespace; because the leading .+ is greedy, the
		// match starts at the last whitespace-and-quote that still has a closing quote after it.
		pt = Pattern.compile(".+\\s+\"(.+)\".*");
		sexe = null;
		for (int i = 0; i < list.length; i++) {
			mt = pt.matcher(list[i]);
			if (mt.matches()) {
				sexe = mt.group(1);
				break;
			}
		}
		return sexe;
	}

	/**
	 * Returns the command's standard output with "\n" after each line, or null on an I/O error or
	 * interruption.
	 */
	private static String execCmd(String cmd) {
		String r;
		int rr;
		String rv = "";
		try {
			Runtime rt = Runtime.getRuntime();
			Process p = rt.exec(cmd);
			InputStream is = p.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			// Output is read to the end before waitFor, so a command that prints more than the
			// pipe holds is not left blocked waiting for a reader.
			while ((r = br.readLine()) != null) {
				rv = rv + r + "\n";
			}
			br.close();
			try {
				p.waitFor();
			} catch (InterruptedException e) {
				e.printStackTrace();
				return null;
			}

			rr = p.exitValue();
			// On a non-zero exit, the output is replaced by the exit code line followed by the
			// error stream's text, so callers get text rather than null.
			if (rr != 0) {
				rv = Integer.toString(rr) + "\n";
				is = p.getErrorStream();
				isr = new InputStreamReader(is);
				br = new BufferedReader(isr);
				while ((r = br.readLine()) != null) {
					rv = rv + r + "\n";
				}
			}
			p.getErrorStream().close();
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return rv;
	}

	/**
	 * Lowercased once at class load, so each check below is a plain prefix test such as "windows"
	 * or "mac".
	 */
	private static final String OS_NAME = System.getProperty("os.name")
			.toLowerCase();

	public static boolean isLinux() {
		return OS_NAME.startsWith("linux");
	}

	public static boolean isMac() {
		return OS_NAME.startsWith("mac");
	}

	public static boolean isWindows() {
		return OS_NAME.startsWith("windows");
	}

	public static boolean isSunOS() {
		return OS_NAME.startsWith("sunos");
	}

}
