/*
 * Lazily creates one shared Client holding a cached thread pool; getService submits a Thread as a
 * Runnable so its run executes on a pooled worker.
 */
package com.dp0086.dqzb.main.home;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络访问线程池
 *
 */
public class Client {

	public static Client client;

	private ExecutorService service= Executors.newCachedThreadPool();

	public synchronized static Client getInstance(){
		if(client==null){
			client=new Client();
		}
		return client;
	}
	/*
	 * 提交线程到线程池*/
	public void getService(Thread thread){
		service.submit(thread);
	}
	
}
