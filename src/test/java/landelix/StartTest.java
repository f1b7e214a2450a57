package landelix;

import landelix.memory.EasyFinal;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JComboBox;
import java.awt.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static landelix.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

/** Start, start password, base settings, local browsing. */
class StartTest {

	@BeforeEach
	void setUp() throws Exception {
		clean();
	}

	@AfterEach
	void tearDown() {
		closeAll();
	}

	@Test
	void startsInAnEmptyFolderAndListsIt() throws Exception {
		new File(WORK, "folder").mkdir();
		Files.writeString(new File(WORK, "file.txt").toPath(), "12345");
		// No base file yet: the program asks for 基本設定 before the window opens.
		LandeLix f = startUnset();
		waitFor("local listing", () -> names(f.tableL).equals(java.util.List.of("folder", "file.txt")));
		assertEquals(WORK.getName(), edt(() -> f.tableL.getValueAt(0, 1)));
		assertEquals("folder", edt(() -> f.tableL.getValueAt(1, 1)));
		assertEquals("<DIR>", edt(() -> f.tableL.getValueAt(1, 2)));
		assertEquals("file.txt", edt(() -> f.tableL.getValueAt(2, 1)));
		assertEquals("5", edt(() -> f.tableL.getValueAt(2, 2)));
		assertTrue(edt(() -> f.bt_Access.isEnabled() && !f.bt_Quit.isEnabled() && !f.bt_UpLoad.isEnabled()));
		assertFalse(f.isConnection());
		// The local popup opens with no viewer settings yet, on a file and below the last row.
		popup(f.tableL, 2, "再読込み");
		rightReleaseBelow(f.tableL);
		pick("再読込み");
	}

	@Test
	void baseSettingsAreSavedAndReadBack() throws Exception {
		LandeLix f = startUnset();

		click(f.bt_Base);
		Window dia = window("起動アプリ");
		// The fields' own popup opens on the press.
		JTextField initDir = edt(() -> {
			for(JTextField tf : all(dia, JTextField.class)) if(tf.getText().equals(WORK.getPath())) return tf;
			return null;
		});
		edt(() -> { initDir.requestFocusInWindow(); });
		waitFor("field focused", initDir::isFocusOwner);
		rightClick(initDir, 5, 5);
		pick("全て選択");
		waitFor("field selected", () -> WORK.getPath().equals(initDir.getSelectedText()));
		// A time-out outside 3 to 30 seconds is refused and nothing is written.
		JTextField timeout = edt(() -> {
			for(JTextField tf : all(dia, JTextField.class)) if(tf.getText().equals("10")) return tf;
			return null;
		});
		edt(() -> timeout.setText("31"));
		click(dia, "保 存");
		answer("3sec - 30sec", JOptionPane.OK_OPTION);
		assertFalse(new File(WORK, EasyFinal.BASE_FILE).exists());
		edt(() -> {
			timeout.setText("10");
			for(JTextField tf : all(dia, JTextField.class)) {
				if(tf.getText().startsWith("htm html")) tf.setText("txt abc");
				if(tf.getText().equals("120")) tf.setText("90");
			}
		});
		click(dia, "保 存");
		answer("正常に保存されました", JOptionPane.OK_OPTION);
		assertTrue(new File(WORK, EasyFinal.BASE_FILE).isFile(), "Setdata/easycafe.bas written");
		// Memory is reloaded at once.
		waitFor("keep label", () -> f.lb_Keep.getText().equals("切断防止信号 90sec"));
		assertArrayEquals(new String[] {"txt", "abc"}, f.memory.getAsciiList());
		assertNotNull(f.memory.getSerial());

		// A new start reads the saved file back without asking for 基本設定.
		edt(f::dispose);
		LandeLix g = start();
		assertArrayEquals(new String[] {"txt", "abc"}, g.memory.getAsciiList());
		assertEquals("切断防止信号 90sec", edt(() -> g.lb_Keep.getText()));
		assertEquals(f.memory.getSerial(), g.memory.getSerial());
	}

	@Test
	void startPasswordOpensTheWindowOnlyWhenRight() {
		HashMap<String, Object> map = baseMap(WORK);
		map.put(EasyFinal.START_PASSWORD, "secret");
		writeBase(map);

		Thread t = new Thread(LandeLix::new);
		t.setDaemon(true);
		t.start();
		Window w = window("START");
		edt(() -> all(w, JPasswordField.class).get(0).setText("secret"));
		click(w, "O K");
		LandeLix f = shownMain();
		assertNull(exitStatus);
		edt(f::dispose);

		Thread u = new Thread(() -> {
			try { new LandeLix(); } catch(SecurityException e) { /* System.exit */ }
		});
		u.setDaemon(true);
		u.start();
		Window v = window("START");
		edt(() -> all(v, JPasswordField.class).get(0).setText("wrong"));
		click(v, "O K");
		waitFor("exit", () -> exitStatus != null);
		assertEquals(0, exitStatus);
	}

	@Test
	void browsesLocalFolders() throws Exception {
		File top = new File(WORK, "top");
		File sub = new File(top, "sub");
		sub.mkdirs();
		Files.writeString(new File(sub, "inner.txt").toPath(), "x");
		File gone = new File(top, "gone");
		gone.mkdir();
		writeBase(baseMap(top));
		LandeLix f = start();
		waitFor("top listed", () -> names(f.tableL).equals(java.util.List.of("gone", "sub")));

		// A folder removed since the listing does not open, and the folder shown stays current.
		gone.delete();
		doubleClick(f.tableL, row(f.tableL, "gone"));
		// Double-click a folder opens it.
		doubleClick(f.tableL, row(f.tableL, "sub"));
		waitFor("sub listed", () -> names(f.tableL).equals(java.util.List.of("inner.txt")));
		// ↑上階層 goes back up.
		click(f.bt_UpL);
		waitFor("top listed again", () -> names(f.tableL).equals(java.util.List.of("sub")));
		// Double-click on row 0 goes up too.
		doubleClick(f.tableL, 0);
		waitFor("work listed", () -> names(f.tableL).contains("top") && names(f.tableL).contains("Setdata"));
		// 再読 shows a file made meanwhile.
		Files.writeString(new File(WORK, "new.txt").toPath(), "n");
		click(f.bt_ReLoadL);
		waitFor("new file listed", () -> names(f.tableL).contains("new.txt"));
		// 作業場移動 offers the start folders and opens the one chosen.
		click(f.bt_Move);
		Window w = window("作業フォルダを移動");
		edt(() -> all(w, JComboBox.class).get(0).setSelectedItem(top.getPath()));
		waitFor("top listed by move", () -> names(f.tableL).equals(java.util.List.of("sub")));
		assertTrue(edt(() -> f.lb_ConfL.getText().startsWith(top.getPath())));
	}
}
