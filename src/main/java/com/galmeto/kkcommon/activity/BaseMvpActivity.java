/*
 * Activity that, when its class carries ClassTag, builds a presenter by reflection from its second
 * type argument during onCreate. It gives the presenter this activity as context and as its view,
 * and clears and detaches it after the base onDestroy.
 */
package com.galmeto.kkcommon.activity;

import android.os.Bundle;

import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.base.BasePresenter;
import com.galmeto.kkcommon.base.ClassTag;
import com.galmeto.kkcommon.base.Model;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public  class BaseMvpActivity<V extends Model, P extends BasePresenter<V>> extends BaseActivity{


    public P mPresenter;

    private static final String TYPE_NAME_PREFIX = "class ";

    @Override
    protected BaseActivityCallback initCallback() {
        return super.initCallback();
    }

    boolean isMvp() {
        return getClass().getAnnotation(ClassTag.class) != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isMvp()) {
            // Reads the runtime class's direct generic superclass, so the concrete activity must
            // extend BaseMvpActivity with concrete type arguments.
            Type[] types = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
            Type presenterClassType = types[1];
            try {
                // A Class prints as "class a.b.P"; stripping the prefix leaves "a.b.P" for
                // Class.forName.
                Class pClass = Class.forName(presenterClassType.toString().substring(TYPE_NAME_PREFIX.length()));
                // newInstance needs an accessible no-argument constructor on the presenter class.
                mPresenter = (P) pClass.newInstance();
                mPresenter.setContext(this);
                mPresenter.onAttach();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            mPresenter.onResult(((V) this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isMvp()) {
            mPresenter.clearTarget();
            mPresenter.onDetach();
        }
    }
}
