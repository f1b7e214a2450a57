/*
 * Drives the client window through host registration, connecting in passive and active mode,
 * disconnecting, killing, failed logins, a server that goes away, and closing the window while
 * connected. Saved hosts are read back from the users file with the serial the settings hold, so
 * each check sees what was really written to disk. Server-side checks read the test server's log,
 * where each received command appears after "<- ". Each test waits on polled conditions, because
 * connecting and listing finish on other threads after the click returns.
 */
package landelix;

import landelix.memory.EasyFinal;
import landelix.unit.RegistWriter;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import static landelix.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

/** Host register, connect, disconnect and kill, close while connected. */
class SessionTest extends ServerTestBase {

	static {
		// This machine's name resolves to 127.0.1.1, as on a Debian install; active mode must
		// still announce the address the server is reached on.
		try {
			java.nio.file.Path hosts = Files.createTempFile("hosts", "");
			hosts.toFile().deleteOnExit();
			Files.writeString(hosts, "127.0.1.1 " + Files.readString(java.nio.file.Path.of("/proc/sys/kernel/hostname")).trim() + "\n");
			System.setProperty("jdk.net.hosts.file", hosts.toString());
		} catch(java.io.IOException e) {
			// Failing class set-up here stops the tests from running with the machine's real name
			// resolution.
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * Covers the host register dialogs end to end and checks each change in the saved users file.
	 */
	@Test
	void registersEditsReordersAndDeletesHosts() throws Exception {
		// Before base settings, 接続 only warns.
		LandeLix g = startUnset();
		// With no base file, the connect button shows a warning instead of the host list, and that
		// window is then disposed.
		click(g.bt_Access);
		answer("基本設定をして下さい！", JOptionPane.OK_OPTION);
		edt(g::dispose);

		writeBase(baseMap(local));
		LandeLix f = start();
		click(f.bt_Access);
		Window acc = window("接続先選択");
		// An address holding a folder is refused.
		click(acc, "新規");
		// Among the non-password fields, index 0 is the name, 1 the address and 3 the user; here
		// the address carries a path.
		Window bad = window("新規登録");
		edt(() -> {
			fields(bad).get(0).setText("bad");
			fields(bad).get(1).setText("127.0.0.1/pub");
			fields(bad).get(3).setText(FtpServer.USER);
		});
		click(bad, "新規登録");
		answer("Invalid if  ' / '  enters", JOptionPane.OK_OPTION);
		click(bad, "Cancel");
		// After the refusal and Cancel, no users file exists, so nothing was saved.
		assertFalse(new File(EasyFinal.USERS_FILE).exists());
		register(acc, "first", "2121");
		register(acc, "second", "2122");
		// 編集: the first host gets another port.
		edt(() -> all(acc, javax.swing.JList.class).get(0).setSelectedIndex(0));
		click(acc, "編集");
		Window ed = window("編集");
		// Index 5 is the port field, as register fills it.
		edt(() -> fields(ed).get(5).setText("2123"));
		click(ed, "登録");
		press("サーバー情報を登録しました.", "O  K");
		// ↓ moves it below the second.
		edt(() -> all(acc, javax.swing.JList.class).get(0).setSelectedIndex(0));
		click(tip(acc, "順序並替え↓"));
		// Polls the saved file rather than the list, since saving happens after the click.
		waitFor("reordered", () -> hosts(f).size() == 2 && hosts(f).get(0)[0].equals("second"));
		List<String[]> rows = hosts(f);
		assertEquals("first", rows.get(1)[0]);
		assertEquals("2123", rows.get(1)[6]);
		// Each saved row has 12 entries, with the port at index 6.
		assertEquals(12, rows.get(1).length);
		// 削除 removes the selected one after asking.
		edt(() -> all(acc, javax.swing.JList.class).get(0).setSelectedIndex(0));
		click(acc, "削除");
		answer("削除します", JOptionPane.YES_OPTION);
		waitFor("deleted", () -> hosts(f).size() == 1);
		assertEquals("first", hosts(f).get(0)[0]);
	}

	/**
	 * Password fields are also JTextFields, so they are left out to keep the field indices the
	 * same as in the dialog order.
	 */
	static List<JTextField> fields(Window w) {
		return edt(() -> {
			List<JTextField> out = new ArrayList<>();
			for(JTextField tf : all(w, JTextField.class)) if(!(tf instanceof JPasswordField)) out.add(tf);
			return out;
		});
	}

	void register(Window acc, String name, String port) {
		click(acc, "新規");
		Window ed = window("新規登録");
		edt(() -> {
			List<JTextField> tf = fields(ed);
			tf.get(0).setText(name);
			tf.get(1).setText("127.0.0.1");
			tf.get(3).setText(FtpServer.USER);
			all(ed, JPasswordField.class).get(0).setText(FtpServer.PASS);
			tf.get(5).setText(port);
		});
		click(ed, "新規登録");
		press("サーバー情報を登録しました.", "O  K");
	}

	@SuppressWarnings("unchecked")
	static List<String[]> hosts(LandeLix f) {
		// A null result, for example when no file exists yet, is returned as an empty list.
		Object o = RegistWriter.deCodeObjectReader(f.memory.getSerial(), new File(EasyFinal.USERS_FILE));
		return o == null ? List.of() : (List<String[]>)o;
	}

	@Test
	void connectsPassiveAndActiveAndRefusesAWrongPassword() throws Exception {
		// The listing shows the folder before the file, as the expected name order shows.
		Files.writeString(new File(server.root, "remote.txt").toPath(), "abc");
		new File(server.root, "remoteDir").mkdir();
		writeBase(baseMap(local));
		writeHosts(server.host("pasv", FtpServer.PASS, true), server.host("port", FtpServer.PASS, false),
				server.host("bad", "wrongpass", true));
		LandeLix f = start();

		connect(f, "pasv");
		waitFor("remote listed", () -> names(f.tableH).equals(List.of("remoteDir", "remote.txt")));
		String log = server.log();
		// The command name is the failure message, so a missing command is named in the report.
		for(String cmd : new String[] {"USER user", "PASS", "SYST", "CWD /", "PASV", "LIST"}) assertTrue(log.contains("<- " + cmd), cmd);
		// While connected, the transfer and reload buttons are on and the connect button is off.
		assertTrue(edt(() -> f.bt_Down.isEnabled() && f.bt_UpLoad.isEnabled() && f.bt_ReLoadH.isEnabled() && !f.bt_Access.isEnabled()));

		// 切断
		click(f.bt_Quit);
		waitFor("disconnected", () -> !f.isConnection() && f.bt_Access.isEnabled());
		assertTrue(edt(() -> f.txt_Area.getText().contains("#Connection cut")));
		assertTrue(server.log().contains("<- QUIT"));

		connect(f, "port");
		waitFor("remote listed by PORT", () -> names(f.tableH).equals(List.of("remoteDir", "remote.txt")));
		assertTrue(server.log().contains("<- PORT 127,0,0,1,"));
		// KILL
		click(f.bt_Kill);
		waitFor("killed", () -> !f.isConnection() && f.bt_Access.isEnabled() && !f.bt_Quit.isEnabled());

		// A wrong password: a warning, then the start state again.
		chooseHost(f, "bad");
		// The dialog text holds the server's 530 reply to the wrong password.
		answer("530", JOptionPane.OK_OPTION);
		waitFor("reset", () -> !f.isConnection() && f.bt_Access.isEnabled() && !f.bt_Quit.isEnabled() && !f.bt_UpLoad.isEnabled());

		// The server going away mid-session: the cut reply reads as a lost connection, and KILL
		// resets the window.
		connect(f, "pasv");
		// With the server closed, the reload's reply is cut off, and the client must mark itself
		// not connected.
		server.close();
		click(f.bt_ReLoadH);
		waitFor("connection lost", () -> !f.isConnection() && !f.isProgressing());
		click(f.bt_Kill);
		waitFor("reset after the server went away", () -> f.bt_Access.isEnabled() && !f.bt_Quit.isEnabled());

		// No server at the address: a failure dialog, then the start state.
		chooseHost(f, "pasv");
		press("Connection failure", "O  K");
		waitFor("reset after failure", () -> !f.isConnection() && f.bt_Access.isEnabled() && !f.bt_Quit.isEnabled());
	}

	@Test
	void closingWhileConnectedAsks() throws Exception {
		LandeLix f = connected();
		// The close event is posted later because the confirm dialog blocks until answered.
		later(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		answer("接続中です", JOptionPane.NO_OPTION);
		// The pause gives a wrongly started exit time to set exitStatus before it is checked.
		sleep(300);
		assertNull(exitStatus);
		assertTrue(f.isShowing() && f.isConnection());
		click(f.bt_ReLoadH);
		// More than two pieces means more than one LIST arrived, so the reload after the refused
		// close still reached the server.
		waitFor("still talking", () -> server.log().split("<- LIST").length > 2);

		later(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		answer("接続中です", JOptionPane.YES_OPTION);
		waitFor("exit", () -> exitStatus != null);
		assertEquals(0, exitStatus);
	}
}
