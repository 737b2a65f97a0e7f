package com.tencent.midas.api.request;

/** Stand-in for the Midas SDK's game-currency request. */
public class APMidasGameRequest extends APMidasBaseRequest {
}
