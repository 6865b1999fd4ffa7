/*
 * Converts objects to and from XML text through one shared XStream instance, carrying call
 * arguments and results as strings.
 */
package cn.dravotec.pf.client;

import com.thoughtworks.xstream.XStream;

import java.io.StringReader;

public class PFClientUtil {

	private static XStream xs = new XStream();

	public static String toString(Object obj) {
		return xs.toXML(obj);
	}

	public static Object fromString(String str) {
		StringReader sr = new StringReader(str);
		Object obj = xs.fromXML(sr);
		sr.close();
		return obj;
	}
}
