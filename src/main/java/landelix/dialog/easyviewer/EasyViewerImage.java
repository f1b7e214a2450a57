/*
 * Opens an image file in its own scrolling window as soon as it is constructed, with the display
 * name and the image's pixel width and height in the title. The frame sizes and positions itself
 * like the text viewer, and closing it disposes only this window.
 */
package landelix.dialog.easyviewer;

import landelix.unit.ImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;

public class EasyViewerImage extends JFrame implements ActionListener{

    //アプリ独自の画像リソースの定数
    private static final String IMG_DIR = "img/";

    JMenuItem mn_Save;
    JMenuItem mn_Exit;

    public EasyViewerImage(String ftmp,String fname){

        super();

        ImageResource imgRes = new ImageResource(this);

        //独自のアイコンをセット
        setIconImage(imgRes.getImage(IMG_DIR + "cafe.jpg"));

        // ftmp is the path the image is loaded from; fname is used only in the title.
        ImageIcon ic = new ImageIcon(ftmp);

        int width = ic.getIconWidth();
        int height = ic.getIconHeight();

        //ImageIcon全体サイズを表示
        setTitle(fname + "     W:"+width+"  "+"H:"+height);

        //プレビュー
        JLabel content = new JLabel(ic);
        content.setOpaque(true);
        content.setBackground(new Color(240,245,255));

        JScrollPane scroll = new JScrollPane(content);

        Container Cp = getContentPane();
        Cp.add(BorderLayout.CENTER,scroll);

        //メインフレーム右上の✕
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        //表示位置の通知
       //モニター情報取得
        Toolkit toolkit = Toolkit.getDefaultToolkit();

        //スクリーンサイズ取得
        Dimension dim = toolkit.getScreenSize();

        double w = dim.getWidth();
        double h = dim.getHeight();

        //初期サイズと位置
        setSize(500,300);
        setLocation((int)(w-getWidth())/2,(int)(h-getHeight())/7);

        // The constructor shows the frame itself, so callers need not call setVisible.
        setVisible(true);

    }

    //#### ActionListenerの実装
    public void actionPerformed(ActionEvent ae){

        Object comp = ae.getSource();

    // Hides and disposes the frame only when the source is mn_Exit; any other source is ignored.
    if(comp == mn_Exit){
        this.setVisible(false);
        this.dispose();
    }

    }

}
