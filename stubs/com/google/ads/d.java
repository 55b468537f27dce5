/* Stand-in for the ad SDK's banner size, which can't be had here. */
package com.google.ads;

public final class d {
	public static final d a = new d();
}
