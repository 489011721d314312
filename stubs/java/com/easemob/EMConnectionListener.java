// Stand-in for the Easemob chat SDK (com.easemob.EMConnectionListener), which can't be had here.
package com.easemob;

/**
 * Told when the connection to the chat service comes up (on login) or drops with an error code.
 */
public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
