/*
 * Callbacks for getLutList: a parsed ResultModel on success, or the exception.
 */
package com.lanlaren.net;

import com.lanlaren.model.ResultModel;

public interface OnNetworkListener<T> {
    void onSuccess(ResultModel<T> result);
    void onFail(Exception e);
}
