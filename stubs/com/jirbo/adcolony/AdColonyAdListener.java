package com.jirbo.adcolony;

/** Stand-in for the ad service's ad listener. */
public interface AdColonyAdListener
{
	void onAdColonyAdAttemptFinished(AdColonyAd ad);

	void onAdColonyAdStarted(AdColonyAd ad);
}
