package com.rd.kangdoctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.rd.kangdoctor.host.Host;

import static org.junit.Assert.assertTrue;

/** Test helper for the medical-record jobs (J19-J25): the extras the patient row gives, list waits. */
final class RecordsTestSupport {

	/**
	 * Static helpers only; never instantiated.
	 */
	private RecordsTestSupport() {
	}

	/** The extras adapter/OpenUserCheckListener gives (SickInfo carries the birthday in its birthdayText field). */
	static Intent checkExtras(String sickid) {
		Intent intent = new Intent();
		intent.putExtra("sickid", sickid);
		intent.putExtra("name", "张建国");
		intent.putExtra("birthday", "1965-03-12");
		intent.putExtra("sex", "1");
		intent.putExtra("sfzh", "110101196503120114");
		return intent;
	}

	/** The extras adapter/CustManagerAdapter gives to the overview and outpatient screens. */
	static Intent rowExtras(String sickid, String sfzh, int mine) {
		Intent intent = new Intent();
		intent.putExtra("sickid", sickid);
		intent.putExtra("sick_name", "张建国");
		intent.putExtra("sick_sex", "1");
		intent.putExtra("sick_birth", "1965-03-12");
		intent.putExtra("sick_sfzh", sfzh);
		intent.putExtra("sick_ismysick", mine);
		return intent;
	}

	/** Waits until the list holds rows rows, then clicks the one at position. */
	static void waitAndClick(Activity act, int listId, int rows, int position) {
		ListView list = (ListView) act.findViewById(listId);
		// The row count must match exactly; the message describes the screen if the 10 s wait
		// fails.
		assertTrue(Host.describe(act), Host.idleUntil(() -> list.getAdapter().getCount() == rows, 10000));
		// Passes a null view and uses the position as the id too, so the click listener must not
		// depend on either.
		list.performItemClick(null, position, position);
	}

	static boolean shows(Activity act, String text) {
		// Returns false after 10 s instead of failing, so callers assert on it.
		return Host.idleUntil(() -> Host.visibleTexts(act).contains(text), 10000);
	}
}
