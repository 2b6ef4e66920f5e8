/*
 * Central table of server endpoints. Two static, reassignable bases, baseUrl and userApiBase, are
 * joined with fixed paths by the static getters. The getters read the bases at call time, so a URL
 * built after useServerLine follows the new line while one built earlier keeps the old base.
 * Within this class only useServerLine rewrites the bases. The lazily created instance carries
 * separate per-run state: counters, screen size and a service action string.
 */
package com.rd.kangdoctor;

public class AppUrls {
		private static AppUrls instance = null;
		/**
		 * Defaults match line one, so without a useServerLine call requests go to the line-one
		 * host on port 8888.
		 */
		public static String baseUrl = "http://203.0.113.10:8888/gandoctor/";
		public static String userApiBase = "http://203.0.113.10:9012/gandoctor/";
		/**
		 * Never reassigned in this class; useServerLine copies it into userApiBase to restore line
		 * one after a switch to line two.
		 */
		public static String backupApiBase = "http://203.0.113.10:9012/gandoctor/";
		/**
		 * Instance counters reached through getInstance; nothing in this class reads or changes
		 * them.
		 */
		public int retryCount = 0;
		public int errorCount = 0;
		public int screenWidth, screenHeight;
		public String emailChatService = "com.rd.kangdoctor.service.emailchat";
		
		
		/** Points the base addresses at server line one (rdServer) or line two. */
		public static void useServerLine(boolean rdServer) {
			// Line one puts baseUrl on port 8888 and takes userApiBase from backupApiBase on 9012.
			// Line two moves both to another host, baseUrl on 8082 and userApiBase on 8083. E.g.
			// after useServerLine(false), getPasswordUrl returns the 8083 base plus
			// user/getpassword.
			if (rdServer) {
				baseUrl = "http://203.0.113.10:8888/gandoctor/";
				userApiBase = backupApiBase;
			} else {
				baseUrl = "http://203.0.113.20:8082/gandoctor/";
				userApiBase = "http://203.0.113.20:8083/gandoctor/";
			}
		}

		public static AppUrls getInstance() {
			// Created on the first call and shared afterwards; the static getters below don't need
			// it.
			if(instance == null) {
				instance = new AppUrls();
			}
			return instance;
		}
		/**
		 * Each getter concatenates at call time, so a caller that keeps a returned string keeps
		 * the line that was in force when it was built.
		 */
		public static final String getLoginUrl(){
				return baseUrl + "user/login";
		}
	
		public static final String getLogoutUrl(){
	        return baseUrl + "user/logout";
		}
		
		public static final String getChartUrl(){
	        return baseUrl + "chart/get";
		}
		
		public static final String getChartReadUrl(){
			return baseUrl + "chart/read";
		}
		
		public static final String getSickCaseHistoryUrl(){
			return baseUrl + "sick/getsickcasehis";
		}
		
		public static final String getNewsUrl(){
			return baseUrl + "door/getnews";
		}
		
		public static final String getNews2Url(){
			return baseUrl + "door/getnews2";
		}
		
		public static final String getNews3Url(){
			return baseUrl + "door/getnews3";
		}
		
		public static final String saveChartUrl(){
			return baseUrl + "chart/save";
		}
		
		public static final String getXxmbUrl(){
			return baseUrl + "chart/getxxmb";
		}
		
		public static final String editXxmbUrl(){
			return baseUrl + "chart/editxxmb";
		}
		
		public static final String getBaseInfoUrl(){
			return baseUrl + "sick/getbaseinfo";
		}
		
		public static final String getNearestChartUrl(){
			return baseUrl + "chart/getnearestchart";
		}
		
		public static final String postVoiceUrl(){
			return baseUrl + "sickcall/postvoice";
		}
		
		public static final String findAllUrl(){
			return baseUrl + "sickcall/findall";
		}
		
		public static final String getHzktTableUrl(){
			return baseUrl + "sick/gethzktbl";
		}
		
		public static final String editSuggestUrl(){
			return baseUrl + "sickcall/editsuggest";
		}
		
		public static final String getArchDetUrl(){
			return baseUrl + "sickcall/getarchdet";
		}
		
		public static final String getArchEntityUrl(){
			return baseUrl + "sickcall/getarchentity";
		}
		
		public static final String postArchDetUrl(){
			return baseUrl + "sickcall/postarchdet";
		}
		
		public static final String getJyjlUrl(){
			return baseUrl + "sick/getjyjl";
		}
		
		public static final String getJyjgUrl(){
			return baseUrl + "sick/getjyjg";
		}
		
		public static final String getJcjlUrl(){
			return baseUrl + "sick/getjcjl";
		}
		
		public static final String findUrl(){
			return baseUrl + "sickcall/find";
		}
		
		public static final String getCallDirUrl(){
			return baseUrl + "sickcall/getcalldir";
		}
		
		public static final String postCallDirUrl(){
			return baseUrl + "sickcall/postcalldir";
		}
		
		public static final String findDetUrl(){
			return baseUrl + "sickcall/finddet";
		}
		
		public static final String getDictUrl(){
			return baseUrl + "base/getdict";
		}
		
		public static final String jmRegisterUrl(){
			return baseUrl + "user/jmregister";
		}
		
		/**
		 * From here most endpoints use userApiBase, the user service base, which useServerLine
		 * sets apart from baseUrl; a few below still use baseUrl.
		 */
		public static final String getPasswordUrl(){
			return userApiBase + "user/getpassword";
		}
		
		public static final String updatePasswordUrl(){
			return userApiBase + "user/updatepassword";
		}

		public static final String getReportsUrl(){
			return userApiBase + "user/getreports";
		}

		public static final String ysRegisterUrl(){
			return userApiBase + "user/ysregister";
		}
		
		public static final String getDoctorByIdUrl(){
			return userApiBase + "user/getdoctorbyid";
		}
		
		public static final String postDoctorByIdUrl(){
			return userApiBase + "user/postdoctorbyid";
		}
		
		public static final String getSickJzInfoUrl(){
			return userApiBase + "sick/getsickjzinformation";
		}
		
		public static final String postSickIllnessUrl(){
			return userApiBase + "sick/postsickillness";
		}
		public static final String getSickForDoctorUrl(){
			return userApiBase + "user/getsickfordoctor";
		}
		public static final String getSickTaskPlanByIdUrl(){
			return userApiBase + "user/getsicktaskplanbyid";
		}		
		public static final String getCallPlanByTypeUrl(){
			return userApiBase + "user/getcallplanbytype";
		}		
		public static final String getCallPlanDtlByIdUrl(){
			return userApiBase + "user/getcallplandtlbyid";
		}
		
		public static final String postSickTaskPlanUrl(){
			return userApiBase + "user/postsicktaskplan";
		}
		
		/**
		 * Image upload stays on baseUrl although its neighbours use userApiBase.
		 */
		public static final String postImageUrl(){
			return baseUrl + "sickcall/postimage";
		}

		public static final String postMyDoctorUrl(){
			return userApiBase + "sick/postmydoctor";
		}
		
		public static final String postSickZdUrl(){
			return userApiBase + "user/postsickzd";
		}
		
		public static final String deleteSickZdByIdUrl(){
			return userApiBase + "user/deletesickzdbyid";
		}
		
		/**
		 * editSick, getCallType and postHeadImg also go to baseUrl, so they follow the main port
		 * of the line.
		 */
		public static final String editSickUrl(){
			return baseUrl + "user/editsick";
		}
		
		public static final String getCallTypeUrl(){
			return baseUrl + "sickcall/getcalltype";
		}
		
		public static final String getZdForAppUrl(){
			return userApiBase + "user/getzdforapp";
		}
		
		public static final String getMzcfForAppUrl(){
			return userApiBase + "user/getmzcfforapp";
		}
		
		public static final String postHeadImgUrl(){
			return baseUrl + "user/postheadimg";
		}
		
		public static final String getLisSickCheckMainUrl(){
			return userApiBase + "user/getlissickcheckmainforapp";
		}
		
		public static final String getLisSickCheckDtlUrl(){
			return userApiBase + "user/getlissickcheckdtlforapp";
		}

		public static final String getAppNewsByIdUrl(){
			// The returned string ends at the nsid query key, so the caller appends the id; e.g.
			// id 15 gives baseUrl plus door/appNewsById?nsid=15.
			return baseUrl + "door/appNewsById?nsid=";
		}
		
		public static final String getLisSickExamMainUrl(){
			return userApiBase + "user/getlissickexammainforapp";
		}
		
		public static final String getLisSickExamDtlUrl(){
			return userApiBase + "user/getlissickexamdtlforapp";
		}
		
		/**
		 * The remaining paths are on userApiBase, so they move with the user service port of the
		 * chosen line.
		 */
		public static final String getSickTrepicForWyUrl() {
			return userApiBase + "sick/getsicktrepicforwy";
		}
		
		public static final String importSickZdUrl() {
			return userApiBase + "user/importsickzd";
		}
}
