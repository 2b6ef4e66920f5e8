package com.rd.kangdoctor;

import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.host.Host;
import com.rd.kangdoctor.model.DataBundle;
import com.rd.kangdoctor.model.DoctorProfile;
import com.rd.kangdoctor.stubserver.StubServer;
import com.rd.kangdoctor.util.NetClient;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Test helper: the state the app holds after AppStart and the login screen (J1, J3) have run. */
public final class Session {

	public static final String DOCTOR = "doctor01";
	public static final String UNVERIFIED_DOCTOR = "doctor02";
	public static final String PASSWORD = "123456";

	private Session() {
	}

	/** Starts the server replacement, loads the dictionary and logs the doctor in as the app does. */
	public static StubServer loggedIn(String account) throws Exception {
		// The server is started first so that every request below reaches it. The caller owns the
		// returned server and stops it in a finally block.
		StubServer server = Host.startServer();
		NetClient client = new NetClient(RuntimeEnvironment.getApplication());
		// The dictionary is fetched and installed before the login, in the same order the app
		// uses.
		DataBundle dict = ResponseParser.parseDictionary(client.get(AppUrls.getDictUrl(), false));
		HealthOptionManager.getInstance().setEntries(dict.getEntries());
		HealthOptionManager.getInstance().setValueMap(dict.getValueMap());
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("userid", account);
		body.put("password", PASSWORD);
		String reply = client.postMap(AppUrls.getLoginUrl(), null, body);
		DoctorProfile profile = ResponseParser.parseUserProfile(reply);
		// The raw login reply is stored under USER_INFO, not the parsed profile.
		AppContext.saveString("USER_INFO", reply);
		HealthOptionManager.getInstance().getDoctorProfile().setProfile(profile);
		HealthOptionManager.getInstance().setLoaded(true);
		AppContext.saveString("USER_ID", profile.getUserId());
		// The profile's own user id is stored under USER_ID, not the account that was typed.
		return server;
	}
}
