/*
 * Deletes a selection of remote directories and files over the FTP client, asking for confirmation
 * through DialogConfirmDelete and showing a small progress window with a stop button.
 * deleteDirFile handles every directory first and then every file; each directory goes to
 * doDeleteDir, which recurses through it by changing the FTP current directory in and back out.
 * The Shut flag is shared by the button, the window close handler and both methods, and each loop
 * checks it. The window is hidden while a confirmation dialog is up and shown again at the last
 * saved screen position when deleting starts.
 */
package landelix.dialog;

import landelix.EasyCafeDeleteCapacity;
import landelix.easyftp.DataStreamLIST;
import landelix.easylook.LookHost;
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

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**----------------------------------------------------
 *	host deletion
 */
public class DialogDeleteProgressHost extends DeleteFrame implements ActionListener, EasyFinal {

	/**
	 * Set by the stop button, by closing the window, by a cancel answer or by a failed FTP step;
	 * nothing here resets it to false, so one window serves one deletion run.
	 */
	boolean			Shut;
	EasyCafeDeleteCapacity	main;
	FtpClient		ftp;
	LookHost		lookHost;
	JButton			bt_Close;
	JProgressBar		progress;
	boolean			b_OneDir;
	
	public DialogDeleteProgressHost(EasyCafeDeleteCapacity main, FtpClient ftp, LookHost lookHost) {
		this.main	= main;
		this.ftp	= ftp;
		this.lookHost	= lookHost;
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
	 * Set only inside doDeleteDir; a cancel answered in deleteDirFile returns without setting it.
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
		// files[0] holds directory rows and files[1] holds file rows; each row is a String array
		// whose element 0 is the name.
		for(int i=0; i<files[0].length; ++i) {
			if(Shut) return;

			b_OneDir = false;
			String[] oneDir = (String[])files[0][i];

			if(isVisible())
				setVisible(false);

			String msg = oneDir[0];
			// Items still left to handle: with 3 directories and 2 files, i=0 gives 3-0+2=5 and
			// i=2 gives 3.
			int i_list=files[0].length-i+files[1].length;

			DialogConfirmDelete dw = new DialogConfirmDelete(main, msg,  "フォルダ削除", i_list, main.memory.getDeletePoint(), 0);

			// -1 ends the whole run and 0 skips this directory; any other value deletes it.
			int n=dw.getActionNum();
			main.memory.setDeletePoint( dw.getPoint() );
			if(n==-1) return;
			if(n==0) 	continue;

			setTitle("Delete "+oneDir[0]);

			// Top is built as current path plus name, exactly as doDeleteDir rebuilds it after
			// going back up, which is how it recognises the top level. A false result ends only
			// the directory loop; the file loop still runs unless Shut is set.
			if( !doDeleteDir(oneDir[0], ftp.getCurrentPath()+oneDir[0])) {
				break;
			} else {
				main.showListTable();
				main.deleteSelected(HOST);
				main.memory.setCashNameH(lookHost.getTableName());
				main.memory.setCashDataH(lookHost.getSortTableData());
			}
		}
		for(int i=0; i<files[1].length; ++i) {
			if(Shut) return;

			String[] onef = (String[])files[1][i];
			// symbolic link: strip the " -> target" part
			if( onef[4].indexOf('l')==0 ) {
				// With lnk > 0, a name such as "a -> b" becomes "a"; a name that starts with " ->
				// " stays whole.
				int lnk = onef[0].indexOf(" -> ");
				if(lnk > 0)
				onef[0] = onef[0].substring(0,lnk);
			}
			if(b_ALL==false) {
				if(isVisible())
					setVisible(false);

				String msg = onef[0];

				int no = MethodUnit.isAsciiSuffixImage(main.memory.getAsciiList(), HTML_SUFFIX, IMAGE_SUFFIX, onef[0]);
				DialogConfirmDelete dw = new DialogConfirmDelete(main, msg,  "削除", files[1].length-i, main.memory.getDeletePoint(), no);

				int n=dw.getActionNum();
				main.memory.setDeletePoint( dw.getPoint() );
				if(n==-1) return;
				// -1 ends the run and 0 skips the file; 2 also makes every later file be deleted
				// without asking.
				if(n==0) 	continue;
				if(n==2) 	b_ALL=true;
			}
			progress.setValue(0);
			progress.setString(onef[0]+" deletion");
			setTitle("Delete "+ onef[0]);
			if(!isVisible()) {
				Point point = main.memory.getDeletePoint();
				if(point != null) setLocation(point);
				setVisible(true);
			}
			String msg = ftp.doDeleteFile( ftp.getCurrentPath() + onef[0] );
			// When isDownDoCompo accepts the reply, the run ends and no later file is tried.
			if( main.isDownDoCompo(msg) )
				return;

			progress.setValue(100);
			progress.setString(onef[0]+" Completion of deletion");
			main.showListTable();
			main.deleteSelected(HOST);
			main.memory.setCashNameH(lookHost.getTableName());
			main.memory.setCashDataH(lookHost.getSortTableData());
			// Saves where the window is now, so the next dialog and progress window open at the
			// same spot.
			main.memory.setDeletePoint( getLocationOnScreen() );
		}
	}
	/*--------------------------------------------------------
	 * directory deletion
	 * @param  Dir		"directory to delete"
	 * @param  Top		"path of the top folder being deleted"
	 * @return boolean 	"true if the directory was removed"
	 */
	private boolean doDeleteDir(String Dir, String Top) {
		// Enters Dir, lists it, recurses into each subdirectory with the same Top, deletes each
		// file, goes up one level, then removes Dir. Every call that gets past the open must end
		// one level up, because the caller builds paths from the current path.
		if(Shut || Dir==null) {
			return false;
		}
		String msg =	ftp.doOpenDir( Dir );
		if( main.isDownDoCompo(msg) ) {
			return false;
		}
		main.showListTable();

		String workdir = ftp.getCurrentDir();
		// Lists the directory just entered; main sorts it into the same {directories, files} shape
		// that deleteDirFile receives.
		Object[][] getListS	= DataStreamLIST.getListCommand( ftp, main.memory.isPasv(), main.memory.getTimeGap(), workdir);
		Object[][] getList = main.sortExecDataHost( getListS );

		for(int i=0; i<getList[0].length && !Shut; ++i) {
			String[] nameD = (String[])getList[0][i];
			doDeleteDir(nameD[0], Top);
		}
		for(int i=0; i<getList[1].length && !Shut; ++i) {
			String[] fname = (String[])getList[1][i];

			// Unlike deleteDirFile, any name containing " -> " is trimmed here, without checking
			// the type column.
			int lnk = fname[0].indexOf(" -> ");
			if(lnk > 0) 
				fname[0] = fname[0].substring(0,lnk);

			if(b_OneDir==false) {
				if(isVisible())
					setVisible(false);

				String folder = workdir+"/"+fname[0];
				String m = "フォルダ削除を行います";
				int no = MethodUnit.isAsciiSuffixImage(main.memory.getAsciiList(), HTML_SUFFIX, IMAGE_SUFFIX, fname[0]);
				DialogConfirmDelete dw = new DialogConfirmDelete(main, m,  "削除", -1, main.memory.getDeletePoint(), no);
				int n=dw.getActionNum();
				main.memory.setDeletePoint( dw.getPoint() );
				// -1 sets both flags and stops; 2 turns off further confirmations; any other value
				// deletes the file.
				if(n==-1) { Shut=true; b_cancel=true; break; }
				if(n==2)  	b_OneDir=true;
			}
			progress.setValue(0);
			progress.setString( fname[0] + "  deletion");
			if(!isVisible()) {
				Point point = main.memory.getDeletePoint();
				if(point != null) setLocation(point);
				setVisible(true);
			}
			msg = ftp.doDeleteFile( ftp.getCurrentPath() + fname[0] );
			if( main.isDownDoCompo(msg) ) {
				Shut=true;
				b_cancel=true;
				break;
			}
			progress.setValue(100);
			progress.setString(fname[0]+" Completion of deletion");
			main.showListTable();
			main.memory.setDeletePoint( getLocationOnScreen() );
		}

		// back to the parent directory
		msg = ftp.doUpDir();
		if( main.isDownDoCompo(msg) ) {
			return false;
		}
		boolean b_Sub = true;
		// After going up, current path plus Dir is Dir's full path again, so it equals Top only in
		// the top-level call.
		String getDir = ftp.getCurrentPath() + Dir;
		if(getDir.equals(Top)) b_Sub=false;

		main.showListTable();
		if(!b_Sub) {
			main.deleteSelected(HOST);
		}
		if(Shut) return false;

		// Unless action 2 was chosen at some point, any answer other than -1 leaves the directory
		// in place and returns false.
		if(b_OneDir==false) {
			if(isVisible())
				setVisible(false);

			String m = MethodUnit.cutRootHost(Top, getDir, true);
			DialogConfirmDelete dw = new DialogConfirmDelete(main, m,  "削除", -1, main.memory.getDeletePoint(), 0);
			int n=dw.getActionNum();
			main.memory.setDeletePoint( dw.getPoint() );
			if(n==-1) { Shut=true; b_cancel=true; return false; }
			if(n==2)  	b_OneDir=true;
		}
		if(b_OneDir) {
			// Progress text is shown only for subdirectories; the top level relies on the title
			// set by deleteDirFile.
			if(b_Sub) {
				progress.setValue(0);
				progress.setString(Dir+"  deletion");
				if(!isVisible()) {
					Point point = main.memory.getDeletePoint();
					if(point != null) setLocation(point);
					setVisible(true);
				}
			}
			msg = ftp.doRemoveDir( ftp.getCurrentPath() + Dir );
			if( main.isDownDoCompo(msg) ) {
				Shut=true;
				b_cancel=true; 
				return false;
			}
			if(b_Sub) {
				progress.setValue(100);
				progress.setString(Dir+"  Completion of deletion");
				main.showListTable();
			}
			// Reached only after doRemoveDir's reply was accepted.
			return true;
		}
		return false;
	}
}
