/*
 * Public static string constants that name short data keys and suffixes; they are not final, so
 * any code can reassign them at runtime.
 */
package utils;

public class DataKeys {

    public static String winnerKey="w";
    public static String featureSuffix="_ifeature";
    public static String ifKey="if";
    /**
     * Holds the same text as dcardsTag.
     */
    public static String dcardsKey="Dcards";
    public static String cpKey="cp";
    public static String dataKey="data";
    public static String psKey="ps";
    /**
     * The same key loadLeaderboard reads from leader.json as a player's name.
     */
    public static String unKey="un";
    public static String uidKey="uid";
    public static String tKey="t";
    public static String uiKey="ui";
    public static String dcardsTag="Dcards";
    public static String invalidKey="invalid";
    public static String pureKey="pure";
    public static String seqKey="seq";
    public static String setKey="set";
    public static String kKey="k";
    public static String chipsKey="Chips";
    public static String siKey="si";
    /**
     * The same key loadLeaderboard reads from leader.json as a player's image.
     */
    public static String ppKey="pp";
    public static String vipSuffix="_ivip";
    public static String piKey="pi";
    public static String cnKey="cn";
    public static String minBvKey="minbv";

    public static String ntKey="nt";
    public static String pcKey="pc";
    public static String cardKey="card";
    public static String wcKey="wc";
    public static String cKey="c";

}
