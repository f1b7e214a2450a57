/*
 * Sends an FTP NOOP every keep-time seconds to hold the session open. It stops once the connection
 * drops, keep is switched off, or stopKeep is called.
 */
package landelix.thread;

import landelix.EasyCafeStart;
import landelix.ftp.FtpClient;

import java.awt.Color;

import javax.swing.JLabel;



public class KeepCommandThread extends Thread{

  EasyCafeStart main;

  FtpClient ftp;

  JLabel lb_Keep;

  /**
   * Volatile so that stopKeep on another thread is seen by the loop; it starts true and run clears
   * it.
   */
  private volatile boolean Kill = true;

  public KeepCommandThread(
    EasyCafeStart main, FtpClient ftp, JLabel lb_Keep){

    this.main = main;
    this.ftp = ftp;
    this.lb_Keep = lb_Keep;
  }


  public void run(){

    lb_Keep.setForeground(new Color(0,255,0));

    Kill = false;

    do{
      try{
        int t = main.memory.getKeepTime();
        // Intervals below 10 seconds end the thread without sending anything.
        if(t < 10) return;

        sleep(t * 1000);

      }catch(Exception e){
        e.printStackTrace();
      }

      if(main.isConnection() && main.memory.isKeep() && !Kill){
        // Skips the NOOP while another operation is in progress.
        if(!main.isDoProgressing()){


          String msg = ftp.doNoop();
          ftp.appendLog("#Noop interval " + main.memory.getKeepTime() + "sec");
          if(main.isDownDoCompo(msg)) return;

          main.endProgressing();
        }
      }

    }while(main.isConnection() && main.memory.isKeep() && !Kill);
  }


  /**
   * The loop only notices the flag after its current sleep ends, so one wait may still finish
   * first.
   */
  public void stopKeep(){

    Kill = true;

    lb_Keep.setForeground(new Color(50,130,50));
  }
}
