// Stand-in for the Easemob chat SDK (com.easemob.EMNotifierEvent), which can't be had here.
package com.easemob;

/**
 * One chat event and its data; for EventNewMessage the data is the EMMessage.
 */
public class EMNotifierEvent {

	public enum Event {
		EventNewMessage, EventOfflineMessage, EventDeliveryAck, EventReadAck, EventConversationListChanged
	}

	private final Event event;
	private final Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
