/*
 * Startup job: hands the context to HealthOptionManager, then loads the region directory only
 * while its province list is still null.
 */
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
		// 籍贯的省、市表（患者信息的显示与籍贯选择都要用），只装一次
		if (RegionDirectory.getInstance().getProvinces() == null) {
			RegionDirectory.getInstance().init();
		}
	}

}
