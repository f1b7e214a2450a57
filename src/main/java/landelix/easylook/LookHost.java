/*
 * Holds the host-side directory listing shown in a Swing table. showTable takes a pair of arrays,
 * directory rows then file rows, and sorts each by the sort option held in memory. sortAfterTable
 * then builds SetDataV: row 0 is the head entry, then directories, then files, then one blank row.
 * The accessors turn table row numbers back into names, rows or sorted source rows using Dc, Fc
 * and iSize. They read SetDataV, which only sortAfterTable sets.
 */
package landelix.easylook;

import landelix.memory.EasyFinal;
import landelix.memory.MemoryField;
import landelix.unit.MethodUnit;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.table.DefaultTableModel;

public class LookHost implements EasyFinal {

	private static final String ROOT_NAME = "/";

	/** テーブルの ファイル名 */
	private static final int FILE_NAME_COLUMN = 1;
	/** テーブルの ファイルサイズ */
	private static final int FILE_SIZE_COLUMN = 2;

	/**
	 * Table column 5 holds element 4 of the source row; getFileMode returns it.
	 */
	private static final int X_PERMISSION_COLUMN = 5;

	MemoryField memory;

	private DefaultTableModel modelH;;

	private JLabel lb_ConfH;

	/** ディレクトリーの配列 */
	String[][] DirList;
	/** ファイルの配列 */
	String[][] FileList;

	private String workDir;

	public LookHost(MemoryField memory, DefaultTableModel modelH,JLabel lb_ConfH) {
		super();
		this.memory = memory;
		this.modelH=modelH;
		
	
		
		this.lb_ConfH=lb_ConfH;

	}

	

	/**
	 * テーブルへの登録
	 * 
	 * @param workDir
	 * @throws Exception
	 */

	public void showTable(String workDir, Object[][] List) throws Exception {

		// A null or empty argument returns and keeps the previous listing.
		if (List == null || List.length < 1)
			return;

		// Element 0 holds the directory rows and element 1 the file rows. Each source row is a
		// String[] of name, size, "millis,flag" timestamp, and three further values.
		int dc = List[0].length;
		int fc = List[1].length;

		DirList = new String[dc][];
		FileList = new String[fc][];

		for (int i = 0; i < dc; i++) {
			DirList[i] = (String[]) List[0][i];
		}
		for (int i = 0; i < fc; i++) {
			FileList[i] = (String[]) List[1][i];
		}

		
		
		// Sort options are tested in a fixed order: suffix, size, date, column 3, then name. A
		// failed sort is printed, and the table is built from the order as it stands.
		try {
			/* sort の集合 */
			if (memory.isSortSuffix()) {
				MethodUnit.sortString(0, DirList, memory.isSortDoing());
				MethodUnit.sortSuffixString(0, FileList);
			} else if (memory.isSortFsize()) {
				MethodUnit.sortString(0, DirList, memory.isSortDoing());
				MethodUnit.sortNumber(1, FileList);
			} else if (memory.isSortDate()) {
				MethodUnit.sortDateNumber(2, DirList);
				MethodUnit.sortDateNumber(2, FileList);
			} else if (memory.isSortParmission()) {
				MethodUnit.sortNumber(3, DirList);
				MethodUnit.sortNumber(3, FileList);
			} else {
				MethodUnit.sortString(0, DirList, memory.isSortDoing());
				MethodUnit.sortString(0, FileList, memory.isSortDoing());
			}
			/* sort の集合 */
		} catch (Exception e) {
			System.out.println("サーバー側ソート失敗" + e);
			e.printStackTrace();
		}

		
		sortAfterTable(workDir, DirList, FileList);
		
		

	}

	/**
	 * Dc counts directories plus the head row, so rows 1 to Dc-1 are directories and rows Dc to
	 * iSize-1 are files. e.g. 2 directories and 3 files give Dc 3, Fc 3 and iSize 6, and SetDataV
	 * has 7 rows, with the blank one at row 6.
	 */
	int Dc = 0;
	int Fc = 0;
	int iSize = 0;
	
	private String[][] SetDataV;
	public void sortAfterTable(String workDir,String[][] dirList,String[][] fileList){
		this.workDir=workDir;

 Dc=dirList.length+1;
 Fc=fileList.length;

iSize =Dc+Fc;

 // The extra row holds the trailing blank entry, which iSize leaves out.
 SetDataV =new String[iSize+1][COLUMN_NAMESH.length]; 
 SetDataV[0]=getCurrentValeu(workDir);
 
 SimpleDateFormat simple = new SimpleDateFormat(DATE_FORMAT_H);
 
int Set =1;
		 for(int i =0;i<dirList.length;i++){
			 String[] line=dirList[i];
			 
			 String newTemp[]=new String[COLUMN_NAMESH.length];
			 // Column 0 numbers entries within their own group, so file numbering starts again at
			 // 1.
			 newTemp[0]=Integer.toString(i+1);
			 newTemp[1]=line[0];
			 newTemp[2]="<DIR>";
			 String fdate=modifyDate(line[2],simple);
			 newTemp[3]=fdate;
			 newTemp[4]=line[3];
			 newTemp[5]=line[4];
			 newTemp[6]=line[5];
			 SetDataV[Set++]=newTemp;
			 
			
		 }
		 
		
		 for(int i =0;i<fileList.length;i++){
			 String[] line=fileList[i];
			 String newTemp[]=new String[COLUMN_NAMESH.length];
			 newTemp[0]=Integer.toString(i+1);
			 newTemp[1]=line[0];
			 newTemp[2]=commaFormat(line[1]);
			 String fdate=modifyDate(line[2],simple);
			 newTemp[3]=fdate;
			 newTemp[4]=line[3];
			 newTemp[5]=line[4];
			 newTemp[6]=line[5];
			 SetDataV[Set++]=newTemp;
		 }
		 //最後に空のものをつける。
		 String[] ob=new String[COLUMN_NAMESH.length];
		 for(int c=0;c<COLUMN_NAMESH.length;c++){
			 ob[c]="";
		 }
		 // Runs once and adds one blank row.
		 for(int r=0;r<1;r++){
			 SetDataV[Set++]=ob;
		 }
		 
		//本家リセット
		 modelH.setDataVector(SetDataV, COLUMN_NAMESH);
		// Dc - 1 is the plain directory count.
		lb_ConfH.setText(workDir + "  D:"
					+ (Dc - 1)  + " "
					+ "F:" + Fc);
			return ;
		 
	}


	


	public String[][] getTableValues(){
		return SetDataV;
	}
	public String getTableName(){
		return workDir;
	}

	/**
	 * ディレクトリーとファイルのソート値を返す
	 * 
	 * @return
	 */
	public Object[][] getSortTableData() {
		/** DirList, FileListの順で返す。 */
		return new Object[][] { DirList, FileList };
	}

	/**
	 * テーブルの行数を返す これは、ルートディレクトリーも含む
	 * 
	 * @return
	 */
	public int getRowCount() {
		// Includes row 0 but not the trailing blank row.
		return iSize;
	}

	
	/**
	 * ディレクトリー名を返す ルートディレクトリー含む
	 * @return
	 */
	public String[] getDirsName() {
		// Element 0 is the head row's name.
		String[] out = new String[Dc];
		for (int i = 0; i < Dc; i++) {
			out[i] = SetDataV[i][FILE_NAME_COLUMN];
		}

		return out;
	}

	/**
	 * ファイル名を返す
	 * @return
	 */
	public String[] getFilesName() {
		String[] out = new String[Fc];
		for (int i = Dc; i < iSize; i++) {
			out[i - Dc] = SetDataV[i][FILE_NAME_COLUMN];
		}

		return out;
	}

	/**
	 * ファイルの1 列を返す
	 * 
	 * @param row
	 * @return
	 */
	public String[] getFileRow(int row) {

		if (row < Dc || row >= iSize) {
			return null;
		}

		return SetDataV[row];

	}

	/**
	 * テーブルの1 列にあるフォルダーとファイル名を配列として返す
	 * 
	 * @return
	 */
	public String[] getDIRorFileList() {

		// Index i holds the name of table row i, including row 0. An index found in this array can
		// therefore be passed straight to getRowValue.
		String[] array = new String[iSize];

		for (int i = 0; i < iSize; i++) {
			array[i] = SetDataV[i][FILE_NAME_COLUMN];

		}

		return array;

	}

	public String getDirectory(int row) {

		if (row < 1 || row >= Dc) {
			return null;
		}

		return SetDataV[row][FILE_NAME_COLUMN];

	}

	public String getFile(int row) {

		if (row < Dc || row >= iSize) {

			return null;
		}

		return SetDataV[row][FILE_NAME_COLUMN];
	}

	public String[][] getFileMode(int[] row) {

		// Returns name, column 5 and size for each selected row in 1 to iSize-1. Rows with an
		// empty name or column 5 are dropped. The result is null when the selection is empty,
		// nothing is left, or an exception occurs.
		if (row.length < 1) {
			return null;
		}
		ArrayList<String[]> af = new ArrayList<String[]>();
		try {
			for (int i = 0; i < row.length; i++) {
				/** 0行は .. 位置なのでパレス */
				if (row[i] < 1 || row[i] >= iSize) {
					continue;
				}
				String tmp[] = new String[3];

				tmp[0]=SetDataV[row[i]][FILE_NAME_COLUMN];
				tmp[1]=SetDataV[row[i]][X_PERMISSION_COLUMN];
				tmp[2]=SetDataV[row[i]][FILE_SIZE_COLUMN];
				
		

				if (tmp[0] != null && !tmp[0].equals("") && tmp[1] != null
						&& !tmp[1].equals("")) {
					if (tmp[2] == null) {
						tmp[2] = "";
					}
					af.add(tmp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;

		}

		if (af.size() < 1)
			return null;

		String[][] f_mod = new String[af.size()][];
		for (int i = 0; i < af.size(); i++) {
			f_mod[i] = af.get(i);

		}

		return f_mod;

	}

	public String getDirorFileName(int row) {

		if (row < 1 || row >= iSize) {
			return null;
		}

		try {
			String val = SetDataV[row][FILE_NAME_COLUMN];
			return val;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * テーブルの選択された列の内容を取り出す
	 * 
	 * @param row
	 * @return
	 */
	public String[] getRowValue(int row) {

		// Returns the stored row array itself; row 0 and the blank row are rejected.
		if (row < 1 || row >= iSize) {
			return null;
		}

		return SetDataV[row];

	}

	/**
	 * ファイルのサイズ、日付などを含み ディレクトリーとファイルを配列にした値を返す
	 * 
	 * @param row
	 * @return
	 */
	public Object[][] getDIRorFileList(int[] row) {

		// Maps table rows back to the sorted source rows: a row below Dc reads DirList[row - 1]
		// and any other reads FileList[row - Dc]. e.g. with Dc 3, row 2 gives DirList[1] and row 4
		// gives FileList[1], with raw size and timestamp values.
		ArrayList<String[]> outD = new ArrayList<String[]>();
		ArrayList<String[]> outF = new ArrayList<String[]>();

		for (int i = 0; i < row.length; i++) {

			/** .. はパレス */
			if (row[i] < 1 || row[i] >= iSize) {
				continue;
			}
			/** A .. 0行は含まれない */
			if (row[i] < Dc) {
				String[] get = DirList[row[i] - 1];
				if (!get[FILE_NAME_COLUMN - 1].equals("")) {
					outD.add(get);
				}
			} else {
				String[] get = FileList[row[i] - Dc];

			
				if (!get[FILE_NAME_COLUMN - 1].equals("")) {
					outF.add(get);
				}

			}

		}

		return new Object[][] { outD.toArray(), outF.toArray() };

	}
	
	
	/**
	 * テーブルの内容にある選択された行のデータを配列として返す
	 * -ディレクトリーとファイルの区別はなし。
	 * @param row
	 * @return
	 */
	public Object[] getSelectNames(int[] row){


		ArrayList<String> out = new ArrayList<String  >(row.length);


		for (int i = 0; i < row.length; i++) {

			/** .. はパレス */
			if (row[i] < 1 || row[i] >= iSize) {
				continue;
			}
			
			
			
			String get = SetDataV[row[i]][FILE_NAME_COLUMN];

			if (get != null && !get.equals("")) {
				out.add(get);
			}

		}

		return  out.toArray();
	
	}

	/**
	 * ディレクトリーのみの行の名前を取り出す。
	 * 
	 * @param row
	 * @return
	 */
	public Object[] getDirNameList(int[] row) {

		ArrayList<String> outD = new ArrayList<String>();


		for (int i = 0; i < row.length; i++) {

			// Only directory rows, 1 to Dc-1, are taken.
			if (row[i] < 1 || row[i] >= Dc) {
				continue;
			}
			

			String get = SetDataV[row[i]][FILE_NAME_COLUMN]; 

			if (!get.equals("")) {
				outD.add(get);
			}

		}

		return outD.toArray();
	}

	public String commaFormat(String s) {
		// Formats with the default locale's grouping, e.g. "1234567" becomes "1,234,567" where
		// commas are used. Text that does not parse is returned as is.
		String fsize = "0";
		try {
			long size = Long.parseLong(s);
			fsize = NumberFormat.getInstance().format(size);
		} catch (Exception e) {
			fsize = s;
		}
		return fsize;
	}
	
	/**
	 * タイムスタンプを日付に変換する
	 * @param input
	 * @return
	 */
	private String modifyDate(String input,SimpleDateFormat simple) {
		// Input has the form "millis,flag". If the millis part does not parse, the calendar keeps
		// the current time. A flag of "0" keeps only the text before the first whitespace and
		// appends "   -  ". A missing flag still returns the full formatted text.
		String[] stamp=input.split(",");
	
		GregorianCalendar calen = new GregorianCalendar();
		
		try{
		calen.setTimeInMillis(Long.parseLong(stamp[0]));
		}catch(Exception e){
			System.err.println("1.modifyDate -> date: "+stamp[0]);
		}
		
	
		String Convert="";
		try{
		
			Convert=	simple.format(calen.getTime());
			
	
			if(stamp[1].equals("0")){
				Convert=Convert.split("\\s+")[0]+"   -  ";
			}
			
			}catch(Exception e){
				System.err.println("2.modifyDate -> date: "+e);
			}

			
			
		return Convert;
	}
	
	
	private String[] getCurrentValeu(String workDir){
		// At the root, the values stored in memory are cleared and the head row shows "/".
		if (workDir.equals(ROOT_NAME)) {
			memory.clearOpVal();

			String open[] = { "",
					workDir,
			 "", 
			 "",
			 "", 
			 "", 
			 "" }; 
			return open;

		}

		String[] ls = memory.getOpVal(workDir);
		String[] open;

		// With no stored values, or 6 or fewer, the head row shows the last path segment, e.g.
		// "/pub/data" gives "data". Otherwise elements 1 and 3 to 6 are copied, and columns 0 and
		// 2 are left empty.
		if (ls == null || ls.length <= 6) {
			/** 本家のディレクトリーを開く */
			int g = workDir.lastIndexOf('/');
			String s = workDir.substring(g + 1);
			open = new String[] { "",
										s,
			 "", 
			 "",
			 "", 
			 "", 
			 "" };
		} else {
			/** 本家の親ディレクトリーを開く */
			open = new String[] { "",
												 ls[1], 
												 "", 
												 ls[3],
				                                 ls[4], 
				                                 ls[5], 
				                                 ls[6] };

		

	
	}
		return open;

	}

}
