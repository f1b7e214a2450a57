/*
 * Prepares the main window at start and handles connecting, base setup, the synchro checkbox, the
 * keep thread and FTP reply reporting. The constructor adds the working directory, the initial
 * directory and entries from the users file to memory's move-directory list, then shows the local
 * table and creates an FtpClient. A connect reads the users file again and lets the user pick a
 * host in DialogAcountAccess. It then copies that host into memory, replaces ftp with a new client
 * and starts a ConnectionThread with it. reSetComponent undoes a connection: it closes the stream,
 * logs the cut once, turns synchro off, stops keep and restores the base component state.
 */
package landelix;

import landelix.dialog.DialogAcountAccess;
import landelix.dialog.DialogConfirm;
import landelix.dialog.baseset.DialogBaseEdit;
import landelix.easyftp.DataStreamLIST;
import landelix.ftp.FtpClient;
import landelix.thread.ConnectionThread;
import landelix.thread.KeepCommandThread;
import landelix.unit.RegistWriter;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * EasyCafeFileManager 起動時の処理をまとめたクラス
 *
 */
public class EasyCafeStart extends EasyCafeEnabled{

	private static final long serialVersionUID = 1L;

	/**
	 * ftp is replaced by a new client on each connect, so objects given the earlier reference keep
	 * the earlier client.
	 */
	FtpClient ftp;
	//Keepコマンドのスレッド
	KeepCommandThread keep;

	/**
	 *  コンストラクター<br>
	 * 　起動時実行
	 */
	protected EasyCafeStart(){

		//memory#mvDirsに利用者のcurrentDirそれからinitialDir
		String d=System.getProperty("user.dir");
		// The working directory is added before the initial directory and the users file entries.
		memory.addMvDirs(d);

		// An empty initial directory falls back to the working directory, and the initial
		// directory is only added when it differs from it, so the same path is not added twice.
		String init=memory.getInitDir();
		//初期ディレクトリーのフィールドに初期ディレクトリーを設置
		if(init.equals("")) init = d;
		else if(! d.equals(init) ) memory.addMvDirs(init);

		//Usersファイルを読み込みmemoryに移動ディレクトリを設置
		File hostfile = memory.getUsersFile();
		if(hostfile!=null && hostfile.exists()){
			// The users file is decoded with the serial from memory; a null or empty result adds
			// nothing.
			ArrayList<String[]> hostList=(ArrayList<String[]>)
			RegistWriter.deCodeObjectReader(memory.getSerial(),hostfile);
			if(hostList!=null && hostList.size() > 0)memory.addMvDirs(hostList);
		}

		super.reSetComponentBase();

		//Local表示
		lookLocal.showTable( init );

		//FTP用意
		ftp = new FtpClient(txt_Area,lb_ConfH);

	}

	//----------------------------------------------------------

	public void actionPerformed(ActionEvent ae){

		// The parent handler runs first for every event, then this class checks its own buttons.
		super.actionPerformed(ae);

		if(ae.getSource() == bt_Base){//BASE設定
			baseEditDialogOpen(0);
		}

		else if(ae.getSource() == bt_Access){//接続

			//BASE設定されていない場合
			if(memory.getSerial()==null){
				// The users file is decoded with the serial, so connecting is refused until base
				// setup has supplied one.
				JOptionPane.showMessageDialog(
				this,"基本設定をして下さい！","未設定",JOptionPane.WARNING_MESSAGE);
				return;
			}

			//Usersファイルを読み込む
			ArrayList<String[]> hostList = new ArrayList<String[]>();
			ArrayList<String[]> tmp;
			File hostfile = memory.getUsersFile();
			// The list is read again on each connect rather than reused from the constructor; a
			// missing file or a null decode gives an empty list.
			if(hostfile!=null && hostfile.exists()){
				tmp = (ArrayList<String[]>)
				RegistWriter.deCodeObjectReader(memory.getSerial(),hostfile);
				if(tmp!=null) for(String[] j: tmp){
					hostList.add(j);
				}
			}
			String EndHost = memory.getEndHost();//前回使用したホスト名
			DialogAcountAccess dia =
			new DialogAcountAccess( this,"","接続先選択",
				hostList, memory.getUsersFile(), memory.getSerial(),EndHost
			);
			//接続中または選択されなかった場合は何もしない
			if(bt_Quit.isEnabled()||dia.getActionNumber() < 1 ) return;
			// isDoProgressing is checked only after the dialog closes; if it returns true, the
			// chosen host is dropped.
			if(super.isDoProgressing()) return;
			String[] hostData = dia.getActionValue();

			try{
				//サーバー情報データをフィールド変数に代入
				memory.hostData_SetField(hostData);
			}catch(Exception e){
				System.err.println("サーバー情報データをフィールド変数に代入"+e);
				lb_ConfH.setText("サーバー登録情報がありません！");
				txt_Area.append("#サーバー登録情報がありません！\n");
				JOptionPane.showMessageDialog(
				this,"サーバー登録ファイルを読み込めません","エラー",JOptionPane.WARNING_MESSAGE);
				// endProgressing is called because isDoProgressing passed above and this path
				// starts no thread.
				super.endProgressing();
				return;
			}
			// The chosen host name is stored as the last host and is passed to the dialog on the
			// next connect.
			memory.setEndHost( memory.getHostName() );

			//FTPを用意
			ftp = new FtpClient(txt_Area,lb_ConfH);
			ftp.setLabel(">>Connected with a Host");

			new ConnectionThread(
				this,memory,ftp,lookLocal,lookHost
			).start();
		}

	}

	//------------------------------------------------------------

	/********************************************<BR>
	 * BASE設定実行<BR>
	 * @param index
	 *******************************************/
	public void baseEditDialogOpen(int index){

		DialogBaseEdit be = new DialogBaseEdit( this,
			BASE_FILE , PRODUCT_NUMBER , lb_ConfH , index
		);

		// actionNumber 0 returns with nothing changed here, a negative value means the base file
		// could not be written, and a positive value reloads the settings.
		if(be.actionNumber()==0) return;
		if(be.actionNumber()<0) {//ファイル・データ上書き不能の場合
			lb_ConfH.setText("BASIC SETUP was Unrecordable！");
				txt_Area.append("#BASIC SETUP was Unrecordable！\n");
				return;
			}
			else{//基本設定更新で退出

			//memory fields値の再セット
			memory.baseFile_Loader( lb_ConfH , lb_Keep );
			//基本データ変更に準じてShutFilesとfontType更新
			tableL.setShutFiles( memory.getAsciiList(), memory.getFontType() );
			// Both tables get the same ascii list and font from the reloaded memory.
			tableH.setShutFiles( memory.getAsciiList(), memory.getFontType() );

			if(memory.isSynchro()){
				//ここで設定変更があったChechboxに反映
				ch_Synchro.setSelected(true);
			}
			else{
				ch_Synchro.setSelected(false);
			}
			//ここでKeep実行の実際
			//キープが設定されている場合、スレッドが活きていなければ
			if(ftp.isConnection()){
				//起動しているなら
				if(memory.isKeep()){
					// Keep changes take effect only while connected. Keep on starts a thread only
					// when none is alive, and keep off stops a live one.
					if(keep==null||!keep.isAlive()) KeepThread();
				}
				else{//なくてもNPEは投げないようになっている
					if(keep!=null && keep.isAlive()) keep.stopKeep();
				}
			}

		}

	}


	//---------------------------------------------


	public void itemStateChanged(ItemEvent e){
		// Checkbox changes are ignored while disconnected, so memory's synchro flag and the update
		// button stay as they were.
		if(! ftp.isConnection())return;

		if(e.getSource() == ch_Synchro){
			// Selecting sets the synchro flag, applies the active colours and enables bt_Update;
			// clearing reverses all three.
			if(ch_Synchro.isSelected()){
				memory.setSynchro(true);
				ch_Synchro.setBackground(new Color(150,0,150));
				ch_Synchro.setForeground(new Color(250,250,100));

				bt_Update.setEnabled(true);
			}
			else{
				memory.setSynchro(false);
				ch_Synchro.setBackground(new Color(60,130,60));
				ch_Synchro.setForeground(new Color(80,150,80));

				bt_Update.setEnabled(false);

			}
		}

	}

	//---------------------------------------------

	/**
	 * keepThread スレッドを起こす<BR>
	 * KeepCommandThreadはそれ自身がスレッド<BR>
	 */
	public void KeepThread(){
		// A new thread object is made on every call; baseEditDialogOpen calls this only when no
		// live keep thread exists.
		keep = new KeepCommandThread(this, ftp, lb_Keep);
		keep.start();
	}

	//-------------------------------------------
	public void reSetComponent(){

		ftp.doStreamClose();

		// The quit-logged flag makes the disconnection line appear once, even if reset runs several
		// times.
		if(! memory.isQuitLogged() ){

			// The cut time is formatted with a short date and a medium time in the default locale.
			Date setD = new Date();
			String startT =
			DateFormat.getDateTimeInstance(
				DateFormat.SHORT,DateFormat.MEDIUM
			).format(setD);

			txt_Area.append(
				"#Connection cut [ "+memory.getHostName()+"/"+memory.getHostAddress()+
				" ] "+startT+"\n\n"
			);

			memory.setQuitLogged(true);
		}

		// Synchro is unchecked and given its inactive colours whether or not it was checked.
		if(ch_Synchro.isSelected())ch_Synchro.setSelected(false);
		ch_Synchro.setBackground(new Color(60,130,60));
		ch_Synchro.setForeground(new Color(80,180,80));

		// keep stays null until the first KeepThread call, hence the check.
		if(keep !=null){
			keep.stopKeep();
		}

		super.reSetComponentBase();

	}

	//------------------

	/**
	 * downコマンドから答えの種類によって処理する<BR>
	 * return
	 */
	public boolean isDownDoCompo(String msg ){
		// A null or empty reply is taken as a lost connection: it is logged, the components are
		// reset, and true tells the caller to stop.
		if(msg == null || msg.length()==0){
			ftp.appendLog("#No command respons");
			System.out.println("No command respons:  EasyCafeStart#isDownDoCompo(String msg)");
			reSetComponent();
			return true;
		}

		// FTP replies starting with 4 or 5 are negative completions. They are logged and shown,
		// and true is returned, but the connection is left open. Example: "550 ..." returns true.
		if(msg.charAt(0) =='4' ||msg.charAt(0) =='5'){
			ftp.appendLog(msg);
			JOptionPane.showMessageDialog(
			this,msg,"WARNING", JOptionPane.WARNING_MESSAGE );
			return true;
		}

		// Any other reply is logged, and false lets the caller continue.
		ftp.appendLog(msg);
		return false;
	}

	//-------------------------------
	/**
	 * パネルを使う
	 */
	public boolean isConnection(){
		// Returns false rather than throwing when no client exists.
		if(ftp == null )return false;
		if( ftp.isConnection() )return true;
		return false;
	}

	//----------------------------------------------------

	/**
	 * エラーを正しく出力する<BR>
	 * ローカル側
	 * return
	 * @param flag
	 * @param msg
	 * @return
	 */
	public boolean isErrorLocalReport(boolean flag, String msg){
		// The message is always logged. Flag false means failure: an error line and a dialog
		// follow, and true tells the caller to stop.
		txt_Area.append(MSG+msg+"\n");
		if(!flag){
			txt_Area.append("#Error is reported.  local side execution error\n");
			JOptionPane.showMessageDialog(
			this,msg,"ERROR", JOptionPane.ERROR_MESSAGE );
			return true;
		}
		return false;
	}

	//------------------------------------
	/**
	 * 送信受信のエラレポートを出力し、処理を中断するかどうかを返す<BR>
	 * true=中断<BR>
	 * false=続行<BR>
	 * @param flag
	 * @param msg
	 * @return
	 */
	public boolean isErrorReport(boolean flag,String msg){
		// Works like isErrorLocalReport, apart from the wording of the error line.
		txt_Area.append(MSG+msg+"\n");
		if(!flag){
			txt_Area.append("#Error is reported.  execution error\n");
			JOptionPane.showMessageDialog(
			this,msg,"ERROR", JOptionPane.ERROR_MESSAGE );
			return true;
		}
		return false;
	}


	//----------------------------------------------------
	/**
	 * ログに出力して確認ダイアログを表示する
	 * @param title
	 * @param msg
	 */
	public void setDialogReport(String title, String msg){
		txt_Area.append(MSG+msg+"\n");
		new DialogConfirm(this,msg,title);
	}

	//---------------------------------------------
	/**
	 * FtpClientのgetCurrentDir()を実行
	 * getListCommand2()を実行し<BR>
	 *　true 正常実行<BR>
	 *　false エラー中断
	 *
	 */
	public boolean showListTable(){
		// Lists the client's current directory; any exception from the listing is printed and
		// becomes false.
		String dir = ftp.getCurrentDir();
		try{
			boolean b = showListTable(dir);
			if(b)return true;
		}catch(Exception e){
			System.out.println("#showListTable"+e);
		}
		return false;
	}

	//---------------------------------------------------
	/**
	 * getListCommand2()をdirセットして実行
	 *　ファイルリストの取得
	 *　true 正常実行
	 *　false エラー中断
	 */
	public boolean showListTable(String dir){
		// getListCommand2 gets the pasv and time-gap settings from memory. A null result means no
		// listing, and the table is left unchanged.
		Object[][] flist = DataStreamLIST.getListCommand2(
			ftp,memory.isPasv(),memory.getTimeGap(),
			dir , lb_ConfH
		);
		if(flist==null)return false;
		try{
			// A display failure is only printed, so the method still goes on to flush and check
			// the reply.
			lookHost.showTable(dir,flist);
		}catch(Exception e){
			System.out.println("#showListTable"+e);
			e.printStackTrace();
		}

		// The pending reply is flushed and checked, so true needs both a listing and a reply that
		// isDoConnection accepts.
		String msg = ftp.doFlush();
		if(!ftp.isDoConnection(msg)) return false;
		return true;
	}

	//---------------------------------------------------
	/**
	 *　ファイルリストを任意で代替する
	 *　connection不安定も対象<BR>
	 *　true 正常実行
	 *　false エラー中断<BR>
	 */
	public  boolean showListTable(String dir, Object[][] flist){
		// Shows a list supplied by the caller without contacting the server; a display failure
		// returns false.
		try{
			lookHost.showTable(dir,flist);
		}catch(Exception e){
			System.out.println("#showListTable"+e);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	//-----------------------------------------------------------

}///class
