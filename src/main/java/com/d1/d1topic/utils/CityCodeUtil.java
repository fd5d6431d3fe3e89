/*
 * Utility class with no members.
 */
package com.d1.d1topic.utils;

public class CityCodeUtil {

}
