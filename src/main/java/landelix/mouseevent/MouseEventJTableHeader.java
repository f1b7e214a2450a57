/*
 * Handles mouse input on a file table's header: a double click sorts by the clicked column through
 * main.tableHeaderDouble, and a popup offers the same sorts by fixed indices 0 to 4. flag chooses
 * LOCAL or HOST: the host header needs a connection before it clears or shows the popup, and only
 * the host enables the permission sort. The header last clicked or released is kept in comp, and
 * the popup actions sort that header.
 */
package landelix.mouseevent;

import landelix.EasyCafeMouseEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

/**
 * ---------- テーブルヘッダーイベント ----------
 */
public class MouseEventJTableHeader extends MouseAdapter implements ActionListener {

	static final int LOCAL = 0;
	static final int HOST = 1;

	EasyCafeMouseEvent main;

	/**
	 * LOCAL or HOST; any other value leaves the permission item's enabled state as it was in
	 * trueSetEnabled.
	 */
	int flag;

	public MouseEventJTableHeader(EasyCafeMouseEvent main, int flag) {
		this.main = main;
		this.flag = flag;

		pop = new JPopupMenu("PopUp Menu");
		pop.setBackground(new Color(255, 255, 255));
		Color backC = new Color(230, 255, 255);
		Font fontF = new Font("Dialog", Font.BOLD, 13); // 共通

		nameMe = new JMenuItem("名前でソート");
		nameMe.setBackground(new Color(230, 230, 230));
		nameMe.setFont(fontF);
		nameMe.addActionListener(this);
		suffixMe = new JMenuItem("拡張子でソート");
		suffixMe.setBackground(backC);
		suffixMe.setFont(fontF);
		suffixMe.addActionListener(this);
		fsizeMe = new JMenuItem("ファイルサイズでソート");
		fsizeMe.setBackground(backC);
		fsizeMe.setFont(fontF);
		fsizeMe.addActionListener(this);
		dateMe = new JMenuItem("日付でソート");
		dateMe.setBackground(backC);
		dateMe.setFont(fontF);
		dateMe.addActionListener(this);
		permMe = new JMenuItem("パーミッションでソート");
		permMe.setBackground(backC);
		permMe.setFont(fontF);
		permMe.addActionListener(this);

		// -------------- 登録 --------------
		pop.add(nameMe);
		pop.addSeparator();
		pop.addSeparator();
		pop.add(suffixMe);
		pop.addSeparator();
		pop.add(fsizeMe);
		pop.addSeparator();
		pop.add(dateMe);
		pop.addSeparator();
		pop.add(permMe);
	}

	/**
	 * Set on each click and each release that passes the guards; actionPerformed casts it to
	 * JTableHeader, so the listener must be attached to a header.
	 */
	Component comp;
	JPopupMenu pop;
	// ---------- POP ----------
	JMenuItem nameMe; // [名前でソート]
	JMenuItem suffixMe; // [拡張子でソート]
	JMenuItem fsizeMe; // [ファイルサイズでソート]
	JMenuItem dateMe; // [日付でソート]
	JMenuItem permMe; // [パーミッションでソート]

	/**
	 * ヘッダーのClickイベント
	 */
	public void mouseClicked(MouseEvent mv) {
		if (main.isProgressing()) {
			return;
		}
		comp = mv.getComponent();
		JTableHeader head = (JTableHeader) comp;

		if (mv.getClickCount() == 2) {
			// columnAtPoint gives -1 outside any column, and that case is ignored.
			int column = head.columnAtPoint(mv.getPoint());
			if (column < 0) {
				return;
			}
			main.tableHeaderDouble(head, column);
		} else {
			main.clearComponent();
		}
	}

	public void mousePressed(MouseEvent mv) {
		// On Linux the popup trigger comes with the press, elsewhere with the release.
		if (mv.isPopupTrigger()) {
			mouseReleased(mv);
		}
	}

	/**
	 * ヘッダーのMouseUpイベント
	 */
	public void mouseReleased(MouseEvent mv) {
		if (main.isProgressing()) {
			return;
		}
		if (flag == HOST) {
			if (!main.isConnection()) {
				return;
			}
		}
		main.clearComponent();
		comp = mv.getComponent();

		if (mv.isPopupTrigger()) { // ----- 右マウスダウン時POPUP
			// -------------- 制御 --------------
			trueSetEnabled(); // 全解除
			falseSetEnabled(); // 選択マーク
			pop.show(comp, mv.getX(), mv.getY());
		}
	}

	/**
	 * POPメニューイベント
	 */
	public void actionPerformed(ActionEvent e) {
		JMenuItem jm = (JMenuItem) e.getSource();
		// -------------- [名前でソート] --------------
		if (nameMe == jm) {
			// The index is the same column argument a double click would pass: 0 to 4 for name,
			// suffix, size, date and permission, in menu order.
			main.tableHeaderDouble((JTableHeader) comp, 0);
		}
		// -------------- [拡張子でソート] --------------
		else if (suffixMe == jm) {
			main.tableHeaderDouble((JTableHeader) comp, 1);
		} // -------------- [ファイルサイズでソート] --------------
		else if (fsizeMe == jm) {
			main.tableHeaderDouble((JTableHeader) comp, 2);
		}
		// -------------- [日付でソート] --------------
		else if (dateMe == jm) {
			main.tableHeaderDouble((JTableHeader) comp, 3);
		} // -------------- [パーミッションでソート] --------------
		else if (permMe == jm) {
			main.tableHeaderDouble((JTableHeader) comp, 4);
		}
	}

	/**
	 * POP設定 全項目を有効化 (パーミッションはホストのみ)
	 */
	private void trueSetEnabled() {
		nameMe.setEnabled(true);
		suffixMe.setEnabled(true);
		fsizeMe.setEnabled(true);
		dateMe.setEnabled(true);
		if (flag == HOST) {
			permMe.setEnabled(true);
		} else if (flag == LOCAL) {
			permMe.setEnabled(false);
		}

	}

	/**
	 * 現在のソート項目を無効化
	 */
	private void falseSetEnabled() {
		// The checks stop at the first true flag, so exactly one item is disabled, and name counts
		// as active when no other flag is set. For LOCAL the permission item is already off from
		// trueSetEnabled.
		if (main.memory.isSortSuffix()) {
			suffixMe.setEnabled(false);
		} else if (main.memory.isSortFsize()) {
			fsizeMe.setEnabled(false);
		} else if (main.memory.isSortDate()) {
			dateMe.setEnabled(false);
		} else if (main.memory.isSortParmission()) {
			permMe.setEnabled(false);
		} else {
			nameMe.setEnabled(false);
		}
	}
}
