/*
 * Answer to Echo, holding only BaseResponse's UTC, Result, Message and Data.
 */
package com.norratec.infoslips.api.response;

public class EchoResponse extends BaseResponse {
}
