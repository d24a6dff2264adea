/*
 * Serializable base class for the domain types, with a fixed serialVersionUID.
 */
package com.norratec.infoslips.domain;

import java.io.Serializable;

public class BaseDomain implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
}
