/*
 * Server answer holding only BaseResponse's UTC, Result, Message and Data.
 */
package com.norratec.infoslips.api.response;

public class UnregisterResponse extends BaseResponse {
}
