package com.rd.kangdoctor.loader;

import java.util.List;

/**
 * Receives the parsed message list after a successful doctor list request.
 */
public interface DoctorsListener {

	void onDoctorsLoaded(List messages);
}
