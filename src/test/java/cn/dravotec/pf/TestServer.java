package cn.dravotec.pf;

import cn.telmerix.pf.server.PrmServer;

import java.io.IOException;
import java.net.Socket;

/**
 * Starts PrmServer once per test JVM, as its main does, and waits for its port.
 */
public class TestServer {
	private static boolean started = false;

	/**
	 * Synchronized with the static flag, so however many test classes call this, the server starts
	 * once per JVM.
	 */
	public static synchronized void start() throws Exception {
		if (started)
			return;
		Thread server = new Thread(() -> {
			try {
				PrmServer.main(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		// Daemon, so the server thread does not keep the JVM alive after the tests.
		server.setDaemon(true);
		server.start();
		// Polls port 20880 every 100 ms, up to 600 times, so about 60 s before giving up.
		for (int i = 0; i < 600 && !started; i++) {
			try (Socket s = new Socket("localhost", 20880)) {
				started = true;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		if (!started)
			throw new IllegalStateException("PrmServer did not start");
	}
}
