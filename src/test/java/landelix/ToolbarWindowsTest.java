/*
 * Opens the calendar and help windows from the main window and checks what they show. Base
 * settings point at the work folder, so the main window starts without asking for them.
 */
package landelix;

import landelix.calendar.JCalendarSingle;

import java.awt.Window;
import java.util.Calendar;

import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static landelix.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

/** Help and calendar windows. */
class ToolbarWindowsTest {

	LandeLix f;

	@BeforeEach
	void setUp() throws Exception {
		clean();
		writeBase(baseMap(WORK));
		f = start();
	}

	@AfterEach
	void tearDown() {
		closeAll();
	}

	@Test
	void calendarShowsThisMonthAndReopens() {
		click(tip(f, "Japanese カレンダーを開く"));
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so one is added for the month in the window title.
		Window cal = window(now.get(Calendar.YEAR) + "年 " + (now.get(Calendar.MONTH) + 1) + "月");
		assertTrue(cal instanceof JCalendarSingle);
		String days = text(cal);
		assertTrue(days.contains("日\n月\n火\n水\n木\n金\n土\n"));
		// The last day of the month stands on its own line, for example 31 for a 31-day month.
		assertTrue(days.contains("\n" + now.getActualMaximum(Calendar.DAY_OF_MONTH) + "\n"));

		click(cal, ">>");
		// Moving to the first day before adding a month keeps the expected title on the next
		// month.
		Calendar next = (Calendar)now.clone();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		window(next.get(Calendar.YEAR) + "年 " + (next.get(Calendar.MONTH) + 1) + "月");

		// The same window object must show again on the next click, so closing only hides it.
		edt(() -> cal.dispatchEvent(new java.awt.event.WindowEvent(cal, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		waitFor("calendar hidden", () -> !cal.isShowing());
		click(tip(f, "Japanese カレンダーを開く"));
		waitFor("calendar shown again", cal::isShowing);
	}

	@Test
	void helpHasFourTabsOfText() {
		click(f, "help");
		Window help = window("ヘルプ");
		JTabbedPane tabs = all(help, JTabbedPane.class).get(0);
		assertEquals(4, tabs.getTabCount());
		for(JEditorPane p : all(help, JEditorPane.class)) {
			String text = edt(() -> {
				javax.swing.text.Document d = p.getDocument();
				return d.getText(0, d.getLength()).trim();
			});
			assertTrue(text.length() > 100, "help tab has text");
		}
		assertEquals(4, all(help, JEditorPane.class).size());
		// The first tab's opening text mentions the Setdata folder.
		assertTrue(edt(() -> all(help, JEditorPane.class).get(0).getDocument().getText(0, 200)).contains("Setdata"));
	}
}
