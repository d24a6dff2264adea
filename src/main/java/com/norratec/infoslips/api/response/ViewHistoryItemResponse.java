/*
 * Holds a history item's tabs as a raw JSON string that Jackson maps from the "Tabs" property.
 * parseHistoryItemTabs converts that string with Gson into the typed list kept alongside it. The
 * typed list stays null until parseHistoryItemTabs is called after deserialization.
 */
package com.norratec.infoslips.api.response;

import com.norratec.infoslips.domain.HistoryItemTabsArrayList;
import com.google.gson.Gson;

import org.codehaus.jackson.annotate.JsonProperty;

public class ViewHistoryItemResponse extends BaseResponse {
	protected String tabs;
	protected HistoryItemTabsArrayList historyItemTabs;
	
	public void parseHistoryItemTabs() {
		HistoryItemTabsArrayList hita = null;
		// Malformed JSON is ignored and leaves historyItemTabs null, so callers must check for
		// null.
		try {
			hita = new Gson().fromJson(tabs, HistoryItemTabsArrayList.class);
		} catch (Exception ex) {
		}
		
		historyItemTabs = hita;
	}
	
	@JsonProperty("Tabs")
	public String getTabs() {
		return tabs;
	}

	public void setTabs(String tabs) {
		this.tabs = tabs;
	}

	public HistoryItemTabsArrayList getHistoryItemTabs() {
		return historyItemTabs;
	}
	public void setHistoryItemTabs(HistoryItemTabsArrayList historyItemTabs) {
		this.historyItemTabs = historyItemTabs;
	}
	
	@Override
	public String toString() {
		return "ViewHistoryItemResponse [tabs=" + tabs + ", historyItemTabs="
				+ historyItemTabs + "]";
	}
}
