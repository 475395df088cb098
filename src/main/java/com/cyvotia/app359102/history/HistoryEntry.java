/*
 * Holds one browsing-history record: a URL, a title and an int position. Equality and hash code
 * depend on the URL alone, so entries with the same URL but different titles or positions compare
 * equal.
 */
package com.cyvotia.app359102.history;

public final class HistoryEntry {

	public int position;

	public String title;

	public String url;

	@Override
	public final int hashCode() {
		int prime = 31;
		return prime + (url == null ? 0 : url.hashCode());
	}

	@Override
	public final boolean equals(Object obj) {
		boolean result;
		if (this == obj) {
			result = true;
		} else if (obj == null) {
			result = false;
		} else if (getClass() != obj.getClass()) {
			result = false;
		} else {
			HistoryEntry other = (HistoryEntry)obj;
			if (url == null) {
				if (other.url != null) {
					return false;
				}
			} else if (!url.equals(other.url)) {
				return false;
			}
			result = true;
		}
		return result;
	}

}
