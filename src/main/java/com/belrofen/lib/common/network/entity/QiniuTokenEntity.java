/*
 * Response holding a token plus busCode and busMsg, here both strings.
 */
package com.belrofen.lib.common.network.entity;

public class QiniuTokenEntity {

	public String busCode;
	public String busMsg;
	public String token;

}
