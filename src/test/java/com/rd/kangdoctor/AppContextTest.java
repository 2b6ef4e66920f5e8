/*
 * Robolectric tests of AppContext's settings and object cache. One test reads unset keys as 0,
 * false and 0L, then writes and reads back through differently named methods on the same keys, and
 * finally clears a string with null. The other test saves an object under a key, reads it back,
 * and clears it by saving null.
 */
package com.rd.kangdoctor;

import com.rd.kangdoctor.model.ListResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The settings store's keys and defaults, and the object cache that follow-up forms use. */
@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

	@Test
	public void settingsShareOneStoreAndANullStringRemovesTheKey() {
		assertEquals(0, AppContext.getIntSetting("APP_THEME_SELECT"));
		assertFalse(AppContext.getBoolean("proxy_switch"));
		assertEquals(0L, AppContext.readLong("AllHead_TIME"));
		AppContext.saveSetting("APP_THEME_SELECT", 2);
		assertEquals(2, AppContext.readInt("APP_THEME_SELECT"));
		AppContext.saveString("USER_ID", "doctor01");
		assertEquals("doctor01", AppContext.getProperty("USER_ID"));
		// The cast selects the String overload of setProperty. The next read then returns null for
		// the key.
		AppContext.setProperty("USER_ID", (String) null);
		assertNull(AppContext.readString("USER_ID"));
	}

	@Test
	public void objectCacheKeepsAnObjectUntilNullIsSaved() {
		ListResult cached = new ListResult();
		cached.setUpdateTime(42L);
		AppContext.getInstance().saveObject(cached, "card_7");
		assertEquals(42L, ((ListResult) AppContext.getInstance().readObject("card_7")).getUpdateTime());
		AppContext.getInstance().saveObject(null, "card_7");
		assertNull(AppContext.getInstance().readObject("card_7"));
	}
}
