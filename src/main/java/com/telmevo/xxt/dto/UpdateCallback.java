/*
 * Callback that receives a JKCFragmentOneDto and its position to start progress.
 */
package com.telmevo.xxt.dto;

public interface UpdateCallback {

    public void startProgress(JKCFragmentOneDto jkcFragmentOneDto, int pos);
}
