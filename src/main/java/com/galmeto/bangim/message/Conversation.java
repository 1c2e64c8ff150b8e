/*
 * Base for chat conversations identified by peer id and SDK conversation type. Equality and hash
 * use both fields. The natural order sorts by getLastTime descending, so the most recent
 * conversation comes first.
 */
package com.galmeto.bangim.message;

import com.tencent.TIMConversationType;

public abstract class Conversation implements Comparable {

	protected TIMConversationType type;
	protected String peerId;

	public String getPeer() {
		return peerId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || getClass() != o.getClass())
			return false;

		Conversation that = (Conversation) o;

		// Assumes peerId is set; a null peerId on this side throws NullPointerException, as it
		// does in hashCode.
		if (!peerId.equals(that.peerId))
			return false;
		if (type != that.type)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = peerId.hashCode();
		result = 31 * result + type.hashCode();
		return result;
	}

	@Override
	public int compareTo(Object another) {
		if (!(another instanceof Conversation)) {
			throw new ClassCastException();
		}
		Conversation other = (Conversation) another;
		// Subtracting this from other reverses the order: with this at 200 and other at 100, diff
		// is -100 and this sorts first. Mapping the sign avoids narrowing the long difference to
		// int.
		long diff = other.getLastTime() - getLastTime();
		return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
	}

	public abstract long getLastTime();
}
