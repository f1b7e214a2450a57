/*
 * Shows text in a standalone read-only window whose menus and right-click popup offer copy,
 * select-all, save and exit. Callers fill the area through appendLoad or openViewer, and each
 * insertion triggers insertUpdate, which keeps the caret at the end so new text stays in view. The
 * frame is the listener for the menu items and the Edit menu, and actionPerformed routes each
 * click by comparing the event source with the stored fields. The inner MouseEventLogArea holds
 * its own popup, wired directly to the text area's editor-kit actions.
 */
package landelix.dialog.easyviewer;

import landelix.unit.ImageResource;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

//複数Viewerを生成するための独立した簡易ビューア
public class EasyViewer extends JFrame implements ActionListener,DocumentListener,MenuListener{

    private static final String IMG_DIR = "img/";
    /**
     * Background tints: BGCOLOR for the menu bar and tool bar, MNCOLOR for each menu item.
     */
    private static final Color BGCOLOR = new Color(220,240,255);
    private static final Color MNCOLOR = new Color(250,250,250);

    /**
     * The single text area that every menu, listener and the popup act on.
     */
    JTextArea txt_Area;
    JButton bt_Save;
    JButton bt_Exit;

    /**
     * Items are kept as fields because actionPerformed identifies the clicked item by reference
     * and menuSelected toggles mn_Copy.
     */
    JMenuItem mn_Save;
    JMenuItem mn_Exit;
    JMenuItem mn_Copy;
    JMenuItem mn_Select;

    //画像リソースの取得(getImageオブジェクト)
    ImageResource imgRes;

    public EasyViewer(){

        super();

        setTitle("EasyViewer");

        //イメージリソースの受け渡し
        imgRes = new ImageResource(this);

        //独自アイコン
        setIconImage(imgRes.getImage(IMG_DIR + "cafe.jpg"));

        //エディタ・ビューア (通常編集不可)
        txt_Area = new JTextArea();
        // Read-only, but selection and copying still work, which the Edit menu and the popup rely
        // on.
        txt_Area.setEditable(false);
        txt_Area.setMargin(new Insets(5,15,0,15));
        txt_Area.setFont(new Font(Font.MONOSPACED,Font.PLAIN,15));
        txt_Area.setLineWrap(true);

        //DocumentListen
        txt_Area.getDocument().addDocumentListener(this);

        //右クリックPopMenu
        txt_Area.addMouseListener(new MouseEventLogArea(this,txt_Area));

        JScrollPane scrTextA = new JScrollPane(txt_Area);

        //メニューバーのセットアップ
        setJMenuBar(setMenuBar());

        //コンテントペインのセットアップ
       Container Cp = getContentPane();
        Cp.add(scrTextA);

        // pack lays out the components first; the fixed setSize below then replaces the packed
        // size.
        pack();

        //スクリーンサイズ取得
        Toolkit toolkit =  Toolkit.getDefaultToolkit();
        Dimension Dim = toolkit.getScreenSize();

        double w = Dim.getWidth();
        double h = Dim.getHeight();
        //任意
        setSize(720,500);

        // Centers horizontally and puts the top at one seventh of the spare height; on a 1920x1080
        // screen the 720x500 window lands at x=(1920-720)/2=600 and y=(1080-500)/7=82 after
        // integer division.
        setLocation((int)(w-getWidth())/2,(int)(h-getHeight())/7);

    }

    //メニューバーのセットアップ
    public JMenuBar setMenuBar(){

        //メインのJMenuBar
        JMenuBar menuBar = new JMenuBar();
        menuBar.setBackground(BGCOLOR);

        //メニュー文字列
        JMenu file = new JMenu("File");
        file.setOpaque(false);
        JMenu edit = new JMenu("Edit");
        edit.setOpaque(false);
        // Only the Edit menu has a MenuListener, so menuSelected refreshes Copy's enabled state
        // each time Edit opens.
        edit.addMenuListener(this);

        //メニューアイテム
        mn_Save = new JMenuItem("Save");
        mn_Save.setBackground(MNCOLOR);
        // The frame listens to all four items, and actionPerformed tells them apart by source.
        mn_Save.addActionListener(this);

        mn_Exit = new JMenuItem("Exit");
        mn_Exit.setBackground(MNCOLOR);
        mn_Exit.addActionListener(this);

        mn_Copy = new JMenuItem("Copy");
        mn_Copy.setBackground(MNCOLOR);
        mn_Copy.addActionListener(this);

        mn_Select = new JMenuItem("Select-All");
        mn_Select.setBackground(MNCOLOR);
        mn_Select.addActionListener(this);

        //メインメニューに部品を追加
        file.add(mn_Save);
        file.addSeparator();
        file.add(mn_Exit);
        edit.add(mn_Copy);
        edit.add(mn_Select);
        menuBar.add(file);
        menuBar.add(edit);

        return menuBar;

    }

    //ツールバーのセットアップ
    public JToolBar setToolBar(){

        //（ExitButton）
        //イメージリソースの受け渡し(getImage)
        Image image_exit = imgRes.getImage(IMG_DIR + "exit.gif");
        // The Exit button's icon is loaded through ImageResource, and its clicks reach
        // actionPerformed just like mn_Exit.
        bt_Exit = new JButton(new ImageIcon(image_exit));
        bt_Exit.setOpaque(false);
        bt_Exit.setBorder(new EmptyBorder(1,1,1,1));
        bt_Exit.setToolTipText("Exit");
        bt_Exit.addActionListener(this);

        //ツールバーのセットアップ
        JToolBar Tool = new JToolBar();
        Tool.setBackground(BGCOLOR);
        Tool.add(bt_Exit);

        return Tool;

    }

    //他のクラスから呼び出されるEasyViewerの内部処理
    public void appendLoad(String msg){
        // Appends at the end of the document; the resulting insertUpdate moves the caret to the
        // new end.
        txt_Area.append(msg);
    }

    public void write(Writer out)throws IOException{
        // Delegates to JTextComponent.write, which stores the whole text model into out.
        txt_Area.write(out);
    }

    public void openViewer(File fObj){

        // The title shows only the file's name, not its path.
        setTitle("EasyViewer - "+fObj.getName());

        try(BufferedInputStream bf = new BufferedInputStream(new FileInputStream(fObj))){

            // Reads in 128-byte chunks, decoding each with the platform default charset; an
            // IOException ends reading and keeps whatever text was already appended.
            byte[] line = new byte[128];
            int n;
            while ((n = bf.read(line,0,line.length)) != -1){
                this.appendLoad(new String(line,0,n));
            }

        }catch(IOException e){
        }

    }

    public void setCaretPosition(int p){
        // p must lie between 0 and the text length, or JTextComponent throws
        // IllegalArgumentException.
        txt_Area.setCaretPosition(p);
    }

    //ActionListenerの実装
    public void actionPerformed(ActionEvent ae){

        Object comp = ae.getSource();

        // Save and Exit each have a button field and a menu item, so either source takes the same
        // branch; the non-short-circuit | gives the same result as || here.
        if((comp == bt_Save)|(comp == mn_Save)){
            saveTextAreaBytes();
        }else if((comp == bt_Exit)|(comp == mn_Exit)){
            setVisible(false);
            // dispose releases the window's native resources after it is hidden.
            dispose();
        }else if(comp == mn_Copy){
            txt_Area.copy();
        }else if(comp == mn_Select){
            // Focus comes first so the selection highlight is visible in the area.
            txt_Area.requestFocus();
            txt_Area.selectAll();
        }

    }



    //エディタセーブ(バイトストリーム書き込み)
    private void saveTextAreaBytes(){

        //セーブダイアログ作事変数
        int ret;
        File file;
        JFileChooser choice;

        //セーブダイアログインスタンス化
        choice = new JFileChooser(System.getProperty("user.dir"));

        ret = choice.showSaveDialog(this);

        // Cancel or closing the dialog returns another value, and nothing is written.
        if(ret == JFileChooser.APPROVE_OPTION){

            //GET選択したファイル名
            file = choice.getSelectedFile();

            // Opening the stream creates or truncates the chosen file, and try-with-resources
            // closes it after the copy.
            try(BufferedOutputStream bw = new BufferedOutputStream(new FileOutputStream(file))){

                // Encodes the whole text with the platform default charset, then copies it in
                // 128-byte chunks; a 300-byte text goes out as 128, 128 and 44 bytes.
                byte[] blen = txt_Area.getText().getBytes();
                ByteArrayInputStream ba = new ByteArrayInputStream(blen);

                byte[] line = new byte[128];
                int n;
                while ((n = ba.read(line,0,line.length)) != -1){
                   bw.write(line,0,n);
                }

                //後始末
                ba.close();

            }catch(IOException e){
                // A failed open or write is reported in an error dialog with the path and the
                // exception message rather than thrown.
                JOptionPane.showMessageDialog(this, "Save failed: " + file.getPath() + "\n" + e.getMessage(),
                        "ERROR", JOptionPane.ERROR_MESSAGE);
            }

        }

    }

    //DocumentListen
    public void insertUpdate(DocumentEvent e){
        // Runs after every insertion, so the scroll pane follows appended text.
        txt_Area.setCaretPosition(txt_Area.getText().length());
    }
    public void removeUpdate(DocumentEvent e){}
    public void changedUpdate(DocumentEvent e){}

    //MenuListen(コピーメニューの作動有効・無効化)
    public void menuSelected(MenuEvent e){
        // Copy is enabled only while some text is selected, checked each time Edit opens.
        if(txt_Area.getSelectedText() == null){
            mn_Copy.setEnabled(false);
        }else{
            mn_Copy.setEnabled(true);
        }
    }
    public void menuDeselected(MenuEvent e){}
    public void menuCanceled(MenuEvent e){}



    public static void main(String[] args){

        EasyViewer my = new EasyViewer();
        // Replaces the constructor's title when run standalone.
        my.setTitle("アプリケーションメインフレーム");
        my.setVisible(true);

    }

    //マウスイベントアダプタ
    public class MouseEventLogArea extends MouseAdapter{
        //メンバフィールド
        private JTextComponent JCompo;
        /**
         * Kept as fields so mouseReleased can enable or disable them before each showing.
         */
        JMenuItem copyMe;
        JMenuItem selectMe;
        JPopupMenu popup;

        //右クリック用ポップアップメニューの生成
        public MouseEventLogArea(JFrame main,JTextComponent JCompo){

            this.JCompo = JCompo;

            //コピーアクションを呼び出す
            ActionMap map = JCompo.getActionMap();
            //コピーアクションを作成
            Action copyAc = map.get(DefaultEditorKit.copyAction);
            // The items take the component's own copy and select-all actions from its ActionMap,
            // so their clicks go to the editor kit and not to EasyViewer.actionPerformed.
            Action all_selectAc = map.get(DefaultEditorKit.selectAllAction);

            //ポップアップ
            popup = new JPopupMenu("PopUp Menu");
            popup.setBackground(new Color(255,255,255));
            popup.setPopupSize(100,60);

            Font fontF = new Font("Dialog",Font.BOLD,13);
            copyMe = new JMenuItem("Copy");
            copyMe.setBackground(new Color(255,255,240));
            copyMe.setFont(fontF);
            copyMe.addActionListener(copyAc);
            selectMe = new JMenuItem("Select-all");
            selectMe.setBackground(new Color(240,240,255));
            selectMe.setFont(fontF);
            selectMe.addActionListener(all_selectAc);
            popup.add(copyMe);
            popup.addSeparator();
            popup.addSeparator();
            popup.add(selectMe);

        }
        //マウスボタンを放したときに呼び出し
        public void mouseReleased(MouseEvent e){

            // The popup appears only for the platform's popup trigger, and only while the text
            // area owns focus, which mousePressed requests.
            if(e.isPopupTrigger()){
                if(JCompo.isFocusOwner()){

                    // Empty text disables both items; otherwise select-all is enabled, and Copy
                    // only when a selection exists.
                    if(JCompo.getText().equals("")){
                        copyMe.setEnabled(false);
                        selectMe.setEnabled(false);
                    }else{
                        selectMe.setEnabled(true);
                        if(JCompo.getSelectedText() == null){
                            copyMe.setEnabled(false);
                        }else{
                            copyMe.setEnabled(true);
                        }
                    }

                    //ポップアップメニュー
                    popup.show(JCompo,e.getX(),e.getY());
                }
            }
        }

        public void mousePressed(MouseEvent mv){
            // Focus goes to the clicked component so the isFocusOwner check in mouseReleased can
            // pass.
            mv.getComponent().requestFocus();
            // On Linux the popup trigger comes with the press; the popup waits for the focus
            // asked above.
            if(mv.isPopupTrigger()) SwingUtilities.invokeLater(() -> mouseReleased(mv));
        }

        public void mouseEntered(MouseEvent e){}
        public void mouseExited(MouseEvent e){}

    }


}
