/*
 * Pairs a row payload with the integer view type the adapters' getItemViewType reads.
 */
package com.galmeto.meshow.news;

public class ListItem<T> {

	public T data;
	
	public int type;
	
	
	public ListItem(T data, int type) {
		this.data = data;
		this.type = type;
	}
}
