// Stand-in for the Appnext ad SDK (served by no registry): no ad is ever filled.
package com.appnext.banners;

public class BannerAdRequest {
}
