/*
 * Builds and runs the right-click menu for the local file table, and passes each chosen item to
 * the shared EasyCafeMouseEvent object. The constructor creates the fixed items once. On each
 * popup-trigger release, the handler rebuilds the viewer and new-file submenus from memory and
 * resets the reused items. It then disables some of them according to the clicked row's name and
 * size cells, the connection state, whether going up a level is allowed, and whether the clipboard
 * holds files. The row index saved on release stays in a field for the open and viewer actions.
 */
package landelix.mouseevent;

import landelix.EasyCafeMouseEvent;
import landelix.memory.EasyFinal;
import landelix.myclass.MyJTable;
import landelix.unit.MethodUnit;
import landelix.unit.UtilEsy;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class MouseEventJTableLocal
  extends MouseEventJTableBase
  implements ActionListener, EasyFinal
{
  private static final Font fontF = FONT_SF13B;
  
  EasyCafeMouseEvent main;
  MyJTable table;
  JPopupMenu pop;
  JMenuItem uploadMe;
  JMenuItem upMe;
  JMenuItem deleteMe;
  JMenuItem renameMe;
  JMenuItem openMe;
  JMenuItem rereadMe;
  JMenuItem capacityMe;
  JMenuItem mvdirMe;
  JMenuItem copyMe;
  JMenuItem cutMe;
  JMenuItem pasteMe;
  JMenu viewerMe;
  JMenuItem[] arrayMe_S;
  JMenuItem easyMe_S;
  JMenuItem setupMe_S;
  JMenuItem[] arrayMe_S2;
  JMenu newFileMe;
  JMenuItem mkdirMe_S;
  
  /**
   * Template items from the latest new-file rebuild; dispatch matches them by label against the
   * list in memory, not through this array.
   */
  JMenuItem[] arrayMe_S3;
  /**
   * Row under the pointer at the latest release that was not skipped for a running operation, or
   * -1 below the last row; the open and viewer actions read it when their item is chosen.
   */
  int RowPoint;
  
  public MouseEventJTableLocal(EasyCafeMouseEvent main, MyJTable table)
  {
    super(main, table);
    this.main = main;
    this.table = table;
    Color popCol = new Color(250, 250, 240);
    
    this.pop = new JPopupMenu("PopUp Menu");
    this.pop.setBackground(popCol);
    
    this.copyMe = new JMenuItem("コピー");
    this.copyMe.setBackground(popCol);
    this.copyMe.setFont(fontF);
    this.copyMe.addActionListener(this);
    this.cutMe = new JMenuItem("切り取り");
    this.cutMe.setBackground(popCol);
    this.cutMe.setFont(fontF);
    this.cutMe.addActionListener(this);
    this.pasteMe = new JMenuItem("貼り付け");
    this.pasteMe.setBackground(popCol);
    this.pasteMe.setFont(fontF);
    this.pasteMe.addActionListener(this);
    
    this.uploadMe = new JMenuItem("UPLOAD≫");
    this.uploadMe.setBackground(new Color(200, 255, 200));
    this.uploadMe.setFont(fontF);
    this.uploadMe.addActionListener(this);
    
    this.openMe = new JMenuItem("開く");
    this.openMe.setBackground(popCol);
    this.openMe.setFont(fontF);
    this.openMe.addActionListener(this);
    
    this.viewerMe = new JMenu("起動アプリ選択");
    this.viewerMe.setBackground(popCol);
    this.viewerMe.setFont(fontF);
    
    this.newFileMe = new JMenu("新規作成");
    this.newFileMe.setBackground(popCol);
    this.newFileMe.setFont(fontF);
    
    this.upMe = new JMenuItem("一つ上階層");
    this.upMe.setBackground(popCol);
    this.upMe.setFont(fontF);
    this.upMe.addActionListener(this);
    
    this.deleteMe = new JMenuItem("削 　 除");
    this.deleteMe.setBackground(popCol);
    this.deleteMe.setFont(fontF);
    this.deleteMe.addActionListener(this);
    
    this.renameMe = new JMenuItem("名前の変更");
    this.renameMe.setBackground(popCol);
    this.renameMe.setFont(fontF);
    this.renameMe.addActionListener(this);
    

    this.rereadMe = new JMenuItem("再読込み");
    this.rereadMe.setBackground(popCol);
    this.rereadMe.setFont(fontF);
    this.rereadMe.addActionListener(this);
    
    this.capacityMe = new JMenuItem("容量計算");
    this.capacityMe.setFont(fontF);
    this.capacityMe.addActionListener(this);
    
    this.mvdirMe = new JMenuItem("作業場移動");
    this.mvdirMe.setFont(fontF);
    this.mvdirMe.addActionListener(this);
    
    // Only the two submenus' contents change later; the top-level items keep this order for the
    // life of the object.
    this.pop.add(this.uploadMe);
    this.pop.addSeparator();
    this.pop.addSeparator();
    
    this.pop.add(this.viewerMe);
    this.pop.addSeparator();
    
    this.pop.add(this.openMe);
    this.pop.addSeparator();
    
    this.pop.add(this.upMe);
    this.pop.addSeparator();
    this.pop.addSeparator();
    
    this.pop.add(this.deleteMe);
    this.pop.addSeparator();
    
    this.pop.add(this.renameMe);
    this.pop.addSeparator();
    
    this.pop.add(this.newFileMe);
    this.pop.addSeparator();
    this.pop.addSeparator();
    
    this.pop.add(this.copyMe);
    this.pop.addSeparator();
    this.pop.add(this.cutMe);
    this.pop.addSeparator();
    this.pop.add(this.pasteMe);
    this.pop.addSeparator();
    this.pop.addSeparator();
    
    this.pop.add(this.capacityMe);
    this.pop.addSeparator();
    

    this.pop.add(this.rereadMe);
    this.pop.addSeparator();
    
    this.pop.add(this.mvdirMe);
  }
  
  /**
   * A null viewer map leaves the submenu empty and returns early. The image viewer and settings
   * fields then keep whatever they held from an earlier build, null before the first one.
   */
  private void subMenueItemApp()
  {
    this.viewerMe.removeAll();
    
    HashMap<String, Object> setM = this.main.memory.getViewFieldMap();
    if (setM == null) {
      return;
    }
    Set<Map.Entry<String, Object>> set = setM.entrySet();
    Iterator<Map.Entry<String, Object>> iteRator = set.iterator();
    // Sized from the map so each entry fills exactly one slot; an empty map leaves only the image
    // viewer and settings items.
    this.arrayMe_S = new JMenuItem[setM.size()];
    int i = 0;
    while (iteRator.hasNext())
    {
      Map.Entry<String, Object> each = iteRator.next();
      String name = each.getKey();
      
      this.arrayMe_S[i] = new JMenuItem(name);
      this.arrayMe_S[i].setBackground(Color.white);
      this.arrayMe_S[i].setFont(fontF);
      this.arrayMe_S[i].addActionListener(this);
      this.viewerMe.add(this.arrayMe_S[i]);
      this.viewerMe.addSeparator();
      
      i++;
    }
    this.easyMe_S = new JMenuItem("Image viewer");
    this.easyMe_S.setBackground(Color.white);
    this.easyMe_S.setFont(fontF);
    this.easyMe_S.addActionListener(this);
    this.viewerMe.add(this.easyMe_S);
    
    this.setupMe_S = new JMenuItem("基本設定");
    this.setupMe_S.setBackground(Color.white);
    this.setupMe_S.setFont(fontF);
    this.setupMe_S.addActionListener(this);
    this.viewerMe.addSeparator();
    this.viewerMe.addSeparator();
    this.viewerMe.add(this.setupMe_S);
  }
  
  /**
   * Folder creation always comes first, and each template name follows behind a separator.
   * A null list (no base settings yet) or an empty one leaves only the folder item.
   */
  private void subMenueItemNewFile()
  {
    this.newFileMe.removeAll();
    this.mkdirMe_S = new JMenuItem("フォルダ作成");
    this.mkdirMe_S.setBackground(Color.white);
    this.mkdirMe_S.setFont(fontF);
    this.mkdirMe_S.addActionListener(this);
    this.newFileMe.add(this.mkdirMe_S);
    this.newFileMe.addSeparator();
    
    String[] lst = this.main.memory.getNewfileList();
    if (lst == null) {
      return;
    }
    
    this.arrayMe_S3 = new JMenuItem[lst.length];
    int i = 0;
    for (String s : lst)
    {
      this.arrayMe_S3[i] = new JMenuItem(s);
      this.arrayMe_S3[i].setBackground(Color.white);
      this.arrayMe_S3[i].setFont(fontF);
      this.arrayMe_S3[i].addActionListener(this);
      // Every template gets a separator in front of it. With two names T1 and T2, the submenu
      // reads: folder item, separator, separator, T1, separator, T2.
      this.newFileMe.addSeparator();
      this.newFileMe.add(this.arrayMe_S3[i]);
      i++;
    }
  }
  
  public void actionPerformed(ActionEvent e)
  {
    // Identity checks run first, so a template or viewer whose name equals a fixed item's text
    // still falls through to the else branch.
    JMenuItem jm = (JMenuItem)e.getSource();
    if (this.uploadMe == jm) {
      this.main.upLoad();
    } else if (this.upMe == jm) {
      this.main.upLocalDirectory();
    } else if (this.deleteMe == jm) {
      this.main.deleteLocal();
    } else if (this.renameMe == jm) {
      this.main.reNameLocal();
    } else if (this.mkdirMe_S == jm) {
      this.main.mkDirLocal();
    } else if (this.openMe == jm) {
      this.main.openLocalDirectory(this.RowPoint);
    } else if (this.rereadMe == jm) {
      this.main.reReadLocal();
    } else if (this.capacityMe == jm) {
      this.main.capacityLocal();
      
    } else if (this.easyMe_S == jm) {
      // The built-in viewer gets a null path; configured viewers below pass the path mapped to
      // their name.
      this.main.openViewerLocal(null, this.RowPoint);
    } else if (this.setupMe_S == jm) {
      this.main.baseEditDialogOpen(2);
    }
    else if (this.pasteMe == jm) {
      this.main.PasteLocal();
    }
    else if (this.copyMe == jm) {
      this.main.CopyClipboadLocal();
    }
    else if (this.cutMe == jm) {
      this.main.CutLocal();
    }
    else if (this.mvdirMe == jm) {
      this.main.moveDirectory();
    } else {
      // Either a new-file template item or a configured viewer application item
      String command = e.getActionCommand().toString();
      // The label serves as the command because a JMenuItem's action command defaults to its text;
      // an empty label ends here before either lookup.
      if (command.equals("")) {
        return;
      }
      // Templates are tested before viewers, so a label found in both lists creates a file and
      // never opens a viewer. Both lists are read again at click time, so an entry removed since
      // the popup was built matches neither, and the click does nothing.
      String[] lst = this.main.memory.getNewfileList();
      for (String s : lst) {
        if (s.equals(command))
        {
          this.main.newCreateFile(command);
          return;
        }
      }
      HashMap<String, Object> setM = this.main.memory.getViewFieldMap();
      // Map values are cast to String, so each must be a String path.
      String path = (String)setM.get(command);
      if (path != null) {
        this.main.openViewerLocal(path, this.RowPoint);
        return;
      }
    }
  }
  
  public void mousePressed(MouseEvent mv)
  {
    super.mousePressed(mv);
    // On Linux the popup trigger comes with the press, elsewhere with the release.
    if (mv.isPopupTrigger()) {
      // Such a click runs mouseReleased twice, here and for the real release; only a call whose
      // event reports the trigger shows the popup.
      mouseReleased(mv);
    }
  }
  public void mouseReleased(MouseEvent mv)
  {
    // Unlike the remote table, a missing connection does not stop the release here; it only
    // switches off upload below.
    if (this.main.isProgressing()) {
      return;
    }
    this.main.singleTable(this.table);
    
    this.RowPoint = this.table.rowAtPoint(mv.getPoint());
    if (mv.isPopupTrigger())
    {
      // Column 1 holds the file name and column 2 the size. A size of "<DIR>" marks a directory.
      // Below the last row (-1) there is neither, as on a blank row.
      String fname = this.RowPoint < 0 ? null : (String)this.table.getValueAt(this.RowPoint, 1);
      String fsize = this.RowPoint < 0 ? null : (String)this.table.getValueAt(this.RowPoint, 2);
      
      // Both submenus are rebuilt before trueSetEnabled, so the rules below act on the fresh image
      // viewer item.
      subMenueItemApp();
      subMenueItemNewFile();
      
      trueSetEnabled();
      
      // For a named row, a "<DIR>" size disables the viewer submenu, an ordinary size can disable
      // only the image viewer through isAsciiSuffix, and an empty size runs emptyRow; upload is
      // then also switched off without a connection. A blank name or row -1 runs emptyRow, which
      // already covers upload.
      if ((fname != null) && (!fname.equals(""))) {
        if ((fsize != null) && (!fsize.equals(""))) {
          if (fsize.equals("<DIR>")) {
            this.viewerMe.setEnabled(false);
          } else if (this.easyMe_S != null && !MethodUnit.isAsciiSuffix(EasyFinal.IMAGE_SUFFIX, fname)) {
            this.easyMe_S.setEnabled(false);
          }
        } else {
          emptyRow();
        }
        if (!this.main.isConnection()) {
          this.uploadMe.setEnabled(false);
        }
      }
      else
      {
        emptyRow();
      }
      // This check and the clipboard check run for every row, including none, so moving up and
      // pasting do not depend on the clicked row.
      if (!this.main.isUpDirLocalBotton()) {
        this.upMe.setEnabled(false);
      }
      // trueSetEnabled turned paste off; this is the only place that turns it back on.
      if (UtilEsy.isClipboardFiles()) {
        this.pasteMe.setEnabled(true);
      }
      this.pop.show(this.table, mv.getX(), mv.getY());
    }
  }
  
  /**
   * Paste starts disabled here, unlike the rest. Copy, cut, folder creation, capacity, reread and
   * the move item are never switched off, so they are not listed.
   */
  private void trueSetEnabled()
  {
    this.uploadMe.setEnabled(true);
    this.viewerMe.setEnabled(true);
    this.deleteMe.setEnabled(true);
    this.renameMe.setEnabled(true);
    this.openMe.setEnabled(true);
    this.pasteMe.setEnabled(false);
    this.upMe.setEnabled(true);
  }
  
  /**
   * Disables the items that need a specific row; up and paste follow their own checks afterwards.
   */
  private void emptyRow()
  {
    this.uploadMe.setEnabled(false);
    this.viewerMe.setEnabled(false);
    this.deleteMe.setEnabled(false);
    this.renameMe.setEnabled(false);
    this.openMe.setEnabled(false);
  }
}
