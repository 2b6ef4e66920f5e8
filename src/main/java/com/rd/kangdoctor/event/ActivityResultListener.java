/*
 * Callback receiving a request code, a result code and a bundle.
 */
package com.rd.kangdoctor.event;

import android.os.Bundle;

public interface ActivityResultListener {

	void onResult(int requestCode, int resultCode, Bundle bundle);
}
