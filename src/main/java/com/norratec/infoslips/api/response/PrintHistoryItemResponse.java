/*
 * Answer to PrintHistoryItem, holding only BaseResponse's four fields.
 */
package com.norratec.infoslips.api.response;

public class PrintHistoryItemResponse extends BaseResponse {
}
