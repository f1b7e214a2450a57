/*
 * Handles the local-file pane: it extends the host-side frame and turns button presses and F2 into
 * local folder navigation, rename, folder creation, a jump to a listed folder, reload, and a
 * filter that keeps only local files newer than the host's. Navigation goes through
 * lookLocal.showTable, which redraws the local table. When a connection is open and memory reports
 * synchronised browsing, moving up or into a local folder also empties the host table and starts a
 * DoCommandThread with "upDir" or "openDir". Opening a row that is not a folder hands the file to
 * the image viewer, the configured browser or the editor.
 */
package landelix;

import landelix.dialog.DialogInPut;
import landelix.dialog.DialogOpenRoots;
import landelix.dialog.easyviewer.EasyViewerImage;
import landelix.thread.DoCommandThread;
import landelix.unit.JExec;
import landelix.unit.MethodUnit;
import landelix.unit.SynchroUnit;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JOptionPane;

public class EasyCafeLocal extends EasyCafeHost{
private final String ROOT_ST="root";
	public EasyCafeLocal(){
		// F2 in the local table renames the selected row, the same as the rename button.
		tableL.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode()==KeyEvent.VK_F2) {//F2
					reNameLocal();
				}
			}
		});
	}
	@Override
	public void actionPerformed(ActionEvent ae) {
		super.actionPerformed(ae);
		// The parent handles its buttons first; while an operation is in progress every local
		// button below is ignored.
		if(super.isProgressing()) return;
		if(ae.getSource()==bt_UpL) {//アップディレクトリボタン
			upLocalDirectory();
		}else if(ae.getSource()==bt_ReNameL){ //名前の変更
			reNameLocal();	
		}else if(ae.getSource()==bt_MkDirL){ //フォルダ生成ローカル
			mkDirLocal();
		}else if(ae.getSource()==bt_Move){//移動ボタン
			moveDirectory();
		}else if(ae.getSource()==bt_ReLoadL){//リロードローカル側
			reReadLocal();
		}else if(ae.getSource()==bt_Update){ //同期上新しい物だけを更新
			// The local listing is re-read first so the comparison uses current dates; the host
			// values are taken as already shown.
			reReadLocal();
			ArrayList<Integer> ar_L=new ArrayList<>();
			String[][] tL=lookLocal.getTableValues();
			String[][] tH=lookHost.getTableValues();
			int i_dH=lookHost.getDirsName().length;//ホスト側のフォルダ数
			int i_dL=lookLocal.getDirsName().length;//ローカル側のフォルダ数
			//同期上新しいファイルローカルのみをを表示
			Date dL,dH;
			boolean flag;
			// Row 0 and the last row of each table are never compared; local rows below i_dL, the
			// local folder count, and host rows below i_dH are skipped. Column 1 is matched as the
			// name and column 3 is parsed as the date.
			for(int i=1;i<tL.length-1;i++) {
				if(i>=i_dL) {
					flag=false;
					for(int t=1;t<tH.length-1;t++) {
						if(t<i_dH) continue;
						if(tL[i][1].equals(tH[t][1]) ) {
							dL=MethodUnit.changeStringDate(tL[i][3]);
							dH=MethodUnit.changeStringDate(tH[t][3]);
							// A local row is dropped only when a same-named host row has an equal
							// or later date, and the first name match decides. For example, a
							// local a.txt dated later than the host's a.txt is kept, equal dates
							// drop it, and a file the host lacks is kept.
							if(dH.compareTo(dL) >=0)  flag=true;
						   break;
						}
					}
					if(!flag) ar_L.add(new Integer(i));

				}
			}
			clearTable();
			// The collected indices refer to the listing read at the start of this branch, so the
			// table must not be reloaded in between.
			reLoadSelected(MethodUnit.convertToInt(ar_L),LOCAL);
			return;
		}
	}
	public void upLocalDirectory() {
		// The folder being left is captured before moving up, because SynchroUnit.synchroUpDir
		// compares it with the host path.
		File localFile=lookLocal.getCurrentFileObject();
		String updir=lookLocal.getParentDirectory();
		// A null parent marks the top level. Windows then shows the drive roots with the label
		// "root", other systems show "/", and the up button is disabled either way.
		if(updir==null) {
			if(System.getProperty("os.name").startsWith("Win")) {
				lookLocal.printRootsDirectry();
				lb_ConfL.setText(ROOT_ST);
			}else {
				lb_ConfL.setText("/");
			}
			super.setUpDirButtonL(false);
		}else {
			lookLocal.showTable(updir);
		}
		//すべてのウィンドーを更新	
		if(super.isConnection()&&memory.isSynchro()) {//同期のチェック
			String hostPath=ftp.getCurrentDir();
			// A host already at "/" cannot go higher, so the host pane is left as it is.
			if(hostPath.equals("/")) return;
			//同期性が良くなければこれ以上読めない
			//リモートは/で繋がっている
			boolean b_same=SynchroUnit.synchroUpDir(localFile, hostPath, memory.isSynchroPath());
			if(b_same) {
				//apiへ
				if(super.isDoProgressing()) return;//二重を避ける
				// Drops the entry kept in memory under this host path; openSubDir adds such
				// entries with setOpVal.
				memory.removeOpVal(hostPath);
				modelH.setRowCount(0);//初期化はこの時点で
				//実行はスレッドで
				DoCommandThread docommand=new DoCommandThread(this,"upDir");
				docommand.start();
			}
		}
	}
/**
 * リストから、選りすぐった部分のOPENを実行かける(ローカル側）
 * @param row
 */
public void openLocalDirectory(int row) {
	openSubDir(row);//サブルーチン
}
/**
 * マウスクリックなどからの押下
 */
public void openLocalDirectory() {
	int row=tableL.getSelectedRow();
	openSubDir(row);//サブルーチン
}
private void openSubDir(int row) {
		// Row numbers below 1, including -1 when nothing is selected, do nothing.
		if(row <1) return;//一番目は空白
		String fullPath=null;//ローカルパス
    	try {
    		// A null result, including when getDirectoryLocal throws, sends the row to
    		// openViewerLocalWclick instead.
    		fullPath=lookLocal.getDirectoryLocal(row);
    	}catch(Exception e) {
    		System.out.println(e);
    	}
    	if(fullPath != null) {
    		boolean b=lookLocal.showTable(fullPath);//テーブルの更新が実行された時のみだけ進む
        	// The up button is enabled even when showTable reports no change, because this runs
        	// before b is checked.
        	if(!bt_UpL.isEnabled())bt_UpL.setEnabled(true);//最初の起動時
        	if(!b) return;
        //すべてのウィンドーを更新	
        	if(super.isConnection()&&memory.isSynchro()) {//同期のチェック
        		File localFile=new File(fullPath);
        		String dname=localFile.getName();
        		// The host follows only when a host folder of the same name sits at an index above
        		// 0 in lookHost.getDirsName().
        		int flg=MethodUnit.exists(dname,lookHost.getDirsName());
        		if(flg>0) {
        			boolean b_same=true;//パスの同期はとらない時は無条件の処理
        			String hostPath=ftp.getCurrentPath()+dname;
            		// Without path synchronisation the matching name alone decides; with it,
            		// SynchroUnit.synchroOpenDir must also accept the local folder and the host
            		// path.
            		if(memory.isSynchroPath()) b_same=SynchroUnit.synchroOpenDir(localFile, hostPath);
            		if(b_same) {
        				//apiへ
        				if(super.isDoProgressing()) return;//二重を避ける
        				// The host row of that folder is stored under its full host path before
        				// the thread runs.
        				memory.setOpVal(hostPath, lookHost.getRowValue(flg));
            			modelH.setRowCount(0);//初期化はこの時点で
            			//実行はスレッドで
        				DoCommandThread docommand=new DoCommandThread(this,dname,"openDir");
            			docommand.start();
            		}
        		}
        	}//ここまで同期のチェック
    	}else {
    		openViewerLocalWclick(row);//ローカル画像などを開く
    	}
	}
	
	public void reNameLocal() {
		int row=tableL.getSelectedRow();
        if(row<1)  return;
        // A null parent marks the top level, where renaming is refused with a warning.
        String updir=lookLocal.getParentDirectory();
        if(updir==null) {
        	JOptionPane.showMessageDialog(this,
					"rootでは、名前の変更は出来ません",
					"警告",JOptionPane.WARNING_MESSAGE);
        	return;
        }
        String[] rowVal=lookLocal.getRowValue(row);
        String basefile=rowVal[1];
        if(basefile==null) return;
        if(basefile.equals("")) return;
        int no;
        // Column 2 holds "<DIR>" for folders, which pass 0 to the dialog; files pass the code that
        // MethodUnit.isAsciiSuffixImage gives for their suffix.
        if(rowVal[2].equals("<DIR>")) {
        	no=0;
        }else {
        	no=MethodUnit.isAsciiSuffixImage(memory.getAsciiList(),HTML_SUFFIX,IMAGE_SUFFIX,basefile);
        }
        File path=lookLocal.getCurrentFileObject();
        File oldname=new File(path,basefile);
		String title="ファイル名の変更";
		String msg=oldname.getName();
		DialogInPut put=new DialogInPut(this,msg,title,basefile,no);
		String chengeFile=put.getFileName();
		// A null or empty name leaves the file unchanged.
		if(chengeFile!= null){
			if(chengeFile.equals("")) return;
			File setname=new File(path,chengeFile);
			boolean b =oldname.renameTo(setname);
			msg="Re name error:  "+basefile+"  >>  "+chengeFile;
			// isErrorLocalReport receives the rename result and the message; when it returns true,
			// the table is not refreshed.
			if(super.isErrorLocalReport(b, msg)) return;
			lookLocal.showTable(path.getPath());
			// After the refresh, the entry is selected by its new name.
			reLoadSelectedName(chengeFile,LOCAL);//選択解除
		}
	}	 
public void mkDirLocal() {
	String updir=lookLocal.getParentDirectory();
    if(updir==null) {
    	JOptionPane.showMessageDialog(this,
				"rootでは、フォルダ生成は出来ません",
				"警告",JOptionPane.WARNING_MESSAGE);
    	return;
    }
	String title="新規フォルダ作成 [ローカル]";
	File path=lookLocal.getCurrentFileObject();
	// The prompt shows the current path followed by "/内"; the same buffer is reused later for the
	// failure text.
	StringBuffer bf=new StringBuffer();
	bf.append(path.getPath());
	bf.append("/内");
	DialogInPut put=new DialogInPut(this,bf.toString(),title,"",0);
	String dirname=put.getFileName();
	if(dirname!= null){
		if(dirname.equals("")) return;
        File createDir=new File(path,dirname);
        boolean b =createDir.mkdir();
    	// The failure text is built whether or not mkdir succeeded; isErrorLocalReport gets both
    	// and ends the method when it returns true.
    	bf.delete(0, bf.length());
    	bf.append("フォルダ生成失敗： \"");
    	bf.append(createDir.getName());
    	bf.append("\"\n");
    	bf.append("仮想でフォルダが存在している可能性あります、\n");
    	bf.append("ソフトを一度閉じれば消滅します。");
    	if(super.isErrorLocalReport(b, bf.toString())) return;
		lookLocal.showTable(path.getPath());
		reLoadSelectedName(dirname,LOCAL);//選択解除
	}
}
	/*強制に移動ボタンが押された*/
	public void moveDirectory() {
		String title="作業フォルダを移動 [ローカル側]";
		String msg="リストから選択";
		// Offers the folders from memory.getArrayMvDirs(). A chosen folder is saved with
		// setRootChoice and then shown; a null or empty result changes nothing.
		DialogOpenRoots dialog=new DialogOpenRoots(this,msg,title,memory.getArrayMvDirs());
		String rootDir;
		if((rootDir=dialog.getRootDir())!=null){
			if(rootDir.equals("")) return;
			memory.setRootChoice(rootDir);
			lookLocal.showTable(rootDir);
		}
	}
	
	/*リロード*/
	public void reReadLocal() {
		File workDir=lookLocal.getCurrentFileObject();
		// Without a current folder there is nothing to reload.
		if(workDir !=null) {
			lookLocal.showTable(workDir.getPath());
		}
	}
	/**
	 * ローカルのリストから表示させる
	 * @param row
	 */
	private void openViewerLocalWclick(int row) {
    	String fpath=lookLocal.getFileName(row);
		if(fpath == null) return;
		if(fpath.equals("")) return;
		String fname=new File(fpath).getName();
		String browser=memory.getBrowser();
		String editor=memory.getEditor();
		// The checks run in order: image suffixes open the built-in image viewer, HTML goes to the
		// browser, and listed text suffixes go to the editor, each only if that program is set;
		// anything else is ignored. External programs start on their own JExec thread.
		if(MethodUnit.isAsciiSuffix(IMAGE_SUFFIX, fname)) {
			new EasyViewerImage(fpath,fname);
	    }else if(browser != null &&MethodUnit.isAsciiSuffix(HTML_SUFFIX, fname)) {
	    	new JExec(this, browser, fpath).start();
	    }else if(editor != null &&MethodUnit.isAsciiSuffix(memory.getAsciiList(), fname)) {
	    	new JExec(this, editor, fpath).start();
	    }
    }
	
}
