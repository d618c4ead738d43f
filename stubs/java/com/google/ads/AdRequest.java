// Stand-in for the legacy AdMob SDK's AdRequest, an ad service that is not had here.
package com.google.ads;

public class AdRequest {
}
