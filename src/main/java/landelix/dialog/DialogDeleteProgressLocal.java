/*
 * Deletes a selection of local directories and files through java.io.File, asking for confirmation
 * through DialogConfirmDelete and showing a small progress window with a stop button.
 * deleteDirFile handles every directory first and then every file; each directory is removed
 * depth-first by deleteLocalDir, which deletes contents before the directory itself. The Shut flag
 * is shared by the button, the window close handler and both methods, and each loop checks it.
 * After each deletion the local table is redisplayed through LookLocal, followed by a 10 ms pause.
 * The window is hidden during confirmations and reappears at the last saved position.
 */
package landelix.dialog;

import landelix.EasyCafeDeleteCapacity;
import landelix.easylook.LookLocal;
import landelix.ftp.FtpClient;
import landelix.memory.EasyFinal;
import landelix.unit.ImageResource;
import landelix.unit.MethodUnit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**----------------------------------------------------
 *	local deletion
 */
public class DialogDeleteProgressLocal extends DeleteFrame implements ActionListener, EasyFinal {

	/**
	 * Set by the stop button, by closing the window, by a cancel answer or by a failed delete;
	 * nothing here clears it again.
	 */
	boolean				Shut;
	EasyCafeDeleteCapacity		main;
	FtpClient			ftp;
	LookLocal 			lookLocal;
	JButton				bt_Close;
	JProgressBar		progress;
	boolean				b_OneDir;
	
	public DialogDeleteProgressLocal(EasyCafeDeleteCapacity main, FtpClient ftp, LookLocal lookLocal) {
		this.main	 = main;
		this.ftp	 = ftp;
		this.lookLocal   = lookLocal;
		setTitle("削除");

		ImageResource imgRes = new ImageResource(this);
		setIconImage(imgRes.getImage("img_dialog/cafe.jpg"));

		Shut = false;
		progress = new JProgressBar();
		progress.setFont(           new Font("Dialog", Font.PLAIN, 12));
		progress.setForeground(     new Color(250, 0, 0));
		progress.setPreferredSize(  new Dimension(270, 22));
		progress.setMaximum(100);
		progress.setStringPainted(true);

		bt_Close = new JButton("中止");
		bt_Close.setFont(new Font("Dialog", Font.PLAIN, 11));
		bt_Close.addActionListener(this);
		bt_Close.setPreferredSize(new Dimension(80, 21));

		JPanel northPanel  = new JPanel();
		northPanel.setBackground(WALL_COLOR);
		JPanel centerPanel = new JPanel();
		centerPanel.setBackground(WALL_COLOR);
		northPanel.add(progress);
		centerPanel.add(bt_Close);

		Container cp = getContentPane();
		cp.add(northPanel,  BorderLayout.NORTH);
		cp.add(centerPanel, BorderLayout.CENTER);

		setResizable(false);
		pack();
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				Shut=true;
				setVisible(false);
				dispose();
			}
		});
		if(isVisible()) 
			setVisible(false);
	}
	public void actionPerformed(ActionEvent ae) {
  		if(ae.getSource() == bt_Close)
  			Shut = true;
	}
	public boolean isShutDown() {
		return Shut;
	}
	/**
	 * Set only inside deleteLocalDir; a cancel answered in deleteDirFile returns without setting
	 * it.
	 */
	boolean b_cancel=false;
	public boolean isCancel() {
		return b_cancel;
	}
	/*--------------------------------------------------------
	 * directory file deletion
	 * @param files {directory,file}
	 */
	public void deleteDirFile(Object[][] files) {
		boolean b_ALL=false;
		// files[0] holds directories and files[1] holds plain files, both as File objects.
		for(int i=0; i<files[0].length; ++i) {
			if(Shut) return;

			b_OneDir = false;
			File f = (File)files[0][i];

			if(isVisible())
				setVisible(false);

			String msg =  f.getName();
			// Remaining item count: with 2 directories and 4 files, i=1 gives 2-1+4=5.
			int i_list=files[0].length-i+files[1].length;
			DialogConfirmDelete dw = 
				new DialogConfirmDelete(main,msg,  "フォルダ削除", i_list, main.memory.getDeletePoint(),0);

			int n=dw.getActionNum();
			main.memory.setDeletePoint(dw.getPoint());
			// -1 ends the run and 0 skips this directory; any other value deletes it.
			if(n==-1) return;
			if(n==0) 	continue;

			setTitle("DELETE "+f.getName());

			// The directory is passed as both Dir and Top, so the recursive calls recognise the
			// top level with equals. False ends only the directory loop; the file loop still runs
			// unless Shut is set.
			if( !deleteLocalDir(f, f) ) {
				break;
			} else {
				lookLocal.showTable( f.getParent() );
				main.deleteSelected(LOCAL);
				// Short pause after the table refresh; an interrupt is ignored.
				try { Thread.sleep(10); } catch(InterruptedException er){}
			}
		}
		for(int i=0; i<files[1].length; ++i) {
			if(Shut) return;

			File onef = (File)files[1][i];
			if(b_ALL==false) {
				if(isVisible())
					setVisible(false);

				String msg = onef.getName();

				int no = MethodUnit.isAsciiSuffixImage(main.memory.getAsciiList(), HTML_SUFFIX, IMAGE_SUFFIX, msg);
				DialogConfirmDelete dw = new DialogConfirmDelete(main,msg, "削除",  files[1].length-i, main.memory.getDeletePoint(), no);

				int n=dw.getActionNum();
				main.memory.setDeletePoint(dw.getPoint());
				if(n==-1) return;
				if(n==0) 	continue;
				// 2 makes all later files be deleted without asking.
				if(n==2) 	b_ALL=true;
			}
			progress.setValue(0);
			progress.setString(onef.getName()+" deletion");
			setTitle("Delete "+onef.getName());
			if(!isVisible()) {
				Point point = main.memory.getDeletePoint();
				if(point != null) setLocation(point);
				setVisible(true);
			}
			boolean d = onef.delete();
			String msg = "Delete "+ onef.getPath();
			// File.delete returns false when nothing was removed; when isErrorLocalReport returns
			// true for that result, the run ends.
			if( main.isErrorLocalReport(d, msg) )
				return;

			progress.setValue(100);
			progress.setString(onef.getName() + " Completion of deletion");
			lookLocal.showTable( onef.getParent() );
			main.deleteSelected(LOCAL);
			main.memory.setDeletePoint(getLocationOnScreen());
			try { Thread.sleep(10); } catch(InterruptedException er){}
		}
	}
	/*--------------------------------------------------------
	 * directory deletion
	 * @param  Dir		"directory to delete"
	 * @param  Top		"top folder being deleted"
	 * @return boolean 	"true if the directory was removed"
	 */
	private boolean deleteLocalDir(File Dir, File Top) {
		// Works on paths alone, with no current-directory state; files are deleted inside the loop
		// and Dir itself only after it.
		if(Shut || Dir==null) {
			return false;
		}
		File[] list = main.sortExecDataLocal(Dir);
		// A null listing (not readable) returns false without deleting anything, and at the top
		// level this ends the directory loop. An empty directory is deleted like any other.
		if(list==null) return false;

		for(int i=0; i<list.length && !Shut; ++i) {
			if( list[i].isDirectory() ) { 
				// Subdirectories are emptied and removed before this directory's later entries are
				// handled; the result is not checked, only Shut.
				deleteLocalDir(list[i], Top);
				if(Shut) break;
			} else if( list[i].isFile() ) {
				lookLocal.showTable( Dir.getPath() );
				try { Thread.sleep(10); } catch(InterruptedException er){}

				if(b_OneDir == false) {
					if(isVisible())
						setVisible(false);

					String sr = "フォルダ削除を行います";
					int no = MethodUnit.isAsciiSuffixImage(main.memory.getAsciiList(), HTML_SUFFIX, IMAGE_SUFFIX, list[i].getName());
					DialogConfirmDelete dw = new DialogConfirmDelete(main,sr, "削除", -1, main.memory.getDeletePoint(), no);
					int n=dw.getActionNum();
					main.memory.setDeletePoint( dw.getPoint() );
					// -1 sets both flags and stops; 2 turns off further confirmations; any other
					// value deletes the file.
					if(n==-1) { Shut=true; b_cancel=true; break; }
					if(n==2)  	b_OneDir=true;
				}
				progress.setValue(0);
				progress.setString(list[i].getName()+" deletion");
				if(!isVisible()) {
					Point point = main.memory.getDeletePoint();
					if(point != null) setLocation(point);
					setVisible(true);
				}
				boolean d = list[i].delete();
				String msg = "Delete   "+ list[i].getPath();
				// A failed file delete stops everything but leaves b_cancel unchanged.
				if( main.isErrorLocalReport(d, msg) ) { Shut=true; break; }

				progress.setValue(100);
				progress.setString(list[i].getName()+" Completion of deletion");
				lookLocal.showTable( Dir.getPath() );
				main.memory.setDeletePoint(getLocationOnScreen());
				try { Thread.sleep(10); } catch(InterruptedException er){}
			}
		}
		try { Thread.sleep(10); } catch(InterruptedException er){}
		lookLocal.showTable( Dir.getParent() );
		// Only the top-level call clears the selection in main.
		if(Dir.equals(Top))
			main.deleteSelected(LOCAL);
		if(Shut) return false;
		try { Thread.sleep(10); } catch(InterruptedException er){}
		// Unless action 2 was chosen at some point, any answer other than -1 leaves the directory
		// in place and returns false.
		if(b_OneDir==false) {
			if(isVisible())
				setVisible(false);

			String m = MethodUnit.cutRootLocal(Top.getPath(), Dir.getPath(), Top.getName());
			DialogConfirmDelete dw = new DialogConfirmDelete(main, m,  "削除", -1, main.memory.getDeletePoint(), 0);
			int n=dw.getActionNum();
			main.memory.setDeletePoint( dw.getPoint() );
			if(n==-1) { Shut=true; b_cancel=true; return false; }
			if(n==2)  	b_OneDir=true;
		}
		if(b_OneDir==true) {
			// Progress text is shown only for subdirectories.
			if(!Dir.equals(Top)) {
				progress.setValue(0);
				progress.setString(Dir.getName()+"  deletion");
				if(!isVisible()) {
					Point point = main.memory.getDeletePoint();
					if(point != null) setLocation(point);
					setVisible(true);
				} 
			}
			boolean d = Dir.delete();
			String msg = "Delete  " + Dir.getPath();
			// A failed directory delete sets both flags, so isCancel reports it.
			if( main.isErrorLocalReport(d, msg) ) { Shut=true; b_cancel=true; return false; }
			if(!Dir.equals(Top)) {
				progress.setValue(100);
				progress.setString(Dir.getName()+" Completion of deletion");
				lookLocal.showTable( Dir.getParent() );
				try { Thread.sleep(10); } catch(InterruptedException er){}
			}
			return true;
		}
		return false;
	}
}
