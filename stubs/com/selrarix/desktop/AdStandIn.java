package com.selrarix.desktop;

import com.selrarix.hero.IAdcontrolHandler;

/**
 * Stand-in for the phone build's ad service: it shows no ad, prints each request, and after a
 * reward ad runs the reward it was handed.
 */
public class AdStandIn implements IAdcontrolHandler {
	private Runnable reward;

	public void setReward(Runnable reward) {
		this.reward = reward;
	}

	public void showFullScreenAds(boolean show) {
		System.out.println("ad stand-in: full-screen ad requested");
	}

	public void showRewardAds(boolean rewarded) {
		System.out.println("ad stand-in: reward ad requested");
		reward.run();
	}
}
