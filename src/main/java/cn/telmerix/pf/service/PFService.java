/*
 * Runs requests by reflection on ABParmLocalFactory. The XML arguments under keys "0" up to
 * dataSign minus one are decoded, a public method named by the service id is looked up by their
 * types, and it is invoked on ABParmLocalFactory.Factory. The result goes back as XML under
 * "PF_Result". The response code is "0000000000" on success, "1004" when lookup or invocation
 * fails, and "9999" for a null request.
 */
package cn.telmerix.pf.service;

import ADM.Factory.ABParmLocalFactory;

import AF.lg.AFlgLogLvl;
import AF.lg.AFlgLogger;
import AF.ut.AFUtility;

import cn.egssoft.common.service.IService;
import cn.egssoft.common.service.ServiceRequest;
import cn.egssoft.common.service.ServiceResponse;

import java.lang.reflect.Method;

import sgi.basePi.ABTreeRoot_I;

public class PFService implements IService {

	private static AFlgLogger Log = AFlgLogger.getLogger("PF", "dubbopf");
	private static final String rtnKey = "PF_Result";

	public ServiceResponse invoke(ServiceRequest req) {

		ServiceResponse res = null;

		if (req == null) {
			res = new ServiceResponse();
			res.setRespCode("9999");
			res.setRespMsg("请求对象为空");
			return res;
		}

		res = executeSFactory(req);

		return res;
	}

	public static ServiceResponse executeSFactory(ServiceRequest request) {

		// ---------输出日志start---------//
		String head = request.getHeadMap().toString();
		AFlgLogger.writeLog(AFlgLogLvl.ERROR, Log, "client:" + head);

		String body = request.getBodyMap().toString();
		AFlgLogger.writeLog(AFlgLogLvl.ERROR, Log, "client:" + body);

		// ---------输出日志end---------//

		// ---------处理请求内容start---------//
		ServiceResponse res = null;
		Object resObj = null;
		String methodName = request.getServiceId();
		// A missing or non-Integer dataSign throws here, and the exception leaves invoke uncaught.
		int num = (Integer) request.getBodyValue("dataSign");

		Object[] obj = new Object[num];
		String str = null;
		for (int i = 0; i < obj.length; i++) {
			str = (String) request.getBodyValue(i + "");
			obj[i] = PFServiceUtil.fromString(str);
		}

		Class<?>[] clz = new Class[obj.length];
		for (int i = 0; i < obj.length; i++) {
			// getMethod needs exact parameter types, so ABTreeRoot_I arguments are matched by that
			// interface rather than by their concrete class; other arguments use their runtime
			// class, so an Integer argument will not match an int parameter.
			if (obj[i] instanceof ABTreeRoot_I) {
				clz[i] = ABTreeRoot_I.class;
			} else if (obj[i] != null)
				clz[i] = obj[i].getClass();
		}

		res = new ServiceResponse();
		Method method = null;
		try {
			// A method that is not public or has no exact type match throws here and gives code
			// "1004".
			method = ABParmLocalFactory.class.getMethod(methodName, clz);
			resObj = method.invoke(ABParmLocalFactory.Factory, obj);
		} catch (Exception e) {
			e.printStackTrace();
			AFlgLogger.writeLog(AFlgLogLvl.ERROR, Log, "调用方法参数工厂服务端方法"
					+ methodName + "出现异常，"
					+ AFUtility.getExceptionMsg(e, 'D', -1));
			res.setRespCode("1004");
			res.setRespMsg("调用方法参数工厂服务端方法" + methodName + "出现异常");
			return res;
		}

		// Ends in "00", which PFClient.doWork accepts as success.
		res.setRespCode("0000000000");

		// 统一转换为string
		String result = PFServiceUtil.toString(resObj);
		res.setBodyValue(rtnKey, result);
		return res;

	}

}
