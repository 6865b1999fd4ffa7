/*
 * Loads and starts a Spring context from ./conf/pfProvider.xml, then keeps the main thread alive
 * so the services it exports stay up.
 */
package cn.telmerix.pf.server;

import org.springframework.context.support.FileSystemXmlApplicationContext;

public class PrmServer {
	
	public static void main(String[] args) throws Exception {
		startPF();
		
	}
	
	public static void startPF() throws Exception {
		//Spring
		FileSystemXmlApplicationContext context = new FileSystemXmlApplicationContext(new String[]{"./conf/pfProvider.xml"});
  	    context.start();
  	    
  	    System.out.println("=================PrmFactory Server started=================");
		while(true) {
			try {
				// Sleeps in 100-minute steps; an interrupt is printed and the loop goes on.
				Thread.sleep(100 * 60 * 1000);
			} catch(InterruptedException e) {
			  e.printStackTrace();  
			}
		}
	}
 
}
