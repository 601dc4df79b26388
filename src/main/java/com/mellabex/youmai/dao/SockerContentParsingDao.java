/*
 * Builds and parses text frames for a socket protocol whose fields are separated by "#06#". Two
 * builders produce outgoing frames that start with "UM" plus a code and end with char 7. The
 * parsers split incoming frames, take the command number from field 4, and then verify or rejoin
 * the fields after it. The command number is shared static state, reset by clearComm at the start
 * of every operation, so it reflects only the latest parse.
 */
package com.mellabex.youmai.dao;

import android.util.Log;

import com.mellabex.youmai.utils.DES;

/**
@说明 socket通讯
*/
public class SockerContentParsingDao extends BaseDao {
	/** 数据格式分隔符  
	 */
	private static final String UM_SPLIT = "#06#";
	/** 服务端识别码    
	 */
	private static final String UM = "UM";
	private static char char7 = 7;
	public static String [] str;
	private static int commNum = 0;

	/**
	 * 返回解密之前的内容
	 * @param content
	 * @return
	 */
	public static String[] getContentParsing(String content) {
		clearComm();
		// split drops trailing empty fields; "UMa#06#0#06#t#06##06#2#06#x" gives
		// ["UMa","0","t","","2","x"], so field 4 is "2" and commNum becomes 2.
		str = content.split(UM_SPLIT);
		if(str.length > 4 && !str[4].equals("")){
			// A non-numeric field 4 throws NumberFormatException.
			commNum = Integer.valueOf(str[4]);
			for (int i = 0; i < str.length; i++) {
				if(str[i].contains("*#06#")){
					str[i] = str[i].replace("*#06#", ":");
				}
			}
			
			for (int i = 0; i < str.length; i++) {
				Log.i("", "["+i+"] = "+str[i]);
			}
			return str;
		}else{
			return null;
		}
		
	}
	public static int getCommNum(){
		return commNum;
	}

	/**
	 * 验证密钥
	 * @param serverContent
	 * @return 验证是否成功
	 */
	public static boolean onCheckServer(String serverContent) {
		clearComm();
		String [] content = getContentParsing(serverContent);
		if (content == null) {
			return false;
		}
		// Field 5 is decoded with BaseDao.initKey and must equal desKey.
		String key = DES.decodeValue(BaseDao.initKey, content[5]);
		return desKey.equals(key);
	}

	/**
	 * 拼接对服务端进行验证的数据格式
	 * @param vCode
	 * @param aToken
	 */
	public static String inServerCheckClient(String vCode, String aToken, String addStr) {
		clearComm();
		String strContent = null;
		if (!vCode.equals("") && !aToken.equals("")) {
			// Field 3 stays empty and field 4 carries command "2", the index getContentParsing
			// reads back.
			strContent = UM
					+ vCode
					+ UM_SPLIT
					+ "0"
					+ UM_SPLIT
					+ aToken
					+ UM_SPLIT
					+ UM_SPLIT
					+ "2"
					+ UM_SPLIT
					+ addStr + char7;
		} else {
			throw new RuntimeException("vCode or aToken is empty");
		}
		return strContent;
	}

	/**
	 * 链接成功后发送的数据格式
	 * @param vCode
	 * @param aToken
	 * @param phone 
	 */
	public static String sendInForMationToServer(String vCode, String aToken, String phone) {
		clearComm();
		String strContent = null;
		if (!vCode.equals("") && !aToken.equals("")) {
			strContent = UM
					+ vCode
					+ UM_SPLIT
					+ "0"
					+ UM_SPLIT
					+ aToken
					+ UM_SPLIT
					+ phone
					+ UM_SPLIT
					+ 3
					+ UM_SPLIT
					+ char7;
		} else {
			throw new RuntimeException("vCode or aToken is empty");
		}
		return strContent;
	}
	
	/**
	 * 拼接到客户端显示的字符串
	 * @param serverContent
	 */
	public static String sendViceContentUpDate(String serverContent) {
		clearComm();
		String [] content = getContentParsing(serverContent);
		if(content.length > 5){
			StringBuffer strB = new StringBuffer();
			strB.append(content[5]);
			// Fields from index 5 onward are rejoined with ":".
			for (int i = 6; i < content.length; i++) {
				strB.append(":").append(content[i]);
			}
			return strB.toString();
		}else{
			return "";
		}
	}
	
	/**
	 * 清空命令类型
	 */
	public static void clearComm(){
		commNum = 0;
	}
}
