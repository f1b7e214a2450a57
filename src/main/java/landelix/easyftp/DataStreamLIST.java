/*
 * Fetches an FTP directory listing over a data connection and turns each Unix-style ls line into a
 * six-field record, sorted into directories and files. getListCommand runs getListCommand2, which
 * opens the data socket through FtpClient.createListSocket, reads every line in listSeparate and
 * closes the socket. Only after that does getListCommand flush the control reply, returning null
 * if the message from doFlush fails isDoConnection. Callers of getListCommand2 handle that reply
 * themselves and may pass a JLabel that shows a running row count.
 */
package landelix.easyftp;

import landelix.ftp.FtpClient;
import landelix.memory.EasyFinal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;

//サービス用データストリーム同期関数(LISTコマンドから[修飾済み2次元配列オブジェクト返却])
//ListFileDataの引数で返却されたオブジェクトを扱う
public class DataStreamLIST implements EasyFinal{

    /**
     * Row count past which the label starts updating, so the first update shows 101.
     */
    private static final int i_SHOW = 100;

    public static Object[][] getListCommand(FtpClient ftp,boolean b_pasv,int timeGap,String workDir){

        Object[][] dataOut = getListCommand2(ftp,b_pasv,timeGap,workDir,null);

        // 応答のフラッシュ
        String msg = ftp.doFlush();

        if(!ftp.isDoConnection(msg)){
            return null;
        }

        return dataOut;

    }

    public static Object[][] getListCommand2(FtpClient ftp,
                                boolean b_pasv,
                                int timeGap,
                                String workDir,
                                JLabel lb_ConfH){

        //データストリーム同期
        return getDataList(ftp,b_pasv,timeGap,workDir,lb_ConfH);

    }

    //LISTコマンド送信・モード選択
    private static Object[][] getDataList(FtpClient ftp,
                            boolean b_pasv,
                            int timeGap,
                            String workDir,
                            JLabel lb_ConfH){

        //データ送信ポートオープン
        Socket acceptSocket = ftp.createListSocket(b_pasv,workDir);

        if(acceptSocket == null)return null;

        BufferedReader dataInput = null;
        Object[][] dataOut = null;

        try{

            dataInput = new BufferedReader(
                                        new InputStreamReader(
                                        acceptSocket.getInputStream()));

            // Any exception, including a NumberFormatException from a malformed date field, leaves
            // dataOut null, and the finally block still closes the reader and the socket.
            dataOut = listSeparate(ftp,dataInput,timeGap,lb_ConfH);

        }catch(IOException ie){
            System.err.println(ie);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                // #### 後始末
                if(dataInput != null)dataInput.close();
                if(acceptSocket != null)acceptSocket.close();
            }catch(Exception e2){}
        }

        return dataOut;

    }

    //リスト行データ分離(listSeparate)
    private static Object[][] listSeparate(FtpClient ftp,BufferedReader dataInput,int timeGap,JLabel lb_ConfH)throws Exception{

        ArrayList<String[]> dirs = new ArrayList<String[]>();
        ArrayList<String[]> files = new ArrayList<String[]>();
        ArrayList<String[]> other = new ArrayList<String[]>();

        String[] list;
        String[] tmp;
        String[] rows;
        String line = null;
        boolean bDir;

        //カウンタラベルのセットがあるかないか(数が固定されていないのでリアルタイムにカウントするなら還元座標化したい)
        boolean set = (lb_ConfH != null) ? true:false;

        int c,s,dim = 0;

        // Reading stops at end of stream or as soon as the FTP connection reports closed, keeping
        // what was parsed so far.
        while((ftp.isConnection()) && ((line = dataInput.readLine()) != null)){
            //1行増えたら
            if(set){
                if(++dim > i_SHOW){
                    lb_ConfH.setText("Row count>> "+String.valueOf(dim));
                }
            }

            // A limit of 9 keeps a name that contains spaces whole in the last field.
            tmp = line.split("\\s+",9);
            rows = new String[9];

            //空白列の補完セット
            if(tmp.length == 8){
                c = 0;
                for(s=0;s<9;s++){
                    if(s == 3){
                        rows[s] = "";
                    }else{
                        rows[s] = tmp[c++];
                    }
                }
            }else{
                rows = tmp;
            }

            //rows[0]はdrwxrwxrwx等のファイルパーミッション
            bDir = (rows[0].startsWith("d")) ? true:false;
            //ファイル名が.と..は飛ばす
            if(bDir){
                String name = rows[rows.length-1];
                if(name.equals(".") || name.equals("..")){
                    continue;
                }
            }

            //最低9つの属性が返されるならファイルデータとみなす
            if(rows.length >= 9){
                //ファイル日付作成(分解)
                String[] tim = rows[7].split(":");
                // Month index 0 to 11 for Calendar, or -1 for an unrecognised name, which yields
                // the date '0,0'.
                int getmon = changeMon(rows[5]);
                String fdate;

                //日付求決
                if(getmon < 0){
                    fdate = "0,0";
                }else{
                    //時刻表記なら今年(未来の月なら前年)
                    if(tim.length > 1){
                        // An hh:mm field carries no year, so the current year is assumed, minus
                        // one when the file's month lies after the current month; listed in March,
                        // 'Nov 5 10:00' is dated last November, while an entry in the same month
                        // keeps this year.
                        int year = Calendar.getInstance().get(Calendar.YEAR);
                        int month = Calendar.getInstance().get(Calendar.MONTH);
                        if(month < getmon){
                            year -= 1;
                        }
                        GregorianCalendar calen = new GregorianCalendar(
                                year,
                                getmon,
                                Integer.parseInt(rows[6]),
                                Integer.parseInt(tim[0]),
                                Integer.parseInt(tim[1]));

                        //時間補正追加
                        if(timeGap != 0)calen.add(Calendar.MINUTE,timeGap);
                        // fdate is epoch milliseconds plus a flag: 1 when the listing gave a time,
                        // 0 when it gave a year and midnight is used; timeGap minutes shift only
                        // the time form.
                        fdate = String.valueOf(calen.getTimeInMillis()) + "," + "1";
                    }else{
                        GregorianCalendar calen = new GregorianCalendar(
                                Integer.parseInt(rows[7]),
                                getmon,
                                Integer.parseInt(rows[6]),
                                0,
                                0);
                        fdate = String.valueOf(calen.getTimeInMillis()) + "," + "0";
                    }
                }

                String pram = convertPerMissionToNum(rows[0]);

                //ロウデータ：rows【rows[0]はファイルパーミッション】
                //加工データ[{ファイル名,サイズ,ファイル日付,ファイルパーミッション,rows[0],リンク}・・・]
                list = new String[]{rows[8],rows[4],fdate,pram,rows[0],rows[2]};

                //格納
                if(bDir){
                    dirs.add(list);

                }else{
                    files.add(list);

                }
            }else{
                //他の情報(注意！サーバー行追加とか)
                other.add(rows);
            }

        }

        // Returns two arrays, directories first and then files, each holding String[6] records;
        // the lines gathered in other are not returned.
        return new Object[][]{dirs.toArray(),files.toArray()};

    }

    //月を数値に変換(Calendarクラスの日付設定用)
    private static int changeMon(String name){

        String[] Mon = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};

        for(int i=0;i<Mon.length;i++){
            if(Mon[i].equals(name)){
                return i;
            }
        }

        return -1;

    }

    private static String convertPerMissionToNum(String mod){

        // Only a 10-character mode such as drwxr-xr-x is converted; anything else returns null.
        if(mod.length() != 10)return null;

        StringBuffer out = new StringBuffer();

        int p = 0;
        char c;
        // Skips the type character at index 0 and sums each triplet with r=4, w=2 and x=1, where s
        // and t also count 1 and '-', S or T count 0; a digit is appended after indexes 3, 6 and
        // 9, so 'drwxr-x--x' gives '751'.
        for(int i=1;i<mod.length();i++){
             c = mod.charAt(i);

             switch(c){
                case 'r': p += 4; break;
                case 'w': p += 2; break;
                case 'x': p += 1; break;
                case 's': p += 1; break;
                case 't': p += 1; break;
                default : p += 0; break;
             }

             if(i%3 == 0){
                out.append(p);
                p = 0;
            }
        }

        return out.toString();

    }

}
