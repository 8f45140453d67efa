/*
 * Declares two callbacks for showing full-screen ads and reward ads, each taking a flag.
 */
package com.selrarix.hero;

public interface IAdcontrolHandler 
{
	void showFullScreenAds(boolean show);
	void showRewardAds(boolean rewarded);
}
