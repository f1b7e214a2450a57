package landelix;

import landelix.memory.EasyFinal;
import landelix.unit.RegistWriter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Drives the real LandeLix frame from a test: starts it in the working folder (a fresh JVM per
 * test class, see pom.xml), clicks its components and answers its modal dialogs.
 */
final class Gui {

	/** The program's working folder; Setdata/ is made here. */
	static final File WORK = new File("").getAbsoluteFile();

	/** Status of the last System.exit the program called, or null. */
	static volatile Integer exitStatus;

	static {
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission perm) {}
			@Override public void checkExit(int status) {
				// Only the program's own exits are caught; the test runner's pass.
				if(StackWalker.getInstance().walk(f -> f.noneMatch(
						x -> x.getClassName().startsWith("landelix.") && !x.getClassName().startsWith(Gui.class.getName())))) return;
				exitStatus = status;
				throw new SecurityException("exit " + status);
			}
		});
	}

	private Gui() {}

	/** Empties the working folder. */
	static void clean() throws IOException {
		File[] files = WORK.listFiles();
		if(files != null) for(File f : files) delete(f.toPath());
		exitStatus = null;
	}

	static void delete(Path p) throws IOException {
		if(!Files.exists(p)) return;
		try(Stream<Path> s = Files.walk(p)) {
			for(Path q : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(q);
		}
	}

	/** Writes a file of that many zero bytes, making its folder. */
	static File write(File dir, String name, int size) throws IOException {
		dir.mkdirs();
		File file = new File(dir, name);
		Files.write(file.toPath(), new byte[size]);
		return file;
	}

	/** The settings a first 基本設定 saves, with the start folder set to dir. */
	static HashMap<String, Object> baseMap(File dir) {
		HashMap<String, Object> map = new HashMap<>();
		map.put(EasyFinal.MONITOR_SIZE, "false");
		map.put(EasyFinal.MONITOR_POS, "true");
		map.put(EasyFinal.INIT_DIRECTRY, dir.getPath());
		map.put(EasyFinal.SORT_DOING, "true");
		map.put(EasyFinal.CUT_ROOT, "true");
		map.put(EasyFinal.TABLE_FONT_T, "Monospaced");
		map.put(EasyFinal.SHUT_FILE, "db bak bat sys");
		map.put(EasyFinal.ASCII, "htm html txt cgi php js css log xml csv sh");
		map.put(EasyFinal.TRANS_MODE, "自動モード");
		map.put(EasyFinal.SOCKET_TIMEOUT, "10000");
		map.put(EasyFinal.READ_TIMEOUT, "10000");
		map.put(EasyFinal.IS_KEEP, "false");
		map.put(EasyFinal.KEEP_TIME, "120");
		map.put(EasyFinal.SERIAL_NUMBER, "3160524");
		map.put(EasyFinal.VIEWER_MAP, new LinkedHashMap<String, String>());
		map.put(EasyFinal.NEW_FILE, "txt htm");
		map.put(EasyFinal.LOG_WRITE, "false");
		map.put(EasyFinal.START_PASSWORD, "");
		return map;
	}

	/** Writes the base file in the program's own format. */
	static void writeBase(HashMap<String, Object> map) {
		new File(EasyFinal.Dir).mkdirs();
		if(!RegistWriter.enCodeObjectWriter(map, EasyFinal.PRODUCT_NUMBER, new File(EasyFinal.BASE_FILE)))
			fail("base file not written");
	}

	/** Writes the registered hosts in the program's own format, keyed by the base file's serial. */
	static void writeHosts(String[]... rows) {
		ArrayList<String[]> list = new ArrayList<>(List.of(rows));
		new File(EasyFinal.Dir).mkdirs();
		if(!RegistWriter.enCodeObjectWriter(list, (String)baseMap(WORK).get(EasyFinal.SERIAL_NUMBER), new File(EasyFinal.USERS_FILE)))
			fail("hosts file not written");
	}

	/** 接続: picks the registered host in the list and presses 接 続. */
	static void chooseHost(LandeLix f, String hostName) {
		click(f.bt_Access);
		Window w = window("接続先選択");
		edt(() -> all(w, javax.swing.JList.class).get(0).setSelectedValue(hostName, false));
		click(w, "接 続");
	}

	/** Connects to the registered host and waits until the session is up. */
	static void connect(LandeLix f, String hostName) {
		chooseHost(f, hostName);
		waitFor("connected", () -> f.isConnection() && f.bt_Quit.isEnabled() && !f.isProgressing());
	}

	/** Starts the program as main does and waits for its window. */
	static LandeLix start() {
		AtomicReference<LandeLix> ref = new AtomicReference<>();
		Thread t = new Thread(() -> ref.set(new LandeLix()));
		t.setDaemon(true);
		t.start();
		waitFor("main window", () -> ref.get() != null && ref.get().isShowing());
		return ref.get();
	}

	/** Starts with no base file: answers the 基本設定 prompt and waits for the window. */
	static LandeLix startUnset() {
		Thread t = new Thread(LandeLix::new);
		t.setDaemon(true);
		t.start();
		answer("基本設定をしてください", JOptionPane.OK_OPTION);
		return shownMain();
	}

	/** Waits for the main window that a start thread opens. */
	static LandeLix shownMain() {
		AtomicReference<LandeLix> ref = new AtomicReference<>();
		waitFor("main window", () -> {
			for(Window w : Window.getWindows()) if(w instanceof LandeLix l && l.isShowing()) ref.set(l);
			return ref.get() != null;
		});
		return ref.get();
	}

	static void edt(Runnable r) {
		if(SwingUtilities.isEventDispatchThread()) { r.run(); return; }
		try {
			SwingUtilities.invokeAndWait(r);
		} catch(Exception e) {
			throw new AssertionError(e);
		}
	}

	static <T> T edt(Callable<T> c) {
		AtomicReference<T> ref = new AtomicReference<>();
		edt(() -> {
			try { ref.set(c.call()); } catch(Exception e) { throw new AssertionError(e); }
		});
		return ref.get();
	}

	/** Runs r on the event thread without waiting: a modal dialog it opens may stay open. */
	static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	static void waitFor(String what, BooleanSupplier cond) {
		waitFor(what, 20000, cond);
	}

	static void waitFor(String what, long ms, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + ms;
		while(System.currentTimeMillis() < end) {
			if(edt(() -> cond.getAsBoolean())) return;
			sleep(50);
		}
		StringBuilder open = new StringBuilder();
		for(Window w : Window.getWindows()) if(w.isShowing()) open.append("\n--- ").append(text(w).replace('\n', '|'));
		fail("timed out waiting for " + what + "; showing:" + open);
	}

	static void sleep(long ms) {
		try { Thread.sleep(ms); } catch(InterruptedException e) { throw new AssertionError(e); }
	}

	static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> out = new ArrayList<>();
		for(Component c : root.getComponents()) {
			if(type.isInstance(c)) out.add(type.cast(c));
			if(c instanceof Container) out.addAll(all((Container)c, type));
		}
		return out;
	}

	/** All text a window shows: its title, labels and text components. */
	static String text(Window w) {
		StringBuilder b = new StringBuilder();
		if(w instanceof java.awt.Dialog d) b.append(d.getTitle()).append('\n');
		if(w instanceof java.awt.Frame f) b.append(f.getTitle()).append('\n');
		for(JLabel l : all(w, JLabel.class)) b.append(l.getText()).append('\n');
		for(JTextComponent t : all(w, JTextComponent.class)) b.append(t.getText()).append('\n');
		for(JOptionPane p : all(w, JOptionPane.class)) b.append(p.getMessage()).append('\n');
		return b.toString();
	}

	/** Waits for a showing window, other than the main one, whose text holds text. */
	static Window window(String text) {
		AtomicReference<Window> ref = new AtomicReference<>();
		waitFor("window showing \"" + text + "\"", () -> {
			for(Window w : Window.getWindows())
				if(w.isShowing() && !(w instanceof LandeLix) && text(w).contains(text)) { ref.set(w); return true; }
			return false;
		});
		return ref.get();
	}

	static AbstractButton button(Container root, String label) {
		return edt(() -> {
			for(AbstractButton b : all(root, AbstractButton.class))
				if(b.getText() != null && b.getText().trim().equals(label)) return b;
			throw new AssertionError("no button " + label);
		});
	}

	/** The button with that tooltip. */
	static AbstractButton tip(Container root, String tooltip) {
		return edt(() -> {
			for(AbstractButton b : all(root, AbstractButton.class))
				if(tooltip.equals(b.getToolTipText())) return b;
			throw new AssertionError("no button with tip " + tooltip);
		});
	}

	/** Clicks a button without waiting for the dialogs it opens. */
	static void click(AbstractButton b) {
		later(b::doClick);
	}

	static void click(Container root, String label) {
		click(button(root, label));
	}

	/** Waits for a window showing text, presses its button and waits for it to close. */
	static void press(String text, String buttonLabel) {
		Window w = window(text);
		click(w, buttonLabel);
		waitFor("\"" + text + "\" closed", () -> !w.isShowing());
	}

	/** Answers the JOptionPane that shows text with the given option. */
	static void answer(String text, Object option) {
		Window w = window(text);
		edt(() -> all(w, JOptionPane.class).get(0).setValue(option));
	}

	/** Waits for a dialog with text, then types into its first text field and presses a button. */
	static void input(String text, String value, String buttonLabel) {
		Window w = window(text);
		edt(() -> all(w, JTextComponent.class).get(0).setText(value));
		click(w, buttonLabel);
	}

	/** Right-click: the press carries the popup trigger, as it does on Linux. */
	static void rightClick(Component c, int x, int y) {
		edt(() -> {
			long now = System.currentTimeMillis();
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON3));
		});
	}

	/** A right button released below a table's last row, the release carrying the popup trigger as elsewhere than Linux. */
	static void rightReleaseBelow(JTable t) {
		edt(() -> t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
				5, t.getHeight() + 10, 1, true, MouseEvent.BUTTON3)));
	}

	/** Right-clicks a table row and picks a popup item; nested menus are named by their path. */
	static void popup(JTable t, int row, String... path) {
		java.awt.Rectangle r = edt(() -> t.getCellRect(row, 1, true));
		rightClick(t, r.x + 5, r.y + 5);
		pick(path);
	}

	/** Picks an item of the showing popup menu. */
	static void pick(String... path) {
		JMenuItem item = edt(() -> {
			for(Window w : Window.getWindows())
				for(JPopupMenu p : all(w, JPopupMenu.class))
					if(p.isShowing()) {
						Container menu = p;
						JMenuItem found = null;
						for(String name : path) {
							found = null;
							for(Component c : menu.getComponents())
								if(c instanceof JMenuItem m && m.getText().trim().equals(name)) found = m;
							if(found == null) break;
							if(found instanceof javax.swing.JMenu sub) menu = sub.getPopupMenu();
						}
						if(found != null) return found;
					}
			return null;
		});
		if(item == null) fail("no popup item " + String.join(" > ", path));
		later(() -> {
			javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
			item.doClick();
		});
	}

	/** Selects table rows by name (column 1). */
	static void select(JTable t, String... names) {
		edt(() -> {
			t.clearSelection();
			for(String n : names) {
				int r = row(t, n);
				if(r < 0) throw new AssertionError("no row " + n);
				t.addRowSelectionInterval(r, r);
			}
		});
	}

	static int row(JTable t, String name) {
		return edt(() -> {
			for(int r = 0; r < t.getRowCount(); r++)
				if(name.equals(t.getValueAt(r, 1))) return r;
			return -1;
		});
	}

	/** The names in column 1, row 0 (the current folder) and the blank last row left out. */
	static List<String> names(JTable t) {
		return edt(() -> {
			List<String> out = new ArrayList<>();
			for(int r = 1; r < t.getRowCount() - 1; r++) out.add((String)t.getValueAt(r, 1));
			return out;
		});
	}

	/** Double-clicks a row as a user does: press, release, click, twice. */
	static void doubleClick(JTable t, int row) {
		java.awt.Rectangle r = edt(() -> t.getCellRect(row, 1, true));
		later(() -> {
			long now = System.currentTimeMillis();
			for(int n = 1; n <= 2; n++) {
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + 5, n, false, MouseEvent.BUTTON1));
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, now, 0, r.x + 5, r.y + 5, n, false, MouseEvent.BUTTON1));
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, now, 0, r.x + 5, r.y + 5, n, false, MouseEvent.BUTTON1));
			}
		});
	}

	/** Presses a key on a component, without waiting for the dialogs it opens. */
	static void key(Component c, int keyCode) {
		later(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
	}

	/** Closes every window the test opened. */
	static void closeAll() {
		edt(() -> {
			for(Window w : Window.getWindows()) w.dispose();
		});
	}
}
