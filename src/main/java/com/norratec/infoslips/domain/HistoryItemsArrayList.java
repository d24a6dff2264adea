/*
 * Concrete list type that lets Gson parse the data JSON into HistoryItem elements.
 */
package com.norratec.infoslips.domain;

import java.util.ArrayList;

public class HistoryItemsArrayList extends ArrayList<HistoryItem> {

	private static final long serialVersionUID = 1L;

}
