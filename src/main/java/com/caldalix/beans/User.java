/*
 * Mutable holder of an account and a password, with no validation.
 */
package com.caldalix.beans;

public class User {

	private String _account;
	private String _passWD;

	public String get_account() {
		return _account;
	}

	public void set_account(String _account) {
		this._account = _account;
	}

	public String get_passWD() {
		return _passWD;
	}

	/**
	 * The parameter's case differs, so _passWD here is the field.
	 */
	public void set_passWD(String _passwd) {
		_passWD = _passwd;
	}
}
