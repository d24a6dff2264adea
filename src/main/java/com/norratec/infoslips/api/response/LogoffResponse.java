/*
 * Answer to Logoff, holding only BaseResponse's four fields.
 */
package com.norratec.infoslips.api.response;

public class LogoffResponse extends BaseResponse {
}
