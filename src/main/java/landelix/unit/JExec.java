/*
 * Launches an external program with one argument on a background thread. Its standard output is
 * echoed to the console until the stream closes. A launch or read error shows a dialog on the
 * given frame.
 */
package landelix.unit;

import landelix.dialog.DialogConfirm;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JFrame;



public class JExec extends Thread
{
	JFrame main;
	String program;
	String argument;

	public JExec( JFrame main, String program, String argument) 
  {
		this.main = main;
		this.program = program;
		this.argument = argument;
	}

	public void run() 
  {
		// The array form of exec passes the argument as one item, with no shell word splitting.
		String cmd[] = { program, argument };
		BufferedReader br = null;
    
		try 
    {
			Runtime runtime = null;
			Process process = null;

			runtime = Runtime.getRuntime();
			process = runtime.exec(cmd);
			br = new BufferedReader( new InputStreamReader( process.getInputStream() ) );

			String line;
			// Only standard output is read; the loop ends when the process closes that stream.
			while ((line=br.readLine()) != null) 
      {
				System.out.println(line);
			}
			
    } 
    catch (Exception e) 
    {
		  System.err.println(e);
			new DialogConfirm( main
     ,"基本設定を確かめてください。","起動できません！" );
		} 
    finally 
    {
		  // Closes the reader even after a failure, ignoring errors on close.
		  if (br != null) 
      {
    		try {
	    			br.close();
		    	} 
          catch (Exception e) 
          {
			    }
		  }
		}
	}
}
