/*
 * Read-only payload for one news item: an integer newsid plus title, author, time, two banner
 * strings and body text. The fields are private with getters only, so this class never sets them
 * itself, and newstime is kept as a string and never parsed here.
 */
package com.vallavia.pad.network.response;

public class ResponseNewsContent {

    private int newsid;
    private String newstitle;
    private String newsauthor;
    private String newstime;
    private String pcbanner;
    private String mobilebanner;
    private String newstxt;

    public int getNewsid() {
        return newsid;
    }

    public String getNewstitle() {
        return newstitle;
    }

    public String getNewsauthor() {
        return newsauthor;
    }

    public String getNewstime() {
        return newstime;
    }

    public String getPcbanner() {
        return pcbanner;
    }

    public String getMobilebanner() {
        return mobilebanner;
    }

    public String getNewstxt() {
        return newstxt;
    }
}
