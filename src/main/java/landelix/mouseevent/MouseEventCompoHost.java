/*
 * Shows the popup for the host folder tree with go-up, new-folder and reload items, and forwards
 * each choice to the shared main controller. Mouse input is ignored while main reports
 * progressing, and the popup opens only while main reports a connection. On each popup the go-up
 * item is re-enabled, then disabled again when main reports the go-up button unavailable.
 */
package landelix.mouseevent;

import landelix.EasyCafeMouseEvent;
import landelix.memory.EasyFinal;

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
 * ---------- Host フォルダー・ツリー ----------
 */
public class MouseEventCompoHost extends MouseAdapter implements ActionListener, EasyFinal {

	private final static Font fontF = FONT_SF13B;

	EasyCafeMouseEvent main;

	public MouseEventCompoHost(EasyCafeMouseEvent main) {
		this.main = main;

		Color popCol = new Color(250, 250, 240);
		pop = new JPopupMenu("PopUp Menu");
		pop.setBackground(popCol);

		// -------------- [一つ上階層] --------------
		upMe = new JMenuItem("一つ上階層");
		upMe.setBackground(Color.white);
		upMe.setFont(fontF);
		upMe.addActionListener(this);
		// -------------- [フォルダ新規作成] --------------
		mkdirMe = new JMenuItem("フォルダ新規作成");
		mkdirMe.setBackground(popCol);
		mkdirMe.setFont(fontF);
		mkdirMe.addActionListener(this);
		// -------------- [再読込み] --------------
		rereadMe = new JMenuItem("再読込み");
		rereadMe.setBackground(popCol);
		rereadMe.setFont(fontF);
		rereadMe.addActionListener(this);
		// -------------- 登録 --------------
		pop.add(upMe);
		pop.addSeparator();
		pop.add(mkdirMe);
		pop.addSeparator();
		pop.add(rereadMe);

	}

	JPopupMenu pop;

	// メニューアイテム
	JMenuItem upMe; // [一つ上階層]
	JMenuItem mkdirMe; // [フォルダ新規作成]
	JMenuItem rereadMe; // [再読込み]
	JMenu viewerMe;

	/**
	 * ツリーフォルダーのシングルClickイベント
	 */
	public void mouseClicked(MouseEvent mv) {
		if (main.isProgressing()) {
			return;
		}
		main.clearComponent();
	}

	/**
	 * Forwards to mouseReleased so the popup opens on whichever event the platform flags as the
	 * trigger; mouseReleased checks isPopupTrigger again, so one gesture opens it once.
	 */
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
		if (!main.isConnection()) {
			return; // コネクトしていなければ処理中止
		}
		if (main.isProgressing()) {
			return;
		}
		// Runs on every release that passes the guards, even a plain left-button release that
		// opens no popup.
		main.clearComponent();
		Component comp = mv.getComponent();

		if (mv.isPopupTrigger()) { // ----- 右マウスダウン時POPUP
			// Re-enable first, because the item keeps its disabled state from the previous popup.
			trueSetEnabled();
			// 一つ上階層[ボタン制御]
			if (!main.isUpDirHostBotton()) {
				upMe.setEnabled(false);
			}

			pop.show(comp, mv.getX(), mv.getY());
		}

	}

	/**
	 * POPメニューイベント
	 */
	public void actionPerformed(ActionEvent e) {
		// Matches the source by identity against the three items built in the constructor; any
		// other source does nothing.
		JMenuItem jm = (JMenuItem) e.getSource();
		// -------------- [一つ上階層] --------------
		if (upMe == jm) {
			main.upThread();
		}
		// -------------- [フォルダ新規作成] --------------
		else if (mkdirMe == jm) {
			main.mkDirHost();
		}
		// -------------- [再読込み] --------------
		else if (rereadMe == jm) {
			main.reReadThread();
		}
	}

	private void trueSetEnabled() {
		upMe.setEnabled(true);
	}

}
