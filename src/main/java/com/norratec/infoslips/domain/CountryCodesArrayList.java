/*
 * Concrete list of CountryCode that can be passed as a plain class token when parsing.
 */
package com.norratec.infoslips.domain;

import java.util.ArrayList;

public class CountryCodesArrayList extends ArrayList<CountryCode> {

	private static final long serialVersionUID = 1L;

}
