/*
 * Turns a method id and its arguments into a ServiceRequest, sends it either to an in-process
 * PFService or to the remote IService bean "pf", and turns the reply back into an object. Each
 * argument travels as XML text from PFClientUtil under its index as key, with "dataSign" holding
 * the count, which the server uses to rebuild the argument array in order. The Spring context and
 * the local PFService are static fields created on first use, and init can build the context in
 * advance. A failure at any step is logged and doWork returns null.
 */
package cn.dravotec.pf.client;

import AF.lg.AFlgLogLvl;
import AF.lg.AFlgLogger;
import AF.ut.AFUtility;

import cn.egssoft.common.service.IService;
import cn.egssoft.common.service.ServiceRequest;
import cn.egssoft.common.service.ServiceResponse;
import cn.telmerix.pf.service.PFService;

import com.alibaba.dubbo.rpc.RpcContext;

import java.util.concurrent.Future;

import org.springframework.context.support.AbstractXmlApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class PFClient {
	private static PFService pfService = null;
	private static AbstractXmlApplicationContext context = null;
	private static final String sid = "pf";
	private static final String rtnKey = "PF_Result";
	private static AFlgLogger Log = AFlgLogger.getLogger("PF", "dubbopf");

	/**
	 * RPC调用，分为远程及本地调用两种模式
	 * 
	 * @param srvid
	 *            服务和方法ID
	 * @param args
	 *            方法参数
	 * @param isLocal
	 *            是否本地调用
	 * @return 服务端返回对象
	 */
	public static Object doWork(String srvid, Object[] args, boolean isLocal) {
		// 1.构建请求对象
		ServiceRequest req = new ServiceRequest();
		String reqStr = null;
		ServiceResponse res = null;
		try {
			String str = null;
			req.setServiceId(srvid);
			// Two arguments give body keys "0" and "1" plus dataSign 2; a null args array throws
			// here and ends in the catch below, returning null.
			for (int i = 0; i < args.length; i++) {
				str = PFClientUtil.toString(args[i]);
				req.setBodyValue(i + "", str);
			}
			// Stored as a boxed Integer, which the server casts back with (Integer).
			req.setBodyValue("dataSign", args.length);

		} catch (Exception e) {
			AFlgLogger.writeLog(AFlgLogLvl.ERROR, Log,
					"Request转换成字符串出现异常:" + e.getMessage());

			return null;
		}

		try {
			res = call(req, isLocal);
		} catch (Exception e) {
			AFlgLogger.writeLog(AFlgLogLvl.ERROR, Log, "调用方法" + srvid
					+ "出现异常:" + AFUtility.getExceptionMsg(e, 'D', -1));

			return null;
		}

		if (res == null) {
			AFlgLogger
					.writeLog(AFlgLogLvl.ERROR, Log, "调用方法" + srvid + "出现异常，无返回数据");
			return null;
		} else {
			String rtnCode = res.getRespCode();
			// Any code ending in "00" counts as success, such as the server's "0000000000"; "1004"
			// or "9999" fail, and a null code passes through.
			if (rtnCode != null && !rtnCode.endsWith("00")) {
				AFlgLogger.writeLog(AFlgLogLvl.WARNING, Log, "调用方法" + srvid
						+ "出现异常,rtnCode:" + res.getRespCode() + ",rtnText:"
						+ res.getRespMsg());
				return null;
			}
		}

		// 3.通过返回结果的rtnKey参数值,提取对应的返回对象
		Object obj = null;// 处理返回数据
		try {
			// The server stores the result as XML under "PF_Result", so it is decoded with the
			// matching XStream helper.
			String result = (String) res.getBodyValue(rtnKey);
			obj = PFClientUtil.fromString(result);

		} catch (Exception e) {
			AFlgLogger.writeLog(AFlgLogLvl.ERROR, Log,
					"字符串转成ServiceResponse出现异常:" + e.getMessage());
			return null;
		}
		return obj;
	}

	/**
	 * 调用服务
	 * 
	 * @param request
	 * @param isLocal
	 *            true 本地调用（方法名必须与接口中的方法名相同，并且是按接口中的顺序传递参数）
	 *            false 远程调用 （服务id为pf）
	 * @return ServiceResponse 调用返回的数据
	 * @throws Exception
	 */
	public static ServiceResponse call(ServiceRequest request, boolean isLocal)
			throws Exception {
		ServiceResponse response = null;
		if (isLocal) {
			// Built on the first local call and reused by later ones.
			if (pfService == null) {
				pfService = new PFService();
			}
			System.out.println("调用本地工厂：" + request.getHeadMap() + " ==="
					+ request.getBodyMap());

			response = pfService.invoke(request);
		} else {
			System.out.println("调用服务端工厂：" + request.getHeadMap() + " ==="
					+ request.getBodyMap());

			// The bean id "pf" must be defined in ./conf/pfConsumer.xml.
			IService service = getService(sid);
			response = service.invoke(request);
		}
		return response;
	}

	/**
	 * Synchronized so that the null check and the lazy creation of the context run under one lock.
	 */
	private static synchronized IService getService(String svcId) {
		if (context == null) {
			getApplicationContext();
		}
		IService service = (IService) context.getBean(svcId);
		return service;
	}

	/**
	 * Each call builds and starts a new context and replaces the static field.
	 */
	private static AbstractXmlApplicationContext getApplicationContext() {
		context = new FileSystemXmlApplicationContext(
				new String[] { "./conf/pfConsumer.xml" });
		context.start();
		return context;
	}

	/**
	 * 初始化调用远程的客户端程序
	 */
	public static AbstractXmlApplicationContext init() {
		return getApplicationContext();
	}

	/**
	 * 异步调用
	 * 
	 * @param request
	 *            ServiceRequest请求对象
	 * @return Future,每个远程调用对应一个Future
	 * @throws Exception
	 */
	public static Future<ServiceResponse> ayncCall(ServiceRequest request)
			throws Exception {
		IService service = getService(sid);
		// The attachment on this thread's RpcContext makes the next invocation asynchronous, so
		// invoke's return value is ignored and the reply comes through the Future taken from the
		// same context.
		RpcContext.getContext().setAttachment("async", "true");
		service.invoke(request);
		Future<ServiceResponse> future = RpcContext.getContext().getFuture();
		return future;
	}

}
