/*
 * Opens the data connection for one LIST, STOR or RETR over the control connection inherited from
 * FtpDistribute. Each public create method passes its command name to getDataStreamSocket, which
 * picks the passive or the active path. Both paths send TYPE first, then PASV or PORT, then the
 * transfer command, and hand back a connected socket for the caller to read or write. Each
 * exception on the way is written to standard error and becomes a null return, so callers test for
 * null rather than catch.
 */
package landelix.ftp;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 *　データ転送用のstreamSocket を作成するクラス
 */

public class FtpClient extends FtpDistribute{
	
	/** コンストラクタ	*/
	public FtpClient(JTextArea txt_Area, JLabel lb_ConfH) {
		super(txt_Area, lb_ConfH);
	}
	
	
	/** Stor STOR要求を発行しデータストリーム用のSocketを作成する
	 * appendLog();にて、デバッグ用テキストにsocket情報を追加
	 * @param b_pasv PASV or PORT　: Active or Passive*
	 * @param mode　 ASCIIまたはBINARY
	 * @param fname 　保存先ファイルネーム
	 * @return 作成したSocket　失敗時はnullをアウト */
	public Socket createStorSocket(boolean b_pasv,Ftp mode,String fname){
		
		return getDataStreamSocket("STOR",b_pasv,mode, fname);
	
	}
	
	
	/** Retr RETR要求を発行しデータストリーム用のSocketを作成する
	 * appendLog();にて、デバッグ用テキストにsocket情報を追加
	 * @param b_pasv PASV or PORT　: Active or Passive*
	 * @param mode　 ASCIIまたはBINARY
	 * @param fname 　取得するファイルネーム
	 * @return 作成したSocket　失敗時はnullをアウト */
	public Socket createRetrSocket(boolean b_pasv,Ftp mode,String fname){
		
		return getDataStreamSocket("RETR",b_pasv,mode, fname);
	
	}

	
	/** LIST要求を発行しデータストリーム用のSocketを作成する
	 * @param b_pasv PASV or PORT　Active or Passive*
	 * @param dname ディレクトリ名*
	 * @return 作成したSocket　失敗時はnullをアウト */
	public Socket createListSocket(boolean b_pasv,String dname){
		
		// No mode is passed because both paths ignore mode for LIST and send TYPE A themselves
		// when needed.
		return getDataStreamSocket("LIST",b_pasv,null, dname);
				
	}
	
	
	
	/** データトランスファー用のストリームソケットをアウトする
	 * @param cmd ソケット作成時に、データストリームのコマンドを宣言*
	 * @param b_pasv PASV or PORT　Active or Passive*
	 * @param mode FTP転送モードを宣言*
	 * @return 作成したSocket 失敗時はnullをアウト */
	private Socket getDataStreamSocket(String cmd,boolean b_pasv,Ftp mode, String fname){
				
		if(b_pasv){ // PASV
			
			return getPasvSocket(cmd,mode, fname);
		
		}else{	  // PORT
			
			return getPortSocket(cmd,mode,fname);
		
		}
		
	}
	
	
	
	/** データトランスファー用のストリームソケットPortをアウトする
	 * @return 作成したSocket 失敗時はnullをアウト */
	private Socket getPortSocket(String cmd,Ftp mode,String fname){
		
	    // The listener is closed in finally on every exit; the accepted data socket is a separate
	    // connection and stays open for the caller.
	    ServerSocket createSocket=null;
	    Socket dataSocket=null;
	    
		StringBuffer ipPort=new StringBuffer();
		
		String msg=null;
		
		try{
			
			// ローカルIPアドレスの先頭4バイトをPORT引数に設定
			// The address is the control connection's own end, the one the server can reach.
			byte[] address = commandSocket.getLocalAddress().getAddress();
			// Only the first four bytes go into the PORT argument, each masked with 0xff so that
			// negative Java bytes print as 0 to 255.
			for (int i = 0; i < 4; ++i) {
				ipPort.append(address[i] & 0xff);
				ipPort.append(",");
			}

            // 空きポートで待ち受けるローカルのソケットを作る
			createSocket = new ServerSocket(0, 1);
			
				// Bounds the accept further down: if the server does not connect within
				// Stream_Timeout ms, SocketTimeoutException ends the call with null.
				createSocket.setSoTimeout(Stream_Timeout);
			
			int localPort = createSocket.getLocalPort();

			// ＩＰ設定済みの文字列にポートを上位・下位バイトで設定
			// バイトは１６進数ではなく、１０進数で表現される
			ipPort.append(localPort >> 8);
			// The port is sent as high byte then low byte; e.g. 50000 gives 195 and 80, since
			// 195*256+80 = 50000.
			ipPort.append(",");
			ipPort.append(localPort & 0xff);

			String port = ipPort.toString();
			
		    // そのソケットに接続するDataSocketをFTPコマンドで実行させる
			
			// Control TYPE宣言開始
			// LISTはASCIIモードでない場合のみTYPE宣言する
			if(cmd.equals("LIST")){
				
				// TYPE A is skipped when the superclass reports that the connection is already in
				// ASCII mode.
				if(! super.isAsciiMode()){
				
					msg=super.doAsciiMode();  //tYPE A
					if(! isDoConnection(msg)){
						throw new Exception("LIST\u3000Ascii\u30b3\u30de\u30f3\u30c9\u5b9f\u884c\u5931\u6557");
					}
				}
			
			}else{
			
				// The mode is compared by identity with the Ftp constants, so DIR or null reaches
				// the error branch and the call returns null.
				if(mode==Ftp.ASCII){
				
					msg=super.doAsciiMode();  //tYPE A
				
				}else if(mode==Ftp.BINARY){
				
					msg=super.doBinaryMode();
			
				}else{
				
					System.out.println("Control command error\uff1aAscii or Binary ?");
					appendLog("LandeLix Message: Ascii or Binary ?");
					throw new Exception(" Ascii or Binary ?");
				
				}
				
				if(! isDoConnection(msg)){
					throw new Exception("\u8ee2\u9001\u30e2\u30fc\u30c9\u30a8\u30e9\u30fc");
				}
				
		    }
			// Control TYPE宣言終了
			
			
			
			// Port コマンドを実行
			msg=super.doPort(port);  //PORT ?,?,?,?,?,?
			// PORT must be accepted before the transfer command is sent, because the server
			// connects to the announced port only in response to that command.
			if(! isDoConnection(msg)){
				throw new Exception("Port\u30b3\u30de\u30f3\u30c9\u30a8\u30e9\u30fc");
			}
				
			appendLog("#data port: "+localPort);
			
			
			// LIST/RETR/もしくはSTORの実行
			if(cmd.equals("LIST")){
				
				msg=super.doList(fname);
				if(! isDoConnection(msg)){
					throw new Exception("List\u30b3\u30de\u30f3\u30c9\u30a8\u30e9\u30fc");
				}
				
			}else if(cmd.equals("STOR")){
				
				msg=super.doStor(fname);
				if(! isDoConnection(msg)){
					throw new Exception("Stor\u30b3\u30de\u30f3\u30c9\u30a8\u30e9\u30fc");
				}
				
			}else if(cmd.equals("RETR")){
				
				msg=super.doRetr(fname);
				if(! isDoConnection(msg)){
					throw new Exception("Retr\u30b3\u30de\u30f3\u30c9\u30a8\u30e9\u30fc");
				}

			}

			// データ用ソケットが接続されるまで処理が滞留する
			dataSocket = createSocket.accept();
		    
			// The returned socket is the server's incoming connection, and closing it is left to
			// the caller.
			return dataSocket;  	
			
		}catch(SecurityException sc){
			System.err.println("LandeLix Message: SecurityException  \u30bb\u30ad\u30e5\u30ea\u30c6\u30a3\u30fc\u30de\u30cd\u30fc\u30b8\u30e3\u30fc\u30a8\u30e9\u30fc");
			System.err.println(sc);
			
			try {
				if (dataSocket != null)
					dataSocket.close();
				return null;
			} catch (Exception e) {
				return null;
			}
			
		}catch(SocketTimeoutException st){
			
			// SocketTimeoutException is caught ahead of its superclass IOException, so an accept
			// timeout gets its own message.
			System.err.println("LandeLix Message: SocketTimeoutException \u30bf\u30a4\u30e0\u30a2\u30a6\u30c8\u306b\u306a\u308a\u307e\u3057\u305f");
			System.err.println(st);
			
			return null;
			
		}catch(IOException ie){
			
			System.err.println("LandeLix Message: IOException \u30bd\u30b1\u30c3\u30c8\u306e\u4f5c\u6210\u4e2d \u5165\u51fa\u529b\u30a8\u30e9\u30fc\u767a\u751f");
			System.err.println(ie);
			return null;
		}catch(Exception e){

			System.err.println("LandeLix Message: Exception "+e);
			
			try {
				if (dataSocket != null)
					dataSocket.close();
				return null;
			} catch (IOException e1) {
				return null;
			}

		}finally{
			
			try{
				if(createSocket != null){
					createSocket.close();
				}
			}catch(IOException e){
				
			}
			
		}
		
	}
	
	
	
    /** データトランスファー用のストリームソケットPASVをアウトする
     * @return 作成したSocket 失敗時はnullをアウト */
	private Socket getPasvSocket(String cmd,Ftp mode, String fname){
		
		String msg=null;
		
		// Declared outside try so that each catch can close a half-made socket.
		Socket out=null;
		
		try{
			
			// Control TYPE宣言
			// LISTはASCIIモードでない場合のみTYPE宣言する
			if(cmd.equals("LIST")){

				if(! super.isAsciiMode()){
				msg=super.doAsciiMode();  //ASCIIモード　TYPE A 
					if(! isDoConnection(msg))
						throw new Exception("LIST\u3000Ascii\u30b3\u30de\u30f3\u30c9\u5b9f\u884c\u5931\u6557");
				}

			}else{

				// Unlike the PORT path, any mode other than ASCII, including null or DIR, is sent
				// as binary.
				msg=(mode==Ftp.ASCII)? super.doAsciiMode():super.doBinaryMode();
				if(! isDoConnection(msg))
					throw new Exception("\u8ee2\u9001\u30e2\u30fc\u30c9\u30a8\u30e9\u30fc");

			}
			// Control TYPE宣言終了
			
			
			msg=super.doPasv();  
			if(! isDoConnection(msg))
				throw new Exception("Pasv\u30b3\u30de\u30f3\u30c9\u30a8\u30e9\u30fc");
			
			
			// 1,2,3,4,5,6,の6つの部分数字に区切って取得
			String[] portAdd=FtpUnit.getPasvAddress(msg);
			// A reply that FtpUnit cannot split into six parts ends the call with null through the
			// generic catch.
			if(portAdd==null) throw new Exception();
			

			// The first four parts form the dotted host and the last two give the port.
			StringBuffer Ip=new StringBuffer(portAdd[0]); //1番目のIPアドレスから取得
			Ip.append(".").append(portAdd[1]).append(".").append(portAdd[2]).append(".").append(portAdd[3]);
			
			
			// getPortNumber reports an unusable port with a negative value.
			int Port=FtpUnit.getPortNumber(portAdd[4],portAdd[5]);
			if(Port<0){   
				
			    throw new Exception("\u30dd\u30fc\u30c8\u756a\u53f7\u53d6\u5f97\u30a8\u30e9\u30fc");
			    
			}
			appendLog("#data port: "+Port);
			
			
			// In passive mode the client connects to the address from the PASV reply before it
			// sends the transfer command.
			out=new Socket(Ip.toString(),Port);  // PASV本体
			// Reads on the data stream use the same Stream_Timeout as the control commands.
			out.setSoTimeout(Stream_Timeout);
			
			
			
			// LIST/RETR/もしくはSTORの実行
		    if(cmd.equals("LIST")){
				
				msg=super.doList(fname);
				if(! isDoConnection(msg)){
					throw new Exception("List\u30b3\u30de\u30f3\u30c9\u30a8\u30e9\u30fc");
				}
				
			}else if(cmd.equals("STOR")){
				
				msg=super.doStor(fname);
				if(! isDoConnection(msg)){
					throw new Exception("Stor\u30b3\u30de\u30f3\u30c9\u30a8\u30e9\u30fc");
				}
				
			}else if(cmd.equals("RETR")){
				
				msg=super.doRetr(fname);
				if(! isDoConnection(msg)){
					throw new Exception("Retr\u30b3\u30de\u30f3\u30c9\u30a8\u30e9\u30fc");
				}
				
			}
			
			return out;
						
		}catch(UnknownHostException ue){
			
			System.err.print("LandeLix Message: UnknownHostException \u30b5\u30fc\u30d0\u30fc\u306eIP\u30a2\u30c9\u30ec\u30b9\u3092\u5224\u5b9a\u51fa\u6765\u307e\u305b\u3093\u3067\u3057\u305f ");
			System.err.println(ue);
			
			try{
				if(out!=null)
					out.close();
			}catch(IOException e){ }
			return null;
		
		}catch(SecurityException sc){
			System.err.print("LandeLix Message: SecurityException  \u30bb\u30ad\u30e5\u30ea\u30c6\u30a3\u30fc\u30de\u30cd\u30fc\u30b8\u30e3\u30fc\u30a8\u30e9\u30fc ");
			System.err.println(sc);
			
			try{
				if(out!=null)
					out.close();

			}catch(IOException e){ }
			return null;
		
		}catch(SocketTimeoutException st){

			System.err.print("LandeLix Message: SocketTimeoutException \u30bf\u30a4\u30e0\u30a2\u30a6\u30c8\u306b\u306a\u308a\u307e\u3057\u305f ");
			System.err.println(st);
			

			try{
				if(out!=null)
				     out.close();
			
			}catch(IOException e){ }
			
			return null;
		
		}catch(IOException ie){
				
			System.err.print("LandeLix Message: IOException \u30bd\u30b1\u30c3\u30c8\u306e\u4f5c\u6210\u4e2d \u5165\u51fa\u529b\u30a8\u30e9\u30fc\u767a\u751f ");
			System.err.println(ie);
			
			try{
				if(out!=null)
					out.close();
			
			}catch(IOException e){ }
			
			return null;
		
		}catch(Exception e){

			System.err.println("LandeLix Message: Exception "+e);
			try{
				if(out!=null)
				     out.close();
			
			}catch(IOException e1){ }
			
			return null;

		}
		
	}
	
}
