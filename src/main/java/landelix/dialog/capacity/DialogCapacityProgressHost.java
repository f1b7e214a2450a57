/*
 * Sums the byte sizes of selected FTP entries while a cancellable progress dialog is shown, then
 * logs the total and shows it in a result dialog. files[0] holds directory rows whose element 0 is
 * a name, and files[1] holds file rows whose element 1 is a size string. Directories are listed
 * over FTP and walked recursively, while files are added directly. A cancellation or any exception
 * ends the run without a result.
 */
package landelix.dialog.capacity;

import landelix.EasyCafeDeleteCapacity;
import landelix.dialog.DialogConfirm;
import landelix.easyftp.DataStreamLIST;
import landelix.ftp.FtpClient;

import java.text.DecimalFormat;

/**
 * ホスト側容量測定プログレスバー.
 */
public class DialogCapacityProgressHost extends ProgressBase implements Runnable {

	private EasyCafeDeleteCapacity main;
	private FtpClient ftp;
	private Object[][] files;
	private double TotalSize = 0;

	public DialogCapacityProgressHost(EasyCafeDeleteCapacity main, FtpClient ftp, Object[][] files) {
		super(main);
		// タイトル
		this.setTitle("Calculation of Capacity - Host");
		this.main = main;
		this.ftp  = ftp;
		this.files = files;
	}

	public void run() {
		// Returns at once, showing nothing, when main.isDoProgressing() is true.
		if (main.isDoProgressing()) {
			return;
		}
		// ディレクトリ情報
		progress.setString("[ Dir: " + files[0].length + "  File: " + files[1].length+  "]     ");

		// アクティブ化
		setVisible(true);

		// プログレスバー
		try {
			deleteHostSide();

			Thread.sleep(100);
			progress.setValue(100);
			progress.setIndeterminate(false);
			Thread.sleep(500);
		} catch (Exception e) {
			System.err.println("容量計算処理例外発生::" + e);
			setShutDown(true);
			main.endProgressing();
		}
		setVisible(false);
		dispose();

		// 中止なら
		if (isShutDown()) {
			main.endProgressing();
			return;
		}

		String TotalMsg = null;
		// Bytes become KB, and above 1000 KB they become MB; for example, 5,242,880 bytes -> 5120
		// KB -> 5.0MB, while 512,000 bytes -> 500.0KB.
		TotalSize /= 1024;
		if (TotalSize > 1000) {
			TotalSize /= 1024;
			DecimalFormat df = new DecimalFormat(",##0.0#");
			TotalMsg = df.format(TotalSize) + "MB";
		} else {
			DecimalFormat df = new DecimalFormat("0.0");
			TotalMsg = df.format(TotalSize) + "KB";
		}
		String msg = "     Total: "+TotalMsg+"   [ Dir: "+files[0].length+"  File: "+files[1].length+" ]     ";

		// ログ追加
		main.appendLog("Calculation of Capacity - Host"+msg);

		main.endProgressing();

		// 容量表示
		new DialogConfirm(main , msg , "Calculation Result - Host");
	}

	private void deleteHostSide() {
		// FTP 上の指定ディレクトリ内の容量を合計
		for (int i = 0; i < files[0].length; i++) {
			if (isShutDown()) {
				return;
			}
			String[] oneDir = (String[])files[0][i];
			// doDeleteDir returns false only after a cancellation, and that result stops the whole
			// sum, including the file rows.
			if (!doDeleteDir(ftp.getCurrentPath() + oneDir[0])) {
				return;
			}
		}
		// FTP 上の指定ファイルの容量を合計
		for (int i = 0; i < files[1].length; i++) {
			if (isShutDown()) {
				return;
			}
			String[] onef = (String[])files[1][i];
			// A size that is not a valid long throws NumberFormatException, which run catches and
			// treats as a cancellation.
			TotalSize += Long.parseLong(onef[1]);
		}
	}

	private boolean doDeleteDir(String workdir) {
		if (isShutDown()) {
			return false;
		}
		// LIST 取得
		Object[][] getList = DataStreamLIST.getListCommand(ftp , main.memory.isPasv() , main.memory.getTimeGap() , workdir);
		
		// サブディレクトリを再帰的にたどる
		for (int i = 0; i < getList[0].length; i++) {
			if (isShutDown()) {
				return false;
			}
			String[] nameD = (String[])getList[0][i];
			// The recursive result is not used; a cancellation inside it is caught by the next
			// isShutDown check in this method.
			doDeleteDir(workdir + "/" + nameD[0]);
		}
		// ファイルの容量を合計
		for (int i = 0; i < getList[1].length; i++) {
			if (isShutDown()) {
				return false;
			}
			String[] fname = (String[])getList[1][i];
			TotalSize += Long.parseLong(fname[1]);
		}

		if (isShutDown()) {
			return false;
		}
		return true;
	}


}
