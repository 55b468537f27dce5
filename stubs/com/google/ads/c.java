/* Stand-in for the ad SDK's ad request, which can't be had here; it holds nothing. */
package com.google.ads;

public final class c {
	public void a() {
	}
}
