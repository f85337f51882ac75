/*
 * Seven constants; WhereParmItem stores one per item as its prendType.
 */
package com.mibenex.orm.enums;

/**
* 条件匹配方式
*/
public enum PrendType
{
	
	likeOrfields,
	equal,
	bigEqual,
	smallEqual,
	bowteen,
	In,
	like
}
