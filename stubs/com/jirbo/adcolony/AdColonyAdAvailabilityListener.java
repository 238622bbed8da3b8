package com.jirbo.adcolony;

/** Stand-in for the ad service's availability listener. */
public interface AdColonyAdAvailabilityListener
{
	void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
