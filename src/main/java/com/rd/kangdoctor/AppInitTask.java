package com.rd.kangdoctor;

// 初始化任务
class AppInitTask implements Runnable {

	final AppContext context;

	AppInitTask(AppContext context) {
		this.context=context;
	}

	@Override
	public void run() {
		HealthOptionManager.getInstance().register(context);
	}

}
