/*
 * Plain holder for one banner entry: image address, link target and title.
 */
package com.d1.d1topic.widget.advertise;

public class BannerItem {

    public String imgUrl;
    public String url;
    public String title;

}
