/*
 * Reads EditText input: isEmpty returns true when the field holds any characters, and getContent
 * returns the trimmed text, or null for an empty field.
 */
package com.mellabex.youmai.utils;

import android.widget.EditText;

public class GetEditTextContent {
	
	public GetEditTextContent(){
		
	}
	
	/*
	 * 判断一个EditText 内容是否不为空（有内容时返回true）
	 */
	public static boolean isEmpty(EditText et){
		boolean isEmpty;
		if(et.length()>0){
			isEmpty = true; 
		}
		else{
			isEmpty = false;
		}
		return isEmpty;
		
	}
	
	/*
	 * 获取EditText的内容
	 * 
	 */
	public static String getContent(EditText et){
		String content = null;
		// Whitespace counts toward the length, so "  " passes this check and gives "".
		if(GetEditTextContent.isEmpty(et))
		{
			//去除两端的空格
			content = et.getText().toString().trim();
		}
		return content;
	}
	
	
	
}
