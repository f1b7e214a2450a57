/*
 * Sums the sizes of selected local directories and files behind a cancellable progress dialog and
 * shows the total in a result dialog. files[0] holds File directories, which are walked
 * recursively, and files[1] holds File entries, whose lengths are added directly. The cancel flag
 * from ProgressBase is polled throughout, and a cancelled or failed run ends without showing a
 * result.
 */
package landelix.dialog.capacity;

import landelix.EasyCafeDeleteCapacity;
import landelix.dialog.DialogConfirm;

import java.io.File;
import java.text.DecimalFormat;

/**
 * ローカル側容量測定プログレスバー.
 */
public class DialogCapacityProgressLocal extends ProgressBase implements Runnable {

	private EasyCafeDeleteCapacity main;
	private Object[][] files;
	private double TotalSize = 0;

	public DialogCapacityProgressLocal(EasyCafeDeleteCapacity main, Object[][] files) {
		super(main);
		// タイトル
		this.setTitle("Calculation of Capacity - Local");
		this.main = main;
		this.files = files;
	}

	public void run() {
		if (main.isDoProgressing()) {
			return;
		}
		// ディレクトリ情報
		progress.setString("[ Dir: " + files[0].length + "  File: " + files[1].length+  "]     ");

		// アクティブ化
		setVisible(true);

		// プログレスバー
		try {
			deleteLocalSide();

			Thread.sleep(100);
			progress.setValue(100);
			progress.setIndeterminate(false);
			Thread.sleep(500);
		} catch (Exception e) {
			System.err.println("容量計算処理例外発生::" + e);
			// Any exception is turned into a cancellation, so the branch below ends the operation
			// without a result.
			setShutDown(true);
		}
		setVisible(false);
		dispose();

		// 中止なら
		if (isShutDown()) {
			main.endProgressing();
			return;
		}

		String TotalMsg = null;
		// Uses the same scale as the host dialog; for example, 2,097,152 bytes -> 2048 KB, which
		// is above 1000, so the result is 2.0MB.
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

		main.endProgressing();
		// 容量表示
		new DialogConfirm(main , msg , "Calculation Result - Local");
	}

	private void deleteLocalSide() {
		// Local 上の指定ディレクトリ内の容量を合計
		for (int i = 0; i < files[0].length; i++) {
			if (isShutDown()) {
				return;
			}
			File f = (File)files[0][i];
			// A null directory entry or a cancellation returns false here and stops the rest of
			// the sum, including the plain files.
			if (!deleteLocalDir(f)) {
				return;
			}
		}
		// Local 上の指定ファイルの容量を合計
		for (int i = 0; i < files[1].length; i++) {
			if (isShutDown()) {
				return;
			}
			File onef = (File)files[1][i];
			TotalSize +=onef.length();
		}
	}

	/**
	 * Recurses through subdirectories, ignoring their results. Entries that are neither a
	 * directory nor a file add nothing, and so does a directory that cannot be read.
	 */
	private boolean deleteLocalDir(File Dir) {
		// 中止or無なら無視。
		if (isShutDown() || Dir == null) {
			return false;
		}
		// Dir 内すべて
		File[] list = Dir.listFiles();
		if (list == null) {
			return true;
		}

		// The loop condition also polls the cancel flag, so a cancel can stop partway through a
		// large directory.
		for (int i = 0; i < list.length && !isShutDown(); i++) {
			if (list[i].isDirectory()) {
				deleteLocalDir(list[i]);
			} else if (list[i].isFile()){
				TotalSize += list[i].length();
			}
		}
		if (isShutDown()) {
			return false;
		}
		return true;
	}
}
