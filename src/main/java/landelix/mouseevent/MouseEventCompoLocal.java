/*
 * Builds and shows the popup for the local folder tree: go up, paste, a new-item submenu, reload
 * and move working directory, each routed to the shared main controller. The submenu is rebuilt on
 * every popup from main.memory's new-file list, so its entries follow the current list. Item
 * states are reset each time, then go-up is disabled or paste enabled from main's button state and
 * the clipboard. Unlike the host tree, the popup needs no connection.
 */
package landelix.mouseevent;

import landelix.EasyCafeMouseEvent;
import landelix.memory.EasyFinal;
import landelix.unit.UtilEsy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * ---------- Jcomp フォルダーツリー ----------
 */

public class MouseEventCompoLocal extends MouseAdapter implements ActionListener, EasyFinal {

	private final static Font fontF = FONT_SF13B;

	EasyCafeMouseEvent main;

	public MouseEventCompoLocal(EasyCafeMouseEvent main) {
		this.main = main;

		Color popCol = new Color(250, 250, 240);
		pop = new JPopupMenu("PopUp Menu");
		pop.setBackground(popCol);

		// -------------- [貼り付け] --------------
		pasteMe = new JMenuItem("貼り付け");
		pasteMe.setBackground(popCol);
		pasteMe.setFont(fontF);
		pasteMe.addActionListener(this);
		// -------------- [一つ上階層] --------------
		upMe = new JMenuItem("一つ上階層");
		upMe.setBackground(popCol);
		upMe.setFont(fontF);
		upMe.addActionListener(this);

		// -------------- [新規作成] --------------
		newFileMe = new JMenu("新規作成");
		newFileMe.setBackground(popCol);
		newFileMe.setFont(fontF);

		// -------------- [作業DIR移動] --------------
		mvdirMe = new JMenuItem("作業DIR移動");
		mvdirMe.setFont(fontF);
		mvdirMe.addActionListener(this);

		// -------------- [再読込み] --------------
		rereadMe = new JMenuItem("再読込み");
		rereadMe.setBackground(popCol);
		rereadMe.setFont(fontF);
		rereadMe.addActionListener(this);

		// -------------- 登録 --------------
		pop.add(upMe);
		pop.addSeparator();
		pop.add(pasteMe);
		pop.addSeparator();
		pop.add(newFileMe);
		pop.addSeparator();
		pop.add(rereadMe);
		pop.addSeparator();
		pop.addSeparator();
		pop.add(mvdirMe);

	}

	// ---------- [新規作成] 作成 ----------
	private void subMenueItemNewFile() {
		newFileMe.removeAll();
		// -------------- フォルダー作成 --------------
		mkdirMe_S = new JMenuItem("フォルダ作成");
		mkdirMe_S.setBackground(Color.white);
		mkdirMe_S.setFont(fontF);
		mkdirMe_S.addActionListener(this);
		newFileMe.add(mkdirMe_S);
		newFileMe.addSeparator();
		// -------------- 新規作成ファイルリスト作成 --------------
		String[] lst = main.memory.getNewfileList();
		arrayMe_S3 = new JMenuItem[lst.length];
		int i = 0;
		for (String s : lst) {

			arrayMe_S3[i] = new JMenuItem(s);
			arrayMe_S3[i].setBackground(Color.white);
			arrayMe_S3[i].setFont(fontF);
			arrayMe_S3[i].addActionListener(this);
			newFileMe.addSeparator();
			newFileMe.add(arrayMe_S3[i]);
			i++;
		}

	}

	JPopupMenu pop;
	JMenuItem pasteMe; // [貼り付け]
	JMenuItem upMe; // [一つ上階層]
	JMenuItem rereadMe; // [再読込み]
	JMenuItem mvdirMe; // [作業DIR移動]
	// ---------- POP サブ ----------
	JMenu newFileMe; // [新規作成]
	JMenuItem mkdirMe_S; // [フォルダ作成]
	JMenuItem[] arrayMe_S3; // 新規作成ファイル

	/**
	 * ツリーフォルダーのシングルClickイベント
	 */
	public void mouseClicked(MouseEvent mv) {
		if (main.isProgressing()) {
			return;
		}
		main.clearComponent();
	}

	public void mousePressed(MouseEvent mv) {
		// On Linux the popup trigger comes with the press, elsewhere with the release.
		if (mv.isPopupTrigger()) {
			mouseReleased(mv);
		}
	}

	/**
	 * ツリーフォルダーのMouseUpイベント
	 */
	public void mouseReleased(MouseEvent mv) {
		if (main.isProgressing()) {
			return;
		}
		main.clearComponent();
		Component comp = mv.getComponent();

		if (mv.isPopupTrigger()) { // ----- 右マウスダウン時POPUP
			// POP_メニューアイテム
			subMenueItemNewFile(); // POPサブメニューアイテム
			// Order matters: trueSetEnabled sets go-up on and paste off, and the checks below can
			// only turn go-up off or paste on.
			trueSetEnabled();
			// 一つ上階層[ボタン制御]
			if (!main.isUpDirLocalBotton()) {
				upMe.setEnabled(false);
			}
			// 貼り付けボタンの制御
			if (UtilEsy.isClipboardFiles()) {
				pasteMe.setEnabled(true);
			}

			pop.show(comp, mv.getX(), mv.getY());
		}

	}

	/**
	 * POPメニューイベント
	 */
	public void actionPerformed(ActionEvent e) {
		JMenuItem jm = (JMenuItem) e.getSource();
		// -------------- [一つ上階層] --------------
		if (upMe == jm) {
			main.upLocalDirectory();
		}
		// -------------- [作業DIR移動] --------------
		else if (mvdirMe == jm) {
			main.moveDirectory();
		}
		// -------------- [再読込み] --------------
		else if (rereadMe == jm) {
			main.reReadLocal();
		}
		// -------------- [ペースト] --------------
		else if (pasteMe == jm) {
			main.PasteLocal();
		} else {
			// -------------- [フォルダ作成] --------------
			if (mkdirMe_S == jm) {
				main.mkDirLocal();
			}
			// -------------- [新規作成] --------------
			else {
				// Any other item is taken as a new-file entry: its action command, which in Swing
				// defaults to the item's label, is matched against the current new-file list, and
				// the first equal name goes to newCreateFile. An empty command, or a name no
				// longer in the list, does nothing.
				String command = e.getActionCommand().toString();
				if (command.equals("")) {
					return;
				}
				String[] lst = main.memory.getNewfileList();
				for (String s : lst) {

					if (s.equals(command)) {
						main.newCreateFile(command);
						return;
					}
				}
			}
		}
	}

	/**
	 * Paste starts disabled so that it shows enabled only when the clipboard check passes.
	 */
	private void trueSetEnabled() {
		upMe.setEnabled(true);
		pasteMe.setEnabled(false);
	}

}
