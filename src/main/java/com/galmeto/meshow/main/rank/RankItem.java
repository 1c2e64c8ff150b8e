/*
 * Pairs a list value with the view type the adapter draws it as.
 */
package com.galmeto.meshow.main.rank;

public class RankItem<T> {

	public T value;

	public int type;

	public RankItem(T value,int type){
		this.value = value;
		this.type = type;
	}
}
