/*
 * Loads and shows interstitial ads from AdMob, Facebook or Unity Ads, and keeps per-day counters
 * in the SharedPreferences file "pastoral". init reads the three network names, message texts and
 * a request code from that file once. setNetwork picks the network, and every later call branches
 * on which stored name equals it. loadAndShow shows an ad as soon as it loads, while preload keeps
 * it for isPreloadReady and showPreloaded. showLoaded and showPreloaded count a show under today's
 * key, then either call showAd at once or open terrorist and wait for onActivityResult. All state
 * is static, so the latest load decides which activity, placement key and ad instance later
 * callbacks and shows use.
 */
package com.ixletro.wallpaper.jeepdulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * All members are static, so one set of ad instances and placement keys is shared by the whole
 * process. init must run before the day-keyed counters are built, and setNetwork must run before
 * any load, readiness check or show.
 */
public class doctorate {
	/**
	 * Placement key of the latest loadAndShow call. The loadAndShow listeners read it only when
	 * they fire, to build their click counter keys.
	 */
	public static String loadPlacement;
	/**
	 * Most public methods reassign this from their activity, and listeners reassign it after each
	 * write. Every reassignment opens the same "pastoral" file. showAd and the listeners use
	 * whatever value an earlier call left here.
	 */
	private static SharedPreferences prefs;

	/**
	 * Each load, readiness check, show and destroy compares this with admobName, facebookName and
	 * unityName in that order, so the first equal name decides the branch.
	 */
	private static String networkName;
	/**
	 * Facebook instance made by preload. showAd shows it when showFromLoad is false.
	 */
	private static InterstitialAd preloadedFacebookAd;

	/**
	 * AdMob instance made by loadAndShow. Each call replaces it, so an earlier pending instance is
	 * no longer held here.
	 */
	private static com.google.android.gms.ads.InterstitialAd admobAd;

	private static String admobName;
	private static AdRequest adRequest;

	/**
	 * Facebook instance made by loadAndShow. Its own onAdLoaded shows it.
	 */
	private static InterstitialAd facebookAd;
	private static String facebookName;

	private static String unityName;

	/**
	 * Text stored under "garisht", used as the fallback for the "ramkumar" request code.
	 */
	private static String defaultRequestCode;
	/**
	 * Text stored under "cart", appended to logged and toasted error codes.
	 */
	private static String errorSuffix;
	/**
	 * Incremented by every preload and loadAndShow call, and reset only by the first init.
	 */
	private static int loadCount = 0;
	/**
	 * Game and placement ids split from loadAndShow's unitId. They are emptied at the start of
	 * each Unity load and by the Unity branch of isPreloadReady.
	 */
	public static String unityGameId = "";
	public static String unityPlacementId = "";
	/**
	 * Same split as unityGameId and unityPlacementId, but for preload. showAd uses the placement
	 * when showFromLoad is false.
	 */
	public static String preloadGameId = "";
	public static String preloadPlacementId = "";
	public static String lastPlacement;

	/**
	 * Activity of the latest preload or loadAndShow. isPreloadReady and showPreloaded compare its
	 * class with the caller's, and Unity shows and showLoaded's terrorist launch run on it.
	 */
	private static Activity currentActivity;

	private static boolean showFromLoad;
	private static String emptyString;
	private static String dateSeparator;
	/**
	 * Set by isPreloadReady and showPreloaded. Used for their toasts and for showAd's toasts.
	 */
	private static Context applicationContext;
	/**
	 * Request code parsed from "ramkumar". It is used both to start terrorist and to recognise its
	 * result in onActivityResult.
	 */
	private static int resultRequestCode;
	private static Context toastContext;
	public static String shownPlacement;
	public static String preloadPlacement;
	/**
	 * Activity that called showPreloaded. It starts terrorist for results, so it is the activity
	 * that must forward onActivityResult.
	 */
	private static Activity launchActivity;
	public static com.google.android.gms.ads.InterstitialAd preloadedAdmobAd;

	/**
	 * Lowercases with the default locale, while the names read by init are compared with equals as
	 * stored, so a stored name only matches if it is in lowercase. A null name throws
	 * NullPointerException here.
	 */
	public static void setNetwork(String name) {
		networkName = name.toLowerCase();
	}

	/**
	 * The body runs only while facebookName is null. getString with a non-null default returns
	 * non-null, so after one run later calls do nothing, and loadCount is reset only that once.
	 */
	public static void init(Activity activity) {

		if (facebookName == null) {
			prefs = activity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);
			loadCount = 0;
			emptyString = "";

			errorSuffix = prefs.getString("cart", emptyString);
			defaultRequestCode = prefs.getString("garisht", emptyString);
			facebookName = prefs.getString("dessert", emptyString);
			admobName = prefs.getString("nimh", emptyString);
			unityName = prefs.getString("dude", emptyString);

			// A missing "ramkumar" falls back to the "garisht" text. If neither holds a decimal
			// integer, parseInt throws NumberFormatException out of init, because init has no
			// catch.
			resultRequestCode = Integer.parseInt(prefs.getString("ramkumar", defaultRequestCode));

			dateSeparator = "-";
		}
	}

	public static long showsToday(Activity activity, String placement) {
		// The key holds the day, so the counter restarts each local calendar day: java.sql.Date
		// prints yyyy-mm-dd, and removing the dashes leaves yyyymmdd. dateSeparator and
		// emptyString are set only by init, so calling this first throws NullPointerException.
		// It returns 0 when nothing has been counted for that day and placement.
		String key = "supporters" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString)
				+ placement;
		prefs = activity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);

		return prefs.getLong(key, 0);
	}

	/**
	 * Same scheme as showsToday, but with the "overstock" prefix. The listeners raise this counter
	 * on a click, on leaving the app, and on a Unity ad that finishes as completed or error.
	 */
	public static long clicksToday(Activity activity, String placement) {
		String key = "overstock" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString)
				+ placement;
		prefs = activity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);

		return prefs.getLong(key, 0);
	}

	/**
	 * Decides whether this call for a placement is a turn to show an ad. It increments a
	 * per-placement call counter whose key, unlike the daily ones, holds no date, and checks it
	 * against a cap read from "peers" plus the placement. A null start, each or toExceed throws on
	 * unboxing.
	 */
	public static Boolean isTurn(Activity activity, String placement, Long start, Long each, Long toExceed) {
		prefs = activity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		String counterKey = "mail" + placement;

		// The counter is incremented and saved on every call, whether the result is true or false.
		long count = prefs.getLong(counterKey, 0) + 1;
		editor.putLong(counterKey, count);
		editor.apply();

		prefs = activity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);
		long peersCount = prefs.getLong("peers" + placement, 0);

		// Example with start 2 and each 3: counts 1 and 2 fail count > start, count 3 gives
		// (3-2-1)%3 == 0, and counts 6 and 9 also match. Each match returns true only while
		// peersCount is below toExceed. An each of 0 throws ArithmeticException.
		return count > start && (count - start - 1L) % each == 0L && peersCount < toExceed;
	}

	/**
	 * Loads an ad and shows it as soon as it is ready. unitId is the ad unit id, or for Unity a
	 * "gameId#placementId" pair.
	 */
	public static void loadAndShow(String unitId, Activity activity, Long preAdMillis, String key) {

		// prefs is set before the try so that the catch block can read "behave" even when the body
		// throws early.
		prefs = activity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);

		try {
			doctorate.currentActivity = activity;
			toastContext = activity;
			loadPlacement = key;
			lastPlacement = key;

			loadCount = loadCount + 1;
			// A network name that matches none of the three branches loads nothing, and
			// loadAndShow shows no message for it.
			if (networkName.equals(admobName)) {
				admobAd = new com.google.android.gms.ads.InterstitialAd(activity);
				admobAd.setAdUnitId(unitId);
				adRequest = new AdRequest.Builder().build();

				// The listeners read the static loadPlacement when they fire, not when they are
				// created. A later call therefore changes the key that a pending ad's events are
				// counted under. preAdMillis and key are captured, however.
				admobAd.setAdListener(new AdListener() {
					public void onAdLeftApplication() {
						// Counts a click twice: once under today's key for loadPlacement, and once
						// under today's key for the text stored in "thriller". Both puts share one
						// editor and one apply.
						SharedPreferences.Editor editor = prefs.edit();
						String today = new Date(System.currentTimeMillis()).toString();

						String counterKey = "";
						long count = 0;

						counterKey = "overstock" + today.replace(dateSeparator, emptyString) + loadPlacement;

						count = prefs.getLong(counterKey, 0) + 1;
						editor.putLong(counterKey, count);

						counterKey = "overstock" + today.replace(dateSeparator, emptyString)
								+ prefs.getString("thriller", emptyString);

						count = prefs.getLong(counterKey, 0) + 1;
						editor.putLong(counterKey, count);
						editor.apply();

						// Reopens the same "pastoral" file, but through the activity of the latest
						// load.
						prefs = currentActivity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);
					}

					public void onAdClosed() {

					}

					public void onAdFailedToLoad(int errorCode) {

						System.out.println(String.valueOf(errorCode) + errorSuffix);

						// The toast appears only when "behave" is true, while the error code is
						// always printed.
						if (prefs.getBoolean("behave", false))
							Toast.makeText(toastContext, String.valueOf(errorCode) + errorSuffix, Toast.LENGTH_LONG).show();
					}

					public void onAdLoaded() {

						if (doctorate.admobAd != null) {
							// The AdMob path goes through showLoaded. It counts the show and then
							// either opens terrorist or shows admobAd through showAd, because
							// showFromLoad is now true.
							doctorate.showLoaded(doctorate.currentActivity, preAdMillis, key);
						}

					}

					public void onAdOpened() {

					}
				});
				admobAd.loadAd(adRequest);

			} else if (networkName.equals(facebookName)) {
				facebookAd = new InterstitialAd(activity, unitId);
				facebookAd.setAdListener(new InterstitialAdListener() {

					public void onAdClicked(Ad ad) {

						SharedPreferences.Editor editor = prefs.edit();
						String today = new Date(System.currentTimeMillis()).toString();

						String counterKey = "";
						long count = 0;

						counterKey = "overstock" + today.replace(dateSeparator, emptyString) + loadPlacement;

						count = prefs.getLong(counterKey, 0) + 1;
						editor.putLong(counterKey, count);

						counterKey = "overstock" + today.replace(dateSeparator, emptyString)
								+ prefs.getString("thriller", emptyString);

						count = prefs.getLong(counterKey, 0) + 1;
						editor.putLong(counterKey, count);
						editor.apply();
						prefs = currentActivity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);

					}

					public void onAdLoaded(Ad ad) {

						if (facebookAd != null) {
							// Unlike the AdMob path, this shows the ad directly, without
							// showLoaded. No "supporters" show is counted, and preAdMillis plays
							// no part.
							facebookAd.show();
						}

					}

					public void onError(Ad ad, AdError adError) {

						System.out.println(adError.getErrorMessage());

						if (prefs.getBoolean("behave", false))
							Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
					}

					public void onInterstitialDisplayed(Ad ad) {

					}

					public void onInterstitialDismissed(Ad ad) {

					}

					@Override
					public void onLoggingImpression(Ad ad) {

					}
				});
				facebookAd.loadAd();
			} else if (networkName.equals(unityName)) {
				// Code for Unity
				String[] ids = unitId.split("#");
				unityGameId = "";
				unityPlacementId = "";
				// Any unitId without exactly one "#" shows the "karma" message instead of
				// loading.
				if (ids.length == 2) {
					unityGameId = ids[0];
					unityPlacementId = ids[1];
					// UnityAds.initialize runs only while the placement is not ready. The listener
					// below then shows the ad when readiness arrives.
					if (!UnityAds.isReady(unityPlacementId)) {
						UnityAds.initialize(doctorate.currentActivity, unityGameId, new IUnityAdsListener() {

							@Override
							public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

								// A completed or errored finish raises both click counters, while
								// a skipped finish records nothing.
								if (result == UnityAds.FinishState.COMPLETED) {

									SharedPreferences.Editor editor = prefs.edit();
									String today = new Date(System.currentTimeMillis()).toString();

									String counterKey = "";
									long count = 0;

									counterKey = "overstock" + today.replace(dateSeparator, emptyString)
											+ loadPlacement;

									count = prefs.getLong(counterKey, 0) + 1;
									editor.putLong(counterKey, count);

									counterKey = "overstock" + today.replace(dateSeparator, emptyString)
											+ prefs.getString("thriller", emptyString);

									count = prefs.getLong(counterKey, 0) + 1;
									editor.putLong(counterKey, count);
									editor.apply();
									prefs = currentActivity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);
								} else if (result == UnityAds.FinishState.SKIPPED) {

								} else if (result == UnityAds.FinishState.ERROR) {

									SharedPreferences.Editor editor = prefs.edit();
									String today = new Date(System.currentTimeMillis()).toString();

									String counterKey = "";
									long count = 0;

									counterKey = "overstock" + today.replace(dateSeparator, emptyString)
											+ loadPlacement;

									count = prefs.getLong(counterKey, 0) + 1;
									editor.putLong(counterKey, count);

									counterKey = "overstock" + today.replace(dateSeparator, emptyString)
											+ prefs.getString("thriller", emptyString);

									count = prefs.getLong(counterKey, 0) + 1;
									editor.putLong(counterKey, count);
									editor.apply();
									prefs = currentActivity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);

								}

							}

							@Override
							public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

								System.out.println(message);
								if (prefs.getBoolean("behave", false))
									Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
							}

							@Override
							public void onUnityAdsReady(String placementId) {
								// Readiness of any other placement is ignored, and only the
								// placement of the latest loadAndShow is shown.
								if (placementId.equals(doctorate.unityPlacementId))
									UnityAds.show(doctorate.currentActivity, doctorate.unityPlacementId);
							}

							@Override
							public void onUnityAdsStart(String placementId) {

							}
						}, prefs.getBoolean("behave", false));
					}
				} else {
					if (prefs.getBoolean("behave", false))
						Toast.makeText(toastContext, prefs.getString("karma", emptyString), Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception exception) {
			System.out.println(exception.getMessage());
			if (prefs.getBoolean("behave", false))
				Toast.makeText(toastContext, exception.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	// Loads an ad without showing it; showPreloaded shows it later
	public static void preload(String unitId, Activity activity, String key) {
		// Mirrors loadAndShow, but stores into the preloaded instances and preload ids, and its
		// listeners count clicks under preloadPlacement, so a later loadAndShow does not change
		// their keys.
		prefs = activity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);

		try {
			doctorate.currentActivity = activity;
			toastContext = activity;
			doctorate.preloadPlacement = key;
			lastPlacement = key;

			loadCount = loadCount + 1;
			if (networkName.equals(admobName)) {
				preloadedAdmobAd = new com.google.android.gms.ads.InterstitialAd(activity);

				preloadedAdmobAd.setAdUnitId(unitId);
				adRequest = new AdRequest.Builder().build();

				preloadedAdmobAd.setAdListener(new AdListener() {
					// Left empty on purpose: this ad is shown later by showAd with showFromLoad
					// false.
					public void onAdLoaded() {

					}

					public void onAdLeftApplication() {
						SharedPreferences.Editor editor = prefs.edit();
						String today = new Date(System.currentTimeMillis()).toString();

						String counterKey = "";
						long count = 0;
						counterKey = "overstock" + today.replace(dateSeparator, emptyString) + preloadPlacement;
						count = prefs.getLong(counterKey, 0) + 1;
						editor.putLong(counterKey, count);

						counterKey = "overstock" + today.replace(dateSeparator, emptyString)
								+ prefs.getString("thriller", emptyString);
						count = prefs.getLong(counterKey, 0) + 1;
						editor.putLong(counterKey, count);
						editor.apply();

						prefs = currentActivity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);
					}

					public void onAdClosed() {

					}

					public void onAdFailedToLoad(int errorCode) {
						// Failures here go to Log.e with tag "gangs", while loadAndShow prints to
						// System.out.
						Log.e("gangs", String.valueOf(errorCode) + errorSuffix);

						if (prefs.getBoolean("behave", false))
							Toast.makeText(toastContext, String.valueOf(errorCode) + errorSuffix, Toast.LENGTH_LONG)
									.show();

					}

					public void onAdOpened() {

					}
				});
				preloadedAdmobAd.loadAd(adRequest);
			} else if (networkName.equals(facebookName)) {
				preloadedFacebookAd = new InterstitialAd(activity, unitId);
				preloadedFacebookAd.setAdListener(new InterstitialAdListener() {

					public void onAdClicked(Ad ad) {

						SharedPreferences.Editor editor = prefs.edit();
						String today = new Date(System.currentTimeMillis()).toString();

						String counterKey = "";
						long count = 0;

						// Same two click counters as loadAndShow uses, keyed by preloadPlacement
						// instead of loadPlacement.
						counterKey = "overstock" + today.replace(dateSeparator, emptyString) + preloadPlacement;
						count = prefs.getLong(counterKey, 0) + 1;
						editor.putLong(counterKey, count);

						counterKey = "overstock" + today.replace(dateSeparator, emptyString)
								+ prefs.getString("thriller", emptyString);
						count = prefs.getLong(counterKey, 0) + 1;
						editor.putLong(counterKey, count);
						editor.apply();
						prefs = currentActivity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);

					}

					public void onAdLoaded(Ad ad) {

					}

					public void onError(Ad ad, AdError adError) {

						Log.e("gangs", adError.getErrorMessage() + errorSuffix);

						if (prefs.getBoolean("behave", false))
							Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
					}

					public void onInterstitialDisplayed(Ad ad) {

					}

					public void onInterstitialDismissed(Ad ad) {

					}

					@Override
					public void onLoggingImpression(Ad ad) {

					}
				});
				preloadedFacebookAd.loadAd();
			} else if (networkName.equals(unityName)) {
				// Code for Unity
				String[] ids = unitId.split("#");
				preloadGameId = "";
				preloadPlacementId = "";
				if (ids.length == 2) {
					preloadGameId = ids[0];
					preloadPlacementId = ids[1];
					// As in loadAndShow, initialization runs only for a placement that is not yet
					// ready. A ready one is left for showPreloaded.
					if (!UnityAds.isReady(preloadPlacementId)) {
						UnityAds.initialize(doctorate.currentActivity, preloadGameId, new IUnityAdsListener() {

							@Override
							public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

								if (result == UnityAds.FinishState.COMPLETED) {

									SharedPreferences.Editor editor = prefs.edit();
									String today = new Date(System.currentTimeMillis()).toString();

									String counterKey = "";
									long count = 0;

									counterKey = "overstock" + today.replace(dateSeparator, emptyString)
											+ preloadPlacement;
									count = prefs.getLong(counterKey, 0) + 1;
									editor.putLong(counterKey, count);

									counterKey = "overstock" + today.replace(dateSeparator, emptyString)
											+ prefs.getString("thriller", emptyString);
									count = prefs.getLong(counterKey, 0) + 1;
									editor.putLong(counterKey, count);
									editor.apply();
									prefs = currentActivity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);
								} else if (result == UnityAds.FinishState.SKIPPED) {

								} else if (result == UnityAds.FinishState.ERROR) {

									SharedPreferences.Editor editor = prefs.edit();
									String today = new Date(System.currentTimeMillis()).toString();

									String counterKey = "";
									long count = 0;

									counterKey = "overstock" + today.replace(dateSeparator, emptyString)
											+ preloadPlacement;
									count = prefs.getLong(counterKey, 0) + 1;
									editor.putLong(counterKey, count);

									counterKey = "overstock" + today.replace(dateSeparator, emptyString)
											+ prefs.getString("thriller", emptyString);
									count = prefs.getLong(counterKey, 0) + 1;
									editor.putLong(counterKey, count);
									editor.apply();
									prefs = currentActivity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);

								}

							}

							@Override
							public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

								System.out.println(message);
								if (prefs.getBoolean("behave", false))
									Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
							}

							// Left empty, unlike in loadAndShow, so readiness does not trigger a show.
							@Override
							public void onUnityAdsReady(String placementId) {

							}

							@Override
							public void onUnityAdsStart(String placementId) {

							}
						}, prefs.getBoolean("behave", false));
					}
				}
			} else {
				// This else ends the network chain, so an unknown network name shows the "karma"
				// message. A Unity unitId without exactly one "#" loads nothing and shows no
				// message.
				if (prefs.getBoolean("behave", false))
					Toast.makeText(toastContext,
							toastContext.getSharedPreferences("pastoral", Context.MODE_PRIVATE).getString("karma",
									emptyString),
							Toast.LENGTH_LONG).show();
			}

		} catch (Exception exception) {
			System.out.println(exception.getMessage());
			Log.e("gangs", exception.getMessage() + errorSuffix);
			if (prefs.getBoolean("behave", false))
				Toast.makeText(toastContext, exception.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	// Whether the ad loaded by preload is ready to show
	public static boolean isPreloadReady(Activity activity) {
		// Returns true only when the caller has the same activity class as the latest loader, and
		// the preloaded ad of the current network reports itself loaded. For Unity, UnityAds is
		// asked about preloadPlacementId.
		if (currentActivity == null)
			return false;
		if (activity == null)
			return false;

		prefs = activity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);
		applicationContext = activity.getApplicationContext();

		// Only local class names are compared, so a different instance of the same activity class
		// still passes.
		if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName()))
			return false;
		try {
			// loadCount stays 0 until preload or loadAndShow has run once in this process.
			if (loadCount == 0) {
				return false;
			} else if (networkName.equals(admobName)) {
				if (preloadedAdmobAd == null)
					return false;
				return preloadedAdmobAd.isLoaded();
			} else if (networkName.equals(facebookName)) {
				if (preloadedFacebookAd == null)
					return false;
				return preloadedFacebookAd.isAdLoaded();
			} else if (networkName.equals(unityName)) {
				// Clearing these leaves a later showFromLoad Unity show in showAd with an empty
				// placement.
				unityGameId = "";
				unityPlacementId = "";
				return UnityAds.isReady(preloadPlacementId);
			} else {
				if (prefs.getBoolean("behave", false))
					Toast.makeText(applicationContext, prefs.getString("karma", emptyString), Toast.LENGTH_LONG).show();
			}
		} catch (Exception exception) {
			Log.e("gangs", exception.getMessage() + errorSuffix);

			if (prefs.getBoolean("behave", false))
				Toast.makeText(applicationContext, exception.getMessage(), Toast.LENGTH_LONG).show();
		}
		// Reached for an unknown network and after any exception, so both count as not ready.
		return false;
	}

	// Shows the ad loaded by preload, first opening terrorist when slideshow is non-zero
	public static void showPreloaded(Activity activity, long preAdMillis, String key) {
		// prefs is set before the try so that the catch can read "behave". If currentActivity is
		// null, the class check throws and the catch only logs.
		prefs = activity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);

		showFromLoad = false;
		try {
			launchActivity = activity;
			applicationContext = launchActivity.getApplicationContext();

			// A mismatch shows the "torture" message and returns before any counting, so a refused
			// show records nothing.
			if (!currentActivity.getLocalClassName().equals(launchActivity.getLocalClassName())) {
				if (prefs.getBoolean("behave", false))
					Toast.makeText(applicationContext, prefs.getString("torture", emptyString), Toast.LENGTH_LONG)
							.show();
				return;
			}
			shownPlacement = key;

			SharedPreferences.Editor editor = prefs.edit();
			String today = new Date(System.currentTimeMillis()).toString();

			String counterKey = "";
			long count = 0;

			// This is the per-day show counter that showsToday reads.
			counterKey = "supporters" + today.replace(dateSeparator, emptyString) + key;
			count = prefs.getLong(counterKey, 0) + 1;
			editor.putLong(counterKey, count);

			// Second show counter under today's key for the text stored in "thriller", matching
			// the click counters' pair.
			counterKey = "supporters" + today.replace(dateSeparator, emptyString)
					+ prefs.getString("thriller", emptyString);
			count = prefs.getLong(counterKey, 0) + 1;
			editor.putLong(counterKey, count);
			editor.apply();
			prefs = activity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);
			// A non-zero id opens terrorist first, and the ad appears only when its result reaches
			// onActivityResult. Zero shows the ad at once.
			if (preAdMillis != 0) {

				Intent intent = new Intent(applicationContext, terrorist.class);

				intent.putExtra("slideshow", preAdMillis);
				intent.putExtra("japanese", prefs.getString("japanese", emptyString));
				// The calling activity must forward its onActivityResult to doctorate.onActivityResult
				// with this request code, or the ad is never shown.
				launchActivity.startActivityForResult(intent, resultRequestCode);
			} else {
				// showFromLoad was set false above, so showAd picks the preloaded instance.
				showAd();
			}
		} catch (Exception exception) {
			Log.e("gangs", exception.getMessage() + errorSuffix);
			if (prefs.getBoolean("behave", false))
				Toast.makeText(applicationContext, exception.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	// Counts and shows the ad that loadAndShow has just loaded
	public static void showLoaded(Activity activity, long preAdMillis, String key) {
		// Called from the AdMob onAdLoaded in loadAndShow, with currentActivity and the captured
		// preAdMillis and key.
		prefs = activity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);
		showFromLoad = true;
		try {
			shownPlacement = key;

			SharedPreferences.Editor editor = prefs.edit();
			String today = new Date(System.currentTimeMillis()).toString();

			String counterKey = "";
			long count = 0;

			counterKey = "supporters" + today.replace(dateSeparator, emptyString) + key;
			count = prefs.getLong(counterKey, 0) + 1;
			editor.putLong(counterKey, count);

			counterKey = "supporters" + today.replace(dateSeparator, emptyString)
					+ prefs.getString("thriller", emptyString);
			count = prefs.getLong(counterKey, 0) + 1;
			editor.putLong(counterKey, count);
			editor.apply();
			prefs = activity.getSharedPreferences("pastoral", Context.MODE_PRIVATE);
			if (preAdMillis != 0) {
				// "trousers" gets the "networked" value before terrorist opens. showAd later
				// overwrites it with "tuck" just before the ad shows.
				prefs.edit().putString("trousers", prefs.getString("networked", emptyString)).apply();
				Intent intent = new Intent(toastContext, terrorist.class);

				intent.putExtra("slideshow", preAdMillis);
				intent.putExtra("japanese", prefs.getString("japanese", emptyString));
				// The loader activity from loadAndShow starts terrorist, so that activity must
				// forward onActivityResult.
				currentActivity.startActivityForResult(intent, resultRequestCode);
			} else {
				showAd();
			}
		} catch (Exception exception) {
			if (prefs.getBoolean("behave", false))
				Toast.makeText(toastContext, exception.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * AdMob instances are only dropped. Facebook instances are destroyed but stay assigned, and
	 * the Unity branch does nothing. A null networkName skips everything.
	 */
	public static void destroyAds(Activity activity) {
		try {
			if (networkName != null) {
				if (networkName.equals(admobName)) {
					preloadedAdmobAd = null;
					admobAd = null;
				} else if (networkName.equals(facebookName)) {
					if (preloadedFacebookAd != null)
						preloadedFacebookAd.destroy();
					if (facebookAd != null)
						facebookAd.destroy();
				} else if (networkName.equals(unityName)) {

				} else {
					if (prefs.getBoolean("behave", false)) {
						Toast.makeText(activity, prefs.getString("karma", emptyString), Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (Exception exception) {
			Log.e("gangs", exception.getMessage());
			if (prefs.getBoolean("behave", false))
				Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Package-private, so only code in this package can forward results here.
	 */
	static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed terrorist result skips the ad.
		if (requestCode == resultRequestCode && resultCode == Activity.RESULT_OK) {
			showAd();
		}
	}

	/**
	 * showFromLoad selects the instance. True means the one loaded by loadAndShow, and false means the
	 * one loaded by preload.
	 */
	static void showAd() {
		try {
			// The "tuck" value is read once and copied into "trousers" just before an ad is shown.
			// For AdMob and Facebook, the copy happens only when the chosen instance exists.
			String shownMarker = prefs.getString("tuck", emptyString);
			if (networkName.equals(admobName)) {
				if (showFromLoad) {
					if (admobAd != null) {
						prefs.edit().putString("trousers", shownMarker).apply();
						admobAd.show();
					}
				} else {
					if (preloadedAdmobAd != null) {
						prefs.edit().putString("trousers", shownMarker).apply();
						preloadedAdmobAd.show();
					}
				}
			} else if (networkName.equals(facebookName)) {
				if (showFromLoad) {
					if (facebookAd != null) {
						prefs.edit().putString("trousers", shownMarker).apply();
						facebookAd.show();
					}
				} else {
					if (preloadedFacebookAd != null) {
						prefs.edit().putString("trousers", shownMarker).apply();
						preloadedFacebookAd.show();
					}
				}
			} else if (networkName.equals(unityName)) {

				// Unity needs no instance, so the copy into "trousers" and the show happen in both
				// cases, with whichever placement id the last load left.
				if (showFromLoad) {

					prefs.edit().putString("trousers", shownMarker).apply();
					UnityAds.show(currentActivity, unityPlacementId);
				} else {
					prefs.edit().putString("trousers", shownMarker).apply();
					UnityAds.show(currentActivity, preloadPlacementId);

				}
			} else {
				if (prefs.getBoolean("behave", false))
					Toast.makeText(applicationContext, prefs.getString("karma", emptyString), Toast.LENGTH_LONG).show();
			}
		} catch (Exception exception) {
			Log.e("gangs", exception.getMessage());
			if (prefs.getBoolean("behave", false))
				Toast.makeText(applicationContext, exception.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

}
