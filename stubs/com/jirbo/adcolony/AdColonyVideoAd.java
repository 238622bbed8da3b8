package com.jirbo.adcolony;

/** Stand-in for the ad service's video ad: showing it ends the attempt at once, with no ad. */
public class AdColonyVideoAd extends AdColonyAd
{
	private AdColonyAdListener listener;

	/**
	 * Unlike AdColony, the zone id is ignored.
	 */
	public AdColonyVideoAd(String zoneId)
	{
	}

	public AdColonyVideoAd withListener(AdColonyAdListener listener)
	{
		this.listener = listener;
		return this;
	}

	public void show()
	{
		if (listener != null) listener.onAdColonyAdAttemptFinished(this);
	}
}
