/*
 * Shows a modal list of saved host entries from which the user picks one to connect to, and also
 * adds, edits, deletes and reorders entries. Every change works on the caller's HostValue list in
 * place and, for delete and reorder, is written straight back to HostFile through RegistWriter. A
 * failed write undoes the in-memory change. Once the constructor returns, the dialog has closed,
 * and the caller reads getActionNumber and getActionValue to see whether a host was chosen.
 */
package landelix.dialog;

import landelix.EasyCafeStart;
import landelix.memory.EasyFinal;
import landelix.unit.ImageResource;
import landelix.unit.MethodUnit;
import landelix.unit.RegistWriter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

public class DialogAcountAccess extends JDialog implements ActionListener, EasyFinal {
	private JList<String> myList;
	private JButton bt_up, bt_down, bt_regist, bt_delete, bt_edit, bt_submit, 
	bt_cancel;
	/**
	 * Owned by the caller and changed in place. Column 0 of the entries is passed to
	 * MethodUnit.getValueList to build the list labels, and index 4 of an entry is read as its
	 * password.
	 */
	private ArrayList<String[]> HostValue = null;
	/**
	 * Stays 0 unless connection completes, which sets it to 1.
	 */
	private int OutNumber = 0;
	private String[] OutValue = null;
	/**
	 * HostFile and SerialNum are static, so each new dialog replaces the values held for every
	 * instance.
	 */
	private static File HostFile;
	private String endHost;
	private static final String imgDir = "img_dialog/";
	private static String SerialNum;
	
	EasyCafeStart main;
	ImageResource imgRes;
	
	public DialogAcountAccess(EasyCafeStart main, String msg, String title, ArrayList<String[]> HostValue, File HostFile, String SerialNum, String endHost) {
		  super(main, title, true);
		  this.main = main;
		  this.HostValue = HostValue;
		  this.HostFile = HostFile;
		  this.SerialNum = SerialNum;
		  this.endHost = endHost;
		  imgRes = new ImageResource(this);
		  
		  Container c = getContentPane();
		  c.add(mainPanel());
		  
		  Dimension Dim = main.getSize();
		  double w = Dim.getWidth();
		  double h = Dim.getHeight();
		  
		  setSize(396, 230);
		  // Position uses only the owner's size, not its location: for an 800x600 owner, x =
		  // (800-396)/2 = 202 and y = (600-230)/7 = 52.
		  setLocation((int)(w - getWidth()) / 2, (int)(h - getHeight()) / 7);
		  setResizable(false);
		  
		  // The dialog is modal, so this call blocks until it is hidden, and the constructor
		  // returns only after the user is done.
		  setVisible(true);
	}
	
	private JPanel mainPanel() {
		myList = new JList<String>();
		myList.setToolTipText("接続先サーバーを選択");
		myList.setCellRenderer(new MyCellRenderer());
		myList.setFixedCellHeight(22);
		
		// With no entries the list stays empty and unselected, so every row-based action sees -1
		// and returns.
		if(HostValue.size() > 0) {
			String[] HostNames = MethodUnit.getValueList(0, HostValue);
			myList.setListData(HostNames);
			
			// If endHost matches no name, nothing is selected. With no endHost, the first row is
			// selected.
			if(endHost != null) {
				for(int i=0; i<HostNames.length; i++) {
					if(endHost.equals(HostNames[i])) { myList.setSelectedIndex(i); break; }
				}
			}else {
				myList.setSelectedIndex(0);
			}
		}
		// Enter in the list acts like the connect button on the selected row.
		myList.addKeyListener(new KeyAdapter() {
		  public void keyPressed(KeyEvent e) {
		    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
		    	int row = myList.getSelectedIndex();
		    	connection(row);
		    }
	      }
		});

		JScrollPane scrollList = new JScrollPane(); 
	    scrollList.getViewport().setView(myList);
		scrollList.setBounds(16, 10, 250, 140);
		
		
		Image image_up = imgRes.getImage(imgDir + "up.gif");
		bt_up = new JButton(new ImageIcon(image_up));
		bt_up.setToolTipText("順序並替え↑");
		bt_up.addActionListener(this);
		bt_up.setBounds(268, 40, 18, 16);
				
		Image image_down = imgRes.getImage(imgDir + "down.gif");
		bt_down = new JButton(new ImageIcon(image_down));
		bt_down.setToolTipText("順序並替え↓");
		bt_down.addActionListener(this);
		bt_down.setBounds(268, 60, 18, 16);
		
		
		bt_regist = new JButton("新規");
		bt_regist.setFont(new Font("Dialog", Font.PLAIN, 12));
		bt_regist.addActionListener(this);
		bt_regist.setBounds(298, 15, 70, 23);
		
		bt_edit = new JButton("編集");
		bt_edit.setFont(new Font("Dialog", Font.PLAIN, 12));
		bt_edit.addActionListener(this);
		bt_edit.setBounds(298, 50, 70, 23);
		
		bt_delete = new JButton("削除");
		bt_delete.setFont(new Font("Dialog", Font.PLAIN, 12));
		bt_delete.addActionListener(this);
		bt_delete.setBounds(298, 110, 70, 23);
		
		
		bt_submit = new JButton("接 続");
		bt_submit.setToolTipText("接続実行");
		bt_submit.setFont(new Font("Dialog", Font.PLAIN, 13));
		bt_submit.setForeground(new Color(0, 100, 0));
		bt_submit.addActionListener(this);
		bt_submit.setBounds(25, 158, 100, 24);

		bt_cancel = new JButton("閉じる");
		bt_cancel.setFont(new Font("Dialog", Font.PLAIN, 13));
		bt_cancel.addActionListener(this);
		bt_cancel.setBounds(150, 158, 75, 24);
		
		
	    // Null layout, so each component's setBounds call above fixes its place inside the fixed
	    // 396x230 dialog.
	    JPanel c = new JPanel(null);
		c.setBackground(EDIT_COLOR); 
		
		c.add(scrollList);
		c.add(bt_up); c.add(bt_down);
		c.add(bt_regist);
		c.add(bt_edit);
		c.add(bt_delete);
		c.add(bt_submit); 
		c.add(bt_cancel);
	    
	    return c;
	}
	
	public int getActionNumber() { return OutNumber; }
	public String[] getActionValue() { return OutValue; }

	public void actionPerformed(ActionEvent ae) {
		// -1 when nothing is selected. Each branch that needs a row checks this itself.
		int row = myList.getSelectedIndex();
		if(ae.getSource() == bt_submit) {
			connection(row);
			
		}else if(ae.getSource() == bt_edit) { 
			if(row < 0) return;
			SubDialogAcountEdit ed = new SubDialogAcountEdit(this, "", "編集", HostFile, "edit", HostValue, row, SerialNum);
			// The modal sub-dialog is given HostValue itself. The list is rebuilt from that list,
			// so any change it made appears, and a result below 1 leaves the list untouched.
			if(ed.actionNumber() < 1) return;
			String[] HostNames = MethodUnit.getValueList(0, HostValue);
			myList.setListData(HostNames);
			myList.setSelectedIndex(row);
			
		}else if(ae.getSource() == bt_delete) {
			if(row < 0) return;
			String[] HostNames = MethodUnit.getValueList(0, HostValue);
			// The name is looked up before removal so the confirmation can show which host goes.
			String host = HostNames[row];
			
			int num = JOptionPane.showConfirmDialog(
					this, "削除します  [ " + host + " ]", "削除確認", JOptionPane.YES_NO_OPTION
			);
			if(num != JOptionPane.YES_OPTION) return;
			
			// HostValue changes before the file is written; if the write fails, the entry is put
			// back, so it still matches the list.
			String[] removed = HostValue.remove(row);
			boolean flag = RegistWriter.enCodeObjectWriter(HostValue, SerialNum, HostFile);
			if(!flag) { HostValue.add(row, removed); JOptionPane.showMessageDialog(this, "It was not able to delete", "ERROR", JOptionPane.ERROR_MESSAGE); return; }
			
			HostNames = MethodUnit.getValueList(0, HostValue);
			myList.setListData(HostNames);
			
		}else if(ae.getSource() == bt_regist) {
			SubDialogAcountEdit ed = new SubDialogAcountEdit(this, "", "新規登録", HostFile, "regist", HostValue, SerialNum);
			if(ed.actionNumber() < 1) return;
			String[] HostNames = MethodUnit.getValueList(0, HostValue);
			myList.setListData(HostNames);
			myList.setSelectedIndex(HostNames.length - 1);
			
		}else if(ae.getSource() == bt_up) {
			// The top row cannot move up. For row 2, entries 1 and 2 swap, the file is rewritten,
			// and the selection follows to row 1.
			if(row < 1) return;
			int set = row - 1;
			
			String[] line1 = HostValue.get(set);
			String[] line2 = HostValue.get(row);
			
			HostValue.set(set, line2);
			HostValue.set(row, line1);
			
			boolean flag = RegistWriter.enCodeObjectWriter(HostValue, SerialNum, HostFile);
			if(!flag) { HostValue.set(set, line1); HostValue.set(row, line2); JOptionPane.showMessageDialog(this, "Writing went wrong.", "ERROR", JOptionPane.ERROR_MESSAGE); return; }
			
			String[] HostNames = MethodUnit.getValueList(0, HostValue);
			myList.setListData(HostNames);
			myList.setSelectedIndex(set);
			
		}else if(ae.getSource() == bt_down) {
			// Needs a selected row that is not the last. For 4 entries, row 3 returns, while row 2
			// swaps with row 3.
			if((row < 0) || (row >= (HostValue.size()-1))) return;
			int set = row + 1;
			
			String[] line1 = HostValue.get(row);
			String[] line2 = HostValue.get(set);
			
			HostValue.set(set, line1);
			HostValue.set(row, line2);
			
			boolean flag = RegistWriter.enCodeObjectWriter(HostValue, SerialNum, HostFile);

			if(!flag) { HostValue.set(set, line2); HostValue.set(row, line1); JOptionPane.showMessageDialog(this, "Writing went wrong.", "ERROR", JOptionPane.ERROR_MESSAGE); return; }
			
			String[] HostNames = MethodUnit.getValueList(0, HostValue);
			myList.setListData(HostNames);
			myList.setSelectedIndex(set);
			
		}else if(ae.getSource() == bt_cancel) {
			this.setVisible(false); this.dispose();
		}
	}
	
	private void connection(int row) {
		// Nothing happens while the main window already reports a connection.
		if(main.isConnection()) return;
		if(row < 0) return;
		// ArrayList.get returns the stored array itself, so the password written into index 4
		// below also sits in the HostValue entry in memory, but it is not written to HostFile
		// here.
		OutValue = HostValue.get(row);
		
		// An empty password field triggers a prompt. Input that is null, empty or shorter than 2
		// characters cancels the connection and leaves the dialog open.
		if(OutValue[4].equals("")) {
			DialogPassInput put = new DialogPassInput(main, " Password please", OutValue[0], "", 1);
			String password = put.getFileName();
			if((password == null) || (password.equals("")) || (password.length() < 2)) return;
			OutValue[4] = password;
		}
		
		// Signals the caller that OutValue holds the chosen entry. Hiding the dialog releases the
		// constructor's blocking setVisible call.
		OutNumber = 1;
		setVisible(false);
		dispose();
	}
	
	class MyCellRenderer extends JLabel implements ListCellRenderer<Object> {
	  ImageIcon Image1, Image2;
	  public MyCellRenderer(){ setOpaque(true);
	    Image1 = new ImageIcon(imgRes.getImage(imgDir + "host.gif"));
	    Image2 = new ImageIcon(imgRes.getImage(imgDir + "host2.gif"));

	    setFont(new Font("Dialog", Font.PLAIN, 13)); 
	  }
	  
	  /**
	   * One label is reused for every cell. Selected rows get a magenta background, white text and
	   * host.gif, and the other rows get white, black and host2.gif.
	   */
	  public Component getListCellRendererComponent(
        JList<?> list, Object value, int index,
        boolean isSelected, boolean cellHasFocus
      ) {
	    setText(value.toString());
	    if (isSelected) {
	        setBackground(new Color(200,0,200));
	        setForeground(Color.white);
	        setIcon(Image1);
	        
	    }else {
	        setBackground(Color.white);
	        setForeground(Color.black);
	        setIcon(Image2);
	    }
	    return this;
	  }
	}
}
