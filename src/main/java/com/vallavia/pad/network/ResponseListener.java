/*
 * Callback for a typed result on success or an AppException on failure.
 */
package com.vallavia.pad.network;

import com.vallavia.base.AppException;

public interface ResponseListener<T> {
    void onSuccess(T result);

    void onFailure(AppException e);
}
