/*
 * Interface of implicitly public static final string constants. They are wrist_ identifiers, each
 * equal to its constant name in lower case, plus three action words. The identifiers sit in two
 * blocks on either side of the action words.
 */
package com.peltebex.ble.ui.config;

public interface EventIds {
    String WRIST_10039 = "wrist_10039";
    String WRIST_10040 = "wrist_10040";
    String WRIST_10041 = "wrist_10041";
    String WRIST_10042 = "wrist_10042";
    String WRIST_10043 = "wrist_10043";
    String WRIST_10044 = "wrist_10044";
    String WRIST_10045 = "wrist_10045";
    String WRIST_10046 = "wrist_10046";
    String WRIST_10047 = "wrist_10047";
    String WRIST_10057 = "wrist_10057";
    String WRIST_10058 = "wrist_10058";
    String WRIST_10083 = "wrist_10083";
    String WRIST_10084 = "wrist_10084";
    String WRIST_10085 = "wrist_10085";
    String WRIST_10086 = "wrist_10086";
    String WRIST_10087 = "wrist_10087";
    String WRIST_10088 = "wrist_10088";
    String WRIST_10089 = "wrist_10089";
    String WRIST_10090 = "wrist_10090";

    /**
     * Action words, kept apart from the identifier blocks above and below.
     */
    String SHOW = "show";
    String CLICK = "click";
    String CLOSE = "close";

    /**
     * Second identifier block; numbering does not ascend across the two blocks, so find a constant
     * by its name rather than its position.
     */
    String WRIST_10002 = "wrist_10002";
    String WRIST_10003 = "wrist_10003";
    String WRIST_10004 = "wrist_10004";
    String WRIST_10005 = "wrist_10005";
    String WRIST_10011 = "wrist_10011";
    String WRIST_10012 = "wrist_10012";
    String WRIST_10013 = "wrist_10013";
    String WRIST_10014 = "wrist_10014";
    String WRIST_10015 = "wrist_10015";
    String WRIST_10016 = "wrist_10016";
    String WRIST_10017 = "wrist_10017";
    String WRIST_10018 = "wrist_10018";
    String WRIST_10019 = "wrist_10019";
    String WRIST_10020 = "wrist_10020";
    String WRIST_10030 = "wrist_10030";
    String WRIST_10031 = "wrist_10031";
    String WRIST_10032 = "wrist_10032";
    String WRIST_10033 = "wrist_10033";
    String WRIST_10034 = "wrist_10034";
    String WRIST_10035 = "wrist_10035";
    String WRIST_10036 = "wrist_10036";
    String WRIST_10037 = "wrist_10037";
    String WRIST_10038 = "wrist_10038";
}
