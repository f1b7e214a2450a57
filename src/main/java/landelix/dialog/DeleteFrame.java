/*
 * Defines a Swing frame type for deleting a table of entries and reporting shutdown or cancel,
 * hiding itself before disposal.
 */
package landelix.dialog;

import javax.swing.JFrame;

public abstract class DeleteFrame extends JFrame {
	public abstract void deleteDirFile(Object[][] cellValue);
	public abstract boolean isShutDown();
	public abstract boolean isCancel();
	
	@Override
	public void dispose() {
	   if(this.isVisible())this.setVisible(false);
	   super.dispose();
	}
}
