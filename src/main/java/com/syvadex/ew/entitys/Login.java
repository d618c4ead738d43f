/*
 * Builds the login request URL by appending username, password and name as query parameters, each
 * URL-encoded as UTF-8. In the name, the '+' that URLEncoder writes for spaces becomes %20.
 */
package com.syvadex.ew.entitys;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Login  {

	public static final String urllogin = "https://game-server.example/User/checklogin.php?";

	public static String formatUrl(String user,String pass,String name) {
		return urllogin  + "myusername=" + encode(user) + "&mypassword=" + encode(pass)  + "&name=" + ((name!=null)?encode(name).replace("+", "%20"):name);
	}

	private static String encode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
