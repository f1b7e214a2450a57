/*
 * Gives a text component a right-click menu with select-all, cut, copy, paste, delete and a reset
 * that restores the text seen at the first mouse press. The edit items run the component's own
 * ActionMap editor actions; only reset comes back to actionPerformed. mousePressed takes focus and
 * snapshots the text. mouseReleased, which needs that focus, sets each item's enabled state from
 * the current text and selection before showing the menu.
 */
package landelix.mouseevent;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

public class MyPopUpMenuJText extends MouseAdapter implements ActionListener
{
	private JTextComponent JCompo;

	JMenuItem backMe, cutMe, copyMe, pasteMe, selectMe, deleteMe;
	JPopupMenu popup;
	/**
	 * Text snapshot taken once, on the first press. Later presses leave it alone, so reset always
	 * returns to that first text.
	 */
	String backStr;
	
	public MyPopUpMenuJText(JTextComponent JCompo)
	{
		this.JCompo = JCompo;
		
	    ActionMap map = JCompo.getActionMap();
	    Action cutAc = map.get(DefaultEditorKit.cutAction);
	    Action copyAc = map.get(DefaultEditorKit.copyAction);
	    Action pasteAc = map.get(DefaultEditorKit.pasteAction);
	    Action  all_selectAc= map.get(DefaultEditorKit.selectAllAction);
	    // With a selection, this action removes the selected text; without one, it removes the
	    // character after the caret.
	    Action deleteAc = map.get(DefaultEditorKit.deleteNextCharAction);
		
		popup = new JPopupMenu("PopUp Menu");
		
		popup.setBackground(new Color(255,255,255));
		Font fontF = new Font("Dialog", Font.BOLD, 13);
		
		backMe	= new JMenuItem("リセット");
		backMe.setFont(fontF);
		backMe.addActionListener(this);
		
		cutMe	= new JMenuItem("切取り");
		cutMe.setBackground(new Color(255,255,240));
		cutMe.setFont(fontF);
		cutMe.addActionListener(cutAc);
		
		copyMe	= new JMenuItem("コピー");
		copyMe.setBackground(new Color(255,255,240));
		copyMe.setFont(fontF);
		copyMe.addActionListener(copyAc);
		
		pasteMe	= new JMenuItem("貼付け");
		pasteMe.setBackground(new Color(255,255,240));
		pasteMe.setFont(fontF);
		pasteMe.addActionListener(pasteAc);
		
		selectMe	= new JMenuItem("全て選択");
		selectMe.setFont(fontF);
		selectMe.addActionListener(all_selectAc);
		
		deleteMe	= new JMenuItem("削 除");
		deleteMe.setBackground(new Color(255,255,240));
		deleteMe.setFont(fontF);
		deleteMe.addActionListener(deleteAc);
		
		popup.add(selectMe);
		popup.addSeparator();
		popup.add(cutMe);
		popup.addSeparator();
		popup.add(copyMe);
		popup.addSeparator();
		popup.add(pasteMe);
		popup.addSeparator();
		popup.add(deleteMe);
		popup.addSeparator();
		popup.addSeparator();
		popup.add(backMe);
	}
		@Override
		public void mouseReleased(MouseEvent e){
			if(e.isPopupTrigger() && JCompo.isFocusOwner())
			{
				String newStr = JCompo.getText();
				// Reset is offered only when the text differs from the snapshot, for example
				// snapshot "abc" against current "abd".
				if(!backStr.equals(newStr)) backMe.setEnabled(true);
				else backMe.setEnabled(false);
				
				// Paste is never disabled here. Empty text turns off every item that needs
				// content, and cut, copy and delete also need a selection.
				if(JCompo.getText().equals(""))
				{	cutMe.setEnabled(false);	copyMe.setEnabled(false);	selectMe.setEnabled(false);	deleteMe.setEnabled(false);	}
				else
				{	selectMe.setEnabled(true);
					if(JCompo.getSelectedText() == null)
					{ cutMe.setEnabled(false); copyMe.setEnabled(false); deleteMe.setEnabled(false); }
					else
					{ cutMe.setEnabled(true); copyMe.setEnabled(true); deleteMe.setEnabled(true); }
				}
				
				popup.show(JCompo, e.getX(), e.getY());
			}
		}
		@Override
		public void mousePressed(MouseEvent mv){
			mv.getComponent().requestFocus();
			// On Linux the popup trigger comes with the press; the popup waits for the focus
			// asked above.
			if(mv.isPopupTrigger()) SwingUtilities.invokeLater(() -> mouseReleased(mv));
			if(backStr == null) backStr = JCompo.getText();//テキスト保持確保
		}
		@Override
		public void mouseClicked(MouseEvent e){}
		@Override
		public void mouseEntered(MouseEvent e){}
		@Override
		public void mouseExited(MouseEvent e){}
		
		/**
		 * Handler for the reset item only: it replaces the whole text with the snapshot.
		 */
		@Override
		public void actionPerformed(ActionEvent e)
		{
			JCompo.setText(backStr);
		}
}
