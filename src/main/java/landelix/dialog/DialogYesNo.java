/*
 * Asks a yes-or-cancel question in a modal dialog and reports the choice as a number. Either
 * constructor stores the message and the parent's size, then build lays out the icon label and two
 * buttons and shows the dialog. Showing it blocks until actionPerformed hides and disposes it.
 * After the constructor returns, getActionNum gives 1 for YES and 0 for Cancel or for closing the
 * window.
 */
package landelix.dialog;

import landelix.memory.EasyFinal;
import landelix.unit.ImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
 * YESとNOの２択ダイアローグ
 */
public class DialogYesNo extends JDialog implements ActionListener{

  static final Color WALL_COLOR = EasyFinal.WALL_COLOR;
  private static final String imgDir = "img_dialog/";
  Dimension Dim;
  private JButton btYes, btNo;
  String message;
  /**
   * Starts at 0, so dismissing the dialog without pressing a button reads the same as Cancel.
   */
  private int OutValue = 0;

  public DialogYesNo(JFrame main, String message, String title){
    super(main,title, true);
    this.message = message;
    Dim = main.getSize();
    build();
  }
  public DialogYesNo(JDialog main, String message, String title){
    super(main,title, true);
    this.message = message;
    Dim = main.getSize();
    build();
  }
  private void build(){
    ImageResource imgRes = new ImageResource(this);
    ImageIcon Img_icon = new ImageIcon(imgRes.getImage(imgDir + "warn.gif"));
    JLabel lbm = new JLabel(message, Img_icon, SwingConstants.CENTER);
    lbm.setFont(new Font("Monospaced", Font.PLAIN, 14));
    btYes = new JButton(" YES ");
    btYes.setBorder(new BevelBorder(BevelBorder.RAISED));
    btYes.setFont(new Font("Dialog", Font.PLAIN, 12));
    btYes.addActionListener(this);
    btNo = new JButton("Cancel");
    btNo.setBorder(new BevelBorder(BevelBorder.RAISED));
    btNo.setFont(new Font("Dialog", Font.PLAIN, 12));
    btNo.addActionListener(this);
    btYes.setPreferredSize(new Dimension(80, 23));
    btNo.setPreferredSize(new Dimension(80, 23));

    JPanel panelNorth = new JPanel();
    JPanel panelCenter = new JPanel();

    panelNorth.setBackground(WALL_COLOR);
    panelCenter.setBackground(WALL_COLOR);

    panelNorth.add(lbm);
    panelCenter.add(btYes);
    panelCenter.add(btNo);

    Container cp = getContentPane();
    cp.add(panelNorth, BorderLayout.NORTH);
    cp.add(panelCenter, BorderLayout.CENTER);

    //親ウィンドウのサイズを基準に配置
    double w = Dim.getWidth();
    double h = Dim.getHeight();

    // pack must run first so that getWidth and getHeight give the dialog's own size. Only the
    // parent's size is used, not its position, so the offset is measured from the screen origin:
    // an 800x600 parent and a 300x100 dialog give 250, 166.
    pack();
    setLocation((int)(w - getWidth())/2,(int)(h - getHeight())/3);
    setVisible(true);
  }
  public int getActionNum(){
    return OutValue;
  }

  public void actionPerformed(ActionEvent ae){
    if(ae.getSource() == btYes){
      OutValue = 1;
    }
    else if(ae.getSource() == btNo){
      OutValue = 0;
    }
    setVisible(false);
    dispose();
  }
}
