/*
 * Modal dialog that edits the base settings. It fills the SetUpTabbed pages from the settings
 * file, read through RegistWriter with ProductNum, or with defaults when no file exists. On save
 * it collects their map and writes it back to the same file. Construction blocks until the dialog
 * closes, so the caller reads actionNumber afterwards: 0 for closing without a save, 1 for a
 * successful write, -1 for a failed one.
 */
package landelix.dialog.baseset;

import landelix.EasyCafeStart;
import landelix.memory.EasyFinal;
import landelix.unit.RegistWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DialogBaseEdit extends JDialog  implements ActionListener{
	
	private static final long serialVersionUID = 1L;
	
	private static final Color BASE_COLOR = EasyFinal.BASE_COLOR;
	private static final String BASE_FILE = EasyFinal.BASE_FILE;
	
	private File BaseFile;
	private JButton bt_submit;
	private JButton bt_cancel;
	private int outNumber = 0;
	private String ProductNum;
	private JLabel  lb_ConfH;
	private SetUpTabbed setUpTabbed;
	private EasyCafeStart main;
	
	@SuppressWarnings("unchecked")
	public DialogBaseEdit(EasyCafeStart main
				,String  BaseF , String ProductNum , JLabel lb_ConfH,int index ){
		// The true flag makes the dialog modal, which is why setVisible(true) at the end of the
		// constructor does not return until the dialog is disposed.
		super(main , "基本設定" , true);
		this.main = main;
		BaseFile = new File(BaseF);
		this.ProductNum = ProductNum;
		this.lb_ConfH = lb_ConfH;
		setUpTabbed = new  SetUpTabbed(main.memory,this);
		
		//設定読み込み
		if(BaseFile.exists()){
			try{
				HashMap<String, Object> map = (HashMap<String, Object>)
											RegistWriter.deCodeObjectReader(ProductNum, BaseFile);
				setUpTabbed.fileLoad(map);
			}catch(Exception e){
				lb_ConfH.setText("<<Basic Setup File is damaged - Please Delete");
				JOptionPane.showMessageDialog(this, "Basic Setup File is damaged" 
						+ " -- Please delete ' "+BASE_FILE+" '", "ERROR", JOptionPane.ERROR_MESSAGE);
				// Returning here skips layout and setVisible, so the dialog is never shown and
				// actionNumber stays 0.
				return;
			}
		}else{
			setUpTabbed.setValueCompo();
		}
	
		setUpTabbed.setSelectedIndex(index);
		setUpTabbed.setBounds(5,5,583,464);
		

		bt_submit = new JButton("保 存");
		bt_submit.addActionListener(this);
		bt_submit.setFont(new Font("Monospaced" , Font.PLAIN ,12));
		bt_submit.setBounds(170,478, 90,24);
		
		bt_cancel = new JButton("閉じる");
		bt_cancel.addActionListener(this);
		bt_cancel.setFont(new Font("Monospaced" , Font.PLAIN ,12));
		bt_cancel.setBounds(280,478, 90,24);
		
		JPanel pn = new JPanel(null);
		pn.setBackground(BASE_COLOR);
		pn.add(setUpTabbed);
		pn.add(bt_submit);
		pn.add(bt_cancel);
		getContentPane().add(pn);
		Dimension Dim = main.getSize();
		double w = Dim.getWidth();
		double h = Dim.getHeight();
		this.setSize(610,546);
		// Centres horizontally and places the top at one seventh of the spare height, both
		// measured from the owner's size rather than its screen position; a 1200x900 owner gives
		// (295, 50).
		setLocation((int)(w-this.getWidth())/2 ,(int)(h-this.getHeight())/7 );
		setResizable(false);
		this.setVisible(true);
	}
	
	public int actionNumber(){ return outNumber;}

	public void actionPerformed(ActionEvent ae) {
		if( ae.getSource() == bt_submit ){
			HashMap<String, Object> map = setUpTabbed.getValueMap();
			// A null map means a page rejected its input and already showed a warning, so the
			// dialog stays open for correction.
			if(map == null){ return;}
			// Creates any missing parent folders so the first save into a new directory can
			// succeed.
			BaseFile.getAbsoluteFile().getParentFile().mkdirs();
			boolean flg = RegistWriter.enCodeObjectWriter(map, ProductNum , BaseFile);
			if(flg){
				JOptionPane.showMessageDialog(this 
						, "正常に保存されました"
							+ "\n設定を有効にするには、ソフトを一度閉じる必要があります。"
							, "基本設定" , JOptionPane.INFORMATION_MESSAGE);
				outNumber = 1;
				if(! main.isConnection()){  lb_ConfH.setText("<<Waiting for Connection.");}
			}else{
				JOptionPane.showMessageDialog(this
						,"設定に失敗しました！"
						, "ERROR" , JOptionPane.ERROR_MESSAGE);
				outNumber = -1;
			}
			this.setVisible(false);
			this.dispose();
		}else if( ae.getSource() == bt_cancel){
			this.setVisible(false);
			this.dispose();
		}
	}
}
