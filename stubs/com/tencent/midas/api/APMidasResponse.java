package com.tencent.midas.api;

/** Stand-in for the Midas SDK's pay result. */
public class APMidasResponse {
    public int resultCode;
    public String resultMsg;
    public int realSaveNum;
    public int payChannel;
    public int payState;
    public int provideState;
}
