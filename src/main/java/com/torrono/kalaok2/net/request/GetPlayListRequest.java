/*
 * Adds one boolean switch, false unless set, to the userId inherited from the play-list base.
 */
package com.torrono.kalaok2.net.request;

public class GetPlayListRequest extends BasePlayListRequest {

    private boolean includeMigu;

    public void setIncludeMigu(boolean includeMigu) {
        this.includeMigu = includeMigu;
    }
}
