/*
 * Describes one list item: an icon resource id, texts, a type and a style, which defaults to
 * STYLE1, one of the four style constants.
 */
package com.tortato.microbeauty.javabean;

public class MineItemBean {
    public int imgId;
    public String text;
    public String btnText;
    public String subText;
    public String type;
    public String style = STYLE1;
    public static final String STYLE1 = "style1";
    public static final String STYLE2 = "style2";
    public static final String STYLE3 = "style3";
    public static final String STYLE4 = "style4";
}
