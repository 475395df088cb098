/*
 * Keeps a bounded back-history: push makes a new entry current and stacks the previous one, and
 * pop makes the newest stacked entry current.
 */
package com.cyvotia.app359102.history;

import java.util.Stack;

public final class UrlHistory {
	
	private Stack stack  = new Stack();
	
	private HistoryEntry current;
	
	private int maxSize = 10;
	
	private final HistoryEntry placeholder = new HistoryEntry();
	
	public final HistoryEntry push(String url, String title, int position){
		
		// Counts stacked entries plus current and trims oldest first: with maxSize 10, one current
		// plus 9 stacked drops one, ending at 10 after the push.
		while((stack.size() + (current == null ? 0 : 1)) >= maxSize) {
			stack.remove(stack.firstElement());
		}
		
		HistoryEntry entry = new HistoryEntry();
		entry.url = url;
		entry.position = position;
		entry.title = title;
		if(current != null) {
			stack.add(current);
		}
		current = entry;
		return entry;
	}
	
	public final HistoryEntry pop(){
		// Returns null and leaves current unchanged when nothing is stacked.
		return stack.size() == 0 ? null : (current = (HistoryEntry)stack.pop());
	}
	
	
}
