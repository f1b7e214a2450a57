/*
 * Opens a help window with four tabs of HTML pages read from the classpath, starting on the tab
 * given by index. readHtmlPane turns each page into a read-only scrolled pane. The constructor
 * then sizes the window, places it near the top of the screen and disposes it when it is closed.
 */
package landelix.dialog;

import landelix.unit.ImageResource;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class HelpFrame extends JFrame{

  private static final String DIR = "Help_html/";
  private static final String imgDir = "img_dialog/";

  public HelpFrame(int index){
    setTitle("ヘルプ");
    ImageResource imgRes = new ImageResource(this);
    setIconImage(imgRes.getImage(imgDir + "cafeA.jpg"));
    JTabbedPane tabPane = new JTabbedPane();
    tabPane.add("設置",readHtmlPane(DIR + "Init.html"));
    tabPane.add("各機能",readHtmlPane(DIR + "Usage.html"));
    tabPane.add("基本設定",readHtmlPane(DIR + "Basic.html"));
    tabPane.add("サーバー登録",readHtmlPane(DIR + "Host.html"));
    // index counts tabs from 0 in the order they were added, so the valid values are 0 to 3.
    tabPane.setSelectedIndex(index);

    Container Cp = getContentPane();
    Cp.add(tabPane);
    //pack()はsize(Dimension(・,・))を上書きするので注意
    pack();
    //Frameを閉じる処理
    addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e){
        setVisible(false);
        dispose();
      }
    });
    //スクリーンサイズを取得
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Dimension dim = toolkit.getScreenSize();
    double w = dim.getWidth();

    // Sets the final size after pack, which would otherwise decide it; the window is then centred
    // horizontally, 5 pixels from the top of the screen.
    setSize(new Dimension(750,480));
    setLocation((int)(w-750)/2,5);
    setVisible(true);
  }
  private JScrollPane readHtmlPane(String htmfile){
    JEditorPane edPane=null;
    try{
      URL url = getClass().getResource(htmfile);
      edPane = new JEditorPane(url);
    }
    catch(IOException e){
      System.err.println("htmfileが得られませんでした！ "+htmfile);
    }
    //読み込めなかった場合は空のペインを表示する
    if(edPane == null){
      edPane = new JEditorPane();
    }
    edPane.setBackground(new Color(240,240,240));
    edPane.setEditable(false);
    edPane.setContentType("text/html");
    JScrollPane scrPane = new JScrollPane(edPane);
    scrPane.setPreferredSize(new Dimension(750, 480));
    return scrPane;
  }
}
