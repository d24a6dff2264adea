package com.norratec.infoslips.api.request;

import com.norratec.infoslips.activities.BaseActivity;
import com.norratec.infoslips.api.InfoSlipsApiManager;
import com.norratec.infoslips.api.response.PrintHistoryItemResponse;

import org.springframework.util.MultiValueMap;

/**
 * Asks for a printable PDF of one history item; the security input that opened the item goes with it.
 */
public class PrintHistoryItemRequest extends BaseRequest<PrintHistoryItemResponse> {
	private String username;
	private String historyItemId;
	/**
	 * Null when the item was opened without one, and then no PUK field is sent.
	 */
	private String securityInput;

	public PrintHistoryItemRequest(BaseActivity baseActivity, String username, String historyItemId, String securityInput) {
		super(baseActivity, PrintHistoryItemResponse.class);
		this.username = username;
		this.historyItemId = historyItemId;
		this.securityInput = securityInput;
	}

	/**
	 * Asks for the PDF of the item named by the Username and HistoryItem fields.
	 */
	@Override
	public PrintHistoryItemResponse loadDataFromNetwork() throws Exception {
		MultiValueMap<String, String> parameters = constructParameters();
		parameters.set(InfoSlipsApiManager.Field.USERNAME.getValue(), username);
		// This field carries the item's id, not the item itself.
		parameters.set(InfoSlipsApiManager.Field.HISTORY_ITEM.getValue(), historyItemId);
		// As in ViewHistoryItemRequest, the input goes in the PUK field, and only when there is one.
		if (securityInput != null) {
			parameters.set(InfoSlipsApiManager.Field.PUK.getValue(), securityInput);
		}
		return postForm(parameters, InfoSlipsApiManager.Endpoint.PRINT_HISTORY_ITEM);
	}
}
