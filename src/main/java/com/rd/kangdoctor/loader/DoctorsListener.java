package com.rd.kangdoctor.loader;

import java.util.List;

/**
 * Receives the parsed message list after a successful message request.
 */
public interface DoctorsListener {

	void onMessagesLoaded(List messages);
}
