package com.m3839.sdk.common.presenter;

import com.m3839.sdk.common.interfaces.IBaseModel;

/**
 * Holds the view it reports to and the model built by initModel. Subclasses cast both to their own
 * contracts.
 */
public abstract class AbstractPresenter {

    public String TAG = getClass().getSimpleName();
    public Object view;
    public IBaseModel model;

    public AbstractPresenter(Object view) {
        this.view = view;
        this.model = initModel();
    }

    public abstract IBaseModel initModel();
}
