/*
 * Runs one host operation off the calling thread, chosen by the mode string. Each constructor
 * stores the argument that its mode needs. After the operation, progress is always ended, even for
 * an unrecognised mode, which runs nothing.
 */
package landelix.thread;

import landelix.EasyCafeHost;



public class DoCommandThread extends Thread{

  EasyCafeHost main;

  String mode;

  /**
   * Filled only by the fname constructor and read by the openDir and mkDir modes; otherwise null.
   */
  String fname;
  /**
   * Used by reName; flist is used by chPermission.
   */
  String[] rowVal;
  String[][] flist;

  public DoCommandThread(
    EasyCafeHost main, String mode
  ){
    this.main = main;
    this.mode = mode;
  }

  public DoCommandThread(
    EasyCafeHost main, String fname, String mode
  ){
    this(main,mode);

    this.fname = fname;
  }

  public DoCommandThread(
    EasyCafeHost main, String[] rowVal, String mode
  ){
    this(main,mode);

    this.rowVal = rowVal;
  }

  public DoCommandThread(
    EasyCafeHost main, String[][] flist, String mode
  ){
    this(main,mode);

    this.flist = flist;
  }


  public void run(){


    if(mode.equals("quit"))
      main.quit();

    else if(mode.equals("openDir"))
      main.openDir(fname);

    else if(mode.equals("upDir"))
      main.upDir();

    else if(mode.equals("reName"))
      main.reName(rowVal);

    else if(mode.equals("mkDir"))
      main.mkDir(fname);

    else if(mode.equals("chPermission"))
      main.chPermission(flist);

    else if(mode.equals("reRead"))
      main.reReadHost();



    main.endProgressing();
  }
}
