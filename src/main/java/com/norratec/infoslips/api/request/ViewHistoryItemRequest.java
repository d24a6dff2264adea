/*
 * Requests one history item's details from the VIEW_HISTORY_ITEM endpoint. The constructor stores
 * the username, the item id and an optional PUK. loadDataFromNetwork adds them to the base
 * parameters, sends them as a form-encoded POST and returns the body parsed as
 * ViewHistoryItemResponse. A caller can then turn that response's tabs string into a list with
 * parseHistoryItemTabs.
 */
package com.norratec.infoslips.api.request;

import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.api.response.ViewHistoryItemResponse;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.MultiValueMap;

public class ViewHistoryItemRequest extends BaseRequest<ViewHistoryItemResponse> {
	private String username;
	private String historyItemId;
	/**
	 * Optional. When it is null, no PUK value is added to the form.
	 */
	private String puk;
	
	public ViewHistoryItemRequest(BaseActivity baseActivity, String username, String historyItemId, String puk) {
		super(baseActivity, ViewHistoryItemResponse.class);
		this.username = username;
		this.historyItemId = historyItemId;
		this.puk = puk;
	}

	@Override
	public ViewHistoryItemResponse loadDataFromNetwork() throws Exception {
		MultiValueMap<String, String> parameters = constructParameters();

		parameters.set(InfoSlipsApiManager.Field.USERNAME.getValue(), username);
		parameters.set(InfoSlipsApiManager.Field.HISTORY_ITEM.getValue(), historyItemId);
		// Only a non-null PUK is set. With null, the PUK key is left as constructParameters built
		// it.
		if (puk != null) {
			parameters.set(InfoSlipsApiManager.Field.PUK.getValue(), puk);
		}
		HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        HttpEntity<MultiValueMap<String, String>> request = new HttpEntity<MultiValueMap<String, String>>(parameters, headers);
		// Field values are read here, so setters called before execution change what is posted.
		return getRestTemplate().
				postForObject(
						getBaseActivity().getApiManager().getApiUrl(getBaseActivity(), InfoSlipsApiManager.Endpoint.VIEW_HISTORY_ITEM), 
						request, ViewHistoryItemResponse.class);
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHistoryItemId() {
		return historyItemId;
	}

	public void setHistoryItemId(String historyItemId) {
		this.historyItemId = historyItemId;
	}
	
	public String getPuk() {
		return puk;
	}

	public void setPuk(String puk) {
		this.puk = puk;
	}

	@Override
	public String toString() {
		return "ViewHistoryItemRequest [username=" + username
				+ ", historyItemId=" + historyItemId + ", puk=" + puk
				+ "]";
	}
}
