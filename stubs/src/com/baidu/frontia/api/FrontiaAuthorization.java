// Stand-in for the Baidu Frontia sign-in service's FrontiaAuthorization: the app only declares a field
// of this type, so it has no members.
package com.baidu.frontia.api;

public class FrontiaAuthorization {
}
