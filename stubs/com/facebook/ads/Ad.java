// Stand-in for the Facebook Audience Network ad service: local test ads, no network.
package com.facebook.ads;

public interface Ad {
}
