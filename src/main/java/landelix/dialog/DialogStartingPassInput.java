/*
 * Shows a modal password prompt and keeps the trimmed text for the caller. The constructor builds
 * a fixed-size layout, places it on screen and calls setVisible(true). Because the dialog is
 * modal, that call blocks until the Enter key handler or actionPerformed hides and disposes it.
 * Only then does the constructor return, so the caller reads the result through getFileName
 * afterwards. Closing the window any other way leaves the result null.
 */
package landelix.dialog;

import landelix.mouseevent.MyPopUpMenuJText;
import landelix.unit.ImageResource;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

/**
 * 開始パスを入力ダイアログ
 */
public class DialogStartingPassInput extends JDialog implements ActionListener{

  private static final String imgDir = "img_dialog/";
  private JButton bt_Ok, bt_Close;
  private JPasswordField tx_field;
  /**
   * Stays null unless Enter or OK stores the entered text; surrounding spaces are removed, so a
   * blank entry gives an empty string rather than null.
   */
  private String OutValue = null;

  public DialogStartingPassInput(JFrame main, String msg, String title, String version){
    super(main,title, true);
    ImageResource imgRes = new ImageResource(this);
    ImageIcon Img_cafe = new ImageIcon(imgRes.getImage(imgDir + "cafeA.jpg"));
    ImageIcon Img_easy = new ImageIcon(imgRes.getImage(imgDir + "LandeLix.gif"));
    ImageIcon Img_back = new ImageIcon(imgRes.getImage(imgDir + "back.jpg"));
    JLabel lbBack = new JLabel();
    lbBack.setIcon(Img_back);
    lbBack.setHorizontalAlignment(SwingConstants.CENTER);
    JLabel lb_cafe = new JLabel(Img_cafe);
    JLabel lb_easy = new JLabel(Img_easy);
    tx_field = new JPasswordField();
    tx_field.setFont(new Font("Monospaced", Font.PLAIN, 15));
    tx_field.setEchoChar('*');
    tx_field.addMouseListener(new MyPopUpMenuJText(tx_field));
    tx_field.addKeyListener(new KeyAdapter(){
      public void keyPressed(KeyEvent e){
        // Enter accepts the entry the same way as the OK button, so the user need not click it.
        if(e.getKeyCode() == KeyEvent.VK_ENTER){
          OutValue = (new String(tx_field.getPassword())).trim();
          setVisible(false);
          dispose();
        }
      }
    });
    bt_Ok = new JButton("O K");
    bt_Ok.setFont(new Font("Dialog", Font.PLAIN, 12));
    bt_Ok.setPreferredSize(new Dimension(70, 25));
    bt_Ok.addActionListener(this);

    JLabel lb_ver = new JLabel(version);
    lb_ver.setFont(new Font("Monospaced", Font.PLAIN, 12));
    lb_ver.setForeground(new Color(180, 180, 200));

    // Absolute bounds work here because a JLabel has no layout manager, so the children keep these
    // positions over the background image.
    lb_cafe.setBounds(71,6,24,24);
    lb_easy.setBounds(85,5,148,24);
    tx_field.setBounds(53,30,180,20);
    bt_Ok.setBounds(103,55,80,18);
    lb_ver.setBounds(12,73,280,20);
    lbBack.add(lb_cafe);
    lbBack.add(lb_easy);
    lbBack.add(tx_field);
    lbBack.add(bt_Ok);
    lbBack.add(lb_ver);

    Container cp = getContentPane();
    cp.add(lbBack);

    //スクリーンサイズを取得
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension dim = toolkit.getScreenSize();
    double w = dim.getWidth();
    double h = dim.getHeight();

    setResizable(false);
    setSize(286, 125);
    // Centres the dialog horizontally and puts its top a third of the way down the screen; on a
    // 1920x1080 screen the 286x125 dialog lands at 817, 318.
    setLocation((int)(w-getWidth())/2,(int)(h-getHeight())/3);
    setVisible(true);
  }
  public String getFileName(){
    return OutValue;
  }

  public void actionPerformed(ActionEvent ae){
    if(ae.getSource() == bt_Ok){
      OutValue = new String(tx_field.getPassword()).trim();
    }
    else if(ae.getSource() == bt_Close){
      OutValue = null;
    }
    setVisible(false);
    dispose();
  }
}
