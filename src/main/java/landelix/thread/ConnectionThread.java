/*
 * Connects to an FTP server on its own thread and prepares both file views. The host address, port
 * and timeouts come from the shared MemoryField. The connection goes through the shared FtpClient:
 * open the socket, read the greeting, log in, query the system type, then open the starting host
 * directory. It then shows the matching local directory and can start the keep-alive thread. Any
 * failing step logs it, may show a dialog, resets or leaves the UI and ends the thread early.
 */
package landelix.thread;

import landelix.EasyCafeStart;
import landelix.dialog.DialogConfirm;
import landelix.easylook.LookHost;
import landelix.easylook.LookLocal;
import landelix.ftp.FtpClient;
import landelix.memory.MemoryField;

import java.io.IOException;
import java.net.SocketException;
import java.text.DateFormat;
import java.util.Date;




public class ConnectionThread extends Thread{

  final static String APPLICATION_NAME = "LandeLix";
  final static String MSG = "#";

  EasyCafeStart main;

  MemoryField memory;

  FtpClient ftp;

  LookLocal lookLocal;
  LookHost lookHost;

  public ConnectionThread(EasyCafeStart main, MemoryField memory,
			 FtpClient ftp, LookLocal lookLocal, LookHost lookHost) {

    this.main = main;

    this.memory = memory;

    this.ftp = ftp;

    this.lookLocal = lookLocal;
    this.lookHost = lookHost;
  }


  public void run() {

    main.connectingButton();

    boolean success;
    String msg; String currentD; String rootPath;

    success = openConnection(
	   memory.getHostAddress(),memory.getHostPort()
          ,memory.getSocketTimeOut(), memory.getStreamTimeOut()
    );

    // Failure covers both a caught exception and a socket that openConnection reports as not
    // connected.
    if(!success){
      ftp.setLabel("<<<Connection failure.");
      ftp.appendLog("#Connection failure [ " + ftp.getIpAddress() + " ]");
      new DialogConfirm(main,"[ " + ftp.getIpAddress() + " ]","Connection failure");
      main.reSetComponent(); return;
    }

    Date setD = new Date();
    String startTime = DateFormat.getDateTimeInstance(
                    DateFormat.SHORT, DateFormat.MEDIUM).format(setD);
    ftp.appendLog("\n#Connection made [ "
               + memory.getHostName() + "/" + memory.getHostAddress() + " ] " + startTime);

    // Reads the server greeting; an empty or null reply is treated as a read timeout.
    msg = ftp.doFlush();

    if(msg == null || msg.length() == 0)
    {
      ftp.appendLog("#no respons and read time-out");
      new DialogConfirm(main,"no respons and read time-out","応答なし");
      main.reSetComponent(); return;
    }

    else if( (msg.charAt(0)=='4') || (msg.charAt(0)=='5') )
    {
      ftp.appendLog(msg);
      new DialogConfirm(main,msg,"Connection failure");
      main.reSetComponent(); return;
    }

    else{

      success = certifyAccess(memory.getID(), memory.getPass());
      if(!success){
        // Login failed after the socket opened, so the session is closed before the UI is reset.
        if(ftp.isConnection())
	  ftp.doQuit();
	main.reSetComponent(); return;
      }

      main.setTitle(memory.getHostName() +
                    " [ " + memory.getHostAddress() + " ]");
      ftp.appendLog("#Connection succeed (" + ftp.getIpAddress() + ")");

      msg = ftp.doSystem();
      // A true result from isDownDoCompo ends the thread here without further UI updates.
      if(main.isDownDoCompo(msg)) return;


      currentD = lookLocal.getCurrentDirectory();

      rootPath = memory.getLocalRoot();
      String openPathH, openPathL;

      openPathL = memory.getLocalOpenDir();

      openPathH = memory.getSubDir();
      if((openPathH == null)|| openPathH.equals(""))
        openPathH = "/";

      // With synchro on, a local current directory below the local open directory is mirrored on
      // the host. The path below the local root becomes the host path; for example, with root
      // "C:\www" and current "C:\www\img", the host path is "/img".
      if(memory.isSynchro() && (currentD.indexOf(openPathL) == 0)
         && currentD.length() > openPathL.length())
      {
        if((rootPath.length() > 0)){

          openPathH = currentD.substring(rootPath.length());
          openPathH = openPathH.replace('\\','/');
          openPathL = currentD;
        }
      }


      msg = ftp.doOpenDir(openPathH);
      if(main.isDownDoCompo(msg)){
        // A 5xx reply for the chosen directory falls back to the host root. Any other failure ends
        // the thread.
        if( (msg != null) && (msg.charAt(0) == '5')){
          msg = ftp.doOpenDir("/");
          if(main.isDownDoCompo(msg)) return;
          if(main.showListTable("/") == false) return;
        }else return;

      }else{
        if(main.showListTable(openPathH) == false) return;
      }


      lookLocal.showTable(openPathL);

      if(memory.isKeep())
        main.KeepThread();



      main.endProgressing();
      main.accessOnButton(ftp.getCurrentDir());
    }
  }


  /**
   * Returns false both when one of the four caught exceptions occurs and when the client reports
   * no connection afterwards. SocketException must be caught before IOException, its superclass.
   */
  private boolean openConnection(
        String address ,int port
       ,int socketT, int streamT
    ){

     try{
       ftp.openConnection(address, port, socketT, streamT);

     }catch(IllegalArgumentException ue){
       ftp.appendLog("#IllegalArgumentException [socket address error]");
       System.out.println(ue);
       return false;

     }catch(SecurityException sc){
       ftp.appendLog("#SecurityException [error]");
       System.out.println(sc);
       return false;

     }catch(SocketException se){
       ftp.appendLog("#SocketException  [error]");
       System.out.println(se);
       return false;

     }catch(IOException ie){
       ftp.appendLog("#IOException [connection error]");
       System.out.println(ie);
       return false;
     }

     if(!ftp.isConnection())
       return false;

    return true;
  }

  /**
   * Sends the ID, then the password, stopping at the first rejected reply. Any exception also
   * yields false, with a label telling the user which step to check.
   */
  private boolean certifyAccess(String userNome,String password) {

    String msg = null;

    try{
      msg = ftp.doID(userNome);

      if(main.isDownDoCompo(msg)){
        ftp.setLabel("<<Please Confirm  ID");
        return false;
      }

      msg = ftp.doPassword(password);

      if(main.isDownDoCompo(msg)){
        ftp.setLabel("<<Please Confirm   ID  or Password");
        return false;
      }

      return true;
    }catch(Exception e){
      ftp.setLabel("<<Exception Occurs");
      System.err.println("接続失敗 #certifyAccess : " + e);
      return false;
    }
  }
}
