package landelix.myclass;

import javax.swing.table.DefaultTableModel;

/**
 * File list model for MyJTable. Cells are read-only: a double-click opens a row and F2 renames
 * through a dialog, so no cell edit may start.
 */
public class MyTableModel extends DefaultTableModel
{
	private static final long serialVersionUID = 1L;

	public MyTableModel(Object[][] data, Object[] columnNames)
	{
		super(data, columnNames);
	}

	@Override
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}
}
