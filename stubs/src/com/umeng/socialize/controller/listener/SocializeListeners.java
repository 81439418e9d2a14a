// Stand-in for the Umeng share SDK's SocializeListeners: the share-result listener type the app passes.
package com.umeng.socialize.controller.listener;

public class SocializeListeners {
	public interface SnsPostListener {
	}
}
