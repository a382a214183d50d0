/*
 * Data holder for one entry: type, image URL, two image resource ids and text.
 */
package com.tortato.microbeauty.javabean;

public class WxHelpBean {

    public String type;
    public String imgUrl;
    public String text;
    public int imgId;
    public int imgIdY;

}
