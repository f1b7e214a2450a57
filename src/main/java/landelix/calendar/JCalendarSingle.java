/*
 * Shows one month as a grid: a header with previous and next buttons around a year and month
 * label, and a seven-column panel that showMonth empties and refills. month always holds day 1 of
 * the shown month, and today is read once to mark the current day. Each button press moves month
 * by one and calls showMonth again.
 */
package landelix.calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * One-month calendar window opened from the toolbar. It shows itself when created; closing hides
 * it, so the toolbar button can show it again.
 */
public class JCalendarSingle extends JFrame implements ActionListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * The order starts on Sunday, matching Calendar.DAY_OF_WEEK values 1 to 7, so a weekday's
	 * index is DAY_OF_WEEK - 1 and dayLabel colours index 0 red and index 6 blue.
	 */
	private static final String[] WEEK = {"日", "月", "火", "水", "木", "金", "土"};

	/**
	 * Read once at construction, so the highlight stays on that date while the window stays open
	 * past midnight.
	 */
	private final Calendar today = Calendar.getInstance();
	private final Calendar month = Calendar.getInstance();
	private JButton bt_Prev, bt_Next;
	private JLabel lb_Month;
	private JPanel pn_Days;

	public JCalendarSingle()
	{
		setTitle("カレンダー");
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		// Pinning day 1 lets showMonth read the first's weekday for the padding cells, and
		// Calendar.add(MONTH) then never has to clamp a day such as the 31st.
		month.set(Calendar.DAY_OF_MONTH, 1);

		bt_Prev = new JButton("<<");
		bt_Prev.addActionListener(this);
		bt_Next = new JButton(">>");
		bt_Next.addActionListener(this);
		lb_Month = new JLabel("", SwingConstants.CENTER);
		lb_Month.setFont(new Font("Dialog", Font.BOLD, 14));

		JPanel pn_Head = new JPanel(new BorderLayout());
		pn_Head.add(bt_Prev, BorderLayout.WEST);
		pn_Head.add(lb_Month, BorderLayout.CENTER);
		pn_Head.add(bt_Next, BorderLayout.EAST);

		// Zero rows lets the grid grow as needed: seven weekday labels, the blank cells, then the
		// days each fall into their weekday's column.
		pn_Days = new JPanel(new GridLayout(0, 7, 2, 2));
		pn_Days.setBorder(new EmptyBorder(5, 5, 5, 5));
		// This must come after lb_Month and pn_Days exist, because showMonth writes into both.
		showMonth();

		getContentPane().add(pn_Head, BorderLayout.NORTH);
		getContentPane().add(pn_Days, BorderLayout.CENTER);
		setSize(300, 260);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * 表示中の月を描き直す
	 */
	private void showMonth()
	{
		// Calendar.MONTH is zero-based, so January reads 0 and is shown as 1.
		lb_Month.setText(month.get(Calendar.YEAR) + "年 " + (month.get(Calendar.MONTH) + 1) + "月");
		pn_Days.removeAll();
		for(int i = 0; i < WEEK.length; i++)
			pn_Days.add(dayLabel(WEEK[i], i, false));
		// Blank cells before the first day, so day 1 falls under its weekday.
		for(int i = 1; i < month.get(Calendar.DAY_OF_WEEK); i++)
			pn_Days.add(new JLabel());
		// A clone is stepped through the days so that month itself stays on day 1.
		Calendar day = (Calendar)month.clone();
		// This gives 28 to 31 and follows leap years, for example 29 for February of a leap year.
		int last = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		for(int d = 1; d <= last; d++)
		{
			day.set(Calendar.DAY_OF_MONTH, d);
			// Year and day-of-year together mark one date, so the same day in another year is not
			// highlighted.
			boolean isToday = day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
			pn_Days.add(dayLabel(String.valueOf(d), day.get(Calendar.DAY_OF_WEEK) - 1, isToday));
		}
		// The panel is already showing after the first call, so it must be laid out and painted
		// again to show the new labels.
		pn_Days.revalidate();
		pn_Days.repaint();
	}

	private JLabel dayLabel(String text, int weekday, boolean isToday)
	{
		JLabel lb = new JLabel(text, SwingConstants.CENTER);
		if(weekday == 0) lb.setForeground(Color.RED);
		else if(weekday == 6) lb.setForeground(Color.BLUE);
		if(isToday)
		{
			// A JLabel paints its background only when opaque.
			lb.setOpaque(true);
			lb.setBackground(new Color(255, 255, 130));
		}
		return lb;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Any source other than bt_Prev steps forward, and Calendar.add carries into the year, so
		// January minus one gives December of the year before.
		month.add(Calendar.MONTH, ae.getSource() == bt_Prev ? -1 : 1);
		showMonth();
	}
}
