package landelix.ftp;

/** 転送モードの選択値
 */

public final class Ftp {
    
    /** コンストラクタ */
    private Ftp(){
    }
    
    
    /** バイナリー */
    public static final Ftp BINARY=new Ftp();
    
    /** アスキー */
    public static final Ftp ASCII=new Ftp();
    
    /** ＣＤＣモード */
    public static final Ftp DIR=new Ftp();
    
    
}
