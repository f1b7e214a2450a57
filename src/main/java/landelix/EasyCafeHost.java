/*
 * Adds the server-side (host) file table to the start window of an FTP client. Buttons and the F2
 * key call event methods that check the connection and the single-task busy guard, clear the table
 * when needed, then start a DoCommandThread with a command name that matches a worker method here:
 * openDir, upDir, reName, mkDir, chPermission, reReadHost or quit. The workers call ftp, check the
 * reply, redraw the listing and reselect names. Double-clicking a file downloads it to a temp file
 * on its own thread and opens a viewer or external program. With synchro on, opening or leaving a
 * host directory also moves the local table.
 */
package landelix;

import landelix.dialog.DialogInPut;
import landelix.dialog.DialogPermission;
import landelix.dialog.easyviewer.EasyViewerImage;
import landelix.easyftp.FileLoadRETR;
import landelix.easyftp.ImageLoadRETR;
import landelix.thread.DoCommandThread;
import landelix.thread.DoKillThread;
import landelix.unit.JExec;
import landelix.unit.MethodUnit;
import landelix.unit.SynchroUnit;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JOptionPane;

public class EasyCafeHost extends EasyCafeStart{	
		
		/**
		 * Text put on lb_ConfH after both quit and kill, once the components are reset.
		 */
		private static final String START_MSG="<<接続待ち";
		
		/**
		 * F2 on the host table renames the selected row, the same path as the ReName button.
		 */
		public EasyCafeHost(){
			tableH.addKeyListener(new KeyAdapter(){
				public void keyPressed(KeyEvent e){
					if(e.getKeyCode()==KeyEvent.VK_F2)	//F2個別に名前を変える
						reNameHost();
				}
			});	
		}
		
    public void actionPerformed(ActionEvent ae){
       // The superclass handles the shared buttons first; only the host-specific sources below are
       // handled here.
       super.actionPerformed(ae);
				 if(ae.getSource() ==bt_Quit ){	//FTPクローズ
						// Quit is ignored when not connected or while another task runs; the table
						// is emptied before the thread starts.
						if(!ftp.isConnection())return;
						if(super.isDoProgressing())return;
						modelH.setRowCount(0);
						new DoCommandThread(this,"quit").start(); 
				}else if(ae.getSource() ==bt_Kill ){	//強制終了
						// Confirmation is asked only while a host transfer is flagged; only NO
						// returns, so closing the dialog still kills.
						if(memory.isForward()){
							int num=JOptionPane.showConfirmDialog(this,
						   			"実行中ですが、強制切断しますか？","KILL",
						   			JOptionPane.YES_NO_OPTION);
						   	if(num==JOptionPane.NO_OPTION)return;
						 }
					 modelH.setRowCount(0);
					 new DoKillThread(this).start(); //強制終了
				}else if(ae.getSource() ==bt_UpH ){	//上へボタン		
						upThread();
				}else if(ae.getSource() ==bt_ReNameH ){	//ReNameボタン		
						reNameHost();
				}else if(ae.getSource() ==bt_MkDirH ){	//MkDirボタン	
						mkDirHost();
				}else if(ae.getSource() ==bt_ChMod ){	//パーミッション変更
						changeParmission();
				}else if(ae.getSource() ==bt_ReLoadH ){	// リロード
						reReadThread();
				}
    }
    
	public void openThread(int row) {                //Event ディレクトリを開く
		subOpen(row);
	}
	public void openThread() {                //Event ディレクトリを開く
		int row =tableH.getSelectedRow();
		subOpen(row);
	}
	private void subOpen(int row) {
		// Rows below 1 are ignored, including -1 when nothing is selected.
		if(row<1)return;
		if(!ftp.isConnection())return;
		String dir = lookHost.getDirectory(row);
		// A non-empty directory name marks a directory row; any other row goes to the viewer.
		if (dir != null && !dir.equals("")) {
			if(super.isDoProgressing())return; //単独処理は
			//---------ホストの移動のメモリーキープ
			String hostPath=ftp.getCurrentPath()+dir;
			// The target path and row values are stored before the move; upThread removes the
			// entry keyed by the directory it leaves.
			memory.setOpVal(hostPath,lookHost.getRowValue(row));
			//---------------------------------------------
			modelH.setRowCount(0);
			// The remote move runs on its own thread while the local synchro below continues on
			// this one.
			new DoCommandThread(this ,dir,"openDir").start(); 
				//---------------------------------------------
//				---------------------------------------------
									if(memory.isSynchro()){
//											ローカルが存在するか
											int flg =MethodUnit.exists(dir,lookLocal.getDirsName());
											// The local table follows only when exists returns
											// above 0 for a local directory with the same name.
											if(flg>0){
												File localFile= new File(lookLocal.getCurrentFileObject(),dir) ;
												boolean b_same=true;
//												パスで同期
												if(memory.isSynchroPath())
													b_same=SynchroUnit.synchroOpenDir(localFile,hostPath);
												if(b_same){
													boolean b=lookLocal.showTable(localFile.getPath());  //ディレクトリ移動 前画面へ
													if(!b)return;
													if(!bt_UpL.isEnabled())bt_UpL.setEnabled(true);
												}
											}
									}						
//				---------------------------------------------
		}else{
			openViewerHostWclick(row);													//ビュワー実行
		}
	}
	public void upThread() {				//Event Upディレクトリ
		String hostPath=ftp.getCurrentDir();
		// The root has no parent, so Up does nothing there.
		if(!ftp.isConnection() || hostPath.equals("/"))return;
		if(super.isDoProgressing())return; //処理中は
			memory.removeOpVal(hostPath);
			modelH.setRowCount(0);
			new DoCommandThread(this,"upDir").start(); 
			//---------------------------------------------
			if(memory.isSynchro()){
				File localFile= lookLocal.getCurrentFileObject() ;
				// The local side moves to its parent only when synchroUpDir, given both paths and
				// the path-synchro flag, returns true.
				boolean b_same=SynchroUnit.synchroUpDir(localFile,hostPath,memory.isSynchroPath());
				if(b_same)lookLocal.showTable( lookLocal.getParentDirectory() );  //ローカル
	
			}						
			//---------------------------------------------
	}
	public void reNameHost() {//Event ReName
		if(!ftp.isConnection())return;
		int row =tableH.getSelectedRow();
		if(row<1)return;		//パス以上に
		String[] rowVal = lookHost.getRowValue(row);
		// Column 1 holds the name; rows with an empty name are not renamed.
		if(rowVal!=null && !rowVal[1].equals("")){
			if(super.isDoProgressing())return; //単独処理は
			new DoCommandThread(this,rowVal,"reName").start(); 
		}
	}
	public void mkDirHost() {				//Event MkDirボタン
		if(!ftp.isConnection()) return;
		int act = tableH.getRowCount();
		if (act < 1) return;		//空
		// Checked before the modal dialog opens, then isDoProgressing is checked again before the
		// thread starts, as in the other handlers.
		if (super.isProgressing()) return;
		String tit = "フォルダ新規作成 [サーバー]";
		DialogInPut put= new DialogInPut(this, ftp.getCurrentPath()+"内",tit, "", 0);
		String dirname = put.getFileName();
		if (dirname != null && !dirname.equals("")) {
			if(super.isDoProgressing())return; //単独処理は
			new DoCommandThread(this ,dirname,"mkDir").start(); 
		}
	}
	public void changeParmission() {				//Event	ChMod
		if(!ftp.isConnection())return;
		int[]rows=tableH.getSelectedRows();
		if(rows.length<1)return;
		// A null result from getFileMode stops here; each entry is read by chPermission as name,
		// rwx string and type.
		String[][]fmList=lookHost.getFileMode(rows);
		if(fmList==null)return;
		if(super.isDoProgressing())return; //単独処理は
			new DoCommandThread(this ,fmList,"chPermission").start(); 
	}		
	public void reReadThread() {				//Event Reread
		if(!ftp.isConnection())return;
		if(super.isDoProgressing())return; //単独処理は
			new DoCommandThread(this ,"reRead").start(); 
	}		
	
		/**
		 * A reply that isDownDoCompo flags returns before the reset, so the window keeps its
		 * connected state.
		 */
		public void quit(){  //接続されてる時
			if(super.isConnection()){
				String msg=ftp.doQuit();
				if(isDownDoCompo(msg))return;
			}
			super.reSetComponent();
			lb_ConfH.setText(START_MSG);
		}
		
	/**
	 * No command is sent to the server; only log lines are written before the reset.
	 */
	public void kill() {
		if (super.isConnection()) {
			ftp.appendLog("#KILL");
			ftp.appendLog("#See you again.");
		}
		super.reSetComponent();
		lb_ConfH.setText(START_MSG);
	}
		

		public void openDir(String dir){
			// doOpenDir returns the new path; a null or 5xx reply stops before the listing is
			// redrawn.
			String path=ftp.doOpenDir(dir);
			if(this.isDownDoCompoReturn(path))return;
			if(!super.showListTable(path))return;
			if(!bt_UpH.isEnabled())bt_UpH.setEnabled(true);
		}
		public void upDir(){
			String path=ftp.doUpDir();
			if(this.isDownDoCompoReturn(path))return;
			if(!super.showListTable(path))return;
			// Up is disabled once the new path is "/".
			if(path.equals("/"))bt_UpH.setEnabled(false);
		}
		public void reName(String[] rowVal){
				// Columns used: 1 name, 2 "<DIR>" for directories, 5 the mode string.
				if(rowVal.length < 6)return;
				String title = "ファイル名の変更";
				String basefile = rowVal[1];
				int no = -1;
				// The dialog gets 0 for directories, otherwise the file category from
				// isAsciiSuffixImage.
				if (rowVal[2].equals("<DIR>"))no = 0;
						else	no =MethodUnit.isAsciiSuffixImage(memory.getAsciiList(),HTML_SUFFIX, IMAGE_SUFFIX,basefile);
					// For a symbolic link (mode string starting with 'l') the name is cut before "
					// -> ", so "www -> /var/www" is renamed as "www".
					if(rowVal[5].indexOf('l')==0){					//-----シンボリックリンクの時 
						int lnk=basefile.indexOf(" -> ");
						if(lnk>0) basefile=basefile.substring(0,lnk);
					}
				DialogInPut put= new DialogInPut(this, basefile,title, basefile,no);
				//編集 --------キャンセル----------
				String changeFile = put.getFileName();
				if (changeFile != null && !changeFile.equals("")) {
						String res=ftp.doReName(changeFile,basefile);
						if(isDownDoCompo(res))return;
						if(!super.showListTable())return;
						// After the refresh the renamed entry is selected again in the host list.
						reLoadSelectedName(changeFile ,HOST);	//1→ホスト
				}
		}
		public void mkDir(String dirname){
						String msg=ftp.doMakeDir(dirname);
						if(isDownDoCompo(msg))return;
						if(!super.showListTable())return;
						reLoadSelectedName(dirname ,HOST);	//1→ホスト
		}
		public void chPermission(String[][] dfm){
					// Names are kept up front so the same files can be reselected after each
					// refresh.
					String[] Names= new String[dfm.length];
					for(int i=0;i<dfm.length;i++){
						Names[i]=dfm[i][0];			//選択ファイルパスを覚えておく
					}
					String Pnumber=null;
					int Mode=-1;
					boolean ALL=false;
					// Until ALL is set, each file gets a dialog showing how many remain
					// (dfm.length - i). A null number cancels the rest, Mode 0 skips the file, and
					// Mode 2 applies the chosen number to this file and to every later one without
					// further dialogs. Example with three files and Mode 2 on the first: three
					// chmod calls with one number and a single refresh at the end.
					for(int i=0;i<dfm.length;i++){
						String fName=dfm[i][0];
						if(!ALL){
					        String  rwx=dfm[i][1];
					        int how ;								//0→ディレクトリ
							// A type containing '<', as in "<DIR>", is treated as a directory (0).
							if(dfm[i][2].indexOf('<') > -1){	
					          	how =0;
							}else{
								how=MethodUnit.isAsciiSuffixImage(memory.getAsciiList(), 
					      			HTML_SUFFIX, IMAGE_SUFFIX, fName);
								}
					        String  msg = fName;
							DialogPermission dialog =
								new DialogPermission(this, msg, rwx, dfm.length - i,how, memory.getPermissionPoint());
							Pnumber=dialog.getChangeNumber();
							Mode=dialog.getMode();
							// The dialog position is saved even when the dialog is cancelled.
							memory.setPermissionPoint(dialog.getPoint());
							if(Pnumber==null) return;				//----キャンセル----
							if(Mode==0)continue;					//----スキップ
							if(Mode==2) ALL = true;					//----ALL OK
						}
						//ftpによるパーミッションの設定
					String msg=ftp.doChangePermission(Pnumber,fName);
					if(isDownDoCompo(msg))return;
					// Without ALL the listing is refreshed after every change; with ALL it is
					// refreshed once after the loop.
					if(!ALL){
						if(!super.showListTable())return;
						reLoadPermission(Names );
					}
					}
					if(ALL){
						if(!super.showListTable())return;
						reLoadPermission(Names );
					}
		}
		public void reReadHost(){
				if(!super.showListTable() )return;
		}
		
//------------------------------------------ビュワー実行------------------------------------------
	private void openViewerHostWclick(int rowPoint) { //ビュワー実行
		// Needs the name in column 1 and the size in column 2; the temp file is created before the
		// type is known.
		String[] file = lookHost.getFileRow(rowPoint);
		if (file == null || file.length < 2 || file[1].equals("")) return;
			String browser = memory.getBrowser();
			String editor = memory.getEditor();
			File tmp = createTempFileObj(TEMP_DIR, file[1]);
			if (tmp == null) return;
		// An image suffix takes priority over HTML and text; a null browser or editor skips that
		// case.
		if (MethodUnit.isAsciiSuffix(IMAGE_SUFFIX, file[1])) {
			new ThreadImageLoad(tmp.getPath(), file[1], file[2]).start();
		} else if (browser != null && MethodUnit.isAsciiSuffix(HTML_SUFFIX, file[1])) {
			new ThreadFileLoad(browser, tmp.getPath(), file[1], file[2]).start();
		} else if (editor != null && MethodUnit.isAsciiSuffix(memory.getAsciiList(), file[1])) {
			new ThreadFileLoad(editor, tmp.getPath(), file[1], file[2]).start();
		}
	}
	/**
	 * Creates the temp directory if it is missing (one level, mkdir) and keeps the name's last
	 * suffix so the viewer or program sees the file type: "index.html" gives ".html" and "README"
	 * gives "". Any failure returns null. Files are deleted when the JVM exits.
	 */
	public File createTempFileObj(File tmpDir,String fname){			//一時ファイル作成
		final String hd="TMP";
				File tmpObj=null;
				try{
					boolean b;
					if(!tmpDir.isDirectory()){
								b = tmpDir.mkdir();
								if(!b)throw new Exception("Error -> mkdir()");
					}
					String suffix;
					int s=fname.lastIndexOf('.');
					if(s<0){
								suffix= "";
							}else 
								suffix = fname.substring(s);
					tmpObj=File.createTempFile(hd,suffix, tmpDir);
					tmpObj.deleteOnExit();
				}catch(Exception e){
					System.err.println("Error File.createTempFile() "+e);
					return null;
				}
			return tmpObj;
	}
	/**
	 * Copies the log area line by line into ./Setdata/easycafe.log, appending or overwriting
	 * according to isLogAddWrite. An IOException ends the copy without a message, and both streams
	 * are closed in finally.
	 */
	private void writeLog() {					//	ログをまとめてテキストへ出力
		 BufferedReader re=null;
		 BufferedWriter wr=null;
		try {
				String path = ".";
				String data="/Setdata";
				File log= new File(path,data+"/easycafe.log");
				re=new BufferedReader(new StringReader(txt_Area.getText()));
				wr=new BufferedWriter(new FileWriter(log,memory.isLogAddWrite()));
				for(String line=null;(line=re.readLine())!=null;){
					wr.write(line);
					wr.newLine();
				}
		} catch (IOException e) {
		}finally{
		 try{
		 	if(wr!=null)wr.close();
		 	if(re!=null)re.close();
		 }catch(Exception e){}
		}
	}
	private void reLoadPermission(Object[] fname) {
		try{
				String[] list =lookHost.getDIRorFileList();
				for(int i=0;i<fname.length;i++){
						// exists returns the row index or -1; each match is added to the
						// selection, so several files stay selected together.
						int c= MethodUnit.exists((String)fname[i],list);
						if(c>-1){
							tableH.addRowSelectionInterval(c,c);
						}
				}
		}catch(Exception e){
						System.out.println("EasyCafeHost#reLoadPermission"+
							e);
			}
	}
	/**
	 * Only LOCAL and HOST are handled; any other value returns. Only the first matching name is
	 * selected.
	 */
	public void reLoadSelectedName(String fname ,int mode){			//backPathを選択 mode 0→ロカール  1→ホスト
						String[] list=null;
					    if(mode==LOCAL)list=lookLocal.getDIRorFileList();	
					    if(mode==HOST)list=lookHost.getDIRorFileList();	
						if(list==null)return;
						for(int i=0;i<list.length;i++){
							// Exact, case-sensitive match; the loop stops at the first hit.
							if(list[i].equals(fname)){		 //ディレクトリ名と一致
								super.reLoadSelected(i,mode);
								break;
							}
						}
	}
//	easyFTPのリプライの分岐用 return→returnだけ処理中止
	private boolean isDownDoCompoReturn(String msg) {
		// Returns true when the caller must stop: on a null reply, or on a reply starting with '5'
		// (an FTP permanent error). In the 5xx case an error dialog is shown and the table is
		// rebuilt from its saved sort data, because the event method cleared the table before
		// starting the thread.
		if(msg==null){
			System.out.println("#Error is reported.  no response from  host side\n");
			return true;
		}
	    if(msg.length() >0 && msg.charAt(0)=='5'){
	    	txt_Area.append("#Error is reported.  host side execution error\n");
	    	JOptionPane.showMessageDialog(this,msg ,"ERROR",
	    		JOptionPane.ERROR_MESSAGE); 
	    	try{
	    			Object[][] obj =lookHost.getSortTableData();
	    			lookHost.sortAfterTable(lookHost.getTableName(), (String[][])obj[0],(String[][])obj[1]);
	    	}
	    	catch(Exception e){e.printStackTrace();}
			return true;
		}
		return false;
	}
//--------------------------------------------------------------------------------		
//		イメージのダウンロード実行--------------------
	class ThreadImageLoad extends Thread {
			String ftmp;	//ローカル用
			String fname;	//ターゲット名
			String fsize;	//サイズ
			/**
			 * Holds the local temp path, the remote name and the listed size for the RETR
			 * download.
			 */
			public ThreadImageLoad(String ftmp,String fname,String fsize){
				this.ftmp=ftmp;
				this.fname=fname;
				this.fsize=fsize;
			}
		public void run() {
			// The busy guard is checked again on this thread; setForward(true) makes Kill ask for
			// confirmation while the download runs.
			if(EasyCafeHost.this.isDoProgressing())return; //単独処理は
				memory.setForward(true);   	//ホストで処理中
				ImageLoadRETR prog=new ImageLoadRETR(EasyCafeHost.this, ftp ,lookHost);
				try{
					ftp.appendLog("#Open Loading "+ftp.getCurrentPath()+fname);
					// A failed RETR, or an exception, returns here: finally still clears the busy
					// flags, but no viewer opens.
					if(!prog.execRETRcommand(ftmp,fname ,fsize))return;
				}catch(Exception e){
					System.err.println("#EasyCafeHost.this:ThreadImageLoad: \n"+e);
					return;
				}finally{
					// Runs even after the returns in try and catch, so the busy flags are always
					// cleared.
					prog.dispose();
					EasyCafeHost.this.memory.setForward(false);								//ホストの処理完了
					EasyCafeHost.this.endProgressing();
				}
				// The image viewer opens only when the download finished and was not shut down.
				if (!prog.isShutDown())new EasyViewerImage(ftmp,fname);
			}
	}
//			easyFTP用 ----------------------------------------------------------------------------
	class ThreadFileLoad extends Thread {
				String program;		//プログラム名
				String ftmp; 			//一時ファイル
				String fname; 		//ターゲット名
				String fsize; 			//サイズ
				/**
				 * Also takes the browser or editor program chosen by openViewerHostWclick.
				 */
				public ThreadFileLoad(String program,String ftmp,String fname,String fsize){
					this.program=program;
					this.ftmp=ftmp;
					this.fname=fname;
					this.fsize=fsize;
			}
			public void run() {
			// Same rule as the image loader: a failed RETR or an exception skips the external
			// program, but the flags are always cleared.
			if(EasyCafeHost.this.isDoProgressing()) return; //単独処理は
				memory.setForward(true);   	//ホストで処理中
				FileLoadRETR prog=new FileLoadRETR(EasyCafeHost.this, ftp ,lookHost);
				try{
					ftp.appendLog("#Open Loading "+ftp.getCurrentPath()+fname);
					if(!prog.execRETRcommand(ftmp,fname ,fsize)) return;
				}catch(Exception e){
					System.err.println("#EasyCafeHost:ThreadFileLoad :\n"+e);
					return;
				}finally{
					prog.dispose();
					EasyCafeHost.this.memory.setForward(false);								//ホストの処理完了
					EasyCafeHost.this.endProgressing();
				}
				// Starts the external program through JExec with the downloaded temp file path.
				if (!prog.isShutDown()) new JExec(EasyCafeHost.this,program,ftmp).start();
			}
	}
}
