/*
 * Exercises the local table with no server: each test empties the working folder, makes a fresh
 * root folder, writes a base file that starts the program there, then drives tableL through
 * popups, keys and dialogs. Results are checked on disk and through names(tableL). tearDown
 * disposes every window so the next test's waits cannot find a stale frame or dialog.
 */
package landelix;

import landelix.memory.EasyFinal;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static landelix.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

/** Local side: sort, new/rename, delete, capacity, copy/cut/paste, viewers, log. */
class LocalOpsTest {

	File root;

	@BeforeEach
	void setUp() throws Exception {
		// clean also removes Setdata and resets the recorded exit status.
		clean();
		root = new File(WORK, "root");
		root.mkdir();
	}

	@AfterEach
	void tearDown() {
		closeAll();
	}

	LandeLix startIn(File dir) {
		// With a base file present, start needs no 基本設定 answer, and INIT_DIRECTRY makes dir the
		// first local listing.
		writeBase(baseMap(dir));
		LandeLix f = start();
		// Row 0, column 1 holds the current folder's name, so this waits until dir is open.
		waitFor("start folder listed", () -> dir.getName().equals(f.tableL.getValueAt(0, 1)));
		return f;
	}

	static void open(LandeLix f, String name) {
		doubleClick(f.tableL, row(f.tableL, name));
		waitFor(name + " opened", () -> name.equals(f.tableL.getValueAt(0, 1)));
	}

	static void up(LandeLix f, String parent) {
		click(f.bt_UpL);
		waitFor(parent + " listed", () -> parent.equals(f.tableL.getValueAt(0, 1)));
	}

	@Test
	void copyCutAndPaste() throws Exception {
		File src = new File(root, "src");
		write(src, "a.txt", 1);
		write(src, "b.txt", 2);
		write(src, "c.txt", 3);
		for(String d : new String[] {"d1", "d2", "d3"}) new File(root, d).mkdir();
		LandeLix f = startIn(root);

		// Copy two files into d1.
		open(f, "src");
		select(f.tableL, "a.txt", "b.txt");
		popup(f.tableL, row(f.tableL, "a.txt"), "コピー");
		up(f, "root");
		open(f, "d1");
		// Pasting from the popup on row 0, the current-folder row, pastes into the open folder.
		popup(f.tableL, 0, "貼り付け");
		waitFor("copied", () -> names(f.tableL).equals(List.of("a.txt", "b.txt")));
		// A copy leaves both sources in src.
		assertTrue(new File(src, "a.txt").exists() && new File(src, "b.txt").exists());

		// Cut one and paste it into d2: moved.
		up(f, "root");
		open(f, "src");
		select(f.tableL, "c.txt");
		popup(f.tableL, row(f.tableL, "c.txt"), "切り取り");
		up(f, "root");
		open(f, "d2");
		popup(f.tableL, 0, "貼り付け");
		waitFor("moved", () -> names(f.tableL).equals(List.of("c.txt")));
		// A cut moves the file, so it is gone from src.
		assertFalse(new File(src, "c.txt").exists());

		// Cut a, then copy b: the paste copies b and moves nothing.
		up(f, "root");
		open(f, "src");
		select(f.tableL, "a.txt");
		popup(f.tableL, row(f.tableL, "a.txt"), "切り取り");
		select(f.tableL, "b.txt");
		popup(f.tableL, row(f.tableL, "b.txt"), "コピー");
		up(f, "root");
		open(f, "d3");
		popup(f.tableL, 0, "貼り付け");
		waitFor("copied after cut", () -> names(f.tableL).equals(List.of("b.txt")));
		// a.txt is still in src: the later copy replaced the cut, so nothing was moved.
		assertTrue(new File(src, "a.txt").exists() && new File(src, "b.txt").exists());

		// Files from here and from another folder: a clashing name is still asked about, and No
		// pastes nothing.
		File d3 = new File(root, "d3");
		// The clipboard holds newline-separated absolute paths: d3/b.txt, which is already in d3,
		// and a.txt and b.txt from src, where b.txt clashes with the name already in d3.
		landelix.unit.UtilEsy.copyToClipboad(new File(d3, "b.txt") + "\n" + new File(src, "a.txt") + "\n" + new File(src, "b.txt") + "\n");
		popup(f.tableL, 0, "貼り付け");
		answer("同名が存在します", javax.swing.JOptionPane.NO_OPTION);
		// After No nothing changes, so there is no state to wait on; the short pause lets the
		// paste run before the folder is checked.
		sleep(300);
		// Not even the non-clashing a.txt was pasted.
		assertEquals(List.of("b.txt"), List.of(d3.list()));

		// A folder pasted: its copy is made and the source folder is not left open.
		up(f, "root");
		select(f.tableL, "d2");
		popup(f.tableL, row(f.tableL, "d2"), "コピー");
		open(f, "d3");
		popup(f.tableL, 0, "貼り付け");
		// Pasting a folder needs a Yes to a separate confirmation.
		answer("フォルダを貼付けようとしています", javax.swing.JOptionPane.YES_OPTION);
		waitFor("folder pasted", () -> new File(d3, "d2/c.txt").isFile());
		// On Linux, /proc/self/fd lists this JVM's open descriptors as symbolic links, so none may
		// still point at root/d2.
		try(java.util.stream.Stream<java.nio.file.Path> fds = Files.list(java.nio.file.Path.of("/proc/self/fd"))) {
			assertFalse(fds.anyMatch(fd -> {
				try { return Files.readSymbolicLink(fd).equals(new File(root, "d2").toPath()); } catch(Exception e) { return false; }
			}), "source folder closed");
		}
	}

	@Test
	void newFolderNewFileAndRename() throws Exception {
		write(root, "old.txt", 1);
		LandeLix f = startIn(root);

		// Nested items are picked by their path, 新規作成 and then フォルダ作成.
		popup(f.tableL, 0, "新規作成", "フォルダ作成");
		input("新規フォルダ作成", "フォルダ1", "O K");
		waitFor("folder made", () -> new File(root, "フォルダ1").isDirectory());

		popup(f.tableL, 0, "新規作成", "txt");
		// The "txt" item comes from NEW_FILE "txt htm" in baseMap, and it makes an empty file
		// named 新規作成.txt.
		waitFor("file made", () -> new File(root, "新規作成.txt").isFile());
		assertEquals(0, new File(root, "新規作成.txt").length());

		select(f.tableL, "old.txt");
		popup(f.tableL, row(f.tableL, "old.txt"), "名前の変更");
		input("ファイル名の変更", "mid.txt", "O K");
		waitFor("renamed", () -> new File(root, "mid.txt").isFile() && !new File(root, "old.txt").exists());

		select(f.tableL, "mid.txt");
		// F2 opens the same rename dialog as the popup item.
		key(f.tableL, KeyEvent.VK_F2);
		input("ファイル名の変更", "new.txt", "O K");
		waitFor("renamed by F2", () -> names(f.tableL).contains("new.txt"));
		assertFalse(new File(root, "mid.txt").exists());
	}

	@Test
	void capacityOfSelection() throws Exception {
		// Selecting a.bin and dir should total 2048 + 3072 + 1024 = 6144 bytes, shown as 6.0KB,
		// while unselected.bin's 4096 bytes are left out.
		write(root, "a.bin", 2048);
		write(new File(root, "dir"), "b.bin", 3072);
		write(new File(root, "dir/sub"), "c.bin", 1024);
		write(root, "unselected.bin", 4096);
		// A folder that cannot be read (here one of /proc's, even as root) adds nothing.
		Files.createSymbolicLink(new File(root, "dir/locked").toPath(), java.nio.file.Path.of("/proc/1/fdinfo"));
		LandeLix f = startIn(root);
		select(f.tableL, "a.bin", "dir");
		popup(f.tableL, row(f.tableL, "a.bin"), "容量計算");
		press("容量計算 - Local", "容量算出");
		// Dir and File count the two selected entries, not the files inside dir.
		window("Total: 6.0KB   [ Dir: 1  File: 1 ]");
	}

	@Test
	void headerPopupSortsBySizeAndDate() throws Exception {
		write(root, "small.bin", 10);
		write(root, "big.bin", 3000);
		write(root, "mid.bin", 200);
		// Dates in epoch milliseconds make small.bin the newest and big.bin the oldest, so a date
		// sort gives an order different from the name order.
		new File(root, "small.bin").setLastModified(3_000_000_000_000L);
		new File(root, "big.bin").setLastModified(1_000_000_000_000L);
		new File(root, "mid.bin").setLastModified(2_000_000_000_000L);
		LandeLix f = startIn(root);
		// Name order already equals size order here, so the size sort below is proven by
		// isSortFsize and the header text rather than by the row order.
		assertEquals(List.of("big.bin", "mid.bin", "small.bin"), names(f.tableL));

		// A right-click on the header opens its own popup, separate from the table's.
		rightClick(f.tableHeaderL, 5, 5);
		pick("ファイルサイズでソート");
		waitFor("sorted by size", () -> names(f.tableL).equals(List.of("big.bin", "mid.bin", "small.bin")) && f.memory.isSortFsize());
		assertEquals("name  >> sort fsize", headerText(f));

		rightClick(f.tableHeaderL, 5, 5);
		pick("日付でソート");
		// The date sort puts the newest first: small (3e12), mid (2e12), big (1e12).
		waitFor("sorted by date", () -> names(f.tableL).equals(List.of("small.bin", "mid.bin", "big.bin")));
		assertEquals("name  >> sort date", headerText(f));
	}

	static String headerText(LandeLix f) {
		// The header renderer is asked for column 1 with the value "name", and its label text
		// shows the suffix for the active sort.
		return edt(() -> ((JLabel)f.tableHeaderL.getDefaultRenderer()
				.getTableCellRendererComponent(f.tableL, "name", false, false, -1, 1)).getText());
	}

	@Test
	void logPopupCopiesTheSelection() throws Exception {
		LandeLix f = startIn(root);
		edt(() -> {
			f.txt_Area.requestFocusInWindow();
			// The log starts with the program name, so its first eight characters are "LandeLix".
			f.txt_Area.select(0, 8);
		});
		waitFor("log focused", () -> f.txt_Area.isFocusOwner());
		rightClick(f.txt_Area, 5, 5);
		pick("コピー");
		waitFor("clipboard", () -> {
			try {
				// Reading the system clipboard can throw; returning false makes waitFor try again.
				return "LandeLix".equals(Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
			} catch(Exception e) {
				return false;
			}
		});
	}

	@Test
	void deleteRemovesFilesEmptyFoldersAndTrees() throws Exception {
		write(root, "file.txt", 1);
		new File(root, "empty").mkdir();
		write(new File(root, "tree"), "t.txt", 1);
		new File(root, "tree/inner").mkdir();
		new File(root, "kept").mkdir();
		LandeLix f = startIn(root);

		// Cancelling the confirmation keeps the folder.
		select(f.tableL, "kept");
		key(f.tableL, KeyEvent.VK_DELETE);
		// Cancelling the folder confirmation keeps the folder; with no change to wait for, the
		// test pauses before checking it.
		press("フォルダ削除", "中止");
		sleep(300);
		assertTrue(new File(root, "kept").isDirectory());

		// One confirmation comes for each selected entry, folders before the file, as the presses
		// below answer them.
		select(f.tableL, "empty", "tree", "file.txt");
		key(f.tableL, KeyEvent.VK_DELETE);
		press("フォルダ削除", "削 除");          // empty
		press("再確認", "全削除");
		press("フォルダ削除", "削 除");          // tree
		press("再確認", "全削除");             // tree/inner, then the rest of tree without asking
		press("削除", "削 除");                // file.txt
		// Only the folder whose deletion was cancelled is left.
		waitFor("all deleted", () -> names(f.tableL).equals(List.of("kept")));
		assertFalse(new File(root, "empty").exists());
		assertFalse(new File(root, "tree").exists());
		assertFalse(new File(root, "file.txt").exists());
	}

	@Test
	void viewersOpenLocalFiles() throws Exception {
		File log = new File(WORK, "opened.log");
		HashMap<String, Object> map = baseMap(root);
		LinkedHashMap<String, String> apps = new LinkedHashMap<>();
		apps.put(EasyFinal.EXEC_EDITOR, script("editor", log).getPath());
		apps.put(EasyFinal.EXEC_BROWSER, script("browser", log).getPath());
		// A custom key such as MyApp appears as an item under 起動アプリ選択 in the popup.
		apps.put("MyApp", script("myapp", log).getPath());
		map.put(EasyFinal.VIEWER_MAP, apps);
		writeBase(map);
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB),
				"png", new File(root, "pic.png"));
		write(root, "page.html", 3);
		write(root, "note.txt", 3);
		LandeLix f = start();
		// Three files and no folders, so three names mean the listing is complete.
		waitFor("listed", () -> names(f.tableL).size() == 3);

		doubleClick(f.tableL, row(f.tableL, "pic.png"));
		window("pic.png     W:8  H:6");

		doubleClick(f.tableL, row(f.tableL, "page.html"));
		// page.html goes to the EXEC_BROWSER script and note.txt to the EXEC_EDITOR script, each
		// shown by its own line in the shared log.
		waitFor("browser", () -> read(log).contains("browser " + new File(root, "page.html").getPath()));
		doubleClick(f.tableL, row(f.tableL, "note.txt"));
		waitFor("editor", () -> read(log).contains("editor " + new File(root, "note.txt").getPath()));

		select(f.tableL, "note.txt");
		popup(f.tableL, row(f.tableL, "note.txt"), "起動アプリ選択", "MyApp");
		waitFor("my app", () -> read(log).contains("myapp " + new File(root, "note.txt").getPath()));
	}

	static File script(String name, File log) throws Exception {
		File s = new File(WORK, name + ".sh");
		// Each script appends one line, its name followed by the file path it was given, to the
		// shared log.
		Files.writeString(s.toPath(), "#!/bin/sh\necho \"" + name + " $1\" >> '" + log.getPath() + "'\n");
		s.setExecutable(true);
		return s;
	}

	static String read(File f) {
		// A missing or unreadable log reads as empty, so waitFor keeps polling instead of failing.
		try { return f.exists() ? Files.readString(f.toPath()) : ""; } catch(Exception e) { return ""; }
	}
}
