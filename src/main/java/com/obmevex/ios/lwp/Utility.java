/*
 * Opens store pages, starts sharing and starts a feedback mail, each by building an Intent and
 * handing it straight to the given context's startActivity. The store links all go through open
 * with a market: URI. share and feedback build their own intents instead, because they add extras.
 */
package com.obmevex.ios.lwp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Links from the Settings screen: the maker's other apps, rating, sharing and feedback.
 */
public class Utility {

	/**
	 * Prefix for a store details page; a package name is appended, so rate on this app gives
	 * MARKET followed by getPackageName().
	 */
	static final String MARKET = "market://details?id=";
	static final String MAIL = "mailto:feedback@obmevex.com";

	public static void autumn(Context context) {
		open(context, MARKET + "com.obmevex.autumn.lwp");
	}

	public static void birds(Context context) {
		open(context, MARKET + "com.obmevex.birds.lwp");
	}

	public static void ioslock(Context context) {
		open(context, MARKET + "com.obmevex.ios.lock");
	}

	public static void material(Context context) {
		open(context, MARKET + "com.obmevex.material.lwp");
	}

	public static void rate(Context context) {
		// Reads the package name at run time, so the rate link always points at whichever package
		// is running.
		open(context, MARKET + context.getPackageName());
	}

	public static void moreapps(Context context, String publisher) {
		// publisher is appended as given, with no encoding; the settings test expects "pub:Sample
		// Studio" with its space kept.
		open(context, "market://search?q=pub:" + publisher);
	}

	public static void share(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, MARKET + context.getPackageName());
		// The chooser makes the user pick a target every time; the text sent is the store link,
		// not a web page.
		context.startActivity(Intent.createChooser(send, context.getString(R.string.shareus_title)));
	}

	public static void feedback(Context context) {
		// ACTION_SENDTO with a mailto: URI lets only mail apps answer; the subject is the app's
		// name.
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse(MAIL));
		mail.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		context.startActivity(mail);
	}

	static void open(Context context, String uri) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
