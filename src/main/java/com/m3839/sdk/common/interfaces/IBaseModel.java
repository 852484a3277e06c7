package com.m3839.sdk.common.interfaces;

/**
 * Marker for the models a presenter builds in initModel.
 */
public interface IBaseModel {
}
