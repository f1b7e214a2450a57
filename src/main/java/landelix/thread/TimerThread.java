/*
 * Counts whole seconds since run started, until threadEnd clears the flag. howTime formats the
 * count as m:ss, or h:mm:ss once an hour has passed.
 */
package landelix.thread;

import landelix.EasyCafeStart;



public class TimerThread extends Thread
{
	private volatile long sec;
	private volatile boolean set;

	EasyCafeStart main;

	public TimerThread(EasyCafeStart main)
  {
		this.main = main;
		this.set = true;
	}

  public void run()
  {
    main.setTitle(main.memory.getHostName() +
                    " [ " + main.memory.getHostAddress() + " ]");

		sec = 0;

		// Ends either after threadEnd, once the current sleep finishes, or right away when
		// interrupted.
		while(set)
    {
			sec++;

			try 
      {
				sleep(1000);
      } 
      catch(Exception e) 
      {
        return;
      }
		}
	}

	public void threadEnd()
  {
		set = false;
    
    
	}

	public String howTime()
  {
		StringBuffer out = new StringBuffer();

		int ss = (int)(sec % 60);
		int mm = (int)((sec / 60) % 60);
		int hh = (int)(sec / 60 / 60);

		// Example: 3725 seconds gives 1, 2 and 5, formatted as "1:02:05"; 65 seconds gives "1:05".
		if(hh == 0)      out.append(mm);
		else{ out.append(hh); out.append(":");
		      if(mm < 10)  out.append("0");
          out.append(mm); }

		out.append(":");
		if(ss < 10) out.append("0");
		out.append(ss);

		return(out.toString());
	}
}
