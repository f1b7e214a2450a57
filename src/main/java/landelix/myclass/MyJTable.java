/*
 * Shows files in a table for either the local or the host pane. It turns off auto-resize and
 * automatic column creation so the preferred widths from setColumnWidth stay as given. The host
 * side sizes seven columns and the local side four; big_size picks wider columns and a 14-point
 * font instead of 12. The renderer styles the first row as a heading, colours selected rows by
 * side, and gives name cells an icon. setShutFiles supplies the suffix list and font family that
 * the renderer reads.
 */
package landelix.myclass;

import landelix.memory.EasyFinal;
import landelix.unit.ImageResource;
import landelix.unit.MethodUnit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class MyJTable extends JTable implements EasyFinal
{
	private static final String imgDir = "img_table/";
	private static final Color SELECT_L = new Color(255,255,80);
	private static final Color SELECT_H = new Color(120,255,150);
	/**
	 * Rows left out at the bottom: with 10 rows, row 0 is the heading, rows 1 to 8 get selection
	 * colour and icons, and row 9 stays plain.
	 */
	private static final int TABLE_ROWS_PLUS = 1; //タイトル行
	
	DefaultTableColumnModel colModel;
	TableModel tm;
	int flag;
	boolean big_size;
	int i_fontSize;
	
	public MyJTable(TableModel tm, int f, boolean big_size)
	{
		super(tm);
		this.tm = tm;
		flag = f;
		this.big_size = big_size;
		
	    setAutoResizeMode(AUTO_RESIZE_OFF);
	    setAutoCreateColumnsFromModel(false);
	    setDragEnabled(true);
	    setShowGrid(false); 
	    setIntercellSpacing(new Dimension(0, 0));
		
		setDefaultRenderer(Object.class, new CellRenderer());
		if(big_size) i_fontSize = 14; else i_fontSize = 12;
		setRowHeight(19);
		setColumnWidth();
	}
	
	public void setColumnWidth()
	{
		int[] width, widthH;
		if(big_size)
		{
			int[] w = {20, 210, 75, 134};
			width	= w;
			int[] wH = {20, 210, 75, 134, 34, 75, 52};
			widthH	= wH;
		}
		else
		{
			int[] w = {10, 180, 60, 120};
			width	= w;
			int[] wH = {10, 180, 60, 120, 31, 64, 40};
			widthH	= wH;
		}
		
		// Model column indices are paired with the width array by position; for the host with
		// big_size, column 4 gets 34 pixels.
		int[] colmun = {0,1,2,3};
		int[] colmunH = {0,1,2,3,4,5,6};
		if(flag == HOST) { colmun = colmunH; width = widthH; } //ホスト
		
		DefaultTableColumnModel colModel = (DefaultTableColumnModel)getColumnModel();
		
		TableColumn col;

		// If the model has fewer columns than listed, getColumn throws; widths set before that
		// point are kept and the rest stay at their defaults.
		try {
		    for (int i = 0; i < colmun.length; i++)
		    {
		      	col = colModel.getColumn(colmun[i]);
		      	col.setPreferredWidth(width[i]);
		    }
			
		} catch (Exception er) {
			System.out.println("colModel.getColumn(colmun[i]) : " + er);
			er.printStackTrace();
		}
	}
	
	private String[] AsciiSuffixs;
	private String FontType;
	//テーブル フォント 等設定
	public void setShutFiles(String[] ascii, String font)
	{
		AsciiSuffixs = ascii;
		FontType = font;
	}
	
	
	class CellRenderer extends DefaultTableCellRenderer
	{
		ImageResource imgRes = new ImageResource(this);
		ImageIcon imgUp;
		ImageIcon imgFolder	= new ImageIcon(imgRes.getImage(imgDir+"folder.png"));
		ImageIcon imgFolderB	= new ImageIcon(imgRes.getImage(imgDir+"folderOp.png"));
		ImageIcon imgBinary	= new ImageIcon(imgRes.getImage(imgDir+"binary.png"));
		ImageIcon imgBinary2	= new ImageIcon(imgRes.getImage(imgDir+"binary2.png"));
		ImageIcon imgAscii	= new ImageIcon(imgRes.getImage(imgDir+"ascii.png"));
		ImageIcon imgAscii2	= new ImageIcon(imgRes.getImage(imgDir+"ascii2.png"));
		
		@Override
		public Component getTableCellRendererComponent
			(JTable table, Object data, boolean isSelected, boolean hasFocus,int row,int column)
		{
			// Each property is reset first because one renderer instance paints every cell, so
			// styling from the previous cell must not carry over.
			setOpaque(true);
			setBackground(new Color(255,255,255));
			setHorizontalAlignment(SwingConstants.RIGHT);
			setFont(new Font(FontType, Font.PLAIN, i_fontSize));
			setForeground(new Color(0,0,0));
			setIcon(null);
			
			try
			{
				if(row == 0)
				{
					setForeground(new Color(150,0,150));
					if(column == 1) {
						setHorizontalAlignment(SwingConstants.LEFT);
						setIcon(imgFolderB); }
				}
				else if(row < (table.getRowCount()-TABLE_ROWS_PLUS))
				{
					if (isSelected)
					{
						if(flag == LOCAL) setBackground(SELECT_L); //ローカル
						else setBackground(SELECT_H);
					}
					if(column == 0)
						setFont(new Font("Dialog", Font.PLAIN, 9));
					else if(column == 1)
					{
						setHorizontalAlignment(SwingConstants.LEFT);
						// getValueAt resolves to the enclosing table, so this reads the text of
						// the next column; a '<' there marks the entry as a folder.
						String fsize = (String)(getValueAt(row, (column+1)));
						if(fsize.indexOf('<') > -1)
							setIcon(imgFolder);
						else
						{
							String fname = (String)data;
							int mode = MethodUnit.isAsciiSuffixImage
										(AsciiSuffixs , HTML_SUFFIX, IMAGE_SUFFIX, fname);
							// Codes 1 to 4 pick the ASCII, second ASCII, binary and second binary
							// icons; any other code also gets the second binary icon.
							if(mode == 1)
								setIcon(imgAscii);
							else if(mode == 2)
								setIcon(imgAscii2);
							else if(mode == 3)
								setIcon(imgBinary);
							else if(mode == 4)
								setIcon(imgBinary2);
							else
								setIcon(imgBinary2);
						}
					}
				}

				setText(data.toString());
				
			}catch(Exception e){ System.out.println("MyJTable: \n#getTableCellRendererComponent"); }
			
			return this;
		}
	}
}
