/*
 * Tests host-side file operations through the FTP server: rename, new folder, permission change,
 * deletion of files and folder trees, capacity of a selection and opening remote files in viewers.
 * Each test prepares files under server.root, connects, drives tableH with keys, popups and
 * dialogs, and then checks both the server's disk and its command log. The field f holds the
 * connected frame so the polling lambdas can read it.
 */
package landelix;

import landelix.memory.EasyFinal;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.JTextField;
import java.awt.Window;

import org.junit.jupiter.api.Test;

import static landelix.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

/** Host rename, new folder, permission; host delete; host capacity; host viewers. */
class HostOpsTest extends ServerTestBase {

	LandeLix f;

	@Test
	void renamesMakesFoldersAndChangesPermissions() throws Exception {
		File file = write(server.root, "old.txt", 3);
		File suid = write(server.root, "suid.bin", 1);
		// Mode 4755 is the setuid bit on top of rwxr-xr-x; the permission dialog is expected to
		// suggest only 755.
		new ProcessBuilder("chmod", "4755", suid.getPath()).start().waitFor();
		f = connected();
		waitFor("listed", () -> row(f.tableH, "old.txt") > 0);

		// The popup also opens from a release below the last row.
		rightReleaseBelow(f.tableH);
		// This popup item comes from the menu that the release below the rows opened.
		pick("再読込み");
		waitFor("re-read", () -> !f.isProgressing());
		// A setuid file keeps its execute bits in the suggested value.
		select(f.tableH, "suid.bin");
		click(f.bt_ChMod);
		Window perm = window("パーミッションの変更");
		assertEquals("755", edt(() -> all(perm, JTextField.class).get(0).getText()));
		// Cancelling must leave the mode unchanged and let the program go idle before the next
		// step.
		click(perm, "中止");
		waitFor("closed", () -> !perm.isShowing() && !f.isProgressing());

		select(f.tableH, "old.txt");
		key(f.tableH, KeyEvent.VK_F2);
		// The server log shows the rename as an RNFR and RNTO pair.
		input("ファイル名の変更", "new.txt", "O K");
		waitFor("renamed", () -> new File(server.root, "new.txt").isFile() && row(f.tableH, "new.txt") > 0 && !f.isProgressing());
		assertTrue(server.log().contains("<- RNFR old.txt"));
		assertTrue(server.log().contains("<- RNTO"));

		// The popup is opened on a file row, yet it still offers folder creation in the current
		// host folder.
		popup(f.tableH, row(f.tableH, "new.txt"), "フォルダ新規作成");
		input("フォルダ新規作成", "folder", "O K");
		waitFor("folder made", () -> new File(server.root, "folder").isDirectory() && row(f.tableH, "folder") > 0 && !f.isProgressing());

		select(f.tableH, "new.txt");
		click(f.bt_ChMod);
		Window w = window("パーミッションの変更");
		edt(() -> all(w, JTextField.class).get(0).setText("640"));
		click(w, "実 行");
		// SITE CHMOD 640 gives rw-r----- on disk; column 5 of the table shows the same bits with a
		// leading "-" for a regular file.
		waitFor("mode changed", () -> server.log().contains("<- SITE CHMOD 640") && !f.isProgressing());
		assertEquals("rw-r-----", PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(server.root, "new.txt").toPath())));
		assertEquals("-rw-r-----", edt(() -> f.tableH.getValueAt(row(f.tableH, "new.txt"), 5)), "host table refreshed");
	}

	@Test
	void deletesFilesAndFolderTrees() throws Exception {
		write(server.root, "file.txt", 1);
		// Gui.write makes the parent folders, so this builds tree/inner/x.txt and tree/t.txt.
		write(new File(server.root, "tree/inner"), "x.txt", 1);
		write(new File(server.root, "tree"), "t.txt", 1);
		write(server.root, "kept.txt", 1);
		f = connected();
		waitFor("listed", () -> row(f.tableH, "tree") > 0);

		select(f.tableH, "tree", "file.txt");
		key(f.tableH, KeyEvent.VK_DELETE);
		// The dialogs come in this order: the folder confirmation, a second confirmation for the
		// non-empty tree answered with 全削除, and then the file confirmation.
		press("フォルダ削除", "削 除");
		press("再確認", "全削除");
		press("削除", "削 除");
		waitFor("deleted", () -> names(f.tableH).equals(java.util.List.of("kept.txt")) && !f.isProgressing());
		assertFalse(new File(server.root, "tree").exists());
		assertFalse(new File(server.root, "file.txt").exists());
		// The nested folder is removed by its full path before tree itself can be removed.
		assertTrue(server.log().contains("<- RMD /tree/inner"));
	}

	@Test
	void capacityOfRemoteSelection() throws Exception {
		// Selecting dir and a.bin should total 2048 + 3072 + 1024 = 6144 bytes, shown as 6.0KB,
		// while unselected.bin's 4096 bytes stay out; Dir and File count the selected entries, not
		// the files inside dir.
		write(server.root, "a.bin", 2048);
		write(new File(server.root, "dir/sub"), "c.bin", 1024);
		write(new File(server.root, "dir"), "b.bin", 3072);
		write(server.root, "unselected.bin", 4096);
		f = connected();
		waitFor("listed", () -> row(f.tableH, "dir") > 0);
		select(f.tableH, "dir", "a.bin");
		popup(f.tableH, row(f.tableH, "a.bin"), "容量計算");
		press("容量計算 - Host", "容量算出");
		window("Total: 6.0KB   [ Dir: 1  File: 1 ]");
		assertTrue(edt(() -> f.txt_Area.getText().contains("Calculation of Capacity - Host     Total: 6.0KB")));
	}

	@Test
	void opensRemoteImagesAndTextFiles() throws Exception {
		// An 8 by 6 PNG, so the viewer's title should read W:8 H:6.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB),
				"png", new File(server.root, "pic.png"));
		Files.writeString(new File(server.root, "note.txt").toPath(), "remote note");
		File log = new File(WORK, "opened.log");
		File editor = new File(WORK, "editor.sh");
		Files.writeString(editor.toPath(), "#!/bin/sh\ncat \"$1\" >> '" + log.getPath() + "'\n");
		editor.setExecutable(true);
		HashMap<String, Object> base = baseMap(local);
		LinkedHashMap<String, String> apps = new LinkedHashMap<>();
		apps.put(EasyFinal.EXEC_EDITOR, editor.getPath());
		base.put(EasyFinal.VIEWER_MAP, apps);
		f = connected(base, server.host("srv", FtpServer.PASS, true));
		waitFor("listed", () -> row(f.tableH, "pic.png") > 0);

		doubleClick(f.tableH, row(f.tableH, "pic.png"));
		window("pic.png     W:8  H:6");
		// Remote files are downloaded under Setdata/temporary in the working folder before they
		// are shown.
		File[] fetched = new File(WORK, "Setdata/temporary").listFiles((d, n) -> n.endsWith(".png"));
		assertEquals(1, fetched.length, "fetched into Setdata/temporary");

		// The next double-click waits until the image fetch has finished.
		waitFor("idle", () -> !f.isProgressing());
		doubleClick(f.tableH, row(f.tableH, "note.txt"));
		waitFor("editor got the fetched file", () -> {
			try { return log.exists() && Files.readString(log.toPath()).equals("remote note"); } catch(Exception e) { return false; }
		});
	}
}
