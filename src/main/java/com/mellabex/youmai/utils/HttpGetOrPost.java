/*
 * Sends blocking HTTP POST requests with Apache HttpClient and returns the response body as a
 * string, or an empty string when the request fails with an IOException. Form posts go through the
 * four-argument getHttpPost, which the two-argument overload calls with UTF-8. The image overloads
 * build multipart bodies: one carries a single house photo, the other a user's token, member id
 * and at most one of an avatar or identity and bank details. Each call creates its own client and
 * shuts down its connection manager in finally.
 */
package com.mellabex.youmai.utils;

import android.util.Log;

import com.lidroid.xutils.http.client.multipart.HttpMultipartMode;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.modle.UserInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpGetOrPost {

	public HttpGetOrPost() {

	}
	// 待写
	public static String getHttpGet() {

		String method = "";

		return method;
	}

	public static String getHttpPost(String Url,  LinkedList<NameValuePair> params) throws UnsupportedEncodingException {

		String ContentType = "text/html";
		String Charset = "UTF-8";
		
		return getHttpPost(ContentType,Charset,Url,params);
	}
	public static String getHttpPost(String ContentType,String Charset,String Url,  LinkedList<NameValuePair> params) throws UnsupportedEncodingException {

		String method = "";

		// A null list becomes empty, so the request is sent with an empty form body.
		if (params == null) {

			params = new LinkedList<NameValuePair>();
		}

		// post所请求的链接地址
		HttpPost httppost = new HttpPost(Url);
		
        Log.e("","----Request Url = " + Url);


		// An unsupported charset name throws UnsupportedEncodingException here, and it reaches the
		// caller.
		HttpEntity entity = new UrlEncodedFormEntity(params, Charset);
		httppost.setEntity(entity);

		DefaultHttpClient client = new DefaultHttpClient();

		HttpResponse response;

		try {
			response = client.execute(httppost);
			method = EntityUtils.toString(response.getEntity());
			Log.i("HttpGetOrPost",
					method.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}

		return method;
	}
	
	
	/*
	 * 上传图片、
	 * String Url 地址
	 * String path 图片地址
	 * int first 判断是 二手房还是出租房  1 是二手房 其他出租房
	 */
	
	public static String getHttpImagePost(String Url,String path,int first)throws UnsupportedEncodingException {
		
		// A fixed boundary string separates the multipart parts.
		String BOUNDARY = "----WebKitFormBoundaryBeOEli5UBVXUoqD8";
		String method="";
		

		HttpPost httppost = new HttpPost(Url);
		MultipartEntity multipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE, BOUNDARY, null);
		

		File file = new File(path);

		// If the file is missing, the request is still sent with no image part.
		if (file != null && file.exists()) {
			// first picks the form field name: 1 gives secondhand_house_img, and any other value,
			// such as 0 or 2, gives rent_house_img.
			if(first==1){
				multipartEntity.addPart("secondhand_house_img", new FileBody(file));
			}
			else{
				multipartEntity.addPart("rent_house_img", new FileBody(file));
			}
			
		}

		httppost.setEntity(multipartEntity); 

		// 使用默认的连接创建HttpClient
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// 得到服务器返回的数据
		HttpResponse httpResponse;
		try {
			httpResponse = httpClient.execute(httppost);
			method = EntityUtils.toString(httpResponse.getEntity());
			Log.i("HttpGetOrPost",
					method.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return method;
	}
	
	public static String getHttpImagePost(String Url,UserInfo userInfo)throws UnsupportedEncodingException {
		
		String method ="";
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(Url);
		MultipartEntity multipartEntity = new MultipartEntity();
		
		// A null user is replaced by a new UserInfo so that the getters below can be called.
		if (userInfo==null) {
			userInfo = new UserInfo();
		}
		
		// The token, bank card, account bank and receiver name are logged only as present or
		// absent.
		Log.i("","参数Token: "+(userInfo.getToken() != null));
		Log.i("","参数MemberID: "+userInfo.getId());
		Log.i("","参数IdentifyImg： "+userInfo.getIdentifyImg());
		Log.i("","参数bankCard： "+(userInfo.getBankCard() != null));
		Log.i("","参数AccountBank： "+(userInfo.getAccountBank() != null));
		Log.i("","参数receiveMoneyName： "+(userInfo.getReceiveMoneyName() != null));
		
		multipartEntity.addPart("token", new StringBody(userInfo.getToken()));
		multipartEntity.addPart("member_id", new StringBody(userInfo.getId()));
		
		//如果是上传头像 附加图片，如果是实名认证 上传身份证与密码
		if (!userInfo.getAvatarImg().equals("")) {
			File avaFile = new File(userInfo.getAvatarImg());
			if (avaFile != null && avaFile.exists()) {
				multipartEntity.addPart("avatar_img", new FileBody(avaFile));
				Log.i("","参数Avatar: "+userInfo.getAvatarImg());
			}
		}else if(!userInfo.getIdentifyImg().equals("")){
			File file = new File(userInfo.getIdentifyImg());
	
			if (file != null && file.exists()) {
				multipartEntity.addPart("identify_img", new FileBody(file));
				
			}
			
			// These text fields are added even when the identity image file does not exist.
			multipartEntity.addPart("receive_money_name",new StringBody(userInfo.getReceiveMoneyName()));
			multipartEntity.addPart("bank_card",new StringBody(userInfo.getBankCard()));
			multipartEntity.addPart("account_bank",new StringBody(userInfo.getAccountBank()));
			try {
				
				// The pay password goes through DES.encryptDES_ECB with BaseDao.desKey; if that
				// throws, the field is left out and the request is still sent.
				multipartEntity.addPart("pay_password", new StringBody(DES.encryptDES_ECB(userInfo.getPayPassword(), BaseDao.desKey)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			}
		
		

		httppost.setEntity(multipartEntity); 

		// 使用默认的连接创建HttpClient
		HttpResponse httpResponse = null;
		// 得到服务器返回的数据
		try {
			httpResponse = httpClient.execute(httppost);
			method = EntityUtils.toString(httpResponse.getEntity());
			Log.i("HttpGetOrPost",
					method.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return method;
	}
	
	

}
