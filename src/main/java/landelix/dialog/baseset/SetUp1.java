/*
 * Second settings page: extensions excluded from transfer, the transfer mode with its ASCII
 * extension list, connect and read timeouts, and the keep-alive signal interval. Timeouts are
 * shown in seconds but stored in milliseconds, so fileLoad divides by 1000 and getValueMap
 * multiplies back and checks the range. The page also carries SerialNum through unchanged from a
 * loaded map, or makes a new one through RegistWriter when defaults are used. It writes SerialNum
 * out with every save.
 */
package landelix.dialog.baseset;

import landelix.memory.EasyFinal;
import landelix.mouseevent.MyPopUpMenuJText;
import landelix.unit.RegistWriter;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SetUp1  extends JPanel implements SetupFace , EasyFinal {
	
	private static final long serialVersionUID = 7907588874217948795L;
	private JDialog dia;
	/**
	 * Not shown in any control; it only passes from fileLoad or setValueCompo into getValueMap's
	 * result.
	 */
	private String SerialNum ;
	
	JTextField tf_sfile;
	JTextField tf_afile;
	JComboBox<String> boxMode;
	
	JTextField tf_socktime ; 
	JTextField tf_readtime ; 
	
	JCheckBox ch_keep ;
	JTextField tf_keep;

	public SetUp1(JDialog dia){
		super(null);
		setBackground(BASE_COLOR);
		this.dia = dia;
		setLayout(null);
		
		JLabel lb_sfile = new JLabel("■ファイル転送時、転送しない拡張子 (ピリオド不要 )");
		tf_sfile = new JTextField();
		tf_sfile.setFont(new Font("Monospaced" , Font.PLAIN ,15));
		tf_sfile.addMouseListener(new MyPopUpMenuJText(tf_sfile));
		
		JLabel lb_mode = new JLabel("■ファイル転送モード");
		
		JPanel pbox = new JPanel();
		pbox.setLayout(new FlowLayout(FlowLayout.LEFT));
		pbox.setOpaque(false);
		boxMode = new JComboBox<String>();
		boxMode.setFont(new Font("Dialog" ,  Font.PLAIN ,  11));
		boxMode.setToolTipText("転送モードを指定");
		boxMode.setForeground(new Color(0,0,150));
		boxMode.setOpaque(false);
		boxMode.addItem(AUTO_MODE);
		boxMode.addItem(BINARY_MODE);
		pbox.add(boxMode);
		
		JLabel lb_afile = new JLabel("■自動モードの場合、ASCII 転送拡張子 (ピリオド不要)");
		tf_afile = new JTextField();
		tf_afile.setFont(new Font("Monospaced" , Font.PLAIN ,15));
		JScrollPane scr_afile = new JScrollPane(tf_afile);
		tf_afile.addMouseListener(new MyPopUpMenuJText(tf_afile));
		
		
		JLabel lb_socktime = new JLabel("■接続TIME-OUT");
		tf_socktime = new JTextField();
		tf_socktime.setHorizontalAlignment(JTextField.RIGHT);
		tf_socktime.setFont(new Font("Monospaced" , Font.PLAIN ,15));
		
		JLabel lb_readtime = new JLabel("■応答TIME-OUT");
		tf_readtime = new JTextField();
		tf_readtime.setHorizontalAlignment(JTextField.RIGHT);
		tf_readtime.setFont(new Font("Monospaced" , Font.PLAIN ,15));
		
		
		JLabel lb_keep = new JLabel("■切断防止用信号 送信間隔時間");
		ch_keep = new JCheckBox("ON");
		ch_keep.setOpaque(false);
		tf_keep = new JTextField();
		tf_keep.setHorizontalAlignment(JTextField.RIGHT);
		tf_keep.setFont(new Font("Monospaced" , Font.PLAIN ,15));
		tf_keep.setOpaque(false);
		
		
		lb_sfile.setBounds(10,10,370,20);
		tf_sfile.setBounds(15,30,360,23);
		
		
		lb_mode.setBounds(10,70,370,20);
		pbox.setBounds(10,90,370,30);
		
		lb_afile.setBounds(10,130,540,20);
		scr_afile.setBounds(15,150,545,45);
		
		lb_socktime.setBounds(10,220,180,20);
		tf_socktime.setBounds(15,240,25,23);
		JLabel lb_sec = new JLabel("sec");
		lb_sec.setBounds(42,240,50,20);
		
		lb_readtime.setBounds(200,220,370,20);
		tf_readtime.setBounds(205,240,25,23);
		JLabel lb_sec1 = new JLabel("sec");
		lb_sec1.setBounds(232,240,50,20);
		
		lb_keep.setBounds(10,280,360,20);
		ch_keep.setBounds(15,300,45,20);
		tf_keep.setBounds(65,300,33,23);
		
		JLabel lb_sec2 = new JLabel("sec");
		lb_sec2.setBounds(100,300,50,20);
		
		add(lb_sfile);			add(tf_sfile);
		add(lb_mode);			add(pbox);
		add(lb_afile);			add(scr_afile);
		
		add(lb_socktime);
		add(lb_sec);		add(tf_socktime);
		
		add(lb_readtime);
		add(lb_sec1);	add(tf_readtime);
		
		add(lb_keep);			add(ch_keep);
		add(tf_keep);add(lb_sec2);
		
	}
	
	public void fileLoad(HashMap<String, Object> map){
		
		tf_sfile.setText((String)map.get(SHUT_FILE));
		tf_afile.setText((String)map.get(ASCII));
		boxMode.setSelectedItem(map.get(TRANS_MODE));
		
		// Stored milliseconds become whole seconds by integer division, e.g. "15000" gives 15 and
		// "2500" gives 2; a missing or non-numeric value shows 10.
		String ss = (String)map.get(SOCKET_TIMEOUT);
		int is ;
		try{
			is = Integer.parseInt(ss);
			is /= 1000;
		}catch(Exception e){ is = 10; }
		tf_socktime.setText(String.valueOf(is));
		
		ss = (String)map.get(READ_TIMEOUT);
		try{
			is = Integer.parseInt(ss);
			is /= 1000;
		}catch(Exception e){ is = 10; }
		tf_readtime.setText(String.valueOf(is));
		
		String keep =  (String)map.get(IS_KEEP);
		// IS_KEEP must be present, as equals on a missing value throws; the box is only checked
		// here, not cleared.
		if(keep.equals("true")){ ch_keep.setSelected(true); }
		// KEEP_TIME is shown as stored, already in seconds, with no conversion.
		tf_keep.setText((String)map.get(KEEP_TIME));
		
		SerialNum = (String)map.get(SERIAL_NUMBER);
	}
	
	public void setValueCompo(){
		tf_sfile.setText("db bak bat sys");
		tf_afile.setText("htm html shtml txt cgi php js css log xml csv htaccess htpasswd pl pm jsp sh");
		boxMode.setSelectedItem(AUTO_MODE);
		tf_socktime.setText("10");
		tf_readtime.setText("10");
		ch_keep.setSelected(true);
		tf_keep.setText("120");
		// A fresh serial is produced only when no settings file exists; after that the saved one
		// is reused.
		SerialNum = RegistWriter.getSerialNumber(7);
	}
	
	public HashMap<String, Object> getValueMap(){
		HashMap<String, Object> map =  new HashMap<String, Object>();
		
		// FIELD and NAMES are parallel; indices 2 and 3 are the timeouts, which the check below
		// picks by position, so reordering either array changes which fields are validated as
		// numbers.
		JTextField[] FIELD = {tf_sfile, tf_afile,  tf_socktime, tf_readtime};
		String[] NAMES = {SHUT_FILE,ASCII
								,  SOCKET_TIMEOUT , READ_TIMEOUT };
		
		for(int i=0, s = FIELD.length ; i < s ; i++){
			String val = FIELD[i].getText();
			val = val.trim();	
			// Any period rejects the field, including in the extension lists, which take bare
			// names such as "txt php".
			if(val.indexOf('.') > -1){
				JOptionPane.showMessageDialog(dia , "Period is useless - "+NAMES[i] 
						, "WARNING -  "+NAMES[i] , JOptionPane.WARNING_MESSAGE);
				return null;
			}
			
			if(i==2 || i==3){
				try{
					int tt = Integer.parseInt(val);
					tt *= 1000;
					// Seconds are converted before the range test, so 3 to 30 passes: "5" is
					// stored as "5000", while "2" becomes 2000 and is rejected.
					if(tt < 3000 || tt > 30000){ throw new Exception(); }
					val = String.valueOf(tt);
				}catch(Exception e){
					JOptionPane.showMessageDialog(dia , NAMES[i]+" >>>  3sec - 30sec"
							, "WARNING -  "+NAMES[i] , JOptionPane.WARNING_MESSAGE);
					return null;
				}
			}
				
			map.put(NAMES[i] ,val);
		}
		
		
		// Written before the interval check, but a failed check returns null and discards the
		// whole map.
		if(ch_keep.isSelected()){ map.put(IS_KEEP, "true"); }
		else{ map.put(IS_KEEP, "false"); }
		
		try{
			// Unlike the other fields this text is not trimmed, so surrounding spaces make
			// parseInt fail; the accepted value is stored as typed, in seconds from 60 to 300.
			String keep = tf_keep.getText();
			int min = Integer.parseInt(keep);
			if( min < 60  || min > 300){ throw new Exception(); }
			map.put(KEEP_TIME , keep);
		}catch(Exception e){
			JOptionPane.showMessageDialog(dia , "Noop Command Interval Time >>> 60sec - 300sec"
					, "WARNING - NOOP Command interval time" , JOptionPane.WARNING_MESSAGE);
			return null;
		}
		map.put(TRANS_MODE, (String)boxMode.getSelectedItem());
		
		map.put(SERIAL_NUMBER, SerialNum);
		
		return map;
	}


}
