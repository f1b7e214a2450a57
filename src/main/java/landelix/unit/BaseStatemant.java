/*
 * Scrambles and restores byte arrays with a columnar transposition keyed by a digit string. The
 * digits must form a permutation of 0 to key length minus 1. Keys shorter than 2 characters, data
 * shorter than 20 bytes, or an invalid key make both methods return null. deCode inverts enCode
 * for the same key and length.
 */
package landelix.unit;



class BaseStatemant{

  private static final int LENGTH = 20;
  private static final int KEYS = 2;


  // Columnar transposition: the data is cut into rows of key length and
  // the columns are read out in the order given by the key digits.
  public static byte[] enCode (
     byte[] baseList
    ,String key
  )
  {
    int byteSize = 0, keySize = 0;

    try{
        byteSize = baseList.length;
        keySize = key.length();

        if((keySize <  KEYS) || (byteSize < LENGTH))
          return null;

    }catch(Exception e){
      e.printStackTrace(); return null;
    }

    byte b[] = new byte[byteSize];
    int[] keyOrder = getKeyOrder(key);
    int[] fixKeys = getFixKeys( key );

    if(fixKeys == null)
      return null;


    // A final partial row holds the remainder bytes; for example, 21 bytes with a 2-digit key give
    // 11 rows, the last holding one byte.
    int boxCount = byteSize / keySize;
    int remainder = byteSize % keySize;

    if(remainder > 0)
      boxCount ++;

    byte[][] arraySet = new byte[boxCount][];

    try{
      int offset = 0;

      int i=0; int k=0;
      byte[] secBox;
      for(; i<boxCount; i++)
      {

        int okyu = keySize;
        if((remainder > 0) && (i == (boxCount - 1)))
          okyu = remainder;

        secBox = new byte[okyu];

        // For the short last row, the out-of-range write ends the copy through the catch.
        for(k=0; k<keySize; k++){
          try{
            secBox[k] = baseList[offset + k];
          }catch(Exception e){
            break;
          }
        }
        offset += keySize;
        arraySet[i] = secBox;
      }


      int outIndex = 0;

      // Column keyOrder[i] is taken from every row in turn; only the short last row can lack it,
      // and the catch then skips to the next column. With key "10" and 21 bytes: odd-indexed bytes
      // first (10), then even-indexed (11).
      for(i=0; i<keyOrder.length; i++){
          for(k=0; k<arraySet.length; k++){
              try{
                b[outIndex] = arraySet[k][ keyOrder[i] ];
              }catch(Exception e){
                break;
              }
              outIndex ++;
          }
      }

    }
    catch(Exception e)
    {
      e.printStackTrace(); return null;
    }

    return b;
  }

  // Reverses enCode: rebuilds the columns, then reads them back row by row.
  public static final byte[] deCode(
     byte[] crypt
    ,String key
  )
  {
    int byteSize = 0, keySize = 0;
    try{
        byteSize = crypt.length;
        keySize = key.length();

        if((keySize <  KEYS) || (byteSize < LENGTH))
          return null;

    }catch(Exception e){
        return null;
    }


    int[] keyOrder = getKeyOrder(key);
    int[] fixKeys = getFixKeys(key );

    if(fixKeys == null)
      return null;

    int div = byteSize / keySize;
    int rem = byteSize % keySize;

    byte[][] arraySet = new byte[keySize][];

    byte b[] = new byte[crypt.length];

    try{
      int divR;
      int gyoReadLoop = 0;

      for(int i=0; i<keySize; i++)
      {

        // Only columns below rem have an extra byte from the short last row. With key "10" and 21
        // bytes, column 0 is read second and holds 11 bytes, while column 1 holds 10.
        if(keyOrder[i] < rem)
          divR = div + 1;
        else
          divR = div;


        byte[] b2 = new byte[divR];
        for(int k=0; k<divR; k++){
          b2[k] = crypt[gyoReadLoop++];
        }
        arraySet[i] = b2;
      }



      int outIndex = 0;
      // Row i takes original column k from stored column fixKeys[k]. In the last row, missing
      // columns throw, and the break ends that row.
      for(int i=0; i<(div+1); i++)
      {
        for(int k=0; k<keySize; k++){
            try{
              b[outIndex] = arraySet[fixKeys[k]][i];
            }catch(Exception e){
              break;
            }
            outIndex ++;
        }
      }


    }catch(Exception e)
    {
        return null;
    }

    return b;
  }

  /**
   * Each character must be one decimal digit; anything else yields null.
   */
  private static int[] getKeyOrder(
     String key
   ){

    int[] out = new int[key.length()];
    try{
      for(int i=0; i<key.length(); i++)
        out[i] = Integer.parseInt(key.substring(i,i + 1));

    }catch(Exception e){
      return null;
    }

    return out;
  }

  // Inverse permutation of the key digits; null if the key is not a permutation.
  private static int[] getFixKeys(
      String key
   ){

    // For each value i, records the key position holding digit i. A missing value, or a null order
    // from a non-digit, gives null. Key "10" gives [1,0].
    int[] outs = null;
    boolean flag = false;

    try{
      int[] keys = getKeyOrder(key);

      int loop = keys.length;
      outs = new int[loop];
      for(int i=0; i<loop; i++)
      {
        flag = false;
        for(int k=0; k<loop; k++){
          if(i == keys[k]){
            flag = true;

            outs[i] = k;
            break;
          }
        }

        if(!flag)
         return null;

      }
    }catch(Exception e){
      return null;
    }

    return outs;
  }
}
