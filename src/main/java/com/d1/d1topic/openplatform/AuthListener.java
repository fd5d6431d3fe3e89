/*
 * Callback interface that receives the union id produced by a completed authorization.
 */
package com.d1.d1topic.openplatform;

public interface AuthListener {

    void complete(String unionId);

}
