/*
 * Presenter base that keeps an Android Context and the latest Model result. onResult replaces any
 * earlier target and clearTarget drops it. onAttach and onDetach are empty hooks for subclasses.
 */
package com.galmeto.kkcommon.base;

import android.content.Context;

public class BasePresenter<T extends Model> {
	protected Context context;

	private T target;

	public void onAttach() {

	}

	public void onDetach() {
	}

	public Context getContext() {
		return context;
	}

	public void onResult(T target) {
		this.target = target;
	}

	public void clearTarget() {
		target = null;
	}

	public boolean hasTarget() {
		return target != null;
	}

	public T getTarget() {
		return target;
	}

	public <V extends Model, P extends BasePresenter<V>> void setContext(Context context) {
		this.context = context;
	}
}
