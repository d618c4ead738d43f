// Stand-in for the legacy AdMob SDK's AdSize, an ad service that is not had here.
package com.google.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();
}
