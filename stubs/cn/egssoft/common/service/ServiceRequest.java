// Stand-in for the outside framework's ServiceRequest: a head map with the service id and a body map.
package cn.egssoft.common.service;

import java.io.Serializable;
import java.util.HashMap;

public class ServiceRequest implements Serializable {
	private HashMap<String, Object> headMap = new HashMap<String, Object>();
	private HashMap<String, Object> bodyMap = new HashMap<String, Object>();

	public void setServiceId(String serviceId) {
		headMap.put("serviceId", serviceId);
	}

	public String getServiceId() {
		return (String) headMap.get("serviceId");
	}

	public void setBodyValue(String key, Object value) {
		bodyMap.put(key, value);
	}

	public Object getBodyValue(String key) {
		return bodyMap.get(key);
	}

	public HashMap<String, Object> getHeadMap() {
		return headMap;
	}

	public HashMap<String, Object> getBodyMap() {
		return bodyMap;
	}
}
