package cn.telmerix.pf.service;

import com.thoughtworks.xstream.XStream;

import java.io.StringReader;

public class PFServiceUtil {

	private static XStream xs = new XStream();

	public static String toString(Object obj) {
		String dataStr = null;
		dataStr = xs.toXML(obj);
		return dataStr;
	}

	public static Object fromString(String str) {
		StringReader sr = new StringReader(str);
		Object obj = xs.fromXML(sr);
		sr.close();
		return obj;
	}
}
