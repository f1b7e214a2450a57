/*
 * Base mouse listener for one file table, routing presses, single clicks and double clicks to main
 * along with that table; all input is ignored while main reports progressing.
 */
package landelix.mouseevent;

import landelix.EasyCafeMouseEvent;
import landelix.myclass.MyJTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * ---------- テーブルListener__ベース ----------
 */
public class MouseEventJTableBase extends MouseAdapter {

	EasyCafeMouseEvent main;
	MyJTable table;

	public MouseEventJTableBase(EasyCafeMouseEvent main, MyJTable table) {
		this.main = main;
		this.table = table;
	}

	public void mousePressed(MouseEvent mv) {
		int[] Rows;
		if (main.isProgressing()) {
			return;
		}
		main.singleTable(table);
		Rows = table.getSelectedRows();
		int rowP = table.rowAtPoint(mv.getPoint());
		// -------------- フラッグON/OFF --------------
		boolean point = false;
		for (int i = 0; i < Rows.length; i++) {
			if (Rows[i] == rowP) {
				point = true;
				break;
			}
		}
		if (point == false) {
			table.setRowSelectionInterval(rowP, rowP); // １行選択
		}
	}

	public void mouseClicked(MouseEvent mv) {
		int rowP;
		if (main.isProgressing()) {
			return;
		}
		// -------------- ダブルクリック --------------
		if (mv.getClickCount() == 2) {
			rowP = table.rowAtPoint(mv.getPoint());
			// A double click on a row that is not selected after the click is dropped.
			if (!table.isRowSelected(rowP)) { // -------------- 選択解除の場合処理しない
				return;
			}
			main.doubleTable(table, rowP);
		}
		// -------------- シングルクリック --------------
		else {
			main.singleTable(table);
		}
	}
}
