/*
 * Four public, non-final instance string fields, each preset to text mirroring its own name.
 */
package com.caldalix.beans;

public class SSOConfig {

	public String COOKIE_NAME = "Cookie_Name";
	public String COOKIE_DOMAIN = "Cookie_Domain";
	public String COOKIE_EXPIRES = "Cookie_Expires";
	public String APP_CODE = "App_Code";
}
