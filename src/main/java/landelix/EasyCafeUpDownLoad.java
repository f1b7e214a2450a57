/*
 * Runs uploads and downloads between the selected local and host rows, each on its own thread,
 * then redraws both tables and reselects names. upLoad and downLoad check the connection and the
 * progress state and collect the selected files and names. Then they start ExecThreadUpLoad or
 * ExecThreadDownLoad. Each thread calls isDoProgressing, sets memory's forward flag and runs the
 * UpLoad or DownLoad helper; in finally it disposes the helper, clears the flag and calls
 * endProgressing. reLoadNameSelected, given STOR or RETR, redraws both sides and reselects the
 * source and target names.
 */
package landelix;

import landelix.easyftp.DownLoad;
import landelix.easyftp.UpLoad;
import landelix.unit.MethodUnit;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * EasyCafe ファイル更新・転送 の処理をまとめるクラス
 */
public class EasyCafeUpDownLoad extends EasyCafeDeleteCapacity{

	/**
	 * This holds the names selected at the start of the latest upload or download.
	 * reLoadNameSelected uses it to reselect the source side, and each transfer that starts while
	 * none runs overwrites it.
	 */
	Object [] upFileNames=null;

	/**
	 * The parent handler runs first; bt_UpLoad and bt_Down then start a transfer.
	 */
	public void actionPerformed(ActionEvent ae){
		super.actionPerformed(ae);

		if(ae.getSource()==bt_UpLoad ){
			upLoad();
			return;
		}
		else if(ae.getSource() == bt_Down){
			downLoad();
			return;
		}
	}

	//-------------------------------------------------

	public void upLoad(){

		// While a transfer runs, upFileNames stays as that transfer set it.
		if(!super.isConnection() || super.isProgressing()) return;

		// A null parent means the local table is at a root, and uploading is refused there.
		String updir = lookLocal.getParentDirectory();

		if(updir == null ){
			JOptionPane.showMessageDialog(
			this,"rootの場合、アップロードは出来ません","警告", JOptionPane.WARNING_MESSAGE);
			return;
		}

		int[] rows = tableL.getSelectedRows();
		if(rows.length<1) return ;

		/*アップロードするデータの用意*/
		File[] upFiles=null;
		try{
			// If getDIRorFileList throws, upFiles stays null and the check below returns.
			upFiles = lookLocal.getDIRorFileList(rows);
			upFileNames = lookLocal.getSelectNames(rows);
		}
		catch(Exception e){System.out.println("ae.getSource() == bt_UpLoad: "+e);}

		if(upFiles==null||upFiles.length<1||upFiles[0].equals("")) return ;

		new ExecThreadUpLoad(upFiles).start();

	}//upLoad()

	//------------------------------------------------------------

	class ExecThreadUpLoad extends Thread{

		File[] files;

		/********************<br>
		 * コンストラクター<br>
		 *******************/
		public ExecThreadUpLoad(File[] files){
			this.files = files;
		}


		/******************<br>
		 * スレッドアップロード<br>
		 ******************/
		public void run(){

			// The thread claims the progress state itself; if isDoProgressing refuses, it exits
			// before the forward flag is set.
			if(isDoProgressing()) return;

			memory.setForward( true );

			UpLoad upLoad = new UpLoad(EasyCafeUpDownLoad.this,ftp,lookLocal, lookHost );
			try{
				// The first file's parent is passed as the source directory, so all selected files
				// are taken to share it.
				upLoad.getFilesUpLoader(files[0].getParent(),files);
			}catch(Exception e){
				e.printStackTrace();
				return ;
			}finally{
				// finally also runs after the return in catch, so dispose, the flag reset and
				// endProgressing happen on every exit once isDoProgressing has passed.
				upLoad.dispose();
				memory.setForward( false );
				EasyCafeUpDownLoad.this.endProgressing();
			}

		}

	}//class ExecThreadUpLoad

	//------------------------------------------------------------

	/**
	 * ダウンロードの処理<br>
	 * getFilesDownLoader()データのLocalへの取り込み<br>
	 */
	public void downLoad(){

		if(!super.isConnection() || super.isProgressing()) return;

		String updir = lookLocal.getParentDirectory();

		if(updir == null ){
			JOptionPane.showMessageDialog(
			this,"転送先がrootですので、ダウンロードは出来ません","警告", JOptionPane.WARNING_MESSAGE);
			return;
		}

		int[] rows = tableH.getSelectedRows();
		if(rows.length<1) return ;

		/*ダウンロードするデータの用意*/
		Object[][] files = lookHost.getDIRorFileList(rows);

		upFileNames = lookHost.getSelectNames(rows);

		// files holds two arrays; when both are empty there is nothing to fetch.
		if( files==null ||
			(files[0].length<1 && files[1].length<1)
		) return;

		// The host directory and local folder are captured now, before the thread starts, so the
		// transfer uses the ones current at the time of the click.
		String activeHost = ftp.getCurrentDir();

		//念のためNullチェックしとく
		File CurrentFile = lookLocal.getCurrentFileObject();
		if(CurrentFile==null||activeHost==null) return;
		//ホストのテーブルデータを再表示するためのすべての用意
		memory.setCashNameH( lookHost.getTableName() );
		// The host table's name and sorted data are cached so that reLoadNameSelected can redraw
		// the host side after a download without listing it again.
		memory.setCashDataH( lookHost.getSortTableData() );

		//以下、スレッドの args で渡す
		//CurrentFile=ローカルカレントフォルダー

		new ExecThreadDownLoad(
		CurrentFile,	activeHost,	files
		).start();

	}//downLoad()

	//------------------------------------------------------------

	class ExecThreadDownLoad extends Thread{

		File CurrentFile;
		String active;
		Object[][] getFiles;

		/***********************<br>
		 * コンストラクター<br>
		 **********************/
		public ExecThreadDownLoad(File CurrentFile,String active,Object[][] getFiles){
			this.CurrentFile=CurrentFile;
			this.active=active;
			this.getFiles=getFiles;
		}

		/**************************<br>
		 * スレッドダウンロード<br>
		 *************************/
		public void run(){

			// Same progress claim and cleanup order as the upload thread.
			if(isDoProgressing()) return;

			memory.setForward( true );

			DownLoad downLoad = new DownLoad(EasyCafeUpDownLoad.this,ftp,lookLocal, lookHost );
			try{
				downLoad.getFilesDownLoader(CurrentFile,active,getFiles);
			}catch(Exception e){
				e.printStackTrace();
				return ;
			}finally{
				downLoad.dispose();
				memory.setForward( false );
				EasyCafeUpDownLoad.this.endProgressing();
			}

		}

	}//class DownLoad

	//----------------------------------------------------------------------

	/**************************************************
	 * ファイル転送後のテーブル更新とカーソル移動
	 * @param mode  2=Local to Host  3=Host to Local
	 * @param fnames
	 * @param topDir Localへ返すダウンロードで必要
	 */
	public void reLoadNameSelected(int mode, Object[] fnames, String topDir){

		try{
			// STOR redraws the local table at topDir and reselects upFileNames, then lists the
			// host again and selects fnames; a failed listing skips the host selection.
			if(mode==STOR){//Localから出て 書き込みが行われるHostの更新
				lookLocal.showTable( topDir );
				nameSelected( upFileNames , LOCAL);
				if(!showListTable())return;//現在ディレクトリのHostを表示
				nameSelected( fnames , HOST );
			}
			else if(mode==RETR){//Hostから出て 書き込みを行うLocalの更新
				// RETR restores the host side from the cache saved in downLoad and reselects
				// upFileNames, then redraws the local table at topDir with fnames selected.
				lookHost.showTable( memory.getCashNameH(),  memory.getCashDataH()  );
				nameSelected(upFileNames,HOST);
				lookLocal.showTable( topDir );
				nameSelected(fnames,LOCAL);
			}
		}
		catch(Exception e){
			System.out.println("EasyCafeUpDown#reLoadNameSelected1 ");
			e.printStackTrace();
			return;
		}

	}

	//--------------------------------------------

	/**********************<br>
	 * Local側、Host側それぞれに選択セットを実行する<br>
	 * @param fnames
	 * @param mode 0=Local 1=Host
	 *********************/
	public void nameSelected(Object[] fnames, int mode){
		try{
			if(mode == HOST){
				String[] list = lookHost.getDIRorFileList();
				int g=0;
				for(int i=0;i<fnames.length;++i){
					// Rows are found by name with MethodUnit.exists. The host side selects only
					// indexes above 0, while the local side also accepts 0; a null fnames throws
					// and only prints the error line.
					g = MethodUnit.exists((String)fnames[i],list);
					if(g>0) tableH.addRowSelectionInterval(g,g);
				}
				return;
			}

			if(mode == LOCAL){
				String[] list = lookLocal.getDIRorFileList();
				int g=0;
				for(int i=0;i<fnames.length;++i){
					g = MethodUnit.exists((String)fnames[i],list);
					if(g>-1) tableL.addRowSelectionInterval(g,g);
				}
				return;
			}
		}
		catch(Exception e){
			System.err.println("Error: EasyCafeUpDown#reLoadNameSelected2 ");
		}
	}

	//-------------------------------------------

	/***************************<br>
	 * 先頭から指定行までを選択する<br>
	 * @param re
	 * @param flg 0=Local 1=Host
	 ****************************/
	public void allSelected(int re, int flg){
		// A negative end row selects nothing. re is inclusive, so re=2 selects rows 0, 1 and 2.
		if(re<0)return;
		try{
			if(flg==LOCAL)tableL.addRowSelectionInterval(0,re);
			else if(flg==HOST)tableH.addRowSelectionInterval(0,re);
		}catch(Exception e){
			System.err.println("#allSelected(int re, int flg)");
			System.err.println("re: "+re+" flg: "+flg);
		}
	}


}///class
