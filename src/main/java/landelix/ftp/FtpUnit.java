/*
 * Static helpers that parse FTP reply text: the quoted directory in a PWD reply, the six
 * comma-separated numbers in a PASV reply, and the port number built from the last two of those
 * numbers. Elements 4 and 5 of getPasvAddress's result are the inputs getPortNumber takes.
 */
package landelix.ftp;

class FtpUnit {

    /**
     * Returns the text between the first two double quotes. With no quote at all, both indexOf
     * calls yield 0 and -1, substring(0, -1) throws, and null is returned, as it is for null
     * input.
     */
    protected static String getPwdCurrentName(String resMsg) {
        try {
            int first = resMsg.indexOf('\"') + 1;
            int second = resMsg.indexOf('\"', first);
            return resMsg.substring(first, second);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * ("227 Entering Passive Mode (192,168,2,1,11,67)") => String[] <br>
     * - 非数字は除外
     *
     * @param pasvRes
     * @return null=error, <br>
     * String[0]: IP1 192, <br>
     * String[1]: IP2 168, <br>
     * String[2]: IP3 2, <br>
     * String[3]: IP4 1, <br>
     * String[4]: PortNo 上位 11, <br>
     * String[5]: PortNo 下位 67, <br>
     */
    protected static String[] getPasvAddress(String pasvRes) {

        String[] pasvAdd = pasvRes.split(",");
        if (pasvAdd.length != 6) {
            System.out.println("getPasvAddress: No pasvAdd num 6");
            return null;
        }

        // Keeps only the digits among the last three characters of the first part, so "...Mode
        // (192" gives "192" and "...Mode (10" gives "10".
        char c[] = pasvAdd[0].substring(pasvAdd[0].length() - 3).toCharArray();
        StringBuffer ferst = new StringBuffer();
        for (int i = 0; i < c.length; i++) {
            if (Character.isDigit(c[i])) {
                ferst.append(c[i]);
            }
        }
        pasvAdd[0] = ferst.toString();

        StringBuffer end = new StringBuffer();
        // Keeps the leading digits of the last part, so "67)" gives "67". The middle four parts
        // are returned unchanged.
        for (int i = 0; i < pasvAdd[5].length(); i++) {
            char p = pasvAdd[5].charAt(i);
            if (Character.isDigit(p)) {
                end.append(p);
            } else {
                break;
            }
        }
        pasvAdd[5] = end.toString();
        if (pasvAdd[5].equals("")) {
            System.out.println("getPasvAddress: no array[5]");
            return null;
        }
        return pasvAdd;
    }

    /**
     *
     * @param first 指定番号
     * @param second 指定番号
     * @return 通信ポート番号、失敗時 -1
     */
    protected static int getPortNumber(String first, String second) {
        int Port = -1;
        try {
            int left = Integer.parseInt(first);
            // The port is high * 256 + low: 11 << 8 is 2816, and adding 67 gives 2883.
            left = left << 8;
            int right = Integer.parseInt(second);
            Port = left + right;  // ポート番号計算
        } catch (Exception e) {
            System.out.println("FtpUnit#getPortNumber: " + e);
            e.printStackTrace();
            return -1;
        }
        return Port;
    }
}
