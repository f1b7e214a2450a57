/*
 * Uploads local files and folders into the FTP host's current directory, going into subfolders by
 * recursion. Top-level entries can raise a confirmation dialog: an overwrite prompt when the name
 * already exists on the host, or a create prompt when it is new. The answer can cancel the whole
 * upload, skip the entry, or turn off further prompts of that kind. Folders are created on the
 * host if missing, entered, and filled by a recursive call on the local listing, then left. Files
 * go to ExecSTOR. The shutDown and endDown flags, set by stopSTOR and endSTOR, are checked between
 * steps to abort.
 */
package landelix.easyftp;

import landelix.EasyCafeUpDownLoad;
import landelix.dialog.DialogConfirmDirFile;
import landelix.dialog.DialogConfirmOverWrite;
import landelix.easylook.LookHost;
import landelix.easylook.LookLocal;
import landelix.ftp.Ftp;
import landelix.ftp.FtpClient;
import landelix.memory.EasyFinal;
import landelix.unit.MethodUnit;

import java.io.File;
import java.util.ArrayList;

public class UpLoad implements EasyFinal {

	EasyCafeUpDownLoad main;
	FtpClient ftp;

	LookLocal lookLocal;
	LookHost lookHost;
	/**
	 * confirmNew enables the prompt for items new on the host and confirmOverwrite the overwrite
	 * prompt; answer 3 clears the matching flag for the rest of this object's life.
	 */
	private boolean confirmNew = true;
	private boolean confirmOverwrite = true;

	/** 処理の中断 */
	private boolean shutDown;
	/**
	 * Set only by endSTOR; like shutDown it ends the loop, but no dialog answer sets it.
	 */
	private boolean endDown;
	/**
	 * Cleared before each top-level answer is handled; true after a skip (answer 1) or a cancel
	 * (below 1); read through isCloseDown.
	 */
	private boolean closeDown;

	/**
	 * Top-level names collected across all recursive calls; the whole list is passed to
	 * reLoadNameSelected.
	 */
	private ArrayList<String> topFileNames;

	/**
	 * A single ExecSTOR reused for every file; it is hidden before any dialog and disposed in
	 * dispose.
	 */
	ExecSTOR dia;

	public UpLoad(EasyCafeUpDownLoad main, FtpClient ftp, LookLocal lookLocal,
			LookHost lookHost) {
		this.main = main;
		this.ftp = ftp;
		this.lookLocal = lookLocal;
		this.lookHost = lookHost;

		this.endDown = false;
		this.shutDown = false;
		this.closeDown = false;

		this.topFileNames = new ArrayList<String>();

		dia = new ExecSTOR(this, main, ftp);

	}

	public void getFilesUpLoader(String active, File[] getFiles) {

		if (shutDown)
			return;
		if (endDown)
			return;
		if (getFiles.length < 1)
			return;

		// e.g. with active "/home/u", an entry "/home/u/a.txt" gives true; in the recursive call
		// for "/home/u/sub" the parent differs, so nested entries are never prompted.
		boolean top = active.equals(getFiles[0].getParent()) ? true : false;

		// Names handled in this call below the top level, highlighted on the HOST side after each
		// entry.
		ArrayList<String> arF = new ArrayList<String>();

		for (int i = 0; i < getFiles.length; i++) {
			// Checked before each entry so that a cancel or stop takes effect before the next
			// transfer starts.
			if (shutDown || endDown)
				break;

			File f = getFiles[i];
			String fname = f.getName();

			if (f == null || f.equals(""))
				continue;

			// The name is appended to getCurrentPath with no separator added.
			String hostFile = ftp.getCurrentPath() + fname;

			if (f.isDirectory()) {
				/** Head 無限ループを回避する */
				if ((i == 0) && (f == lookLocal.getCurrentFileObject())) {
					// Clearing top also stops prompts for the following entries, until an entry
					// whose parent equals active sets it again.
					top = false;
					continue;
				}

				/** ホストサーバーに同じディレクトがあるかを調べる。 */
				int flag_D = MethodUnit
						.exists(fname, lookHost.getDIRorFileList());

				/** 確認ダイヤログのオーバーライトの表示をする。-1は同じファイルがない */
				if (top) {
					// Default when no dialog is shown; 5 matches none of the answer branches, so
					// the entry is uploaded.
					int flg = 5;

					if ((flag_D > 0) && confirmOverwrite) {
						//確認ダイヤログで同じディレクトリがある。

						if (dia.isVisible())
							dia.setVisible(false);

						// The local row with the same name; columns 2 and 3 of the local and host
						// rows are shown as size and date.
						int rowd = MethodUnit.exists(fname, lookLocal
								.getDIRorFileList());
						String[] rowValL = lookLocal.getRowValue(rowd);
						String[] rowValH = lookHost.getRowValue(flag_D);

						//確認ダイアログ
						String msgLH = "容量： " + rowValL[2] + " →  "
								+ rowValH[2];
						String msgLHD = "日付： " + rowValL[3] + " →  "
								+ rowValH[3];

						String from = ("送元： " + f.getPath());
						String fto = ("送先： " + ftp.getCurrentPath() + fname);

						// The count passed is the number of entries left, e.g. 5 entries at i = 2
						// gives 3. The stored dialog position is passed in and saved back
						// afterwards.
						DialogConfirmOverWrite dc = new DialogConfirmOverWrite(
								// 確認ダイヤログでオーバライトかを問う。
								main, STOR, Ftp.DIR,fname, from,
								fto, msgLH, msgLHD, getFiles.length - i, main.memory
										.getTrancePoint());

						flg = dc.getActionNum();
						main.memory.setTrancePoint(dc.getPoint());

					}

					else if ((flag_D < 1) && confirmNew) {
						if (dia.isVisible())
							dia.setVisible(false);

						int rowd = MethodUnit.exists(fname, lookLocal
								.getDIRorFileList());
						String[] rowValL = lookLocal.getRowValue(rowd);

						String msgLH = "データ： " + rowValL[2] + " "
								+ rowValL[3] + " →  新規";

						String from = ("送元： " + f.getPath());
						String fto = ("新規： " + ftp.getCurrentPath() + fname);

						DialogConfirmDirFile dc = new DialogConfirmDirFile(
								// 確認ダイヤログでディレクトリーを作るかを問う。
								main, STOR, Ftp.DIR,fname, from, fto, msgLH,
								getFiles.length - i, main.memory.getTrancePoint());

						flg = dc.getActionNum();
						main.memory.setTrancePoint(dc.getPoint());

					}

					closeDown = false;
					// An answer below 1 cancels everything, 1 skips this entry, and 3 turns off
					// later prompts of this kind. Any other value falls through to the upload.
					if (flg < 1) {
						shutDown = true;
						closeDown = true;
						break;
					} else if (flg == 1) {
						closeDown = true;
						continue;

					} else if (flg == 3) {
						//以降の確認を省略する。

						if (flag_D > -1) {
							confirmOverwrite = false;
						} else {
							confirmNew = false;
						}

					}

				}

				// Top-level names go to topFileNames and nested ones to arF.
				if (top)
					topFileNames.add(fname);
				else
					arF.add(fname);

				if (flag_D < 1) {
					// The folder is created only when the host has no match. If isDownDoCompo
					// rejects the reply, the method returns at once and skips the button restore
					// at the end.
					String msg = ftp.doMakeDir(hostFile);

					if (main.isDownDoCompo(msg)) {
						stopSTOR();
						return;
					}

					if (!main.showListTable())
						stopSTOR();
					main.nameSelected(arF.toArray(), HOST);

				}

				// The host moves into the folder before the recursive call, so hostFile paths
				// built there point inside it. doUpDir afterwards returns the host to the parent.
				String msg = ftp.doOpenDir(fname);
				if (main.isDownDoCompo(msg))
					stopSTOR();

				lookLocal.showTable(f.getPath());
				if (!main.showListTable())
					stopSTOR();
				File[] flist = lookLocal.getDIRorFileListObj();
				getFilesUpLoader(active, flist);
				// Breaking here skips doUpDir, so the host stays inside the subfolder.
				if (shutDown || endDown)
					break;

				msg = ftp.doUpDir();
				if (main.isDownDoCompo(msg))
					stopSTOR();

			} else if (f.isFile()) {

				// The transfer mode, chosen by file name, decides whether a resume value is
				// computed and is passed on to execSTORcommand.
				Ftp Fmode = main.getFtpMode(fname);
				int flag_F = MethodUnit.exists(fname, lookHost
						.getDIRorFileList());

				// Files matching the stored exclusion list are logged and skipped before any
				// prompt.
				if (MethodUnit.isAsciiSuffix(main.memory.getShutFiles(), fname)) {
					//転送しない設定のファイルをはぶく。
					ftp.appendLog("#Does not Transmit  for [ " + f.getPath()
							+ " ]");
					ftp.appendLog("#Basic setting is Reported.");
					continue;
				}

				if (top) {
					int flg = 5;

					if ((flag_F > 0) && confirmOverwrite) {

						if (dia.isVisible())
							dia.setVisible(false);

					
						int rowf = MethodUnit.exists(fname, lookLocal
								.getDIRorFileList());
						String[] rowValL = lookLocal.getRowValue(rowf);
						String[] rowValH = lookHost.getRowValue(flag_F);

						//確認ダイアログ
						String msgLH = "ファイル容量： " + rowValL[2] + "バイト"
								+ " →  " + rowValH[2] + "バイト";
						
						
						
						String msgLHD = "日付： " + rowValL[3] + " →  "
								+ rowValH[3];

						// Computed only in BINARY mode from the local and host size strings; it is
						// passed only to the overwrite dialog.
						long l_resume = 0;
						if (Fmode == Ftp.BINARY) {

							l_resume = Unit.isTargetToBaseSize(rowValL[2],
									rowValH[2]);
						}

						String from = ("送元： " + f.getPath());
						String fto = ("送先： " + ftp.getCurrentPath() + fname);

						DialogConfirmOverWrite dc = new DialogConfirmOverWrite(
								// 確認ダイヤログでオーバライトかを問う。
								main,STOR, Fmode, fname, from, fto, msgLH,
								msgLHD, getFiles.length - i, main.memory
										.getTrancePoint(), l_resume);
						flg = dc.getActionNum();
						main.memory.setTrancePoint(dc.getPoint());

					}

					else if ((flag_F < 1) && confirmNew) {

						if (dia.isVisible())
							dia.setVisible(false);

						int rowf = MethodUnit.exists(fname, lookLocal
								.getDIRorFileList());
						String[] rowValL = lookLocal.getRowValue(rowf);

						//確認ダイアログ
						String msgLH = "データ： " + rowValL[2] + "バイト" + " "
								+ rowValL[3] + " →  新規";

						String from = ("送元： " + f.getPath());
						String fto = ("新規： " + ftp.getCurrentPath() + fname);

					
						DialogConfirmDirFile dc = new DialogConfirmDirFile(
								// 確認ダイヤログでファイルを作るかを問う。
								main,STOR, Fmode, fname, from, fto, msgLH,
								getFiles.length - i, main.memory.getTrancePoint());

						flg = dc.getActionNum();
						main.memory.setTrancePoint(dc.getPoint());

					}

					// Same answer handling as for folders: below 1 cancels, 1 skips, and 3 turns
					// off later prompts of this kind.
					closeDown = false;
					if (flg < 1) {
						shutDown = true;
						closeDown = true;
						break;
					} else if (flg == 1) {
						closeDown = true;
						continue;

					} else if (flg == 3) {
						//以降の確認を省略する。

						if (flag_F > -1) {
							confirmOverwrite = false;
						} else {
							confirmNew = false;
						}

					}

				}

				if (top)
					topFileNames.add(fname);
				else
					arF.add(fname);

				// shutDown may have been set by stopSTOR after a failed showListTable call.
				if (!shutDown) {

					// flag_F tells ExecSTOR whether the host already had this name.
					dia.execSTORcommand(Fmode, f, hostFile,flag_F);

				}

			}// end of file

			// Entries directly in active refresh the top-level selection and set top again. For
			// nested entries, the local table was switched to a child folder by the recursion, so
			// it is shown at this entry's parent once more.
			if (active.equals(f.getParent())) { // Local
				main.reLoadNameSelected(STOR, topFileNames.toArray(), active);
				top = true;
			} else {
				lookLocal.showTable(f.getParent());
				if (!main.showListTable())
					stopSTOR();
				main.nameSelected(arF.toArray(), HOST);
			}

		} // end of For  
		
	
		

		// After a stop or end, the up-directory buttons are enabled again: locally when there is a
		// parent folder, on the host when not at "/".
		if (shutDown || endDown) {
			if ((lookLocal.getParentDirectory() != null)
					&& !main.isUpDirLocalBotton()) {
				main.setUpDirButtonL(true);
			}

			if (!ftp.getCurrentDir().equals("/") && !main.isUpDirHostBotton()) {
				main.setUpDirButtonH(true);
			}

		}

	}

	/**
	 * shutDown is never cleared in this class, so once stopped this object uploads nothing more.
	 */
	public void stopSTOR() {
		shutDown = true;
	}

	public void endSTOR() {
		endDown = true;
	}

	public void dispose() {

		if (dia != null) {
			if (dia.isVisible())
				dia.setVisible(false);

			dia.dispose();
		}

	}

	public boolean isShutDown() {
		return shutDown;
	}

	public boolean isCloseDown() {
		return closeDown;
	}

}
