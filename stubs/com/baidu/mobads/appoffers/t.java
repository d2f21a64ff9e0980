/*
 * Stand-in for Baidu's app-offers ad SDK (an ad service, not rebuilt here): one registered offer,
 * a = package name, b = offer id, c = points.
 */
package com.baidu.mobads.appoffers;

class t {
	String a;
	String b;
	int c;
}
