/*
 * Builds and runs the right-click menu for the remote-side file table, and passes each chosen item
 * to the shared EasyCafeMouseEvent object. The constructor creates the fixed items once. On each
 * popup-trigger release, the handler first rebuilds the viewer submenu from the viewer map in
 * memory. It then re-enables the reused items and disables some of them according to the clicked
 * row's name and size cells. The row index saved on release is kept in a field, and
 * actionPerformed reads it later for the open and viewer actions.
 */
package landelix.mouseevent;

import landelix.EasyCafeMouseEvent;
import landelix.memory.EasyFinal;
import landelix.myclass.MyJTable;
import landelix.unit.MethodUnit;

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

public class MouseEventJTableHost
  extends MouseEventJTableBase
  implements ActionListener, EasyFinal
{
  private static final Font fontF = FONT_SF13B;
  EasyCafeMouseEvent main;
  MyJTable table;
  JPopupMenu pop;
  JMenuItem downloadMe;
  JMenuItem parmissionMe;
  JMenuItem openMe;
  JMenuItem deleteMe;
  JMenuItem renameMe;
  JMenuItem mkdirMe;
  JMenuItem rereadMe;
  JMenuItem capacityMe;
  JMenu viewerMe;
  JMenuItem easyMe_S;
  /**
   * Holds the items built for configured viewers on the latest rebuild, one per map entry;
   * dispatch finds them by action command, not through this array.
   */
  JMenuItem[] arrayMe_S;
  JMenuItem setupMe_S;
  
  /**
   * Row under the pointer at the latest handled release, or -1 below the last row; releases
   * skipped for no connection or a running operation leave it unchanged, and the open and viewer
   * actions use whatever it holds when their item is chosen.
   */
  int RowPoint;
  
  public MouseEventJTableHost(EasyCafeMouseEvent main, MyJTable table)
  {
    super(main, table);
    this.main = main;
    this.table = table;
    this.pop = new JPopupMenu("PopUp Menu");
    this.pop.setBackground(Color.white);
    Color popCol = new Color(250, 250, 240);
    
    this.downloadMe = new JMenuItem("≪DOWNLD");
    this.downloadMe.setBackground(new Color(255, 255, 200));
    this.downloadMe.setFont(fontF);
    this.downloadMe.addActionListener(this);
    
    this.viewerMe = new JMenu("起動アプリ選択");
    this.viewerMe.setBackground(popCol);
    this.viewerMe.setFont(fontF);
    
    this.deleteMe = new JMenuItem("削 　 除");
    this.deleteMe.setBackground(popCol);
    this.deleteMe.setFont(fontF);
    this.deleteMe.addActionListener(this);
    
    this.renameMe = new JMenuItem("名前の変更");
    this.renameMe.setBackground(popCol);
    this.renameMe.setFont(fontF);
    this.renameMe.addActionListener(this);
    
    this.mkdirMe = new JMenuItem("フォルダ新規作成");
    this.mkdirMe.setBackground(popCol);
    this.mkdirMe.setFont(fontF);
    this.mkdirMe.addActionListener(this);
    
    this.parmissionMe = new JMenuItem("パーミッション変更");
    this.parmissionMe.setBackground(popCol);
    this.parmissionMe.setFont(fontF);
    this.parmissionMe.addActionListener(this);
    
    this.openMe = new JMenuItem("開く");
    this.openMe.setBackground(popCol);
    this.openMe.setFont(fontF);
    this.openMe.addActionListener(this);
    
    this.rereadMe = new JMenuItem("再読込み");
    this.rereadMe.setBackground(popCol);
    this.rereadMe.setFont(fontF);
    this.rereadMe.addActionListener(this);
    
    this.capacityMe = new JMenuItem("容量計算");
    this.capacityMe.setFont(fontF);
    this.capacityMe.addActionListener(this);
    
    // Only the viewer submenu's contents change after this; the top-level items stay in this
    // order, and between popups only their enabled state is switched.
    this.pop.add(this.downloadMe);
    this.pop.addSeparator();
    this.pop.addSeparator();
    
    this.pop.add(this.viewerMe);
    this.pop.addSeparator();
    
    this.pop.add(this.openMe);
    this.pop.addSeparator();
    this.pop.addSeparator();
    
    this.pop.add(this.deleteMe);
    this.pop.addSeparator();
    
    this.pop.add(this.renameMe);
    this.pop.addSeparator();
    
    this.pop.add(this.mkdirMe);
    this.pop.addSeparator();
    
    this.pop.add(this.parmissionMe);
    this.pop.addSeparator();
    this.pop.addSeparator();
    
    this.pop.add(this.capacityMe);
    this.pop.addSeparator();
    
    this.pop.add(this.rereadMe);
  }
  
  /**
   * Rebuilds the viewer submenu each time the popup opens, so it reflects the current viewer map.
   * Items follow HashMap iteration order, not the order of configuration. The built-in image
   * viewer and the settings item always come last. A null viewer map leaves the submenu empty,
   * as on the local side.
   */
  private void subMenueItem()
  {
    this.viewerMe.removeAll();
    
    HashMap<String, Object> setM = this.main.memory.getViewFieldMap();
    if (setM == null) {
      return;
    }
    
    Set<Map.Entry<String, Object>> set = setM.entrySet();
    Iterator<Map.Entry<String, Object>> iteRator = set.iterator();
    // Sized from the map before iterating, so each entry fills exactly one slot; an empty map
    // gives a zero-length array and a submenu with only the image viewer and settings items.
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
    this.setupMe_S.setBackground(new Color(230, 230, 230));
    this.setupMe_S.setFont(fontF);
    this.setupMe_S.addActionListener(this);
    this.viewerMe.addSeparator();
    this.viewerMe.addSeparator();
    this.viewerMe.add(this.setupMe_S);
  }
  
  public void actionPerformed(ActionEvent e)
  {
    // Items are matched by identity, so a configured viewer whose name equals a fixed item's text
    // still reaches the else branch below.
    JMenuItem jm = (JMenuItem)e.getSource();
    if (this.openMe == jm) {
      this.main.openThread(this.RowPoint);
    } else if (this.downloadMe == jm) {
      this.main.downLoad();
    } else if (this.parmissionMe == jm) {
      this.main.changeParmission();
    } else if (this.deleteMe == jm) {
      this.main.deleteHost();
    } else if (this.renameMe == jm) {
      this.main.reNameHost();
    } else if (this.mkdirMe == jm) {
      this.main.mkDirHost();
    } else if (this.rereadMe == jm) {
      this.main.reReadThread();
    } else if (this.capacityMe == jm) {
      this.main.capacityHost();
      
    } else if (this.easyMe_S == jm) {
      // The built-in viewer is opened with a null path; configured viewers below pass the path
      // mapped to their name.
      this.main.openViewerHost(null, this.RowPoint);
    } else if (this.setupMe_S == jm) {
      this.main.baseEditDialogOpen(3);
    } else {
      // Items named after configured viewer applications
      Object command = e.getActionCommand();
      
      // The label serves as the key because a JMenuItem's action command defaults to its text. The
      // map is read again at click time, so an entry removed since the popup was built gives null
      // and the click does nothing. Map values are cast to String, so each must be a String path.
      HashMap<String, Object> setM = this.main.memory.getViewFieldMap();
      
      String path = (String)setM.get(command);
      if (path != null) {
        this.main.openViewerHost(path, this.RowPoint);
        return;
      }
    }
  }
  
  public void mousePressed(MouseEvent mv)
  {
    super.mousePressed(mv);
    // On Linux the popup trigger comes with the press, elsewhere with the release.
    if (mv.isPopupTrigger()) {
      // Such a click runs mouseReleased twice, here and again for the real release; only a call
      // whose event reports the trigger shows the popup, and the other only refreshes RowPoint and
      // the active table.
      mouseReleased(mv);
    }
  }
  public void mouseReleased(MouseEvent mv)
  {
    if (!this.main.isConnection()) {
      return;
    }
    if (this.main.isProgressing()) {
      return;
    }
    this.main.singleTable(this.table);
    
    this.RowPoint = this.table.rowAtPoint(mv.getPoint());
    // Column 1 holds the file name and column 2 the size. A size of "<DIR>" marks a directory.
    // Below the last row (-1) there is neither, as on a blank row.
    String fname = this.RowPoint < 0 ? null : (String)this.table.getValueAt(this.RowPoint, 1);
    String fsize = this.RowPoint < 0 ? null : (String)this.table.getValueAt(this.RowPoint, 2);
    

    // Reached from the press or the release, whichever carries the popup trigger.
    if (mv.isPopupTrigger())
    {
      // The rebuild runs before the rules below, so they act on the fresh image viewer item.
      subMenueItem();
      
      // Items are reused between popups, so all are re-enabled before the row rules disable some.
      // The image viewer item, when the viewer map is set, is freshly created and starts enabled.
      trueSetEnabled();
      // Worked cases: a row named N with size "512" keeps everything enabled except the image
      // viewer item, and that item is disabled only when isAsciiSuffix finds no IMAGE_SUFFIX match
      // for N. A "<DIR>" row disables the whole viewer submenu. A named row with an empty size, a
      // blank name, or row -1 runs emptyRow.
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
      } else {
        emptyRow();
      }
      this.pop.show(this.table, mv.getX(), mv.getY());
    }
  }
  
  /**
   * Disables every item that acts on a specific row; folder creation, capacity and reread stay
   * usable on an empty area.
   */
  private void emptyRow()
  {
    this.downloadMe.setEnabled(false);
    this.parmissionMe.setEnabled(false);
    this.deleteMe.setEnabled(false);
    this.renameMe.setEnabled(false);
    this.openMe.setEnabled(false);
    this.viewerMe.setEnabled(false);
  }
  
  /**
   * Covers every item that emptyRow or the row rules can switch off, plus folder creation and
   * capacity; reread is never disabled, so it is not listed.
   */
  private void trueSetEnabled()
  {
    this.downloadMe.setEnabled(true);
    this.parmissionMe.setEnabled(true);
    this.deleteMe.setEnabled(true);
    this.renameMe.setEnabled(true);
    this.mkdirMe.setEnabled(true);
    this.openMe.setEnabled(true);
    this.capacityMe.setEnabled(true);
    this.viewerMe.setEnabled(true);
  }
}
