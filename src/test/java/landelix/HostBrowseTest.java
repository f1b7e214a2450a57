/*
 * Tests host-side browsing against the FTP server: each test writes files under server.root (and
 * the local folder), connects, drives the host and local tables, and then checks table order,
 * ftp.getCurrentDir and the server's command log. The waits poll on the event thread until the
 * program finishes its background work.
 */
package landelix;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import landelix.memory.EasyFinal;

import static landelix.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

/** Host browsing, host sort, folder synchro and update check, keep-alive. */
class HostBrowseTest extends ServerTestBase {

	@Test
	void browsesAndSortsTheHost() throws Exception {
		File dir = new File(server.root, "dir");
		dir.mkdir();
		Files.write(new File(dir, "inner.txt").toPath(), new byte[1]);
		Files.write(new File(server.root, "small.bin").toPath(), new byte[10]);
		Files.write(new File(server.root, "big.bin").toPath(), new byte[3000]);
		Files.write(new File(server.root, "mid.bin").toPath(), new byte[200]);
		LandeLix f = connected();
		// The folder is listed first, and in this listing name order and size order give the same
		// file order.
		waitFor("root listed", () -> names(f.tableH).equals(List.of("dir", "big.bin", "mid.bin", "small.bin")));

		// Header double-click on fsize sorts by size (largest first).
		Rectangle r = edt(() -> f.tableHeaderH.getHeaderRect(2));
		// A MOUSE_CLICKED event with a click count of 2 is a header double-click; it is sent with
		// later so the test thread does not block on it.
		later(() -> f.tableHeaderH.dispatchEvent(new MouseEvent(f.tableHeaderH, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 2, false, MouseEvent.BUTTON1)));
		waitFor("sorted by size", () -> f.memory.isSortFsize() && !f.isProgressing()
				&& names(f.tableH).equals(List.of("dir", "big.bin", "mid.bin", "small.bin")));
		// Name order would now be big, huge, mid, small, but size order puts huge.bin first, so
		// the re-read proves the size sort is kept across reloads.
		Files.write(new File(server.root, "huge.bin").toPath(), new byte[9000]);
		click(f.bt_ReLoadH);
		waitFor("re-read, sorted", () -> names(f.tableH).equals(List.of("dir", "huge.bin", "big.bin", "mid.bin", "small.bin")));

		doubleClick(f.tableH, row(f.tableH, "dir"));
		waitFor("dir listed", () -> names(f.tableH).equals(List.of("inner.txt")));
		// The log records each received command after "<- ", so this confirms a CWD actually
		// reached the server.
		assertTrue(server.log().contains("<- CWD /dir"));
		assertEquals("/dir", f.ftp.getCurrentDir());

		click(f.bt_UpH);
		waitFor("root again", () -> names(f.tableH).contains("dir") && "/".equals(f.ftp.getCurrentDir()));
		assertTrue(server.log().contains("<- CDUP"));
	}

	@Test
	void synchroFollowsAndUpdateCheckSelectsNewerFiles() throws Exception {
		new File(server.root, "site").mkdir();
		new File(local, "site").mkdir();
		// A fixed moment long before the test runs, so a file written now is always newer.
		long old = 1_600_000_000_000L;
		// Host newer.txt is made old while the local copy is written now, and local older.txt is
		// made old while the host copy is new; only.txt exists only locally. The update check
		// should therefore select newer.txt and only.txt.
		File hostNewer = write(server.root, "newer.txt");
		File hostOlder = write(server.root, "older.txt");
		hostNewer.setLastModified(old);
		write(local, "newer.txt");
		write(local, "older.txt").setLastModified(old);
		write(local, "only.txt");
		String[] host = server.host("srv", FtpServer.PASS, true);
		// Field 10 of the host row is "false" from FtpServer.host; setting it to "true" is what
		// the test expects to turn on ch_Synchro.
		host[10] = "true";
		LandeLix f = connected(baseMap(local), host);
		waitFor("synchro on", () -> f.ch_Synchro.isSelected() && f.bt_Update.isEnabled());

		click(f.bt_Update);
		waitFor("newer and missing selected", () -> {
			List<String> sel = new java.util.ArrayList<>();
			for(int r : f.tableL.getSelectedRows()) sel.add((String)f.tableL.getValueAt(r, 1));
			return sel.equals(List.of("newer.txt", "only.txt"));
		});
		// The update check must leave host timestamps untouched.
		assertTrue(hostOlder.lastModified() > old);

		// Opening the local folder opens the host one too.
		doubleClick(f.tableL, row(f.tableL, "site"));
		waitFor("host follows", () -> "/site".equals(f.ftp.getCurrentDir()) && !f.isProgressing());
		// Going up on the host takes the local side up.
		click(f.bt_UpH);
		// Row 0 of the local table holds the current folder's name, and the local start folder is
		// named "local".
		waitFor("local follows up", () -> "local".equals(f.tableL.getValueAt(0, 1)) && "/".equals(f.ftp.getCurrentDir()));
		// Opening the host folder opens the local one.
		waitFor("host listed", () -> row(f.tableH, "site") > 0 && !f.isProgressing());
		doubleClick(f.tableH, row(f.tableH, "site"));
		waitFor("local follows open", () -> "site".equals(f.tableL.getValueAt(0, 1)) && "/site".equals(f.ftp.getCurrentDir()));
	}

	/**
	 * The content equals the file name, so each file has a non-zero size.
	 */
	static File write(File dir, String name) throws Exception {
		File f = new File(dir, name);
		Files.writeString(f.toPath(), name);
		return f;
	}

	@Test
	void keepAliveSendsNoopWhileIdle() throws Exception {
		HashMap<String, Object> base = baseMap(local);
		base.put(EasyFinal.IS_KEEP, "true");
		base.put(EasyFinal.KEEP_TIME, "10");
		LandeLix f = connected(base, server.host("srv", FtpServer.PASS, true));
		assertEquals("切断防止信号 10sec", edt(() -> f.lb_Keep.getText()));
		// Checked right after connecting, so any NOOP seen later comes from the idle timer.
		assertFalse(server.log().contains("<- NOOP"));
		// 30 seconds allows at least one 10-second interval after connecting.
		waitFor("NOOP", 30000, () -> server.log().contains("<- NOOP"));
		assertTrue(edt(() -> f.txt_Area.getText().contains("#Noop interval 10sec")));
	}
}
