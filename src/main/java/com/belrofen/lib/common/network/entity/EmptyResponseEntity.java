/*
 * Response carrying only busCode and busMsg; STATUS_OK holds 0 for comparison.
 */
package com.belrofen.lib.common.network.entity;

public class EmptyResponseEntity {
	public int busCode;
	public String busMsg;
	public static final int STATUS_OK = 0;
}
