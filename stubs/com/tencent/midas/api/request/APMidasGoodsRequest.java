package com.tencent.midas.api.request;

/** Stand-in for the Midas SDK's goods request: the goods token comes from the token server. */
public class APMidasGoodsRequest extends APMidasBaseRequest {
    public int tokenType;
    public String goodsTokenUrl;
}
