// Stand-in for PubMatic OpenWrap's POBBid: the app only names the type (no bid is ever won here).
package com.pubmatic.sdk.openwrap.core;

public class POBBid {
}
