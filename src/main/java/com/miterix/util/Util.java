/*
 * Reads small text resources and returns their contents as one string, either from the app's
 * assets or from the class loader's resources. Both readers join the lines with no separators, and
 * neither keeps state between calls.
 */
package com.miterix.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Util {
	
	
	/**
	 * 读取渠道中间值
	 */
	public static String readChannelId(Context context,String filename){
		InputStreamReader inputReader = null;
		String ret = "";
		try {
			inputReader = new InputStreamReader(context.getResources().getAssets().open(filename));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while((line = bufReader.readLine()) != null){
				// Line breaks are dropped, so a file holding "ab" and "cd" on two lines yields
				// "abcd"; an empty file yields "".
				ret += line;
			}
			bufReader.close();
			inputReader.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing asset, returns null rather than an empty string.
			return null;
		}
		return ret;
	}
	
	/**
	 * 根据文件名读取内容
	 * @param filename
	 * @param context
	 */
	public static String getFileContent(String filename, Context context){
		String res = null;
		InputStream is = context.getClass().getClassLoader().getResourceAsStream(filename);
		// A missing resource leaves res null, and a read error also returns null.
		if (null != is){
			StringBuilder sb = new StringBuilder();
			String t = "";
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			try {
				while (br.ready()){
					t = br.readLine();
					sb.append(t);
				}
				br.close();
			} catch (IOException e) {
				return res;
			}
			res = sb.toString();
		}
		return res;
	}
	
}
