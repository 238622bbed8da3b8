package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AdColony ad service, which no registry serves: it has no ads to give. */
public class AdColony
{
	private static Activity activity;
	private static String[] zones = {};
	private static final List<AdColonyAdAvailabilityListener> listeners = new ArrayList<>();

	/**
	 * Unlike AdColony, this stub ignores the client options and the app id and contacts no server.
	 */
	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds)
	{
		AdColony.activity = activity;
		zones = zoneIds;
	}

	/** Tells the listener, on the main thread, that no configured zone has an ad. */
	public static void addAdAvailabilityListener(final AdColonyAdAvailabilityListener listener)
	{
		listeners.add(listener);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listeners.contains(listener)) for (String zone : zones) listener.onAdColonyAdAvailabilityChange(false, zone);
			}
		});
	}

	public static void removeAdAvailabilityListener(AdColonyAdAvailabilityListener listener)
	{
		listeners.remove(listener);
	}

	public static boolean isTablet()
	{
		return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static void resume(Activity activity)
	{
		AdColony.activity = activity;
	}

	public static void pause()
	{
		activity = null;
	}
}
