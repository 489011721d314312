// Stand-in for the Easemob chat SDK (com.easemob.EMEventListener), which can't be had here.
package com.easemob;

/**
 * Receives the events it was registered for with EMChatManager.registerEventListener.
 */
public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}
