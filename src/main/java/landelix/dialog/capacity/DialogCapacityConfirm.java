/*
 * Shows a modal yes/no prompt before a capacity calculation, listing the directory and file counts
 * passed in and naming the side in the title. Because the dialog is modal and the constructor ends
 * with setVisible(true), the constructor returns only after a button is pressed or the window is
 * closed. The caller then reads the choice through getActionNum.
 */
package landelix.dialog.capacity;

import landelix.memory.EasyFinal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * ディレクトリ内容量測定 確認ダイアログ
 */
public class DialogCapacityConfirm extends JDialog implements ActionListener {

	static final Color WALL_COLOR = EasyFinal.WALL_COLOR;
	private JButton btYes, btNo;
	/**
	 * Stays 0 unless the yes button is pressed; closing the window with its frame control leaves
	 * it at 0, so that counts as No.
	 */
	private int OutValue = 0;	// 0=No,1=Yes

	public DialogCapacityConfirm(JFrame main , int dir, int file , String side) {
		super(main, "容量計算 - " + side, true);

		JLabel lb_msg = new JLabel("      算出しますか？      ");
        lb_msg.setFont(new Font("Dialog", Font.PLAIN, 15));
        lb_msg.setHorizontalAlignment(JLabel.CENTER);
		lb_msg.setBackground( WALL_COLOR);
		lb_msg.setOpaque(true);

		JLabel lb_how = new JLabel("ディレクトリ： "+dir+"    ファイル： "+file);
        lb_how.setFont(new Font("Dialog", Font.PLAIN, 14));
        lb_how.setHorizontalAlignment(JLabel.CENTER);
		lb_how.setBackground( WALL_COLOR);
		lb_how.setOpaque(true);
		
        btYes = new JButton("容量算出");
        btYes.setBorder(new BevelBorder(BevelBorder.RAISED));
        btYes.setFont( new Font("Dialog", Font.PLAIN, 12));
        btYes.addActionListener(this);

        btNo = new JButton("中止");
        btNo.setBorder(new BevelBorder(BevelBorder.RAISED));
        btNo.setFont( new Font("Dialog", Font.PLAIN, 12));
        btNo.addActionListener(this);
        
        btYes.setPreferredSize(new Dimension(90, 23));
        btNo.setPreferredSize(new Dimension(80, 23));

        JPanel pb = new JPanel();
		pb.setBackground( WALL_COLOR);
        pb.add(btYes);	pb.add(btNo);

        Container content = getContentPane();
        content.add(lb_msg , BorderLayout.NORTH);
        content.add(lb_how , BorderLayout.CENTER);
        content.add(pb , BorderLayout.SOUTH);

        setResizable(false);
		setSize(280, 110);

		// 表示位置
		Dimension Dim = main.getSize();
		double w = Dim.getWidth();
		double h = Dim.getHeight();
		// Centers using only the parent frame's size, not its screen position; for example, an
		// 800x600 frame gives x = (800-280)/2 = 260 and y = (600-110)/2 = 245.
		setLocation((int)(w - getWidth())/2 , (int)(h - getHeight())/2);

		setVisible(true);
	}
	
	public int getActionNum() {
		return OutValue;
	}

	/**
	 * Records the choice, then hides and disposes the dialog, which ends the modal wait inside the
	 * constructor.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() == btYes) {
			OutValue = 1;
		} else if (ae.getSource() == btNo) {
			OutValue = 0;
		}
		setVisible(false);
		dispose();
	}

}
