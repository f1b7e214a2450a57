/*
 * Fills a Swing table model with one local directory's listing and then answers row-based lookups
 * against that same snapshot. showTable reads the directory into raw rows of name, size and
 * modification millis, and showTableSet sorts, formats and lays them out, then updates the status
 * label; printRootsDirectry sends the file-system roots through the same showTableSet. The layout
 * lives in shared fields: row 0 is the current directory, rows 1 to Dc-1 are directories, rows Dc
 * to iSize-1 are files, and one blank row follows. The getters read those fields, so one of the
 * two listing calls has to run before them.
 */
package landelix.easylook;

import landelix.memory.EasyFinal;
import landelix.memory.MemoryField;
import landelix.unit.MethodUnit;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableModel;

public class LookLocal implements EasyFinal{
	
	private static final String SEPARATOR=File.separator; //スラッシュ
	
	/**
	 * Index of the name column; column 0 holds the row number, 2 the size or "<DIR>", and 3 the
	 * date.
	 */
	private static final int FILE_NAME_COLUMN=1;  //名前の列
	
	
	
	MemoryField memory;	//メモリ
	
	private DefaultTableModel modelL;
	private JLabel lb_ConfL;
	
	private File CurrentDir;  //カレントディレクトリー
	
	/**
	 * Dc counts directory rows plus row 0, Fc counts file rows, and iSize is their sum without the
	 * trailing blank row; e.g. 3 directories and 2 files give Dc=4, Fc=2, iSize=6.
	 */
	int Dc=0,Fc=0,iSize=0;
	/**
	 * listD[0] is the current directory's display name, followed by directory names in table
	 * order; listF holds file names in table order.
	 */
	private String[] listD;		//directory name
	private String[] listF;		//File name
	/**
	 * Rows last handed to the table model, including row 0 and the blank last row, so its length
	 * is iSize+1.
	 */
	private String[][] SetDataV;
	
	
	
	/** コンストラクタ */
	public LookLocal(
			MemoryField memory,
			DefaultTableModel modelL,
			JLabel lb_ConfL){
		
		
		this.memory=memory;
		this.modelL=modelL;
		this.lb_ConfL=lb_ConfL;
		
	}
	
	
	
	
	/** 冒頭部の「..」も検索する */
	public boolean showTable(String workDir){
		
		// Null or empty paths are refused before the file system is touched, leaving the previous
		// listing in place.
		if(workDir!=null && !workDir.equals("")){
		}else{
			System.err.println("workDir -> none");
			return false;
		}
		

		ArrayList<String[]> dLt=new ArrayList<String[]>();
		ArrayList<String[]> fLt=new ArrayList<String[]>();


		// listFiles returns null when workDir is not a readable directory; the table and the
		// current directory are then left unchanged. Entries that are neither directory nor file
		// are skipped.
		File[] flist=new File(workDir).listFiles();
		//テーブル配列に格納
		if(flist==null) return false;  // アクセス不可の場合
		// Assigned only after listFiles succeeded, so a failed call keeps the previous directory
		// and its rows consistent.
		CurrentDir=new File(workDir);
		for(int i=0; i<flist.length; i++){

			String fname=flist[i].getName();
			// Kept as raw epoch milliseconds so that the date sort in showTableSet still sees
			// digits; it is formatted afterwards.
			String time=String.valueOf(flist[i].lastModified());

			if(flist[i].isDirectory()){
				String[] data={"",fname,"<DIR>",time};
				dLt.add(data);
			}else if(flist[i].isFile()){
				String size=String.valueOf(flist[i].length());
				String[] data={"",fname,size,time};
				fLt.add(data);
			}

		}

		String[][] D=MethodUnit.converArray2DString(dLt);
		String[][] F=MethodUnit.converArray2DString(fLt);
		return showTableSet(workDir,D,F);
    }
	
	
	
	
	/**
	 * Sorts and formats the prepared rows, fills the shared fields and the model, and sets the
	 * label. The row arrays inside DirData and FileData are rewritten in place. workDir is used
	 * only for the row 0 fallback name and the label.
	 */
	public boolean showTableSet(String workDir,String[][] DirData,String[][] FileData){
		
		// ソート処理
		if(memory.isSortSuffix()){  // 拡張子ソート
			MethodUnit.sortString(FILE_NAME_COLUMN,DirData,memory.isSortDoing());
			MethodUnit.sortSuffixString(FILE_NAME_COLUMN,FileData);
		}else if(memory.isSortFsize()){ // サイズソート
			MethodUnit.sortString(FILE_NAME_COLUMN,DirData,memory.isSortDoing());
			MethodUnit.sortNumber(2,FileData);
		}else if(memory.isSortDate()){ // 日付ソート
			MethodUnit.sortNumber(3,DirData);
			MethodUnit.sortNumber(3,FileData);
		}else{  // 名前お　総合ソート
			MethodUnit.sortString(FILE_NAME_COLUMN,DirData,memory.isSortDoing());
			MethodUnit.sortString(FILE_NAME_COLUMN,FileData,memory.isSortDoing());
		}

		
		
		Dc=DirData.length+1; //1はルートボタン
		Fc=FileData.length;
		iSize=Dc+Fc;
		// ０はカレントディレクトリーを表す
	
		listD=new String[Dc];
		listF=new String[Fc];
		
		// One extra slot holds the blank row after the files; e.g. iSize=6 gives indexes 0 to 6.
		SetDataV=new String[iSize+1][];   //ダミーレコード分を1追加
		    
		    
		    SimpleDateFormat simple=new SimpleDateFormat(DATE_FORMAT);
		    
		    String cuf=CurrentDir.getName();      //カレントディレクトリーの書き込み
		    Date d=new Date(CurrentDir.lastModified());
	        String dt=simple.format(d);
		    
		    // 最終行の場合など、ラストの\="C:\"の場合、
		    // getNameは"/"または"C:"を返してしまう為
		    // このような場合は下記の変数値でパスの処理をしてしまう
		    if(cuf.equals("")){
		    	cuf=workDir;
		    	dt="";
		    }
		    
		    
		    SetDataV[0]=new String[]{"",cuf,"",dt};   // 1行目「..」+カレントディレクトリー
		                         //ナンバー　ファイルorフォルダ名　　上位の親
		    
		    listD[0]=cuf;
		    
		    int count=1;  // 配列要素の番号（１はRootボタン）
		    for(int i=0; i<DirData.length; i++){
		    	
		    	String[] tmp=DirData[i];
		    	// 文字列配列の作成
		    	tmp[0]=String.valueOf(i+1);
		    	// A non-numeric time, such as the blank date of root entries from
		    	// printRootsDirectry, fails the parse and leaves the column as it was.
		    	try{
		    		long tL=Long.parseLong(tmp[3]);
		    		Date date=new Date(tL);
		    		tmp[3]=simple.format(date);
		    	}catch(Exception e){
		    		System.out.println("LookLocal:showTable: P255");
		    	}		    
		    	
		        SetDataV[count++]=tmp;
		    	
		    	// Offset by one because listD[0] holds the current directory.
		    	listD[i+1]=tmp[1];
		    	
		    }
		    
		    
		    for(int i=0; i<Fc; i++){
		    	
		    	String[] tmp=FileData[i];
		    	// Numbering starts again at 1 for files, so column 0 is a position within its
		    	// group; e.g. with Dc=4, table row 4 carries number 1.
		    	tmp[0]=String.valueOf(i+1);
		    	
		    	// Size and date share one try block, so a non-numeric size also leaves the date
		    	// unformatted; e.g. 1234567 becomes "1,234,567" in a locale that groups by threes.
		    	try{
		    		long sL=Long.parseLong(tmp[2]);
		    		tmp[2]=NumberFormat.getInstance().format(sL);  // 数字を3桁区切りで処理 example 1,234
		    	    	    	
		    		long tL=Long.parseLong(tmp[3]);
		    		Date date=new Date(tL);
		    		tmp[3]=simple.format(date);
		    	}catch(Exception e){
		    		System.out.println("LookLocal:showTable: P286");
		    	}
		        	    	
		        SetDataV[count++]=tmp;
		    	listF[i]=tmp[1];
		    }
		    
		  
		    
		    // ダミーレコードの挿入 
		    String[] ob=new String[COLUMN_NAMESL.length];
			for(int c=0; c<COLUMN_NAMESL.length; c++){
				ob[c]="";
			}
			
			for(int r=0; r<1; r++){
				SetDataV[count++]=ob;
			}
			
			
			// The model is given the array itself, so later getters read exactly the strings on
			// screen.
			modelL.setDataVector(SetDataV, COLUMN_NAMESL);
			
			
		    //ラベルの表示
		    if(memory.isCutRoot()){
				// ローカルフォルダーの名前を取得（カット用ルート抜きでのパス名）
		    	File f=new File(memory.getLocalRoot());
		    	
				String wd=MethodUnit.cutRootLocal(memory.getLocalRoot(),workDir,f.getName());
				// Dc-1 leaves out row 0, so 3 directories and 2 files end the label with "D:3
				// F:2".
				lb_ConfL.setText(
						wd+"   D:"+(Dc-1)+" "+"F:"+Fc);
			}else{
				lb_ConfL.setText(
						workDir+"   D:"+(Dc-1)+" "+"F:"+Fc);
			}
		    
		return true;
		
	}
		
	
	/** テーブルの表示値を文字列として返す */
	public String[][] getTableValues(){
		// Returns the shared array, not a copy, so changes made by the caller show up in later
		// lookups.
		return SetDataV;
	}
	

	/** 現在のローカル行数をアウト */
	public int getRowCount(){
		// Counts row 0, directories and files, but not the trailing blank row.
		return iSize;
	}
	
	
	public String[] getDirsName(){
		return listD;
	}
	
	
	public String[] getFilesName(){
		return listF;
	}
	
	
	public String[][] listDFNames(){
		return new String[][] {listD,listF};
	}
	
	
	public File getCurrentFileObject(){
		return CurrentDir;
	}
	
	
	/**
	 * CurrentDir is null until a listing call has run; after printRootsDirectry it is the empty
	 * path, whose getPath is "" and whose getParent is null.
	 */
	public String getCurrentDirectory(){
		return CurrentDir.getPath();
	}
	

	
	public String getParentDirectory(){
		return CurrentDir.getParent(); 
	}
	
	
	/**
	 * Returns null for row 0, for file rows and for anything out of range. A name that is itself a
	 * root, such as "C:\" or "/" from printRootsDirectry, is returned unchanged. Otherwise the
	 * name is joined to CurrentDir without doubling a separator; e.g. "/" and "tmp" give "/tmp".
	 */
	public String getDirectoryLocal(int row) throws Exception{
		
		if(row<1) return null;
		if(row>=Dc) return null;

		String name=SetDataV[row][1];
		String path=CurrentDir.getAbsolutePath();
		
		// C:\  or /
		if(name.endsWith(":"+SEPARATOR) || name.equals(SEPARATOR)){
			
			return name;
			
		// /tmp/ または　C:\tmp\
		} else{
			
			if(path.equals("/")){
				return path+name;
			}else if(path.endsWith("\\")){
			    return path+name;	
			}else{
			    return path+SEPARATOR+name;
			}
			
		}
		
	}

	
	/**
	 * Every root becomes a directory row with a blank date. CurrentDir becomes the empty path,
	 * whose name is empty, so row 0 shows "root" with no date and the label uses "root" unless the
	 * root-cut option changes it.
	 */
	public void printRootsDirectry(){
		
		File[] roots=File.listRoots();
		String[][] rt=new String[roots.length][];
		
		for(int i=0; i<roots.length; i++){
			String[] data={"",roots[i].getPath(),"<DIR>",""};
			rt[i]=data;
		}
		
		CurrentDir=new File("");
		showTableSet("root",rt,new String[0][]);
		
	}
	
	
	/** 行数を指定してファイルオブジェクトをアウトする、ディレクトリーの場合はnullが返る 
	 * @param row テーブル行数番号　*ディレクトリおよび、範囲外の場合はnullをアウト*/
	public File getFileObject(int row) {
		
		// Only file rows pass this test, since rows below Dc are directories and iSize is the
		// blank row. A file that has since vanished or become a directory also yields null,
		// because isFile is checked now.
		if(row<Dc || row>=iSize){
			return null;
		}
		String fname=SetDataV[row][FILE_NAME_COLUMN];
		
		File f=new File(CurrentDir,fname);
		if(f.isFile()==false){
			return null;
		}
		return f;
	
	}
	
	
	/** 行数を指定してファイル名を絶対パスでアウトする、ディレクトリーの場合はnullが返る **/
	public String getFileName(int row) {
		
		// Follows the same row rule and isFile check as getFileObject, but returns the absolute
		// path.
		if(row<Dc || row>=iSize){
			return null;
		}
		String fname=SetDataV[row][FILE_NAME_COLUMN];
		File f=new File(CurrentDir,fname);
		if(f.isFile()==false){
			return null;
		}
		return f.getAbsolutePath();
	
	}
	
	
	/** 行指定によりテーブルの値を返す */
	public String[] getRowValue(int row){
		// Row 0 and the blank row fall outside 1..iSize-1 and get three empty strings instead of
		// null.
		if(row<1 || row>=iSize){
			return new String[] {"","",""};
		}
		return SetDataV[row];
	}
	

	/** テーブル上の行を指定して内部にかかえる表示文字列を返す */
	public String getDIRorFileName(int row){
		
		if(row<1 || row>=iSize){
			return null;
		}
		return SetDataV[row][FILE_NAME_COLUMN];
		
	}

	
	/** テーブル上の行を指定して内部にかかえる表示文字列からFileオブジェクトの配列をアウト */
	public File[] getDIRorFileList(int[] rows){
		
		ArrayList<File> af=new ArrayList<File>();
		
		for(int i=0; i<rows.length; i++){
			
			// 範囲外の行指定を判別
			if(rows[i]<1 || rows[i]>=iSize){
			    // 空値
			}else{
				String fname=SetDataV[rows[i]][FILE_NAME_COLUMN];
				
				if(fname.equals("")){
					
				}else{
					File f=new File(CurrentDir,fname);
					af.add(f);
				}
				
			}
			
		}

		
		// Blank names were skipped, so a selection made up only of the blank row or of
		// out-of-range rows returns null, not an empty array.
		if(af.size()<1) return null;

		File[] out=new File[af.size()];
		for(int i=0; i<af.size(); i++){
			out[i]=af.get(i);
		}
		
		return out;
	}
	
	
	public File[] getDIRorFileListObj(){
		
		// Index 0 is CurrentDir itself rather than a child named after it, and the blank row is
		// left out because the loop stops at iSize.
		File[] out=new File[iSize];
		
		String fname;
		//建て名を0にセットする為、処理を別にする
		for(int i=0; i<iSize; i++){
			fname=SetDataV[i][FILE_NAME_COLUMN];
			if(i==0){
				out[i]=CurrentDir;
			}else{
				out[i]=new File(CurrentDir,fname);
			}
		}
		return out;
	} 
	
	
	public String[] getDIRorFileList(){
		String[] out=new String[iSize];
		// Includes row 0, so index i matches table row i.
		for(int i=0; i<iSize; i++){
			out[i]=SetDataV[i][FILE_NAME_COLUMN];
		}
		return out;
	}
	
	
	/**
	 * Splits the chosen rows by asking the file system now and drops names that are neither a
	 * directory nor a file. Returns {dirs, files} as Object arrays, or null if anything throws.
	 */
	public Object[][] getDirsAndFiles(int[] rows){
		
		ArrayList<File> outD=new ArrayList<File>();
		ArrayList<File> outF=new ArrayList<File>();

		try{
			for(int i=0; i<rows.length; i++){
				
				// 範囲外の行指定を判別
				if(rows[i]<1 || rows[i]>=iSize){
				    // 空値
				}else{
					String fname=SetDataV[rows[i]][FILE_NAME_COLUMN];
					
					if(fname.equals("")){
						
					}else{
						File f=new File(CurrentDir,fname);
						if(f.isDirectory()){
							outD.add(f);
						}else if(f.isFile()){
							outF.add(f);
						}
					}	
				}	
			}

		}catch (Exception e){
        	e.printStackTrace();
        	System.out.println("LookLocal:showTable: P676");
        	return null;
        }
		
		return new Object[][] {outD.toArray(),outF.toArray()};
		
	}
	
	
	public Object[][] getDirsAndFiles(){
		
		ArrayList<File> outD=new ArrayList<File>();
		ArrayList<File> outF=new ArrayList<File>();
		
		try{
			// Starts at 1 to skip the current directory, and splits by table position alone: a row
			// below Dc counts as a directory without any file-system check.
			for(int i=1; i<iSize; i++){
				
				String fname=SetDataV[i][FILE_NAME_COLUMN];
				
				if(fname.equals("")){
					
				}else{
					File f=new File(CurrentDir,fname);
					if(i<Dc){
						outD.add(f);
					}else{
						outF.add(f);
					}
				}
						
			}

		}catch (Exception e){
        	e.printStackTrace();
        	System.out.println("LookLocal:showTable: P721");
        	return null;
        }
		
		return new Object[][] {outD.toArray(),outF.toArray()};
		
	}
	


	
	
	/** 行指定により、テーブル=視野上から選択された名称のみの配列を返す*/
	public Object[] getSelectNames(int[] row){
		
		ArrayList<String> out=new ArrayList<String>(row.length);
		
		for(int i=0; i<row.length; i++){
			if(row[i]<1 || row[i]>=iSize){
				
			}else{
				String get=SetDataV[row[i]][FILE_NAME_COLUMN];
				// Null or blank names are skipped, so the result can be shorter than row.
				if(get!=null && !get.equals("")){
				    out.add(get);
				}
			}
		}
		return out.toArray();
	}


	
	 //デバック
    void debug(String msg){
    	System.out.println(msg);
    }
	
}
