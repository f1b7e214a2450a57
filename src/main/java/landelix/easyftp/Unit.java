/*
 * Gives the difference between two size strings that may carry commas, or 0 if either fails to
 * parse; "1,500" against "1,200" gives 300.
 */
package landelix.easyftp;

public class Unit {

	//
	//　基準サイズとの差（数値でない場合は0）
	//
	public static long isTargetToBaseSize(String target,String base){

		try {

			long targetSize = Long.parseLong(target.replaceAll(",",""));
			long baseSize = Long.parseLong(base.replaceAll(",",""));
			return targetSize - baseSize;
		}
		catch(Exception e){

		}
		return 0L;
	}

}
