/*
 * Response whose history-item list is parsed on demand. parseHistoryItems reads the JSON string
 * from getData() with Gson and stores the result, and the list stays null until that call.
 */
package com.norratec.infoslips.api.response;

import com.norratec.infoslips.domain.HistoryItemsArrayList;
import com.google.gson.Gson;

public class HistoryItemListResponse extends BaseResponse {
	private HistoryItemsArrayList historyItems;
	
	public HistoryItemsArrayList getHistoryItems() {
		return historyItems;
	}
	public void parseHistoryItems() {
		HistoryItemsArrayList hia = null;
		// Any parse exception is swallowed and leaves the list null. Gson also returns null for a
		// null data string.
		try {
			hia = new Gson().fromJson(getData(), HistoryItemsArrayList.class);
		} catch (Exception ex) {
		}
		
		historyItems = hia;
	}
	
	public void setHistoryItems(HistoryItemsArrayList historyItems) {
		this.historyItems = historyItems;
	}
	
	@Override
	public String toString() {
		return "HistoryItemListResponse [historyItems=" + historyItems
				+ ", utc=" + utc + ", result=" + result + ", message="
				+ message + ", data=" + data + "]";
	}
	
}
