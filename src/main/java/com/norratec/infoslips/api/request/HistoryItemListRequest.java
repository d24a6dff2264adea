/*
 * Posts the common form, the username and the refresh flag to the HistoryItemList endpoint and
 * reads the answer as a HistoryItemListResponse.
 */
package com.norratec.infoslips.api.request;

import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.api.response.HistoryItemListResponse;

import org.springframework.util.MultiValueMap;

/**
 * Fetches the slips sent to the user's linked options; isRefresh tells the server the user asked
 * for the list again.
 */
public class HistoryItemListRequest extends BaseRequest<HistoryItemListResponse> {
	private String username;
	private boolean isRefresh;

	public HistoryItemListRequest(BaseActivity baseActivity, String username, boolean isRefresh) {
		super(baseActivity, HistoryItemListResponse.class);
		this.username = username;
		this.isRefresh = isRefresh;
	}

	@Override
	public HistoryItemListResponse loadDataFromNetwork() throws Exception {
		MultiValueMap<String, String> parameters = constructParameters();
		parameters.set(InfoSlipsApiManager.Field.USERNAME.getValue(), username);
		// Form fields are strings, so the flag travels as text: String.valueOf gives "true" or
		// "false".
		parameters.set(InfoSlipsApiManager.Field.IS_REFRESH.getValue(), String.valueOf(isRefresh));
		return postForm(parameters, InfoSlipsApiManager.Endpoint.HISTORY_ITEM_LIST);
	}
}
