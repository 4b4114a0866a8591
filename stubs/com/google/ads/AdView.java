// Stand-in for the ad service's banner view: an empty view that loads and shows no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	/**
	 * loadAd ignores the request here; the library view fetches and shows ads.
	 */
	public void loadAd(AdRequest request) {
	}

	public void stopLoading() {
	}
}
