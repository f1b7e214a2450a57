/*
 * Builds the tab for the log-writing mode and the start-up password, with a masked password field
 * and an explanatory note. fileLoad and getValueMap exchange the log choice as the strings "true"
 * or "false" under LOG_WRITE, and the password under START_PASSWORD. setValueCompo defaults to
 * overwrite.
 */
package landelix.dialog.baseset;

import landelix.memory.EasyFinal;
import landelix.mouseevent.MyPopUpMenuJText;

import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class SetUp3 extends JPanel implements SetupFace,EasyFinal {

	private JDialog dia;
	JRadioButton rd_add;
	JRadioButton rd_over;
	JPasswordField tf_start;
	
	public SetUp3(JDialog dia){
		setBackground(BASE_COLOR);
		this.dia = dia;
		setLayout(null);

		JLabel lb_sort = new JLabel("■ログファイルの記録方法");

		rd_over = new JRadioButton("上書き");
		rd_over.setOpaque(false);
		rd_add = new JRadioButton("追加書き込み （容量に注意）");
		rd_add.setOpaque(false);
		// Grouping makes the two choices exclusive, so getValueMap only needs to test rd_add.
		ButtonGroup group = new ButtonGroup();

		group.add(rd_add);
		group.add(rd_over);

		lb_sort.setBounds(10, 10, 360, 20);
		rd_over.setBounds(15, 30, 90, 20);
		rd_add.setBounds(130, 30, 360, 20);

		// STARTING Password
		final int FT = 15;

		JLabel lb_start = new JLabel("■起動パスワード (EasyCafeFTPの起動に使用)");
		
		tf_start = new JPasswordField();
		
		tf_start.setFont(new Font("Monospaced", Font.PLAIN, FT));
		tf_start.setEchoChar('*');
		tf_start.setPreferredSize(new Dimension(230, FT + 9));
		tf_start.addMouseListener(new MyPopUpMenuJText(tf_start));
		// The note is built as HTML so the JLabel wraps it over several lines. Top alignment keeps
		// it at the top of its 300-pixel-high box.
		StringBuffer bf = new StringBuffer();
		bf.append("<html>");
		bf.append("パスワードの必要がなくなった場合、枠内のパスワードを消せば、フリーになります。<br/>");
		bf.append("<br/>");
		bf.append("パスワードを忘れると起動できなくなります、<br/>");
		bf.append("基本設定・ホスト接続設定　全て無効になりますので、<br/>");
		bf.append(" [Setdata] フォルダ内を一旦、空にする必要があります、<br/>");
		bf.append("そのうえで、再設定を行う必要がありますので、手間です、<br/>");
		bf.append("パスワード設定まえの、 [Setdata] フォルダのバックアップを奨励致します。<br/>");
		bf.append("</html>");
		
		JLabel lb_msg = new JLabel(bf.toString());
		lb_msg.setFont(new Font("DialogInput", Font.PLAIN, 12));
		lb_msg.setVerticalAlignment(SwingConstants.TOP);
				
		lb_start.setBounds(10, 10, 360, 20);
		tf_start.setBounds(15, 32, 100, 20);
		lb_msg.setBounds(20, 60, 560, 300);
		this.add(lb_start);
		this.add(tf_start);
		this.add(lb_msg);
	}

	public void fileLoad(HashMap<String,Object> map) {
		String log = (String) map.get(LOG_WRITE);
		// Any stored value other than exactly "true" selects overwrite.
		if (log.equals("true"))		rd_add.setSelected(true);
		else		rd_over.setSelected(true);

		tf_start.setText((String) map.get(START_PASSWORD));
	}
	
	public void setValueCompo() {
		rd_over.setSelected(true);
	}

	public HashMap<String,Object> getValueMap() {
		HashMap<String,Object> map = new HashMap<String,Object>();

		// The parallel arrays pair each button with its key. Only rd_add is listed, so overwrite
		// is stored as "false".
		JRadioButton[] ch = { rd_add };
		String[] pro = { LOG_WRITE };

		for (int i = 0; i < ch.length; i++) {
			if (ch[i].isSelected())
				map.put(pro[i], "true");
			else
				map.put(pro[i], "false");
		}

		// The text is trimmed, so a password made only of spaces counts as none.
		String pass = new String(tf_start.getPassword()).trim();

		// An empty password is allowed and means no start-up password. Otherwise at least
		// PASSWORD_LENGTH characters are needed, and a shorter one returns null after the warning.
		if ((!pass.equals("")) && pass.length() < PASSWORD_LENGTH) {
			JOptionPane.showMessageDialog(dia,
			        "Password  is  2 more characters",
					"WARNING - Starting Password",
					JOptionPane.WARNING_MESSAGE);
			return null;
		}
		map.put(START_PASSWORD, pass);
		return map;
	}
}
