/*
 * Holds one connection host's settings and fills them from a string array with fixed columns: 0
 * name, 1 address, 2 remote subdirectory, 3 ID, 4 password, 5 time gap, 6 port, 7 local root, 8
 * local open subdirectory, and 9 to 11 boolean flags passed to the base class. hostData_SetField
 * fills every field from one such row. addMvDirs builds, from many rows, one list of distinct
 * local open directories.
 */
package landelix.memory;

import java.io.File;
import java.util.ArrayList;

/**
 * ---------- 接続ホスト情報 ----------
 */

class MemoryHostInf extends MemoryBaseSet {

	/**
	 * Expects at least 12 entries; a shorter array throws ArrayIndexOutOfBoundsException, and a
	 * null at index 2, 7 or 8 throws NullPointerException.
	 */
	public void hostData_SetField(String[] hostData) throws Exception {

		setHostName(hostData[0]);
		setHostAddress(hostData[1]);
		// Gives the subdirectory a leading slash and strips one trailing slash, writing it back
		// into the caller's array, so "pub/" becomes "/pub/" and then "/pub". A value of length 0
		// or 1, including a lone "/", is stored as empty.
		if (hostData[2].length() > 1) {
			if (hostData[2].indexOf("/") != 0) {
				hostData[2] = "/" + hostData[2];
			}
			if (hostData[2].lastIndexOf("/") == (hostData[2].length() - 1)) {
				hostData[2] = hostData[2].substring(0, (hostData[2].length() - 1));
			}
			setSubDir(hostData[2]);
		} else {
			setSubDir("");
		}
		setID(hostData[3]);
		setPass(hostData[4]);
		// A non-numeric time gap becomes 0 and a bad port becomes 21, so one bad value does not
		// fail the whole row.
		try {
			setTimeGap(Integer.parseInt(hostData[5]));
		} catch (Exception e) {
			setTimeGap(0);
		}
		try {
			setHostPort(Integer.parseInt(hostData[6]));
		} catch (Exception e) {
			setHostPort(21);
		}
		String pathL;
		if (hostData[7].equals("")) { // ローカルルート未設定
			setLocalRoot("");
			setLocalOpenDir(super.getInitDir());
		} else {
			if (hostData[8].equals("")) {
				pathL = hostData[7];
			} else {
				pathL = new File(hostData[7], hostData[8]).getPath();
			}
			setLocalRoot(hostData[7]);
			setLocalOpenDir(pathL);
		}
		// Boolean(String) is true only for "true" in any letter case; any other text, or null,
		// gives false.
		super.setPasv(new Boolean(hostData[9]));
		super.setSynchro(new Boolean(hostData[10]));
		super.setSynchroPath(new Boolean(hostData[11]));
	}

	private String host_Name; // ホスト名前
	public String getHostName() {
		return host_Name;
	}
	public void setHostName(String in) {
		host_Name = in;
	}

	private String host_address; // ホストアドレス
	public String getHostAddress() {
		return host_address;
	}
	public void setHostAddress(String in) {
		host_address = in;
	}

	private String sub_dir; // ホストサブディレクトリ
	public String getSubDir() {
		return sub_dir;
	}
	public void setSubDir(String in) {
		sub_dir = in;
	}

	private String usr_id; // ホストID
	public String getID() {
		return usr_id;
	}
	public void setID(String in) {
		usr_id = in;
	}

	private String usr_pass; // ホストパスワード
	public String getPass() {
		return usr_pass;
	}
	public void setPass(String in) {
		usr_pass = in;
	}

	private int time_gap; // 時差
	public int getTimeGap() {
		return time_gap;
	}
	public void setTimeGap(int in) {
		time_gap = in;
	}

	private int host_port; // ホストport
	public int getHostPort() {
		return host_port;
	}
	public void setHostPort(int in) {
		host_port = in;
	}

	private String root_dir = ""; // ローカルルート

	public String getLocalRoot() {
		return root_dir;
	}
	public void setLocalRoot(String in) {
		root_dir = in;
	}

	private String work_dir = ""; // ローカル作業ディレクトリ

	public String getLocalOpenDir() {
		return work_dir;
	}
	public void setLocalOpenDir(String in) {
		work_dir = in;
	}

	private ArrayList<String> arrayMvDirs = new ArrayList<String>(); // 作業ディレクトリ一覧

	/**
	 * Returns the field itself, so changes a caller makes show up here.
	 */
	public ArrayList<String> getArrayMvDirs() {
		return arrayMvDirs;
	}
	public void addMvDirs(String in) {
		arrayMvDirs.add(in);
	}
	/**
	 * For each row with a local root, derives the same open directory that hostData_SetField would
	 * and adds it only if no equal path is already listed. Rows with an empty root are skipped,
	 * and a null list does nothing.
	 */
	public void addMvDirs(ArrayList<String[]> hostList) {
		if (hostList == null)
			return;

		for (int i = 0; i < hostList.size(); i++) {
			String[] line = hostList.get(i);
			if (line[7].equals("")) {
				continue;
			}
			String pathL;
			if (line[8].equals("")) {
				pathL = line[7];
			} else {
				pathL = new File(line[7], line[8]).getPath();
			}

			// 重複していなければ追加
			boolean ex = false;
			for (int t = 0; t < arrayMvDirs.size(); t++) {
				String s = arrayMvDirs.get(t);
				if (s.equals(pathL)) {
					ex = true;
					break;
				}
			}
			if (!ex) {
				arrayMvDirs.add(pathL);
			}
		}
	}
}
