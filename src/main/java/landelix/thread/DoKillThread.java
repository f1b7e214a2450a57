/*
 * Calls kill on the host object from a separate thread and discards any exception it throws.
 */
package landelix.thread;

import landelix.EasyCafeHost;



public class DoKillThread extends Thread{

  EasyCafeHost main;

  public DoKillThread(
    EasyCafeHost main
  ){
    this.main = main;
  }


  public void run(){

    try
    {main.kill();
    }catch(Exception e){}

  }
}
