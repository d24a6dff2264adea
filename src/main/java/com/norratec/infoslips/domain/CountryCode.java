/*
 * Serializable country entry holding a display name, a dial code and a code. The field is named
 * dial_code while its accessors are getDialCode and setDialCode, so a mapper that reads fields
 * directly expects the key dial_code.
 */
package com.norratec.infoslips.domain;

public class CountryCode extends BaseDomain {
	private static final long serialVersionUID = 1L;

	private String name;
	private String dial_code;
	private String code;
	
	public CountryCode() {
		
	}
	
	public CountryCode(String name, String dialCode, String code) {
		this.name = name;
		this.dial_code = dialCode;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDialCode() {
		return dial_code;
	}

	public void setDialCode(String dialCode) {
		this.dial_code = dialCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
