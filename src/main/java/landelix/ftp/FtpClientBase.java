/*
 * Holds the FTP control connection. openConnection connects a socket and wraps it in a print
 * stream and a line reader, commandFlush sends one command line and reads its reply, and
 * streamClose closes all three. The connect flag is cleared at the start of openConnection and by
 * streamClose, and set only once openConnection completes.
 */
package landelix.ftp;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 *　コントロールストリームを作成・送受信・切断するクラス
 */

class FtpClientBase {

	/** コントロールストリームのセットアップ状態 */
	protected boolean connect=false;
	
	/**
	 * Set from command_Timeout in openConnection and used by subclasses as the data-socket
	 * timeout.
	 */
	protected int Stream_Timeout;
	
	/** IPアドレス */
	protected String Ip;
	
	protected Socket commandSocket=null;   //制御用コネクション用ソケット
	
	private PrintStream output = null;
	private BufferedReader input=null;

	
	
	/** コントロールストリーム状態を設定
	 * 外部から変更出来ないようにする* */
	protected void setConnection(boolean flg){
		
		this.connect=flg;
	
	}
	
	
	
	/** Socket Stream状態をアウト */
	public boolean isConnection(){
		return connect;
	}
	
	
	
	/**
	 * The flag is cleared in finally, so it reads false even when a close throws.
	 */
	protected void streamClose(){
		
		try {
			if (output != null)
				output.close();
			if (input != null)
				input.close();
			if (commandSocket != null)
				commandSocket.close();
		} catch (IOException e) {
			System.out.println("FtpClientBase#streamClose(): "+e);
		}finally{
			setConnection(false);
		}


	}
	
	
	
	public void openConnection(
			String host,
			int port,
			int access_Timeout,
			int command_Timeout
	)throws
	    IllegalArgumentException,
	    SecurityException,
	    SocketException,
	    IOException,
	    SocketTimeoutException{
		
		this.Stream_Timeout=command_Timeout;
		
		// リセット
		setConnection(false);
		
		
		// 接続先アドレスの生成
		InetSocketAddress Iadd = new InetSocketAddress(host,port);
		// Holds InetSocketAddress.toString(), not a bare host name.
		Ip = Iadd.toString();
		
		// 空ソケットに　ターゲットアドレス割当後　コネクション
		commandSocket=new Socket();
		// access_Timeout limits the connect, and command_Timeout limits each later read of a
		// reply.
		commandSocket.connect(Iadd,access_Timeout);   // 空ソケット
		commandSocket.setSoTimeout(command_Timeout);  // ソケットタイムアウト時間の設定
		
		// アウトストリーム生成
		output = new PrintStream(commandSocket.getOutputStream());
		
		// インプットストリーム生成
		input = new BufferedReader(
		    	 new InputStreamReader(commandSocket.getInputStream())
		    	 );
		 // コントロールストリーム接続済み状態
		 setConnection(true);
		 
		
	}

	
	
	protected String commandFlush(String cmd)throws IOException{
		// FTP command lines end in CR LF.
		output.print( cmd +"\r\n");
		output.flush();
		return readRespon();
	
	}
	
	
	/**
	 * Reads a reply without sending anything, e.g. the greeting after connecting or a second reply
	 * that follows a transfer.
	 */
	protected String commandFlush()throws IOException{
		return readRespon();
	}

	
	
	//　*フラッシュ　一つ分の　回答を得る*
	private String readRespon() throws IOException {

		// input未生成の場合*
		if (input == null)
			return null;


		// Collects lines until isResponse finds the final one and joins them with "\n"; e.g.
		// "230-Welcome" then "230 OK" come back as two lines. Before openConnection has created
		// input, the method returns null.
		String res = "";
		StringBuffer sb = new StringBuffer();
		
		int i = 0;
		// 最終行まできているかどうかをさぐる
		while (true) {
			
			res = input.readLine();
			// The server closed the connection before the reply was complete.
			if (res == null)
				throw new EOFException("connection closed during the reply");
			// 2行目以降は改行を入れる
			if (++i > 1)
				sb.append("\n");

			sb.append(res);

			if (isResponse(res)) break; 
			// FTPレスポンスの最終行に決まりがある  ＊
		}


		return sb.toString();


	}
	
	
	// レスポンスの最終ライン判別*
	private boolean isResponse(String response) {

		// A final line has three digits followed by a space; a continuation line such as
		// "230-Welcome" fails on its fourth character.
		if (response.length() < 4 || (response.charAt(3)) != (char) 0x20){
			return false;
		
	    // 3桁表記には数が入る*
		}else{

			for (int i = 0; i < 3; i++) {
				if (!Character.isDigit(response.charAt(i))) return false;
			}

		}

		// 最後の行か否か？
		return true;
	}

	
}
