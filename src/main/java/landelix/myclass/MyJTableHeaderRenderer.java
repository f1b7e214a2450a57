/*
 * Renders table header cells as raised, centred 13-point labels 18 pixels high. For the name
 * column, it replaces the text with the active sort mode read from the shared memory settings.
 */
package landelix.myclass;

import landelix.memory.MemoryField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableCellRenderer;

public class MyJTableHeaderRenderer extends JLabel implements TableCellRenderer
{
	final static int LOCAL = 0; //ローカルウィンドウ
	final static int HOST = 1; //ホストウィンドウ
	
	private int flag;
	MemoryField memory;
	
	public MyJTableHeaderRenderer(MemoryField memory, int flag)
	{
		this.memory = memory;
		this.flag = flag;
	}
	
	@Override
	//ヘッダーテーブル     HeaderRenderer
	public Component getTableCellRendererComponent
		(JTable table, Object data, boolean isSelected, boolean hasFocus, int row, int column){
			
		setBorder(new BevelBorder(BevelBorder.RAISED));
		Dimension dim = getPreferredSize(); dim.height = 18; setPreferredSize(dim);
		setHorizontalAlignment(SwingConstants.CENTER);
		setFont(new Font("Dialog", Font.PLAIN, 13));
		
		if(column == 1)
		{
			// Sort modes are checked in order: suffix, size, date, then permission, and permission
			// counts only on the host side. If none applies, the plain name is shown.
			if(memory.isSortSuffix())		{ setForeground(new Color(0,80,0)); data = "name  >> sort suffix"; }
			else if(memory.isSortFsize())	{ setForeground(new Color(0,0,150)); data = "name  >> sort fsize"; }
			else if(memory.isSortDate())	{ setForeground(new Color(50,0,0)); data = "name  >> sort date"; }
			else if(memory.isSortParmission() && flag == HOST)
											{ setForeground(new Color(150,0,0)); data = "name  >> sort parm"; }
			else 							{ setForeground(new Color(0,0,50)); data = "name"; }
		}
		// Other columns show the header value as given, which must be a String for this cast.
		setText((String)data);
		
		return this;
	}
}
