package com.dalnorix.core.domain;

import android.os.Handler;
import android.os.Message;

/**
 * Work for DownLoadService whose result goes to a handler as Message(what = message number, obj = result).
 */
public abstract class Task {
	private Handler handler;
	private int messageNumber;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setMessageNumber(int messageNumber) {
		this.messageNumber = messageNumber;
	}

	/**
	 * Sends the result, null when the work failed.
	 */
	public void reply(Object result) {
		if (handler != null) {
			Message.obtain(handler, messageNumber, result).sendToTarget();
		}
	}
}
