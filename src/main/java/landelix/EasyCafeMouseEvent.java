/*
 * Attaches mouse handling to the local and host file tables and gives those listener objects the
 * methods they call back into. The constructor puts listeners on the two tables, their headers,
 * the status panels, the scroll viewports and the log area, and adds drop targets as motion
 * listeners; each listener receives this instance. Header clicks switch one sort flag on in
 * memory, or clear them all. reloadTable then redraws the local table at once and rereads the host
 * listing only while connected.
 */
package landelix;

import landelix.dialog.easyviewer.EasyViewerImage;
import landelix.mouseevent.MouseEventCompoHost;
import landelix.mouseevent.MouseEventCompoLocal;
import landelix.mouseevent.MouseEventJTableHeader;
import landelix.mouseevent.MouseEventJTableHost;
import landelix.mouseevent.MouseEventJTableLocal;
import landelix.mouseevent.MouseEventLogArea;
import landelix.mouseevent.MyDropTarget;
import landelix.myclass.MyJTable;
import landelix.unit.JExec;
import landelix.unit.MethodUnit;

import java.io.File;

import javax.swing.table.JTableHeader;

/**
 * EasyCafeFileManager の MouseListener 定義クラス<br>
 *
 */
public class EasyCafeMouseEvent extends EasyCafeUpDownLoad{

	/**
	 * コンストラクター
	 */
	public EasyCafeMouseEvent(){
		tableL.addMouseListener(
			new MouseEventJTableLocal(this,tableL)
		);

		tableH.addMouseListener(
			new MouseEventJTableHost(this,tableH)
		);

		// The second argument gives the side, LOCAL or HOST.
		// The sort flags live in memory and are shared, so a click on either header reloads both
		// tables.
		tableHeaderL.addMouseListener(
			new MouseEventJTableHeader(this,LOCAL)
		);

		tableHeaderH.addMouseListener(
			new MouseEventJTableHeader(this,HOST)
		);

		// The status panels and viewports use the same per-side listener classes, with a new
		// instance for each component.
		pn_StatusL.addMouseListener(
			new MouseEventCompoLocal(this)
		);
		pn_StatusH.addMouseListener(
			new MouseEventCompoHost(this)
		);

		scrPaneL.getViewport().addMouseListener(
			new MouseEventCompoLocal(this)
		);
		scrPaneH.getViewport().addMouseListener(
			new MouseEventCompoHost(this)
		);

		txt_Area.addMouseListener(
			new MouseEventLogArea(this,txt_Area)
		);

		// The two drop targets share both tables and both viewports. Only the last argument
		// differs: LOCAL or HOST, the same convention as dropExecution's flag.
		MyDropTarget dragL = new MyDropTarget(this,tableL,tableH,scrPaneL.getViewport(),scrPaneH.getViewport(),LOCAL);
		// The drop targets are added as mouse motion listeners, so they receive the drag movement
		// on the table each one is attached to.
		MyDropTarget dragH = new MyDropTarget(this,tableL,tableH,scrPaneL.getViewport(),scrPaneH.getViewport(),HOST);
		tableL.addMouseMotionListener( dragL );
		tableH.addMouseMotionListener( dragH );

	}

	/***********************************************************<BR>
	 *　ダブルクリックの処理<BR>
	 *
	 *********************************************************/
	public void doubleTable(MyJTable comp,int rowP){
		// Row 0 goes up one directory instead of being opened, and any other row opens the
		// selection; a component that is neither table is ignored.
		if(comp==tableL){
			if(rowP==0){
				super.upLocalDirectory();
				return;
			}
			super.openLocalDirectory();
		}
		else if(comp==tableH){
			if(rowP==0){
				super.upThread();
				return;
			}
			super.openThread();
		}
	}

	/***********************************************************<BR>
	 * テーブルタイトルをクリックでソートする<BR>
	 * Localは自在だが、Hostは接続がない場合は<BR>
	 * 実行できない<BR>
	 *********************************************************/
	public void tableHeaderDouble(JTableHeader comp,int column){

		//リモートは接続してなければ、何もしない
		if(comp == tableHeaderH){
			// A host header click with no connection returns before any flag changes, so the
			// shared sort state stays as it was.
			if(! isConnection()){
				return;
			}
		}

		// Columns 0 and 6 clear every sort flag. Column 1 uses the suffix flag, 2 size, 3 date,
		// and 4 or 5 permission; any other column does nothing.
		if(column==0){
			setAllFalse();
			reloadTable();
		}
		else if(column==1){

			// Each sortable column toggles: if its flag is off it becomes the only flag set, and a
			// second click on the same column clears all four. Example: column 2, then column 2
			// again, leaves every flag false.
			if(! memory.isSortSuffix() ){
				memory.setSortSuffix( true );
				memory.setSortFsize( false );
				memory.setSortDate( false );
				memory.setSortParmission( false );
			}else{
				setAllFalse();
			}
			reloadTable();
		}
		else if(column==2){

			if(! memory.isSortFsize() ){
				memory.setSortFsize( true );
				memory.setSortSuffix( false );
				memory.setSortDate( false );
				memory.setSortParmission( false );
			}else{
				setAllFalse();
			}
			reloadTable();
		}
		else if(column==3){
			if(! memory.isSortDate() ){
				memory.setSortDate( true );
				memory.setSortSuffix( false );
				memory.setSortFsize( false );
				memory.setSortParmission( false );
			}else{
				setAllFalse();
			}
			reloadTable();
		}
		else if(column==4 || column==5){

			// Columns 4 and 5 share the permission flag, so a click on 5 after a click on 4 clears
			// sorting rather than keeping it.
			if(! memory.isSortParmission() ){
				memory.setSortParmission( true );
				memory.setSortSuffix( false );
				memory.setSortFsize( false );
				memory.setSortDate( false );
			}else{
				setAllFalse();
			}
			reloadTable();
		}
		else if(column==6){
			setAllFalse();
			reloadTable();
		}

	}

	/***********************************************************<BR>
	 * テーブルのしたのコンポーネントをクリック<BR>
	 * 特に処理させる意味がないのでコンポーネントごとクリア<BR>
	 *********************************************************/
	public void clearComponent(){
		// The selection in both tables is cleared, whichever component was clicked.
		tableL.clearSelection();
		tableH.clearSelection();
	}

	/***********************************************************<BR>
	 *　MyDropTargetに答える<BR>
	 * 物理フォルダへの実行に答える<BR>
	 * 呼ばれ方：MyDropTargetからの実行ならDnD受け渡しの物理フォルダを<BR>
	 *　 flag = 0 LocalはUpLoad<BR>
	 *     flag = 1 HostはDownLoad<BR>
	 *　-------------------------------<BR>
	 * 仕様：DnDドロップでの移動は、テーブル間、すなわち論理フォルダ<BR>
	 * 間で行われ（表示）、移動データの格納場所として物理フォルダ<BR>
	 * が存在するので、DnD実行を呼び出す場合は物理フォルダがインスタンス<BR>
	 * フィールドに取得されてから呼び出すこと<BR>
	 * flag=0=upLoad()<BR>
	 * flag=1=downLoad()<BR>
	 *********************************************************/
	 public void dropExecution(int flag){
		// A flag other than LOCAL or HOST does nothing.
		if(flag==LOCAL)super.upLoad();
		else if(flag==HOST)super.downLoad();
	 }

	//-----------------------------------------------------------


	/***********************************************************<BR>
	 * EasyCafeFileManager から実行される<BR>
	 * 選択されたローカルファイルの表示フォーマットのウインドが<BR>
	 * 出きる<BR>
	 *********************************************************/
	public void openViewerLocal(String appPath , int row){
		//ローカル
		String fpath = lookLocal.getFileName(row);
		// A row with no file name has nothing to open.
		if( fpath==null || fpath.equals("") ){
			return;
		}
		String fname = new File(fpath).getName();

		// A configured application path takes priority: the file goes to JExec on a new thread and
		// the image viewer is never reached.
		if(appPath!=null && ! appPath.equals("")){
			new JExec(this,appPath,fpath).start();
			return;
		}

		// With no application set, only names whose suffix passes the IMAGE_SUFFIX check open in
		// the image viewer; other files do nothing.
		if(MethodUnit.isAsciiSuffix(IMAGE_SUFFIX,fname))
		new EasyViewerImage(fpath,fname);

	}

	/***********************************************************<BR>
	 * EasyCafeFileManager から実行される<BR>
	 * 選択されたリモートファイルの表示フォーマットのウインドが<BR>
	 * 出きる<BR>
	 *********************************************************/
	public void openViewerHost(String appPath , int rowPoint ){
		String[] file = lookHost.getFileRow(rowPoint);
		// file[1] is used as the remote name. A row shorter than two entries, or with an empty
		// name, stops here.
		if(file==null||file.length<2||file[1].equals("")) return;
		/*ローカルアプリケーションがある場合と無い場合と*/
		File tmp;
		if(appPath!=null && ! appPath.equals("")){
			// A temp file object is made in TEMP_DIR under the remote name, and a null result
			// aborts before any thread starts.
			tmp = super.createTempFileObj( TEMP_DIR , file[1] );//local's
			if(tmp == null ) return;
			new ThreadFileLoad(appPath,tmp.getPath(),file[1],file[2]).start();
			return;
		}

		// The image path needs the same temp file as the application path, but it only starts for
		// names that pass the image suffix check.
		if(MethodUnit.isAsciiSuffix(IMAGE_SUFFIX,file[1])){
			tmp = super.createTempFileObj( TEMP_DIR , file[1] );//local's
			if(tmp == null ) return;
			new ThreadImageLoad(tmp.getPath(),file[1],file[2]).start();
		}

	}

	//------------------------------------------------------------



	/***********************************************************<BR>
	 * 　テーブルタイトルソートする時などの再読み込みを実行する<BR>
	 *　　lookLocalは直ちにアプリ自身の機能でできる<BR>
	 *********************************************************/
	private void reloadTable(){

		// The local side is redrawn at its current directory without any server round trip.
		lookLocal.showTable( lookLocal.getCurrentDirectory() );

		if( isConnection() ){
			// The host rows are replaced by an empty data vector with the host column names before
			// reReadThread fills them again; without a connection the host table keeps its current
			// rows.
			modelH.setDataVector( new Object[0][] ,  COLUMN_NAMESH );
			super.reReadThread();
		}

		// Both headers are revalidated and repainted, whichever side was clicked.
		tableHeaderL.validate();
		tableHeaderL.repaint();
		tableHeaderH.validate();
		tableHeaderH.repaint();

	}

	/**
	 * Clears all four sort flags, so the next reload shows the listing unsorted.
	 */
	private void setAllFalse(){
		memory.setSortSuffix( false );
		memory.setSortFsize( false );
		memory.setSortDate( false );
		memory.setSortParmission( false );

	}

	//-----------------------------------------------------------

}///EasyCafeMouseEvent
