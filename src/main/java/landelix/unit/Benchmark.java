/*
 * Measures elapsed wall-clock time from setStart. A start time of 0 means not started, so every
 * getter then throws.
 */
package landelix.unit;

public class Benchmark{
  private long beforetime = 0;

  public Benchmark(){}

  public void setStart(){
    beforetime = System.currentTimeMillis();
  }

  /**
   * Ends the measurement: the start is reset to 0, so a second stop without setStart throws. For
   * example, 1500 ms returns 1.5.
   */
  public double getStopSecond() throws Exception{
    if(beforetime == 0)
      throw new Exception("setStopSecond(): #setStart method is not performed.");

    long aftertime = System.currentTimeMillis();
    double usedtime = (aftertime - beforetime) / (double)1000;

    beforetime = 0;
    return usedtime;
  }

  public long getStopMilli() throws Exception{
    if(beforetime == 0)
      throw new Exception("setStopMilli(): #setStart method is not performed.");

    long aftertime = System.currentTimeMillis();
    long usedtime = aftertime - beforetime;

    beforetime = 0;
    return usedtime;
  }

  /**
   * Unlike the stop methods, the progress methods leave the start time set, so they can be called
   * repeatedly.
   */
  public long getProgressMilli() throws Exception{
    if(beforetime == 0)
      throw new Exception("getProgressMilli(): #setStart method is not performed.");

    long ptime = System.currentTimeMillis();

    return (ptime - beforetime);
  }

  public double getProgressSecond() throws Exception{
    if(beforetime == 0)
      throw new Exception("getProgressSecond(): #setStart method is not performed.");

    long ptime = System.currentTimeMillis();

    return ((ptime - beforetime) / (double)1000);
  }
}
