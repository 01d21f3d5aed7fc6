/*
 * Holds the program's build and service settings as public static final fields; it has no methods
 * of its own. The booleans, the int and the literal strings are compile-time constants, so javac
 * copies their values into every class that reads them, and an edit here reaches a caller only
 * once that caller is recompiled. The eleven encoded string fields are different: each is computed
 * while the class is initialized. For each one, a fresh anonymous object's toString fills a byte
 * array from shifted ints and turns it into a String. These run in source order, and none of them
 * reads another field.
 */
package com.minovex;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but every member is static, so an instance would carry no state of its
 * own.
 */
public final class AppConfig2 {
  /**
   * As a constant false, javac treats a condition on this field as fixed and can leave the guarded
   * code out of the compiled reader entirely. Setting it to true therefore matters only after the
   * readers are rebuilt.
   */
  public static final boolean debugEnabled = false;
  public static final String applicationId = "com.minovex.letu.mi";
  public static final String buildType = "release";
  public static final String flavorName = "other";
  /**
   * A plain int literal, inlined into callers like the strings. Nothing in this class ties it to
   * versionName, so changing one leaves the other as it was.
   */
  public static final int versionCode = 10005;
  public static final String versionName = "3.0.4";
  /**
   * Ends with a slash, so a relative path can be appended directly. paintApiBaseUrl below has no
   * trailing slash, so any path joined to it needs its own leading slash.
   */
  public static final String testServerBaseUrl = "http://abtest.example/";
  /**
   * Written out in full rather than built from testServerBaseUrl, so changing that base field does
   * not change this one.
   */
  public static final String abTestConfigUrl = "http://abtest.example/matrix/v3/abtest/getConfig";
  /**
   * Another compile-time constant false. Like tracingEnabled, it is fixed per build and cannot be
   * switched at run time through this class.
   */
  public static final boolean loggingEnabled = false;
  public static final boolean tracingEnabled = false;
  public static final String paintApiBaseUrl = "https://stage-api.example";
  /**
   * Sign-in, share and crash-report keys of the third-party platforms; placeholders, like the ad
   * keys.
   */
  public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
  public static final String WECHAT_KEY = "YOUR_WECHAT_APP_ID";
  public static final String QQ_KEY = "YOUR_QQ_APP_ID";
  public static final String TIKTOK_CLIENT_KEY = "YOUR_TIKTOK_CLIENT_KEY";
  public static final String TIKTOK_HASH_TAG = "";
  /**
   * Holds a dotted package identifier rather than a key. As a literal, it is inlined into callers
   * just like the key fields above.
   */
  public static final String TIKTOK_PACKAGE_NAME = "com.ss.android.ugc.aweme";
  // Encoded values: each byte is the low byte of a shifted int.
  public static final String obfuscatedText1 = new Object() {
    // A scratch slot reused by every statement in toString. Each statement writes it before
    // reading it, so no value carries over from one byte to the next.
    int t;
    @Override
    public String toString() {
      // The length must equal the number of indices assigned below, here 33 for indices 0 to 32.
      // An assignment past the end throws ArrayIndexOutOfBoundsException during class
      // initialization, which surfaces as ExceptionInInitializerError and leaves the class
      // unusable afterwards. An array longer than the assignments keeps trailing zero bytes, and
      // those become characters in the result.
      byte[] buf = new byte[33];
      // The unsigned shift moves the wanted bits to the bottom, and the cast to byte keeps only
      // the lowest eight. For example, 0x12345678 >>> 8 is 0x00123456, whose low byte 0x56 is 86.
      // The outer cast repeats the inner one and leaves the value unchanged.
      t = -1499774044;buf[0] = (byte) ((byte) (t >>> 11));
      // Every shift in these blocks lies between 1 and 24, so the eight bits kept always come from
      // the original int. A signed >> would give the same byte here; only a shift above 24 would
      // make the two differ for a negative int.
      t = -932275669;buf[1] = (byte) ((byte) (t >>> 13));
      t = 1211011115;buf[2] = (byte) ((byte) (t >>> 13));
      t = -88848625;buf[3] = (byte) ((byte) (t >>> 4));
      t = 1475240965;buf[4] = (byte) ((byte) (t >>> 13));
      t = 192987603;buf[5] = (byte) ((byte) (t >>> 3));
      t = 106528099;buf[6] = (byte) ((byte) (t >>> 11));
      t = 1544408059;buf[7] = (byte) ((byte) (t >>> 6));
      t = 461153736;buf[8] = (byte) ((byte) (t >>> 22));
      t = 1277429255;buf[9] = (byte) ((byte) (t >>> 21));
      t = 1669416775;buf[10] = (byte) ((byte) (t >>> 4));
      t = -1245007916;buf[11] = (byte) ((byte) (t >>> 18));
      t = -630348015;buf[12] = (byte) ((byte) (t >>> 22));
      t = -420399255;buf[13] = (byte) ((byte) (t >>> 17));
      t = -1301836881;buf[14] = (byte) ((byte) (t >>> 6));
      t = 1203160228;buf[15] = (byte) ((byte) (t >>> 12));
      t = -741561973;buf[16] = (byte) ((byte) (t >>> 13));
      t = 1046250978;buf[17] = (byte) ((byte) (t >>> 2));
      t = 130919732;buf[18] = (byte) ((byte) (t >>> 5));
      t = -1226121139;buf[19] = (byte) ((byte) (t >>> 20));
      t = 1929547489;buf[20] = (byte) ((byte) (t >>> 24));
      t = -1769266774;buf[21] = (byte) ((byte) (t >>> 20));
      t = -1844029258;buf[22] = (byte) ((byte) (t >>> 12));
      t = 29078547;buf[23] = (byte) ((byte) (t >>> 18));
      t = 572210502;buf[24] = (byte) ((byte) (t >>> 11));
      t = 448616306;buf[25] = (byte) ((byte) (t >>> 4));
      t = 321794136;buf[26] = (byte) ((byte) (t >>> 19));
      t = 1847527837;buf[27] = (byte) ((byte) (t >>> 24));
      t = -942955538;buf[28] = (byte) ((byte) (t >>> 14));
      t = -1317652081;buf[29] = (byte) ((byte) (t >>> 2));
      t = 1832364930;buf[30] = (byte) ((byte) (t >>> 15));
      t = -38425160;buf[31] = (byte) ((byte) (t >>> 5));
      t = 2064170898;buf[32] = (byte) ((byte) (t >>> 10));
      // new String(byte[]) decodes with the platform default charset. Under UTF-8 and ISO-8859-1,
      // bytes 0 to 127 map to the same characters, but any byte above 127 decodes differently
      // between those two, so the result can depend on the running system's default.
      return new String(buf);
    }
  }.toString();
  /**
   * The same scheme again, with its own anonymous class and its own scratch field. Its 59
   * assignments cover indices 0 to 58 and fill the whole buffer. Static fields initialize in
   * source order, so one of these initializers that read a field declared further down would see
   * null rather than the decoded text.
   */
  public static final String obfuscatedText2 = new Object() {
    int t;
    @Override
    public String toString() {
      // Sized to match exactly the assignments that follow; adding or removing a byte means
      // changing this length in step.
      byte[] buf = new byte[59];
      t = 1829973488;buf[0] = (byte) ((byte) (t >>> 21));
      t = -1705167935;buf[1] = (byte) ((byte) (t >>> 14));
      t = -1415311225;buf[2] = (byte) ((byte) (t >>> 19));
      t = 1890193761;buf[3] = (byte) ((byte) (t >>> 24));
      t = -1175488318;buf[4] = (byte) ((byte) (t >>> 23));
      t = -2116717408;buf[5] = (byte) ((byte) (t >>> 19));
      t = -974389588;buf[6] = (byte) ((byte) (t >>> 21));
      t = -2047393563;buf[7] = (byte) ((byte) (t >>> 21));
      t = 995844935;buf[8] = (byte) ((byte) (t >>> 14));
      t = -517596304;buf[9] = (byte) ((byte) (t >>> 12));
      t = 359957863;buf[10] = (byte) ((byte) (t >>> 16));
      t = 9323750;buf[11] = (byte) ((byte) (t >>> 13));
      t = 1516880094;buf[12] = (byte) ((byte) (t >>> 22));
      t = 1993219596;buf[13] = (byte) ((byte) (t >>> 6));
      t = 48864217;buf[14] = (byte) ((byte) (t >>> 20));
      t = 632863587;buf[15] = (byte) ((byte) (t >>> 3));
      t = -1822497077;buf[16] = (byte) ((byte) (t >>> 1));
      t = -1427035500;buf[17] = (byte) ((byte) (t >>> 17));
      t = -487626491;buf[18] = (byte) ((byte) (t >>> 8));
      t = -1770238501;buf[19] = (byte) ((byte) (t >>> 5));
      t = 1787211374;buf[20] = (byte) ((byte) (t >>> 5));
      t = 1919472105;buf[21] = (byte) ((byte) (t >>> 16));
      t = -923481517;buf[22] = (byte) ((byte) (t >>> 9));
      t = 1464449333;buf[23] = (byte) ((byte) (t >>> 10));
      t = 1685641631;buf[24] = (byte) ((byte) (t >>> 2));
      t = -1147931084;buf[25] = (byte) ((byte) (t >>> 23));
      t = -440726743;buf[26] = (byte) ((byte) (t >>> 3));
      t = 2109242650;buf[27] = (byte) ((byte) (t >>> 18));
      t = -1294371533;buf[28] = (byte) ((byte) (t >>> 11));
      t = 207987295;buf[29] = (byte) ((byte) (t >>> 21));
      t = -1476986899;buf[30] = (byte) ((byte) (t >>> 12));
      t = -979036746;buf[31] = (byte) ((byte) (t >>> 2));
      t = 1220413331;buf[32] = (byte) ((byte) (t >>> 18));
      t = 1729813402;buf[33] = (byte) ((byte) (t >>> 9));
      t = 1278485884;buf[34] = (byte) ((byte) (t >>> 21));
      t = 1859861050;buf[35] = (byte) ((byte) (t >>> 7));
      t = 877546797;buf[36] = (byte) ((byte) (t >>> 13));
      t = 270251224;buf[37] = (byte) ((byte) (t >>> 7));
      t = -1579070281;buf[38] = (byte) ((byte) (t >>> 18));
      t = 573556349;buf[39] = (byte) ((byte) (t >>> 16));
      t = 1858959197;buf[40] = (byte) ((byte) (t >>> 21));
      t = 365808847;buf[41] = (byte) ((byte) (t >>> 2));
      t = -1747673479;buf[42] = (byte) ((byte) (t >>> 23));
      t = -1018541002;buf[43] = (byte) ((byte) (t >>> 5));
      t = -433277793;buf[44] = (byte) ((byte) (t >>> 20));
      t = -2065160708;buf[45] = (byte) ((byte) (t >>> 17));
      t = 662830486;buf[46] = (byte) ((byte) (t >>> 2));
      t = 115414836;buf[47] = (byte) ((byte) (t >>> 4));
      t = -1657321194;buf[48] = (byte) ((byte) (t >>> 12));
      t = -212147843;buf[49] = (byte) ((byte) (t >>> 3));
      t = 1402588791;buf[50] = (byte) ((byte) (t >>> 14));
      t = -2097646390;buf[51] = (byte) ((byte) (t >>> 1));
      t = -951513336;buf[52] = (byte) ((byte) (t >>> 20));
      t = -494378827;buf[53] = (byte) ((byte) (t >>> 13));
      t = -952403617;buf[54] = (byte) ((byte) (t >>> 11));
      t = 1303969155;buf[55] = (byte) ((byte) (t >>> 18));
      t = -1678350496;buf[56] = (byte) ((byte) (t >>> 12));
      t = -2056684789;buf[57] = (byte) ((byte) (t >>> 16));
      t = 1316409127;buf[58] = (byte) ((byte) (t >>> 9));
      return new String(buf);
    }
  }.toString();
  /**
   * A ten-byte instance. It shares only its length with the sixth encoded field; its ints and
   * shifts are its own.
   */
  public static final String obfuscatedText3 = new Object() {
    int t;
    @Override
    public String toString() {
      // Ten slots for the ten assignments below, indices 0 to 9.
      byte[] buf = new byte[10];
      t = 1527404980;buf[0] = (byte) ((byte) (t >>> 6));
      t = 2124776769;buf[1] = (byte) ((byte) (t >>> 10));
      t = -1672950288;buf[2] = (byte) ((byte) (t >>> 6));
      t = 1728126154;buf[3] = (byte) ((byte) (t >>> 1));
      t = -975347372;buf[4] = (byte) ((byte) (t >>> 8));
      t = 964323199;buf[5] = (byte) ((byte) (t >>> 24));
      t = -157798674;buf[6] = (byte) ((byte) (t >>> 15));
      t = -2094667549;buf[7] = (byte) ((byte) (t >>> 20));
      t = 1349354129;buf[8] = (byte) ((byte) (t >>> 17));
      t = 1123861342;buf[9] = (byte) ((byte) (t >>> 9));
      return new String(buf);
    }
  }.toString();
  /**
   * 32 assignments for a 32-byte buffer. As in every block here, the final byte sits at index
   * length minus one.
   */
  public static final String obfuscatedText4 = new Object() {
    int t;
    @Override
    public String toString() {
      // Each index is written exactly once, so no zero byte from the fresh array survives into the
      // result.
      byte[] buf = new byte[32];
      t = 1785245634;buf[0] = (byte) ((byte) (t >>> 16));
      t = 1826432351;buf[1] = (byte) ((byte) (t >>> 14));
      t = 331832596;buf[2] = (byte) ((byte) (t >>> 6));
      t = -1989966096;buf[3] = (byte) ((byte) (t >>> 11));
      t = 1611816052;buf[4] = (byte) ((byte) (t >>> 1));
      t = -859949219;buf[5] = (byte) ((byte) (t >>> 18));
      t = 1709647301;buf[6] = (byte) ((byte) (t >>> 21));
      t = 866086121;buf[7] = (byte) ((byte) (t >>> 5));
      t = -1914446961;buf[8] = (byte) ((byte) (t >>> 21));
      t = 293064111;buf[9] = (byte) ((byte) (t >>> 19));
      t = 1747986163;buf[10] = (byte) ((byte) (t >>> 4));
      t = 1856035042;buf[11] = (byte) ((byte) (t >>> 24));
      t = 946512587;buf[12] = (byte) ((byte) (t >>> 1));
      t = 912210894;buf[13] = (byte) ((byte) (t >>> 23));
      t = 1025534250;buf[14] = (byte) ((byte) (t >>> 8));
      t = -1329074749;buf[15] = (byte) ((byte) (t >>> 5));
      t = -1483941924;buf[16] = (byte) ((byte) (t >>> 9));
      t = -1562271500;buf[17] = (byte) ((byte) (t >>> 20));
      t = 896388091;buf[18] = (byte) ((byte) (t >>> 16));
      t = 1254123003;buf[19] = (byte) ((byte) (t >>> 8));
      t = 1865379972;buf[20] = (byte) ((byte) (t >>> 16));
      t = 550067359;buf[21] = (byte) ((byte) (t >>> 17));
      t = 232567946;buf[22] = (byte) ((byte) (t >>> 4));
      t = 1829213273;buf[23] = (byte) ((byte) (t >>> 6));
      t = 1454995497;buf[24] = (byte) ((byte) (t >>> 20));
      t = -1262726380;buf[25] = (byte) ((byte) (t >>> 18));
      t = 1882782029;buf[26] = (byte) ((byte) (t >>> 24));
      t = -1961316683;buf[27] = (byte) ((byte) (t >>> 14));
      t = 1457946613;buf[28] = (byte) ((byte) (t >>> 20));
      t = -390184118;buf[29] = (byte) ((byte) (t >>> 3));
      t = -9463485;buf[30] = (byte) ((byte) (t >>> 16));
      t = -35531315;buf[31] = (byte) ((byte) (t >>> 2));
      return new String(buf);
    }
  }.toString();
  /**
   * 53 bytes, indices 0 to 52, built the same way as the first field.
   */
  public static final String obfuscatedText5 = new Object() {
    int t;
    @Override
    public String toString() {
      // Matches the count of statements below. Keep them equal when editing, for the reasons given
      // at the first block.
      byte[] buf = new byte[53];
      t = 439076226;buf[0] = (byte) ((byte) (t >>> 22));
      t = -826656043;buf[1] = (byte) ((byte) (t >>> 15));
      t = 973455365;buf[2] = (byte) ((byte) (t >>> 23));
      t = -808882089;buf[3] = (byte) ((byte) (t >>> 8));
      t = 492870371;buf[4] = (byte) ((byte) (t >>> 23));
      t = 1166525178;buf[5] = (byte) ((byte) (t >>> 4));
      t = -323164088;buf[6] = (byte) ((byte) (t >>> 18));
      t = 1924670007;buf[7] = (byte) ((byte) (t >>> 15));
      t = 418059963;buf[8] = (byte) ((byte) (t >>> 11));
      t = 1843324908;buf[9] = (byte) ((byte) (t >>> 21));
      t = -879266689;buf[10] = (byte) ((byte) (t >>> 22));
      t = 1641656380;buf[11] = (byte) ((byte) (t >>> 10));
      t = -1389181636;buf[12] = (byte) ((byte) (t >>> 15));
      t = -1863267094;buf[13] = (byte) ((byte) (t >>> 17));
      t = -520221273;buf[14] = (byte) ((byte) (t >>> 2));
      t = -494216313;buf[15] = (byte) ((byte) (t >>> 6));
      t = 326367934;buf[16] = (byte) ((byte) (t >>> 16));
      t = -1650316103;buf[17] = (byte) ((byte) (t >>> 18));
      t = 665688062;buf[18] = (byte) ((byte) (t >>> 10));
      t = 1399960637;buf[19] = (byte) ((byte) (t >>> 19));
      t = 832173112;buf[20] = (byte) ((byte) (t >>> 14));
      t = 1779363630;buf[21] = (byte) ((byte) (t >>> 13));
      t = -1288915622;buf[22] = (byte) ((byte) (t >>> 19));
      t = -793118278;buf[23] = (byte) ((byte) (t >>> 2));
      t = 1935457227;buf[24] = (byte) ((byte) (t >>> 10));
      t = 1969932261;buf[25] = (byte) ((byte) (t >>> 9));
      t = 58197970;buf[26] = (byte) ((byte) (t >>> 19));
      t = -1619833423;buf[27] = (byte) ((byte) (t >>> 5));
      t = -574118818;buf[28] = (byte) ((byte) (t >>> 1));
      t = -1951652162;buf[29] = (byte) ((byte) (t >>> 13));
      t = -1901628645;buf[30] = (byte) ((byte) (t >>> 3));
      t = -1070358130;buf[31] = (byte) ((byte) (t >>> 11));
      t = -2102892188;buf[32] = (byte) ((byte) (t >>> 8));
      t = -144399270;buf[33] = (byte) ((byte) (t >>> 20));
      t = 1817857932;buf[34] = (byte) ((byte) (t >>> 14));
      t = -1488738382;buf[35] = (byte) ((byte) (t >>> 11));
      t = -1125191717;buf[36] = (byte) ((byte) (t >>> 23));
      t = 1220406946;buf[37] = (byte) ((byte) (t >>> 18));
      t = 785928706;buf[38] = (byte) ((byte) (t >>> 17));
      t = -580298185;buf[39] = (byte) ((byte) (t >>> 22));
      t = 674898119;buf[40] = (byte) ((byte) (t >>> 1));
      t = 225554753;buf[41] = (byte) ((byte) (t >>> 21));
      t = 2053208317;buf[42] = (byte) ((byte) (t >>> 11));
      t = -124373799;buf[43] = (byte) ((byte) (t >>> 7));
      t = -194079228;buf[44] = (byte) ((byte) (t >>> 16));
      t = 1545147941;buf[45] = (byte) ((byte) (t >>> 14));
      t = 507926225;buf[46] = (byte) ((byte) (t >>> 12));
      t = -1576597622;buf[47] = (byte) ((byte) (t >>> 4));
      t = -156601157;buf[48] = (byte) ((byte) (t >>> 2));
      t = 1949575682;buf[49] = (byte) ((byte) (t >>> 15));
      t = -465954762;buf[50] = (byte) ((byte) (t >>> 15));
      t = 60606174;buf[51] = (byte) ((byte) (t >>> 4));
      t = 256208084;buf[52] = (byte) ((byte) (t >>> 8));
      return new String(buf);
    }
  }.toString();
  /**
   * Another ten-byte instance. Its toString runs only after the earlier fields have been assigned,
   * following source order.
   */
  public static final String obfuscatedText6 = new Object() {
    int t;
    @Override
    public String toString() {
      byte[] buf = new byte[10];
      t = 1939174598;buf[0] = (byte) ((byte) (t >>> 2));
      t = -2075777853;buf[1] = (byte) ((byte) (t >>> 13));
      t = -1766552540;buf[2] = (byte) ((byte) (t >>> 6));
      t = -215776579;buf[3] = (byte) ((byte) (t >>> 12));
      t = -1575169652;buf[4] = (byte) ((byte) (t >>> 3));
      t = -857389644;buf[5] = (byte) ((byte) (t >>> 18));
      t = -836210024;buf[6] = (byte) ((byte) (t >>> 9));
      t = -392504900;buf[7] = (byte) ((byte) (t >>> 15));
      t = -1945095363;buf[8] = (byte) ((byte) (t >>> 22));
      t = -222055613;buf[9] = (byte) ((byte) (t >>> 4));
      return new String(buf);
    }
  }.toString();
  /**
   * 35 bytes, indices 0 to 34.
   */
  public static final String obfuscatedText7 = new Object() {
    int t;
    @Override
    public String toString() {
      byte[] buf = new byte[35];
      t = 875708640;buf[0] = (byte) ((byte) (t >>> 23));
      t = 1404138404;buf[1] = (byte) ((byte) (t >>> 3));
      t = 1961576140;buf[2] = (byte) ((byte) (t >>> 24));
      t = 391830405;buf[3] = (byte) ((byte) (t >>> 3));
      t = -766843302;buf[4] = (byte) ((byte) (t >>> 9));
      t = -1378553387;buf[5] = (byte) ((byte) (t >>> 3));
      t = 525958569;buf[6] = (byte) ((byte) (t >>> 11));
      t = 1342963197;buf[7] = (byte) ((byte) (t >>> 14));
      t = -1787821005;buf[8] = (byte) ((byte) (t >>> 16));
      t = -1103417197;buf[9] = (byte) ((byte) (t >>> 7));
      t = 1129013331;buf[10] = (byte) ((byte) (t >>> 19));
      t = 1189645782;buf[11] = (byte) ((byte) (t >>> 20));
      t = 1250727750;buf[12] = (byte) ((byte) (t >>> 4));
      t = 1618692973;buf[13] = (byte) ((byte) (t >>> 6));
      t = -331851787;buf[14] = (byte) ((byte) (t >>> 21));
      t = 1701839488;buf[15] = (byte) ((byte) (t >>> 16));
      t = 1408057266;buf[16] = (byte) ((byte) (t >>> 13));
      t = -1697727301;buf[17] = (byte) ((byte) (t >>> 2));
      t = -1692902846;buf[18] = (byte) ((byte) (t >>> 22));
      t = -616833845;buf[19] = (byte) ((byte) (t >>> 1));
      t = 277319131;buf[20] = (byte) ((byte) (t >>> 12));
      t = 1022588562;buf[21] = (byte) ((byte) (t >>> 4));
      t = 255624942;buf[22] = (byte) ((byte) (t >>> 4));
      t = 387762311;buf[23] = (byte) ((byte) (t >>> 14));
      t = -495723994;buf[24] = (byte) ((byte) (t >>> 6));
      t = 1664007314;buf[25] = (byte) ((byte) (t >>> 19));
      t = 1859181874;buf[26] = (byte) ((byte) (t >>> 9));
      t = 459754524;buf[27] = (byte) ((byte) (t >>> 16));
      t = -252060671;buf[28] = (byte) ((byte) (t >>> 10));
      t = -1370712481;buf[29] = (byte) ((byte) (t >>> 4));
      t = 687435340;buf[30] = (byte) ((byte) (t >>> 8));
      t = -1270494732;buf[31] = (byte) ((byte) (t >>> 13));
      t = 1992975257;buf[32] = (byte) ((byte) (t >>> 8));
      t = 1867922781;buf[33] = (byte) ((byte) (t >>> 24));
      t = -514888196;buf[34] = (byte) ((byte) (t >>> 8));
      return new String(buf);
    }
  }.toString();
  /**
   * 40 bytes, indices 0 to 39.
   */
  public static final String obfuscatedText8 = new Object() {
    int t;
    @Override
    public String toString() {
      byte[] buf = new byte[40];
      t = 1290148824;buf[0] = (byte) ((byte) (t >>> 17));
      t = 313755372;buf[1] = (byte) ((byte) (t >>> 4));
      t = 1563598027;buf[2] = (byte) ((byte) (t >>> 6));
      t = -1748263391;buf[3] = (byte) ((byte) (t >>> 11));
      t = 1681574372;buf[4] = (byte) ((byte) (t >>> 9));
      t = 1087024505;buf[5] = (byte) ((byte) (t >>> 5));
      t = -503552470;buf[6] = (byte) ((byte) (t >>> 5));
      t = -953037247;buf[7] = (byte) ((byte) (t >>> 16));
      t = -1069130194;buf[8] = (byte) ((byte) (t >>> 13));
      t = -1014260951;buf[9] = (byte) ((byte) (t >>> 20));
      t = 954772656;buf[10] = (byte) ((byte) (t >>> 18));
      t = -1413194217;buf[11] = (byte) ((byte) (t >>> 9));
      t = -1665996423;buf[12] = (byte) ((byte) (t >>> 3));
      t = 1900293810;buf[13] = (byte) ((byte) (t >>> 5));
      t = 1902235337;buf[14] = (byte) ((byte) (t >>> 10));
      t = 53362890;buf[15] = (byte) ((byte) (t >>> 1));
      t = -1190206006;buf[16] = (byte) ((byte) (t >>> 23));
      t = 1942359039;buf[17] = (byte) ((byte) (t >>> 6));
      t = 2072307012;buf[18] = (byte) ((byte) (t >>> 19));
      t = 404284620;buf[19] = (byte) ((byte) (t >>> 9));
      t = 1622739835;buf[20] = (byte) ((byte) (t >>> 3));
      t = 1590509792;buf[21] = (byte) ((byte) (t >>> 17));
      t = 1326822583;buf[22] = (byte) ((byte) (t >>> 7));
      t = -813115351;buf[23] = (byte) ((byte) (t >>> 9));
      t = 1746501035;buf[24] = (byte) ((byte) (t >>> 14));
      t = 1372425192;buf[25] = (byte) ((byte) (t >>> 6));
      t = 857633304;buf[26] = (byte) ((byte) (t >>> 24));
      t = -831174344;buf[27] = (byte) ((byte) (t >>> 22));
      t = 808632787;buf[28] = (byte) ((byte) (t >>> 16));
      t = -576368242;buf[29] = (byte) ((byte) (t >>> 3));
      t = 1159721357;buf[30] = (byte) ((byte) (t >>> 3));
      t = -683329087;buf[31] = (byte) ((byte) (t >>> 3));
      t = -442211054;buf[32] = (byte) ((byte) (t >>> 9));
      t = 1072096780;buf[33] = (byte) ((byte) (t >>> 5));
      t = 481506173;buf[34] = (byte) ((byte) (t >>> 23));
      t = -1356020077;buf[35] = (byte) ((byte) (t >>> 10));
      t = 428671499;buf[36] = (byte) ((byte) (t >>> 23));
      t = 785154403;buf[37] = (byte) ((byte) (t >>> 14));
      t = 105914469;buf[38] = (byte) ((byte) (t >>> 21));
      t = 861094082;buf[39] = (byte) ((byte) (t >>> 2));
      return new String(buf);
    }
  }.toString();
  /**
   * 16 bytes, indices 0 to 15.
   */
  public static final String obfuscatedText9 = new Object() {
    int t;
    @Override
    public String toString() {
      byte[] buf = new byte[16];
      t = -2138894794;buf[0] = (byte) ((byte) (t >>> 11));
      t = 386475487;buf[1] = (byte) ((byte) (t >>> 2));
      t = 1941214987;buf[2] = (byte) ((byte) (t >>> 19));
      t = 773785208;buf[3] = (byte) ((byte) (t >>> 4));
      t = 1666447583;buf[4] = (byte) ((byte) (t >>> 20));
      t = 1832429510;buf[5] = (byte) ((byte) (t >>> 15));
      t = 1772861849;buf[6] = (byte) ((byte) (t >>> 19));
      t = -1844612177;buf[7] = (byte) ((byte) (t >>> 3));
      t = -91306490;buf[8] = (byte) ((byte) (t >>> 13));
      t = -1691901744;buf[9] = (byte) ((byte) (t >>> 12));
      t = -832575770;buf[10] = (byte) ((byte) (t >>> 1));
      t = 1525035566;buf[11] = (byte) ((byte) (t >>> 13));
      t = -1535423452;buf[12] = (byte) ((byte) (t >>> 6));
      t = -1453139602;buf[13] = (byte) ((byte) (t >>> 6));
      t = 414058919;buf[14] = (byte) ((byte) (t >>> 2));
      t = -1491427264;buf[15] = (byte) ((byte) (t >>> 20));
      return new String(buf);
    }
  }.toString();
  /**
   * Allocates a zero-length array and makes no assignments, so the scratch field is never written
   * and no shift runs.
   */
  public static final String obfuscatedText10 = new Object() {
    int t;
    @Override
    public String toString() {
      byte[] buf = new byte[0];
      return new String(buf);
    }
  }.toString();
  /**
   * The last field initialized. Any exception in an earlier initializer stops class initialization
   * before this one is reached.
   */
  public static final String obfuscatedText11 = new Object() {
    int t;
    @Override
    public String toString() {
      // 18 bytes, indices 0 to 17, filled completely below.
      byte[] buf = new byte[18];
      t = -1326477180;buf[0] = (byte) ((byte) (t >>> 17));
      t = 1391473889;buf[1] = (byte) ((byte) (t >>> 17));
      t = -1531377252;buf[2] = (byte) ((byte) (t >>> 3));
      t = 835592201;buf[3] = (byte) ((byte) (t >>> 14));
      t = -36490393;buf[4] = (byte) ((byte) (t >>> 4));
      t = -1021888814;buf[5] = (byte) ((byte) (t >>> 19));
      t = 1676129584;buf[6] = (byte) ((byte) (t >>> 24));
      t = -221033030;buf[7] = (byte) ((byte) (t >>> 12));
      t = 543859035;buf[8] = (byte) ((byte) (t >>> 17));
      t = -2089262043;buf[9] = (byte) ((byte) (t >>> 20));
      t = 964704146;buf[10] = (byte) ((byte) (t >>> 8));
      t = 632723806;buf[11] = (byte) ((byte) (t >>> 7));
      t = -1697769267;buf[12] = (byte) ((byte) (t >>> 2));
      t = -748041253;buf[13] = (byte) ((byte) (t >>> 20));
      t = 1340134269;buf[14] = (byte) ((byte) (t >>> 10));
      t = -590567996;buf[15] = (byte) ((byte) (t >>> 18));
      t = 1571899425;buf[16] = (byte) ((byte) (t >>> 15));
      t = -2041876042;buf[17] = (byte) ((byte) (t >>> 21));
      // Same decode step as in the other blocks. After it returns, class initialization is
      // complete, and later reads of any field here run no code.
      return new String(buf);
    }
  }.toString();
}
