package com.cyvotia.app292885.history;

import java.util.Stack;

/**
 * An entry representing the history of the current and previous pages.  This popularly known as the back
 * stack.  If over the history limit, the first element in the stack will be removed.
 */

public final class HistoryStack 
{	
	private int capacity = 10;
	
	private final HistoryEntry placeholder = new HistoryEntry();
	private HistoryEntry current;
	private Stack stack = new Stack();
			
	public final HistoryEntry push(final String url, final boolean flagged, final String title, final int position)
	{
		// Capacity counts current plus stacked entries, and the oldest entries are dropped first.
		// With capacity 10 and 9 stacked, one is removed, so there are 10 after the push.
		while (stack.size() + (current == null ? 0 : 1) >= capacity) {
			stack.remove(stack.firstElement());
		}
		
		HistoryEntry card = new HistoryEntry();
		card.url = url;
		card.flagged = flagged;
		card.position = position;
		card.title = title;
				
		if (current != null) {
			stack.add(current);
		}
		
		current = card;
		return card;
	}
	
	/**
	 * Returns null and keeps current when the stack is empty. Otherwise the popped entry replaces
	 * current, and the old current is discarded.
	 */
	public final HistoryEntry pop()
	{
		if (stack.size() == 0) {
			return null;
		} else {
			current = ((HistoryEntry) stack.pop());
			return current;
		}
	}
	
}
