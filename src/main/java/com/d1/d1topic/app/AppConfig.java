/*
 * Declares an empty public class with no fields, methods or configuration values.
 */
package com.d1.d1topic.app;

public class AppConfig {

}
