package landelix.dialog.baseset;

import java.util.HashMap;

/**
 * Each settings tab implements this. getValueMap returns null when the user's input is rejected.
 */
interface SetupFace {

    // 最初の設定値読込み   default value
    public abstract void setValueCompo();

    // 設定ファイルのラッチデータ読込み
    public abstract void fileLoad(HashMap<String, Object> map);

    /**
     * 今回設定された値を、Hashmapで内部に構築
     * @return 今回設定値をMAPで返す
     */
    public abstract HashMap<String,Object> getValueMap();
}
