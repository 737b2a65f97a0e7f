package com.tencent.midas.api;

/** Stand-in for the Midas SDK's pay callback. */
public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}
