package landelix.unit;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * 汎用のレジストリライタークラス
 *
 */

public class RegistWriter {

    /**
     * オブジェクトをファイルに出力するメソッド
     *
     * @param obj
     *            serializable implementsの nullでないオブジェクト
     * @param Outfile
     *            出力先のファイル
     * @return boolean 書き込みできた場合true, 失敗はfalse
     */

    public static boolean objectWriter(Object obj, File Outfile) {
	boolean b = true;
	ObjectOutputStream out_W = null;
	try {
	    // An existing file is overwritten. A non-serializable object raises an IOException, so the
	    // method returns false.
	    out_W = new ObjectOutputStream(new FileOutputStream(Outfile));
	    out_W.writeObject(obj);
	    out_W.flush();
	} catch (IOException e) {
	    b = false;
	} finally {
	    // Close failures are ignored and do not change the result.
	    try {
		if (out_W != null) {
		    out_W.close();
		}
	    } catch (IOException e) {
	    }
	}
	return b;
    }

    /**
     * オブジェクトをファイルに出力するメソッド
     *
     * @param obj
     *            serializable implementsの nullでないオブジェクト
     * @param Outfile
     *            出力ファイル名
     * @return boolean 書き込みできた場合true, 失敗はfalse
     */

    public static boolean objectWriter(Object obj, String Outfile) {
	return objectWriter(obj, new File(Outfile));
    }

    /**
     * バイト配列をエンコードし、ファイルに出力する
     *
     * @param Code
     *            元のバイト配列
     * @param Key
     *            コード化するキー
     * @param outFile
     *            出力先のファイルオブジェクト
     * @return boolean 失敗はfalse
     */

    public static boolean enCodeWriter(byte[] Code, String Key, File outFile) {
	// A null from enCode is the only failure signal checked here.
	byte[] outCode = BaseStatemant.enCode(Code, Key);
	if (outCode == null) {
	    return false;
	}

	return codeWriter(outCode, outFile);
    }

    /**
     * ファイル読み込みエンコードし、ファイルに出力する
     *
     * @param Key
     *            コード化するキー
     * @param inFile
     *            入力ファイル
     * @param outFile
     *            出力先のファイルオブジェクト
     * @return boolean 失敗はfalse
     */

    public static boolean enCodeWriter(String Key, File inFile, File outFile) {
	byte[] Code = getOpenFileBytes(inFile);
	if (Code == null) {
	    return false;
	}

	byte[] outCode = BaseStatemant.enCode(Code, Key);
	if (outCode == null) {
	    return false;
	}

	return codeWriter(outCode, outFile);
    }

    /**
     * オブジェクトをバイト配列に変換後エンコードし、ファイルに出力する
     *
     * @param obj
     *            serializable implementsの nullでないオブジェクト
     * @param Key
     *            コード化するキー
     *
     * @param outFile
     *            出力先のファイルオブジェクト
     * @return boolean 失敗はfalse
     */

    public static boolean enCodeObjectWriter(Object obj, String Key, File outFile) {
	byte[] bo = getObjectBytes(obj);
	if (bo == null) {
	    return false;
	}
	return enCodeWriter(bo, Key, outFile);
    }

    /**
     * ファイルからオブジェクトを取り出すメソッド
     *
     * @param inFile
     *            入力ファイル
     * @return Object　失敗はnull
     */

    public static Object objectReader(File inFile) {
	Object obj = null;
	ObjectInputStream input_R = null;
	try {
	    input_R = new ObjectInputStream(new FileInputStream(inFile));
	    obj = input_R.readObject();
	} catch (Exception ce) {
	    return null;
	} finally {
	    try {
		if (input_R != null) {
		    input_R.close();
		}
	    } catch (IOException e) {
	    }
	}
	return obj;
    }

    /**
     * ファイルからオブジェクトを取り出すメソッド
     *
     * @param inFile
     *            入力ファイル
     * @return Object 失敗はnull
     */

    public static Object objectReader(String inFile) {
	return objectReader(new File(inFile));
    }

    /**
     * 読み込んだバイト配列をデコードして返す
     *
     * @param Key
     *            デコードするキーセット
     * @param inFile
     *            入力ファイル
     * @return byte[] デコードされたバイト配列 失敗はnull
     */

    public static byte[] deCodeReader(String Key, File inFile) {
	byte[] outByte = getOpenFileBytes(inFile);
	if (outByte == null) {
	    return null;
	}

	return BaseStatemant.deCode(outByte, Key);
    }

    /**
     * 読み込んだバイト配列をデコードファイルに出力する
     *
     * @param Key
     *            デコードするキーセット
     * @param inFile
     *            入力ファイル
     * @param outFile
     *            出力先ファイル
     * @return boolean 失敗はfalse
     */

    public static boolean deCodeReader(String Key, File inFile, File outFile) {
	byte[] outByte = getOpenFileBytes(inFile);
	if (outByte == null) {
	    return false;
	}

	// Code may be null here. codeWriter then returns false.
	byte[] Code = BaseStatemant.deCode(outByte, Key);

	return codeWriter(Code, outFile);
    }

    /**
     * 読み込んだエンコードファイルをオブジェクトに変換
     *
     * @param Key
     *            デコードするキーセット
     * @param file
     *            入力ファイル
     * @return Object 変換されたオブジェクト 失敗はnullが帰る
     */

    public static Object deCodeObjectReader(String Key, String file)
	    throws Exception {
	return deCodeObjectReader(Key, new File(file));
    }

    /**
     * 読み込んだエンコードファイルをオブジェクトに変換
     *
     * @param Key
     *            デコードするキーセット
     * @param file
     *            入力ファイル
     * @return Object 変換されたオブジェクト 失敗はnullが帰る
     */

    public static Object deCodeObjectReader(String Key, File file) {
	ObjectInputStream out = null;
	Object obj = null;
	try {
	    byte[] byo = deCodeReader(Key, file);
	    if (byo == null) {
		System.out.println("#deCodeObjectReader: byo取り出し失敗");
		return null;
	    }

	    out = new ObjectInputStream(new ByteArrayInputStream(byo));
	    obj = out.readObject();
	} catch (Exception e) {
	    System.err.println("#deCodeObjectReader: " + file + " が破損しています！\n" + e);
	    return null;
	} finally {
	    try {
		// out is still null when decoding failed before the stream was made. The resulting
		// exception is swallowed here.
		out.close();
	    } catch (Exception e) {
	    }
	}
	return obj;
    }

    /**
     * 0 から指定の連番をランダムで取得
     *
     * @param how
     *            連番数
     * @return String 連番＝引数
     */

    public static String getSerialNumber(int how) {
	// how <= 0 gives "". Example: 3 gives a permutation of 0, 1, 2 such as "201". Numbers are
	// joined with no separator, so from 11 upward the string cannot be split back.
	ArrayList<String> ar = new ArrayList<String>();
	for (int i = 0; i < how; i++) {
	    ar.add(Integer.toString(i));
	}
	StringBuffer bf = new StringBuffer();
	Random ran = new Random();
	for (int i = how; i > 0; i--) {
	    // Each pick removes its number, so every value appears exactly once.
	    int a = ran.nextInt(i);
	    bf.append(ar.get(a));
	    ar.remove(a);
	}

	return bf.toString();
    }

    /**
     * ローカル内ファイルオブジェクトの 「ファイル名」の部分のみを返す
     *
     * @param f
     *            パス付きファイルオブジェクト
     * @return String ファイル名部分のみ
     */

    public String getFirstName(File f) {
	String s = f.getName();
	int i = s.lastIndexOf('.');
	// i > 0 means ".profile" and names without a dot both return "".
	if (i > 0) {
	    return s.substring(0, i);
	}
	return "";
    }

    /**
     * オブジェクトをバイト配列に変換
     *
     * @param obj
     *            serializable implementsの nullでないオブジェクト
     * @return byte[] バイト配列の生成 失敗はnullが帰る
     */

    private static byte[] getObjectBytes(Object obj) {
	ObjectOutputStream os = null;
	ByteArrayOutputStream barray = null;
	try {
	    barray = new ByteArrayOutputStream();
	    os = new ObjectOutputStream(barray);
	    os.writeObject(obj);
	} catch (Exception e) {
	    return null;
	} finally {
	    try {
		// Closing the object stream before toByteArray pushes out its buffered bytes. Reading
		// earlier could give a truncated array.
		os.close();
		barray.close();
	    } catch (IOException e) {
	    }
	}

	return barray.toByteArray();
    }

    /**
     * バイト配列をファイルに書き込む
     *
     * @param Code
     *            バイト配列
     * @param outFile
     *            出力先ファイル
     */
    private static boolean codeWriter(byte[] Code, File outFile) {
	FileOutputStream fileOutStr = null;
	try {
	    // Code is checked before outFile is opened, so a failed encoding leaves the file as it was.
	    if (Code == null) {
		return false;
	    } else {
		fileOutStr = new FileOutputStream(outFile);
		fileOutStr.write(Code);
	    }
	} catch (Exception e) {
	    System.err.println("codeWriter失敗  outFile:" + outFile + " Code:" + Code + " " + e);
	    return false;
	} finally {
	    try {
		fileOutStr.close();
	    } catch (Exception e) {
	    }
	}
	return true;
    }

    /**
     * バイナリーファイルを読み込みバイト配列に置き換える
     *
     * @param inFile
     *            読み込みファイルオブジェクト
     * @return byte[] 読み込んだバイト配列 失敗はnullが帰る
     */

    private static byte[] getOpenFileBytes(File inFile) {
	byte[] Code = null;
	BufferedInputStream bis = null;
	try {
	    bis = new BufferedInputStream(new FileInputStream(inFile));

	    // The buffer is sized from the file length at call time, and an empty file gives an empty
	    // array.
	    Code = new byte[(int) inFile.length()];
	    bis.read(Code);
	} catch (Exception e) {
	    System.err.println("getOpenFileBytes失敗" + e);
	    return null;
	} finally {
	    try {
		if (bis != null) {
		    bis.close();
		}
	    } catch (IOException e) {
	    }
	}
	return Code;
    }
}
