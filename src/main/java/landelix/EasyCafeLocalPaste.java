/*
 * Adds clipboard operations and new-file creation to the local pane. Copy and cut write the
 * selected paths, one per line, to the clipboard through UtilEsy; cut also sets CUTFLAG, which
 * makes the next paste move files and delete the emptied source folders. Paste reads the clipboard
 * back as files, asks once about name clashes, copies or moves the files recursively into the
 * current folder, and then clears both the flag and the clipboard. A target that would land on its
 * own source gets a free name from createCopyName, which new files also use.
 */
package landelix;

import landelix.unit.MethodUnit;
import landelix.unit.UtilEsy;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class EasyCafeLocalPaste extends EasyCafeLocal{

	@Override
	public void actionPerformed(ActionEvent ae) {
		super.actionPerformed(ae);
		if(super.isProgressing()) return;
		
	}
	
	public void newCreateFile(String sffix) {
		//ローカルファイル生成
		String toDirPath=lookLocal.getCurrentDirectory();
		// A new file is named "新規作成." plus the given suffix; if that name is taken, createCopyName
		// picks a free variant.
		Path toFile=Paths.get(toDirPath,"新規作成."+sffix);
		if(Files.exists(toFile)) {
			toFile=createCopyName(toFile);
		}
		File newfile=toFile.toFile();
		try {
			// A failed creation is only printed; the table is still refreshed and the name
			// selected.
			newfile.createNewFile();
		} catch (IOException e) {
			System.out.println(e);
			System.out.println(newfile.getName()+"\n新規作成失敗");
		}
		
		lookLocal.showTable(toDirPath);
		super.reLoadSelectedName(newfile.getName(),LOCAL);//選択名
	}
	/**
	 * Set by CutLocal, cleared by a copy and after each paste, so only the next paste of cut files
	 * moves them.
	 */
	private boolean CUTFLAG=false;
	public void PasteLocal() {//クリップボードからのローカルへペースト
		List<File> fromList=UtilEsy.getClipboardFiles();
		// A null clipboard list means there is nothing to paste, and the flag and clipboard are
		// left as they are.
		if(fromList == null) return;
		
		String toDir=lookLocal.getCurrentDirectory();
		// These are the names already in the target folder, used for the clash check.
		String[] nameLs=lookLocal.getDIRorFileList();
		//最初に同名をチェックして同名があれば即ストップ
		for(File fl:fromList) {
			String fname=fl.getName();
			Path fromFile=Paths.get(fl.getPath());
			Path toFile=Paths.get(toDir,fname);
			int res=-1;
			// Pasting into the source folder: a cut does nothing, a copy skips the name check for
			// this file because CopyFileDir renames it; the other files are still checked.
			if(fromFile.equals(toFile)) {
				if(CUTFLAG) return;//切り取りで同じ場所なら何もしない
				continue;
			}
			for(String s:nameLs) {
				if(s.equals(fname)) {
					String msg=fname+" 等\n同名が存在します、\n上書きしますか？";
					res=JOptionPane.showConfirmDialog(this, msg, "確認",
							JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
					// No cancels the whole paste. Yes ends the check for every remaining file, so
					// one answer covers all of them. Any other answer moves on to the next file.
					if(res == JOptionPane.NO_OPTION )return; 
					break;
				}
			}
			if(res == JOptionPane.YES_OPTION ) break;
		}
		boolean bTop=true;//一回目実行はTOP
		// In the top-level call, folders get a confirmation and the pasted names are selected
		// afterwards.
		CopyFileDir(toDir,fromList,bTop);
		CUTFLAG=false;//切り取り履歴を消す
		UtilEsy.clearClipboad();//クリップボードを消す
	}
	//ローカルへコピー
	private void CopyFileDir(String toDirPath,List<File> fromList,boolean bTop ) {
		// Only top-level entries are collected here, for selection after the refresh.
		List<String> outList=new ArrayList<>();//選択状態にする名前
		StringBuffer bf=new StringBuffer();
		String fname="";
		for(File fl:fromList) {
			fname=fl.getName();
			Path fromFile=Paths.get(fl.getPath());
			Path toFile=Paths.get(toDirPath,fname);
			//コピー時に同じ場所だと壊れる！
			if(fromFile.equals(toFile)) {
				// The target becomes a free copy name, such as "a - コピー.txt".
				toFile=createCopyName(toFile);
			}
			if(fl.isDirectory()) {
				if(bTop) {
					bf.delete(0, bf.length());
					bf.append("[ ");
					bf.append(toFile.getFileName());
					bf.append(" ]\n");
					bf.append("フォルダを貼付けようとしています、");
					bf.append("\nよろしいですか？");
					int res=JOptionPane.showConfirmDialog(this, bf.toString(), "フォルダ貼付け",
				    		JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
					// Declining skips only this folder; the other entries still go on.
					if( res == JOptionPane.NO_OPTION ) continue; 
				}
				// An existing target folder is merged into: its contents stay, and same-named
				// files are replaced.
				if(!Files.exists(toFile)) {
					try {//先に最初のフォルダを生成しておく必要あり
						Files.createDirectory(toFile);
					} catch (IOException e) {
						e.printStackTrace();
						bf.delete(0, bf.length());
						bf.append("フォルダ生成失敗： \"");
						bf.append(toFile.getFileName());
						bf.append("\"\n");
						bf.append("仮想でフォルダが存在している可能性あります、\nソフトを一度閉じれば消滅します。");
						JOptionPane.showMessageDialog(null, bf.toString());
						System.out.println(toFile.toString()+"\nフォルダ生成失敗！");
						// A folder that cannot be created stops this call, leaving the rest of
						// this level unprocessed; outer levels continue, and at the top level the
						// refresh and selection are skipped as well.
						return;//エラが発生したら終了する
					}
				}
				
				try(DirectoryStream<Path> fL=Files.newDirectoryStream(fromFile)) {
					//サブフォルダ等 再帰する
					List<File> ls=new ArrayList<>();
					for(Path f:fL) {
						ls.add(f.toFile());
					}

					// The recursion passes bTop as false, so nested folders are neither confirmed
					// nor selected.
					CopyFileDir(toFile.toString(),ls,false);
				} catch (IOException e) {
					System.out.println(fromFile.toString()+"\nフォルダ操作失敗！");

				}
				if(CUTFLAG) {//切り取りの時だけ
					try {
						// This runs after the recursion has moved the contents out; deleteIfExists
						// fails on a folder that is not empty, and that failure is only printed.
						Files.deleteIfExists(fromFile);//フォルダ消去
					} catch (IOException e) {
						System.out.println(fromFile.toString()+"\nフォルダ削除失敗！");
					}

				}

			}else if(fl.isFile()) {
				try {
					if(CUTFLAG) {//切り取りの時だけ
						// REPLACE_EXISTING lets the earlier overwrite answer take effect. A
						// failure shows a message and skips to the next entry without selecting
						// it.
						Files.move(fromFile,toFile,StandardCopyOption.REPLACE_EXISTING);
					}else {
						Files.copy(fromFile,toFile,StandardCopyOption.REPLACE_EXISTING);
					}
				} catch (IOException e) {//ここのエラーは注意が必要例外
					System.out.println("ファイルコピー失敗");
					JOptionPane.showMessageDialog(null, "ファイルコピー失敗： \""+fname+"\"");
					continue;
				}
			}else {
				// Entries that are neither a folder nor a regular file are skipped.
				continue;
			}
			if(bTop) outList.add(toFile.getFileName().toString());
		}
		if(bTop) {
			lookLocal.showTable(toDirPath);
			String[] list=lookLocal.getDIRorFileList();			
			//選択状態にする
			int c=0;

			for(String s:outList) {
				// Each pasted name is looked up in the new listing, and its row is added to the
				// selection when found.
				c=MethodUnit.exists(s,list);
				if(c>-1) {
					tableL.addRowSelectionInterval(c, c);
				}

			}
		}

	}
	public void CutLocal() {
		CopyClipboadLocal();
		// The flag must be set after CopyClipboadLocal, because that method clears it.
		CUTFLAG=true;
	}
	public void CopyClipboadLocal() {//選択されたファイル＝クリップボード
		// A new copy cancels any pending cut, even when nothing is selected.
		CUTFLAG=false;
		int[] rows=tableL.getSelectedRows();
		if(rows.length<1) return;
		File[] lsf=lookLocal.getDIRorFileList(rows);
    	StringBuffer data=new StringBuffer();
    	for(File s:lsf) {
    		data.append(s);
    		data.append("\n");
    	}
		UtilEsy.copyToClipboad(data.toString());
    }
    private Path createCopyName(Path toFile) {//コピーフォルダ名を生成
    	String path=toFile.getParent().toString();
    	String sName=toFile.getFileName().toString();
    	StringBuffer sb=new StringBuffer();
    	String sff="";
    	int n=-1;
    	// A name without "コピー" first gets " - コピー" before its last dot, so "a.txt" becomes "a -
    	// コピー.txt"; a name without a dot gets it at the end.
    	if(sName.indexOf("コピー")<0) {//コピーを挿入
    		n=sName.lastIndexOf(".");
    		if(n>=0) {//サフィックス付き
    			sb.append(sName.substring(0,n));//ベース部分セット
    			sff=sName.substring(n);//サフィックスだけ保留
    		}else {//サフィックス無しの場合
    			sff="";//サフィックスなし
    			sb.append(sName);//ベース部分セット
    		}
    		sb.append(" - コピー");//追加部分セット
    		sb.append(sff);//サフィックスをセット
    		sName=sb.toString();
    		toFile=Paths.get(path,sName);
    	}
    	int i=2;
    	// Each pass tries the next number, starting at 2. If "a - コピー.txt" is taken it becomes "a
    	// - コピー (2).txt"; if that is taken too, the old " (2)" is cut at the last " (" and " (3)"
    	// is added.
    	while(true) {
    		sb.delete(0, sb.length());
        	if(!Files.exists(toFile)) break;
        	n=sName.lastIndexOf(".");
        	if(n < 0) {//サフィックスなし
        		n=sName.length(); 
        		
        	}else {//サフィックス有り
        		sff=sName.substring(n);
        	}
        	// The n>0 test keeps charAt in range for a name whose only dot is its first character.
        	if(n>0 && sName.charAt(n-1)==')' && sName.lastIndexOf(" (")>=0) {//複数になっている場合
        		n=sName.lastIndexOf(" (");
        		sb.append(sName.substring(0,n));
        	}else {//複数になっていない場合
        		sb.append(sName.substring(0,n));
        	}
        	sb.append(" (");
    		sb.append(i++);
    		sb.append(")");
    		sb.append(sff);
    		sName=sb.toString();
    		toFile=Paths.get(path,sName);
    	}
    	return toFile;
    }
}
