package cn.telmerix.pf.service;

import com.thoughtworks.xstream.XStream;

import java.io.StringReader;

public class PFServiceUtil {

	/**
	 * Shared by all requests. The static block below configures it once, before first use.
	 */
	private static XStream xs = new XStream();
	// Requests are read back only into the framework's own types and the standard ones
	// (strings, numbers, arrays, collections, files) that XStream's default security allows.
	static {
		XStream.setupDefaultSecurity(xs);
		// Adds the ADM and sgi packages and all their subpackages to the types that may be read.
		xs.allowTypesByWildcard(new String[]{"ADM.**", "sgi.**"});
	}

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
