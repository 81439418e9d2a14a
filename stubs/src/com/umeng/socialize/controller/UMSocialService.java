// Stand-in for the Umeng share SDK's UMSocialService: no share platforms here, so it has no members.
package com.umeng.socialize.controller;

public interface UMSocialService {
}
