/*
 * Answer to CloseHistoryItem, holding only BaseResponse's four fields.
 */
package com.norratec.infoslips.api.response;

public class CloseHistoryItemResponse extends BaseResponse {
}
