/*
 * Three text size choices, ordered from SMALL to BIG.
 */
package com.d1.d1topic.globle.type;

public enum TextSize {
	SMALL, STANDARD, BIG;
}
