package com.jirbo.adcolony;

/** Stand-in for the ad service's ad: none is ever shown. */
public class AdColonyAd
{
	public boolean shown()
	{
		return false;
	}
}
