package com.qq.e.tg.rewardAD;

/** Stand-in for the reward-ad SDK's play data. */
public class TangramRewardADData {
}
