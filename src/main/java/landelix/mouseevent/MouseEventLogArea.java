/*
 * Adds a copy and select-all popup to a text component, and passes plain clicks to clearComponent
 * on the main object unless an operation is running. Both items run the component's own editor-kit
 * actions. The popup opens only while the component owns focus, so the press handler asks for
 * focus first.
 */
package landelix.mouseevent;

import landelix.EasyCafeMouseEvent;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

public class MouseEventLogArea
  extends MouseAdapter
{
  EasyCafeMouseEvent main;
  private JTextComponent JCompo;
  JMenuItem copyMe;
  JMenuItem selectMe;
  JPopupMenu popup;
  
  public MouseEventLogArea(EasyCafeMouseEvent main, JTextComponent JCompo)
  {
    this.main = main;
    this.JCompo = JCompo;
    
    ActionMap map = JCompo.getActionMap();
    Action copyAc = map.get(DefaultEditorKit.copyAction);
    Action all_selectAc = map.get(DefaultEditorKit.selectAllAction);
    
    this.popup = new JPopupMenu("PopUp Menu");
    this.popup.setBackground(new Color(255, 255, 255));
    this.popup.setPopupSize(100, 60);
    
    Font fontF = new Font("Dialog", Font.BOLD, 13);
    this.copyMe = new JMenuItem("コピー");
    this.copyMe.setBackground(new Color(255, 255, 240));
    this.copyMe.setFont(fontF);
    // Runs the component's own copy action from its ActionMap, so it copies that component's
    // current selection.
    this.copyMe.addActionListener(copyAc);
    
    this.selectMe = new JMenuItem("全て選択");
    this.selectMe.setBackground(new Color(240, 240, 255));
    this.selectMe.setFont(fontF);
    this.selectMe.addActionListener(all_selectAc);
    
    this.popup.add(this.copyMe);
    this.popup.addSeparator();
    this.popup.add(this.selectMe);
  }
  
  public void mouseReleased(MouseEvent e)
  {
    if ((e.isPopupTrigger()) && 
      (this.JCompo.isFocusOwner()))
    {
      // Empty text disables both items; with text, select-all is enabled and copy follows whether
      // a selection exists.
      if (this.JCompo.getText().equals(""))
      {
        this.copyMe.setEnabled(false);
        this.selectMe.setEnabled(false);
      }
      else
      {
        this.selectMe.setEnabled(true);
        
        if (this.JCompo.getSelectedText() == null) {
          this.copyMe.setEnabled(false);
        } else {
          this.copyMe.setEnabled(true);
        }
      }
      this.popup.show(this.JCompo, e.getX(), e.getY());
    }
  }
  
  public void mouseClicked(MouseEvent mv)
  {
    // Clicks are ignored while an operation runs, as in the table handlers.
    if (this.main.isProgressing()) {
      return;
    }
    this.main.clearComponent();
  }
  
  public void mousePressed(MouseEvent mv)
  {
    mv.getComponent().requestFocus();
    // On Linux the popup trigger comes with the press; the popup waits for the focus asked above.
    if (mv.isPopupTrigger()) {
      // invokeLater runs the call after the events already queued; on platforms where the trigger
      // comes with the release, that release calls mouseReleased directly.
      SwingUtilities.invokeLater(() -> mouseReleased(mv));
    }
  }
  
  public void mouseEntered(MouseEvent e) {}
  
  public void mouseExited(MouseEvent e) {}
}
