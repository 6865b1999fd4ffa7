// Stand-in for the outside framework's ServiceResponse: a code, a message and a body map.
package cn.egssoft.common.service;

import java.io.Serializable;
import java.util.HashMap;

public class ServiceResponse implements Serializable {
	private String respCode;
	private String respMsg;
	private HashMap<String, Object> bodyMap = new HashMap<String, Object>();

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public void setBodyValue(String key, Object value) {
		bodyMap.put(key, value);
	}

	public Object getBodyValue(String key) {
		return bodyMap.get(key);
	}
}
