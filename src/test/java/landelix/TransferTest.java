/*
 * Uploads and downloads between the local folder and the server root with the buttons, the
 * new-transfer and overwrite dialogs, and mouse drags. Results are checked on disk, and the
 * transfer mode is read from the TYPE command logged before each STOR or RETR. Each test connects
 * in passive mode through the base class and waits until the client reports that no transfer is in
 * progress.
 */
package landelix;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import static landelix.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

/** Upload and download. */
class TransferTest extends ServerTestBase {

	LandeLix f;

	static File write(File dir, String name, String text) throws Exception {
		dir.mkdirs();
		File file = new File(dir, name);
		Files.writeString(file.toPath(), text);
		return file;
	}

	static String read(File file) throws Exception {
		return Files.readString(file.toPath());
	}

	/** The TYPE the server was given last before the command. */
	String typeBefore(String command) {
		// Finds the first time the command was received, then the last TYPE before it. The six
		// characters after "<- " give the type, so "<- TYPE I" followed by "<- STOR /b.bin" yields
		// "TYPE I".
		String log = server.log();
		int at = log.indexOf("<- " + command);
		assertTrue(at > 0, command + " reached the server");
		int type = log.lastIndexOf("<- TYPE ", at);
		return log.substring(type + 3, type + 9);
	}

	@Test
	void uploadsFilesAndFolders() throws Exception {
		// skip.bak has a suffix that is not sent, so it must not reach the server even though it
		// is selected.
		write(local, "a.txt", "text a");
		write(local, "b.bin", "binary b");
		write(new File(local, "dir/sub"), "c.txt", "deep c");
		write(local, "skip.bak", "not sent");
		f = connected();

		select(f.tableL, "dir", "a.txt", "b.bin", "skip.bak");
		click(f.bt_UpLoad);
		// The all-transfer button counts the four selected entries.
		press("新規 アップロード", "全転送(4)");
		waitFor("uploaded", () -> new File(server.root, "b.bin").isFile() && !f.isProgressing());
		assertEquals("text a", read(new File(server.root, "a.txt")));
		assertEquals("binary b", read(new File(server.root, "b.bin")));
		assertEquals("deep c", read(new File(server.root, "dir/sub/c.txt")));
		assertFalse(new File(server.root, "skip.bak").exists(), "Not_Transmitted suffix skipped");
		// By suffix, .txt goes as ASCII and .bin as binary.
		assertEquals("TYPE A", typeBefore("STOR /a.txt"));
		assertEquals("TYPE I", typeBefore("STOR /b.bin"));

		// Again: the overwrite dialog, answered 転送, replaces the file.
		write(local, "a.txt", "text a, second");
		select(f.tableL, "a.txt");
		click(f.bt_UpLoad);
		press("上書き", "転 送");
		waitFor("replaced", () -> new File(server.root, "a.txt").length() == 14 && !f.isProgressing());

		// The mode box overrides the suffix.
		write(local, "m.txt", "m");
		write(local, "m.bin", "m");
		click(f.bt_ReLoadL);
		waitFor("new files listed", () -> names(f.tableL).contains("m.bin"));
		// A fixed mode in the box wins over the suffix, so each file goes in the other type.
		edt(() -> f.CboxMod.setSelectedItem("BINARY"));
		upload("m.txt");
		edt(() -> f.CboxMod.setSelectedItem("ASCII"));
		upload("m.bin");
		assertEquals("TYPE I", typeBefore("STOR /m.txt"));
		assertEquals("TYPE A", typeBefore("STOR /m.bin"));
	}

	/**
	 * Uploads one local file through the new-upload dialog and waits until it exists on the
	 * server.
	 */
	void upload(String name) {
		select(f.tableL, name);
		click(f.bt_UpLoad);
		press("新規 アップロード", "転 送");
		waitFor(name + " uploaded", () -> new File(server.root, name).isFile() && !f.isProgressing());
	}

	@Test
	void downloadsFilesAndFolders() throws Exception {
		write(server.root, "r.txt", "remote r");
		write(server.root, "s.bin", "remote s");
		write(new File(server.root, "rdir/rsub"), "t.txt", "deep t");
		// An older local r.txt makes the later download of r.txt ask before overwriting.
		write(local, "r.txt", "old");
		f = connected();
		waitFor("remote listed", () -> names(f.tableH).equals(List.of("rdir", "r.txt", "s.bin")));

		select(f.tableH, "rdir", "s.bin");
		click(f.bt_Down);
		press("新規 ダウンロード", "全転送(2)");
		waitFor("downloaded", () -> new File(local, "s.bin").isFile() && !f.isProgressing());
		assertEquals("remote s", read(new File(local, "s.bin")));
		assertEquals("deep t", read(new File(local, "rdir/rsub/t.txt")));
		assertEquals("TYPE I", typeBefore("RETR /s.bin"));

		select(f.tableH, "r.txt");
		click(f.bt_Down);
		press("上書き", "転 送");
		// "remote r" is 8 characters long, against 3 for the old text.
		waitFor("overwritten", () -> new File(local, "r.txt").length() == 8 && !f.isProgressing());
		assertEquals("remote r", read(new File(local, "r.txt")));
		assertEquals("TYPE A", typeBefore("RETR /r.txt"));

		// A write error (a full disk) ends the download with the server's reply read, so the
		// session goes on.
		write(server.root, "full.txt", "f");
		Files.createSymbolicLink(new File(local, "full.txt").toPath(), java.nio.file.Path.of("/dev/full"));
		click(f.bt_ReLoadH);
		// Waits until full.txt is listed and the reload has finished before selecting it.
		waitFor("full.txt listed", () -> row(f.tableH, "full.txt") > 0 && !f.isProgressing());
		select(f.tableH, "full.txt");
		click(f.bt_Down);
		press("新規 ダウンロード", "転 送");
		waitFor("download ended", () -> server.log().contains("<- RETR /full.txt") && !f.isProgressing());
		write(server.root, "after.txt", "a");
		click(f.bt_ReLoadH);
		// A new file showing up in the reload proves the session still works after the failed
		// write.
		waitFor("host listed after the error", () -> row(f.tableH, "after.txt") > 0 && f.isConnection());
	}

	@Test
	void dragsBetweenTheTables() throws Exception {
		write(local, "up.txt", "dragged up");
		write(server.root, "down.txt", "dragged down");
		f = connected();
		waitFor("remote listed", () -> names(f.tableH).contains("down.txt"));

		drag(f.tableL, "up.txt", f.tableH);
		press("新規 アップロード", "転 送");
		waitFor("uploaded by drag", () -> new File(server.root, "up.txt").isFile() && !f.isProgressing());
		assertEquals("dragged up", read(new File(server.root, "up.txt")));

		drag(f.tableH, "down.txt", f.tableL);
		press("新規 ダウンロード", "転 送");
		waitFor("downloaded by drag", () -> new File(local, "down.txt").isFile() && !f.isProgressing());
		assertEquals("dragged down", read(new File(local, "down.txt")));
	}

	/** Drags a row onto the other table with the real mouse. */
	static void drag(JTable from, String name, JTable to) throws Exception {
		// Column 1 holds the names, so the drag starts on the name cell 10 pixels in from its left
		// edge.
		int row = row(from, name);
		Point start = edt(() -> {
			Rectangle r = from.getCellRect(row, 1, true);
			Point p = new Point(r.x + 10, r.y + r.height / 2);
			javax.swing.SwingUtilities.convertPointToScreen(p, from);
			return p;
		});
		Point end = edt(() -> {
			// Drops near the bottom middle of the target table, never less than 5 pixels from its
			// top.
			Point p = new Point(to.getWidth() / 2, Math.max(5, to.getHeight() - 5));
			javax.swing.SwingUtilities.convertPointToScreen(p, to);
			return p;
		});
		Robot robot = new Robot();
		// The 30 ms pause after each robot event lets Swing handle them in order.
		robot.setAutoDelay(30);
		robot.mouseMove(start.x, start.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Twenty small moves, instead of one jump, let Swing see a drag gesture start and track it
		// to the target.
		for(int i = 1; i <= 20; i++)
			robot.mouseMove(start.x + (end.x - start.x) * i / 20, start.y + (end.y - start.y) * i / 20);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}
}
