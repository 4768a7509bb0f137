/*
 * Holds fixed layout tables in static fields. For the unsuffixed set and for each suffix from
 * 240x320 to 768x1024 there is a short array of start offsets and a byte array of widths for
 * consecutive slots laid side by side. There is also a 100-value short table, caFontChar, and an
 * int copy of the unsuffixed offsets. Everything is written once during class initialization, by
 * field initializers and a single static block that run in source order, and nothing here reads
 * the tables back. For the entries traced below, offset[i + 1] - offset[i] equals width[i], so an
 * offset is the running total of the widths before it. All fields are public, static and mutable,
 * so a runtime change is seen by every reader.
 */
package sk.minotra.bublexmania2;

/**
 * Has only static state and no methods, so it is used through its fields, and loading the class
 * runs every assignment below. Each width array pairs with the offset array of the same suffix.
 * The unsuffixed pair has 116 slots, the 240x320, 360x640, 480x800 and 540x960 pairs have 100
 * each, and the 768x1024 pair has 101. Indexing one pair with a slot number that is valid only for
 * another can run past the end; slot 100, for example, exists only in the 768x1024 pair.
 */
public class Fnt {
    /**
     * All six arrays stay null until the static block assigns them during class initialization, so
     * outside code sees them filled. Elements are byte, so an array-initializer literal above 127
     * will not compile; the widest value present is 44. The lengths come from the literal lists,
     * while the matching offset arrays have lengths fixed by their declarations. Adding a width
     * therefore also needs a larger offset array and a new offset entry.
     */
    public static byte[] iaFontCharWidth, iaFontCharWidth240x320,iaFontCharWidth360x640,iaFontCharWidth480x800,iaFontCharWidth540x960,iaFontCharWidth768x1024;
    /**
     * Filled at the end of the static block with 115 ints: the offsets of iaFontCharXPos; see the
     * note at its first assignment.
     */
    public static int[] iFontCharXPosCopy;
    
    /**
     * Holds 100 values, the same count as each 100-slot suffixed table. They are stored as short,
     * so 8220 fits, but a value above 32767 would not. The list is not ascending: 87 comes before
     * 86, and the later part jumps between ranges. A binary search over it would miss entries, so
     * finding a value needs a linear scan. No value repeats, so such a scan finds at most one
     * index.
     */
    public static short[] caFontChar = new short[] { 65,66,67,68,69,70,71,72,73,74,75,76,77,78,79,80,81,82,83,84,85,87,86,88,89,90,193,192,196,197,194,195,
	199,268,270,282,201,200,203,
	202,205,204,207,206,317,327,209,211,210,214,212,213,218,217,220,219,366,221,340,344,346,352,356,381,223,35,38,64,42,92,47,40,41,	
	37,176,43,61,126,46,44,58,59,96,8220,33,63,161,191,45,48,49,
	50,51,52,53,54,55,56,57,32};

    /**
     * Has 116 slots. The static block sets slots 1 through 115, and slot 0 keeps Java's default of
     * 0 as the start of the first span. Pairs with the 116-entry iaFontCharWidth. The largest
     * value is 1528, well inside the short limit of 32767.
     */
    public static short[] iaFontCharXPos= new short[116];
    /**
     * Has 100 slots, set 1 through 99 below, with slot 0 left at 0. Pairs with
     * iaFontCharWidth240x320, which also has 100 entries. Writing slot 100 here would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static short[] iaFontCharXPos240x320= new short[100];
    /**
     * Same layout as the 240x320 table: 100 slots, 1 through 99 assigned, slot 0 left at 0, paired
     * with the 100-entry iaFontCharWidth360x640.
     */
    public static short[] iaFontCharXPos360x640= new short[100];
    /**
     * Has 100 slots, paired with the 100-entry iaFontCharWidth480x800. Slot 0 stays 0, and the
     * highest offset written is 1842.
     */
    public static short[] iaFontCharXPos480x800= new short[100];
    /**
     * Has 100 slots, paired with the 100-entry iaFontCharWidth540x960. Its last offset, 2014, is
     * larger than any offset outside the 768x1024 table.
     */
    public static short[] iaFontCharXPos540x960= new short[100];
  /**
   * Has 101 slots, one more than the other suffixed tables, so slot 100 is valid only here. Pairs
   * with the 101-entry iaFontCharWidth768x1024, and its offsets top out at 2849.
   */
  public static short[] iaFontCharXPos768x1024= new short[101];

          
         static {

        //FONT CHAR POSITIONS
         
       iaFontCharXPos[1] = 16;
// Java runs static field initializers and static blocks in source order, so the offset arrays
// created by the declarations above already exist when these writes run. Each offset is the
// previous one plus the previous slot's width. Slot 2 is 0 + 16 + 15 = 31, the first two
// iaFontCharWidth entries. Changing one width means shifting every later offset by the same
// amount.
iaFontCharXPos[2] = 31;
iaFontCharXPos[3] = 57;
iaFontCharXPos[4] = 71;
iaFontCharXPos[5] = 86;
iaFontCharXPos[6] = 102;
iaFontCharXPos[7] = 113;
iaFontCharXPos[8] = 128;
iaFontCharXPos[9] = 142;
iaFontCharXPos[10] = 147;
iaFontCharXPos[11] = 152;
iaFontCharXPos[12] = 166;
iaFontCharXPos[13] = 172;
// The gap 195 - 172 = 23 equals iaFontCharWidth[13], one of the widest spans in this table.
iaFontCharXPos[14] = 195;
iaFontCharXPos[15] = 210;
iaFontCharXPos[16] = 226;
iaFontCharXPos[17] = 241;
iaFontCharXPos[18] = 257;
iaFontCharXPos[19] = 267;
iaFontCharXPos[20] = 280;
iaFontCharXPos[21] = 291;
iaFontCharXPos[22] = 305;
iaFontCharXPos[23] = 319;
iaFontCharXPos[24] = 342;
iaFontCharXPos[25] = 357;
iaFontCharXPos[26] = 371;
iaFontCharXPos[27] = 385;
iaFontCharXPos[28] = 400;
iaFontCharXPos[29] = 416;
iaFontCharXPos[30] = 432;
iaFontCharXPos[31] = 447;
iaFontCharXPos[32] = 462;
iaFontCharXPos[33] = 477;
iaFontCharXPos[34] = 491;
iaFontCharXPos[35] = 504;
iaFontCharXPos[36] = 525;
iaFontCharXPos[37] = 540;
iaFontCharXPos[38] = 556;
iaFontCharXPos[39] = 572;
iaFontCharXPos[40] = 587;
iaFontCharXPos[41] = 595;
iaFontCharXPos[42] = 603;
iaFontCharXPos[43] = 614;
iaFontCharXPos[44] = 625;
iaFontCharXPos[45] = 636;
iaFontCharXPos[46] = 651;
iaFontCharXPos[47] = 665;
iaFontCharXPos[48] = 681;
iaFontCharXPos[49] = 697;
iaFontCharXPos[50] = 713;
iaFontCharXPos[51] = 729;
iaFontCharXPos[52] = 745;
iaFontCharXPos[53] = 760;
iaFontCharXPos[54] = 774;
iaFontCharXPos[55] = 788;
iaFontCharXPos[56] = 803;
iaFontCharXPos[57] = 818;
iaFontCharXPos[58] = 828;
iaFontCharXPos[59] = 839;
iaFontCharXPos[60] = 852;
iaFontCharXPos[61] = 865;
iaFontCharXPos[62] = 878;
iaFontCharXPos[63] = 892;
iaFontCharXPos[64] = 907;
iaFontCharXPos[65] = 924;
iaFontCharXPos[66] = 941;
iaFontCharXPos[67] = 956;
// The gap 976 - 956 = 20 matches iaFontCharWidth[67]. The next gap, 986 - 976 = 10, matches
// iaFontCharWidth[68].
iaFontCharXPos[68] = 976;
iaFontCharXPos[69] = 986;
iaFontCharXPos[70] = 1005;
iaFontCharXPos[71] = 1017;
iaFontCharXPos[72] = 1032;
iaFontCharXPos[73] = 1043;
iaFontCharXPos[74] = 1061;
iaFontCharXPos[75] = 1082;
iaFontCharXPos[76] = 1088;
iaFontCharXPos[77] = 1094;
iaFontCharXPos[78] = 1101;
iaFontCharXPos[79] = 1109;
iaFontCharXPos[80] = 1115;
iaFontCharXPos[81] = 1121;
// This offset is only 3 past the previous one, matching iaFontCharWidth[81] = 3, the smallest
// width in this table.
iaFontCharXPos[82] = 1124;
iaFontCharXPos[83] = 1146;
iaFontCharXPos[84] = 1152;
iaFontCharXPos[85] = 1165;
iaFontCharXPos[86] = 1178;
iaFontCharXPos[87] = 1192;
iaFontCharXPos[88] = 1207;
iaFontCharXPos[89] = 1213;
iaFontCharXPos[90] = 1220;
iaFontCharXPos[91] = 1226;
iaFontCharXPos[92] = 1233;
iaFontCharXPos[93] = 1242;
iaFontCharXPos[94] = 1251;
iaFontCharXPos[95] = 1265;
iaFontCharXPos[96] = 1271;
iaFontCharXPos[97] = 1285;
iaFontCharXPos[98] = 1295;
iaFontCharXPos[99] = 1306;
iaFontCharXPos[100] = 1312;
iaFontCharXPos[101] = 1328;
iaFontCharXPos[102] = 1337;
iaFontCharXPos[103] = 1352;
iaFontCharXPos[104] = 1367;
iaFontCharXPos[105] = 1384;
iaFontCharXPos[106] = 1399;
iaFontCharXPos[107] = 1414;
iaFontCharXPos[108] = 1430;
iaFontCharXPos[109] = 1446;
iaFontCharXPos[110] = 1460;
iaFontCharXPos[111] = 1475;
iaFontCharXPos[112] = 1493;
iaFontCharXPos[113] = 1507;
iaFontCharXPos[114] = 1513;
// Slot 115 is the final index of the 116-slot array, and 1528 is the largest offset in the
// unsuffixed table.
iaFontCharXPos[115] = 1528;

//FONT CHAR WIDTHES
        
    iaFontCharWidth = new byte[] {
       16,15,26,14,15,16,11,15,14,5,5,14,6,23,15,16,15,16,10,13,11,14,14,23,15,14,14,15,16,16,15,15,15,14,13,21,15,16,16,15,8,8,
       11,11,11,15,14,16,16,16,16,16,15,14,14,15,15,10,11,13,13,13,14,15,17,17,15,20,10,19,12,15,11,18,21,6,6,7,8,6,6,3,22,6,13,13,
       14,15,6,7,6,7,9,9,14,6,14,10,11,6,16,9,15,15,17,15,15,16,15,15,15,18,14,6,12,15};


  
//FONT CHAR POSITIONS 240x320
         
       iaFontCharXPos240x320[1] = 10;
// The 240x320 table follows the same running-total rule with its own widths: 0 + 10 + 11 = 21,
// from the first two iaFontCharWidth240x320 entries. Its offsets grow more slowly than the
// unsuffixed ones because none of its widths exceeds 14.
iaFontCharXPos240x320[2] = 21;
iaFontCharXPos240x320[3] = 31;
iaFontCharXPos240x320[4] = 42;
iaFontCharXPos240x320[5] = 50;
iaFontCharXPos240x320[6] = 60;
iaFontCharXPos240x320[7] = 71;
iaFontCharXPos240x320[8] = 81;
iaFontCharXPos240x320[9] = 86;
iaFontCharXPos240x320[10] = 95;
iaFontCharXPos240x320[11] = 106;
iaFontCharXPos240x320[12] = 115;
iaFontCharXPos240x320[13] = 129;
iaFontCharXPos240x320[14] = 141;
iaFontCharXPos240x320[15] = 151;
iaFontCharXPos240x320[16] = 161;
iaFontCharXPos240x320[17] = 173;
iaFontCharXPos240x320[18] = 184;
iaFontCharXPos240x320[19] = 194;
iaFontCharXPos240x320[20] = 205;
iaFontCharXPos240x320[21] = 215;
iaFontCharXPos240x320[22] = 228;
iaFontCharXPos240x320[23] = 240;
iaFontCharXPos240x320[24] = 251;
iaFontCharXPos240x320[25] = 261;
iaFontCharXPos240x320[26] = 272;
iaFontCharXPos240x320[27] = 282;
iaFontCharXPos240x320[28] = 292;
iaFontCharXPos240x320[29] = 302;
iaFontCharXPos240x320[30] = 312;
iaFontCharXPos240x320[31] = 323;
iaFontCharXPos240x320[32] = 333;
iaFontCharXPos240x320[33] = 342;
iaFontCharXPos240x320[34] = 351;
iaFontCharXPos240x320[35] = 362;
iaFontCharXPos240x320[36] = 371;
iaFontCharXPos240x320[37] = 380;
iaFontCharXPos240x320[38] = 389;
iaFontCharXPos240x320[39] = 397;
iaFontCharXPos240x320[40] = 406;
iaFontCharXPos240x320[41] = 411;
iaFontCharXPos240x320[42] = 416;
iaFontCharXPos240x320[43] = 423;
iaFontCharXPos240x320[44] = 428;
iaFontCharXPos240x320[45] = 437;
iaFontCharXPos240x320[46] = 448;
iaFontCharXPos240x320[47] = 459;
iaFontCharXPos240x320[48] = 469;
iaFontCharXPos240x320[49] = 480;
iaFontCharXPos240x320[50] = 491;
iaFontCharXPos240x320[51] = 501;
iaFontCharXPos240x320[52] = 512;
iaFontCharXPos240x320[53] = 522;
iaFontCharXPos240x320[54] = 533;
iaFontCharXPos240x320[55] = 543;
iaFontCharXPos240x320[56] = 553;
iaFontCharXPos240x320[57] = 563;
iaFontCharXPos240x320[58] = 573;
iaFontCharXPos240x320[59] = 584;
iaFontCharXPos240x320[60] = 594;
iaFontCharXPos240x320[61] = 605;
iaFontCharXPos240x320[62] = 615;
iaFontCharXPos240x320[63] = 626;
iaFontCharXPos240x320[64] = 637;
iaFontCharXPos240x320[65] = 648;
iaFontCharXPos240x320[66] = 658;
iaFontCharXPos240x320[67] = 671;
iaFontCharXPos240x320[68] = 685;
iaFontCharXPos240x320[69] = 694;
iaFontCharXPos240x320[70] = 703;
iaFontCharXPos240x320[71] = 712;
iaFontCharXPos240x320[72] = 719;
iaFontCharXPos240x320[73] = 726;
iaFontCharXPos240x320[74] = 737;
iaFontCharXPos240x320[75] = 744;
iaFontCharXPos240x320[76] = 754;
iaFontCharXPos240x320[77] = 765;
iaFontCharXPos240x320[78] = 776;
iaFontCharXPos240x320[79] = 781;
// The step from 781 to 784 is a gap of 3, the width at slot 79. In each suffixed table, slot 79
// holds the narrowest width: 3, 4, 6, 6 and 8 going up the sizes.
iaFontCharXPos240x320[80] = 784;
iaFontCharXPos240x320[81] = 789;
iaFontCharXPos240x320[82] = 793;
iaFontCharXPos240x320[83] = 797;
iaFontCharXPos240x320[84] = 802;
iaFontCharXPos240x320[85] = 807;
iaFontCharXPos240x320[86] = 818;
iaFontCharXPos240x320[87] = 823;
iaFontCharXPos240x320[88] = 834;
iaFontCharXPos240x320[89] = 843;
iaFontCharXPos240x320[90] = 853;
iaFontCharXPos240x320[91] = 860;
iaFontCharXPos240x320[92] = 871;
iaFontCharXPos240x320[93] = 883;
iaFontCharXPos240x320[94] = 894;
iaFontCharXPos240x320[95] = 904;
iaFontCharXPos240x320[96] = 914;
iaFontCharXPos240x320[97] = 924;
iaFontCharXPos240x320[98] = 934;
// This is the last slot of this table. Adding its width, 10, gives 954, where the final span ends.
// The end of slot 99 cannot be read from an offset 100, since the array stops at index 99.
iaFontCharXPos240x320[99] = 944;

//FONT CHAR WIDTHES 240x320
        
    iaFontCharWidth240x320 = new byte[] {
       10,11,10,11,8,10,11,10,5,9,11,9,14,12,10,10,12,11,10,11,
       10,13,12,11,10,11,10,10,10,10,11,10,9,9,11,9,9,9,8,9,
       5,5,7,5,9,11,11,10,11,11,10,11,10,11,
       10,10,10,10,11,10,11,10,11,11,11,10,13,14,9,9,9,7,7,
       11,7,10,11,11,5,3,5,4,4,5,5,11,5,11,9,10,7,11,12,11,10,10,10,10,10,10};
    
     
     //FONT CHAR POSITIONS 360x640
         
       iaFontCharXPos360x640[1] = 14;
// Same rule for 360x640: 14 + 17 = 31, from the first two iaFontCharWidth360x640 entries.
iaFontCharXPos360x640[2] = 31;
iaFontCharXPos360x640[3] = 45;
iaFontCharXPos360x640[4] = 61;
iaFontCharXPos360x640[5] = 74;
iaFontCharXPos360x640[6] = 87;
iaFontCharXPos360x640[7] = 103;
iaFontCharXPos360x640[8] = 117;
iaFontCharXPos360x640[9] = 124;
iaFontCharXPos360x640[10] = 138;
iaFontCharXPos360x640[11] = 155;
iaFontCharXPos360x640[12] = 167;
iaFontCharXPos360x640[13] = 188;
iaFontCharXPos360x640[14] = 204;
iaFontCharXPos360x640[15] = 220;
iaFontCharXPos360x640[16] = 234;
iaFontCharXPos360x640[17] = 251;
iaFontCharXPos360x640[18] = 267;
iaFontCharXPos360x640[19] = 281;
iaFontCharXPos360x640[20] = 297;
iaFontCharXPos360x640[21] = 312;
iaFontCharXPos360x640[22] = 331;
iaFontCharXPos360x640[23] = 348;
iaFontCharXPos360x640[24] = 364;
iaFontCharXPos360x640[25] = 379;
iaFontCharXPos360x640[26] = 396;
iaFontCharXPos360x640[27] = 411;
iaFontCharXPos360x640[28] = 426;
iaFontCharXPos360x640[29] = 441;
iaFontCharXPos360x640[30] = 455;
iaFontCharXPos360x640[31] = 470;
iaFontCharXPos360x640[32] = 485;
iaFontCharXPos360x640[33] = 499;
iaFontCharXPos360x640[34] = 513;
iaFontCharXPos360x640[35] = 529;
iaFontCharXPos360x640[36] = 541;
iaFontCharXPos360x640[37] = 554;
iaFontCharXPos360x640[38] = 567;
iaFontCharXPos360x640[39] = 580;
iaFontCharXPos360x640[40] = 592;
iaFontCharXPos360x640[41] = 599;
iaFontCharXPos360x640[42] = 606;
iaFontCharXPos360x640[43] = 615;
iaFontCharXPos360x640[44] = 623;
iaFontCharXPos360x640[45] = 636;
iaFontCharXPos360x640[46] = 652;
iaFontCharXPos360x640[47] = 668;
iaFontCharXPos360x640[48] = 684;
iaFontCharXPos360x640[49] = 700;
iaFontCharXPos360x640[50] = 716;
iaFontCharXPos360x640[51] = 732;
iaFontCharXPos360x640[52] = 747;
iaFontCharXPos360x640[53] = 762;
iaFontCharXPos360x640[54] = 777;
iaFontCharXPos360x640[55] = 792;
iaFontCharXPos360x640[56] = 808;
iaFontCharXPos360x640[57] = 823;
iaFontCharXPos360x640[58] = 837;
iaFontCharXPos360x640[59] = 852;
iaFontCharXPos360x640[60] = 868;
iaFontCharXPos360x640[61] = 883;
iaFontCharXPos360x640[62] = 898;
iaFontCharXPos360x640[63] = 913;
iaFontCharXPos360x640[64] = 929;
iaFontCharXPos360x640[65] = 945;
iaFontCharXPos360x640[66] = 960;
iaFontCharXPos360x640[67] = 979;
iaFontCharXPos360x640[68] = 1000;
iaFontCharXPos360x640[69] = 1014;
iaFontCharXPos360x640[70] = 1027;
iaFontCharXPos360x640[71] = 1040;
iaFontCharXPos360x640[72] = 1050;
iaFontCharXPos360x640[73] = 1060;
iaFontCharXPos360x640[74] = 1077;
iaFontCharXPos360x640[75] = 1087;
iaFontCharXPos360x640[76] = 1102;
iaFontCharXPos360x640[77] = 1118;
iaFontCharXPos360x640[78] = 1133;
iaFontCharXPos360x640[79] = 1140;
// The gap 1144 - 1140 = 4 is the narrowest width in this set, stored at slot 79 of
// iaFontCharWidth360x640.
iaFontCharXPos360x640[80] = 1144;
iaFontCharXPos360x640[81] = 1151;
iaFontCharXPos360x640[82] = 1157;
iaFontCharXPos360x640[83] = 1163;
iaFontCharXPos360x640[84] = 1171;
iaFontCharXPos360x640[85] = 1178;
iaFontCharXPos360x640[86] = 1194;
iaFontCharXPos360x640[87] = 1201;
iaFontCharXPos360x640[88] = 1216;
iaFontCharXPos360x640[89] = 1230;
iaFontCharXPos360x640[90] = 1245;
iaFontCharXPos360x640[91] = 1254;
iaFontCharXPos360x640[92] = 1271;
iaFontCharXPos360x640[93] = 1289;
iaFontCharXPos360x640[94] = 1305;
iaFontCharXPos360x640[95] = 1320;
iaFontCharXPos360x640[96] = 1335;
iaFontCharXPos360x640[97] = 1350;
iaFontCharXPos360x640[98] = 1364;
// This is the final offset. Adding the last width, 14, puts the end of this table's last span at
// 1392.
iaFontCharXPos360x640[99] = 1378;

//FONT CHAR WIDTHES 360x640
        
    iaFontCharWidth360x640 = new byte[] {
       14,17,14,16,13,13,16,14,7,14,17,12,21,16,16,14,17,16,14,16,
       15,19,17,16,15,17,15,15,15,14,15,15,14,14,16,12,13,13,13,12,
       7,7,9,8,13,16,16,16,16,16,16,15,15,15,15,16,15,14,15,16,
       15,15,15,16,16,15,19,21,14,13,13,10,10,17,10,15,16,15,7,4,
       7,6,6,8,7,16,7,15,14,15,9,17,18,16,15,15,15,14,14,14};
  
       //FONT CHAR POSITIONS 480x800
         
       iaFontCharXPos480x800[1] = 19;
// For 480x800: 19 + 23 = 42, from the first two iaFontCharWidth480x800 entries.
iaFontCharXPos480x800[2] = 42;
iaFontCharXPos480x800[3] = 60;
iaFontCharXPos480x800[4] = 82;
iaFontCharXPos480x800[5] = 99;
iaFontCharXPos480x800[6] = 117;
iaFontCharXPos480x800[7] = 139;
iaFontCharXPos480x800[8] = 158;
iaFontCharXPos480x800[9] = 167;
iaFontCharXPos480x800[10] = 185;
iaFontCharXPos480x800[11] = 208;
iaFontCharXPos480x800[12] = 225;
iaFontCharXPos480x800[13] = 253;
iaFontCharXPos480x800[14] = 275;
iaFontCharXPos480x800[15] = 296;
iaFontCharXPos480x800[16] = 315;
iaFontCharXPos480x800[17] = 338;
iaFontCharXPos480x800[18] = 359;
iaFontCharXPos480x800[19] = 379;
iaFontCharXPos480x800[20] = 400;
iaFontCharXPos480x800[21] = 420;
iaFontCharXPos480x800[22] = 446;
iaFontCharXPos480x800[23] = 470;
iaFontCharXPos480x800[24] = 491;
iaFontCharXPos480x800[25] = 510;
iaFontCharXPos480x800[26] = 533;
iaFontCharXPos480x800[27] = 553;
iaFontCharXPos480x800[28] = 573;
iaFontCharXPos480x800[29] = 593;
iaFontCharXPos480x800[30] = 613;
iaFontCharXPos480x800[31] = 633;
iaFontCharXPos480x800[32] = 653;
iaFontCharXPos480x800[33] = 672;
iaFontCharXPos480x800[34] = 690;
iaFontCharXPos480x800[35] = 711;
iaFontCharXPos480x800[36] = 728;
iaFontCharXPos480x800[37] = 744;
iaFontCharXPos480x800[38] = 761;
iaFontCharXPos480x800[39] = 778;
iaFontCharXPos480x800[40] = 795;
iaFontCharXPos480x800[41] = 805;
iaFontCharXPos480x800[42] = 814;
iaFontCharXPos480x800[43] = 825;
iaFontCharXPos480x800[44] = 835;
iaFontCharXPos480x800[45] = 852;
iaFontCharXPos480x800[46] = 874;
iaFontCharXPos480x800[47] = 896;
iaFontCharXPos480x800[48] = 917;
iaFontCharXPos480x800[49] = 938;
iaFontCharXPos480x800[50] = 959;
iaFontCharXPos480x800[51] = 980;
iaFontCharXPos480x800[52] = 1000;
iaFontCharXPos480x800[53] = 1020;
iaFontCharXPos480x800[54] = 1040;
iaFontCharXPos480x800[55] = 1060;
iaFontCharXPos480x800[56] = 1081;
iaFontCharXPos480x800[57] = 1101;
iaFontCharXPos480x800[58] = 1120;
iaFontCharXPos480x800[59] = 1141;
iaFontCharXPos480x800[60] = 1162;
iaFontCharXPos480x800[61] = 1182;
iaFontCharXPos480x800[62] = 1202;
iaFontCharXPos480x800[63] = 1223;
iaFontCharXPos480x800[64] = 1246;
iaFontCharXPos480x800[65] = 1267;
iaFontCharXPos480x800[66] = 1287;
iaFontCharXPos480x800[67] = 1312;
iaFontCharXPos480x800[68] = 1340;
iaFontCharXPos480x800[69] = 1358;
iaFontCharXPos480x800[70] = 1375;
iaFontCharXPos480x800[71] = 1392;
iaFontCharXPos480x800[72] = 1405;
iaFontCharXPos480x800[73] = 1418;
iaFontCharXPos480x800[74] = 1440;
iaFontCharXPos480x800[75] = 1454;
iaFontCharXPos480x800[76] = 1474;
iaFontCharXPos480x800[77] = 1496;
iaFontCharXPos480x800[78] = 1515;
iaFontCharXPos480x800[79] = 1524;
// The gap of 6 from 1524 equals iaFontCharWidth480x800[79], the smallest width in that array.
iaFontCharXPos480x800[80] = 1530;
iaFontCharXPos480x800[81] = 1539;
iaFontCharXPos480x800[82] = 1547;
iaFontCharXPos480x800[83] = 1555;
iaFontCharXPos480x800[84] = 1565;
iaFontCharXPos480x800[85] = 1574;
iaFontCharXPos480x800[86] = 1595;
iaFontCharXPos480x800[87] = 1604;
iaFontCharXPos480x800[88] = 1625;
iaFontCharXPos480x800[89] = 1643;
iaFontCharXPos480x800[90] = 1664;
iaFontCharXPos480x800[91] = 1676;
iaFontCharXPos480x800[92] = 1698;
iaFontCharXPos480x800[93] = 1722;
iaFontCharXPos480x800[94] = 1744;
iaFontCharXPos480x800[95] = 1763;
iaFontCharXPos480x800[96] = 1783;
iaFontCharXPos480x800[97] = 1803;
iaFontCharXPos480x800[98] = 1822;
// Adding the final width of 20, the last span ends at 1842 + 20 = 1862.
iaFontCharXPos480x800[99] = 1842;

//FONT CHAR WIDTHES 480x800
        
    iaFontCharWidth480x800 = new byte[] {
        19,23,18,22,17,18,22,19,9,18,23,17,28,22,21,19,23,21,20,21,
        20,26,24,21,19,23,20,20,20,20,20,20,19,18,21,17,16,17,17,17,
        10,9,11,10,17,22,22,21,21,21,21,20,20,20,
        20,21,20,19,21,21,20,20,21,23,21,20,25,28,18,17,17,13,13,
        22,14,20,22,19,9,6,9,8,8,10,9,21,9,21,18,21,12,22,24,22,19,20,20,19,18,20};

       //FONT CHAR POSITIONS 540x960
         
       iaFontCharXPos540x960[1] = 21;
// For 540x960: 21 + 25 = 46, from the first two iaFontCharWidth540x960 entries.
iaFontCharXPos540x960[2] = 46;
iaFontCharXPos540x960[3] = 66;
iaFontCharXPos540x960[4] = 90;
iaFontCharXPos540x960[5] = 108;
iaFontCharXPos540x960[6] = 128;
iaFontCharXPos540x960[7] = 152;
iaFontCharXPos540x960[8] = 172;
iaFontCharXPos540x960[9] = 183;
iaFontCharXPos540x960[10] = 204;
iaFontCharXPos540x960[11] = 228;
iaFontCharXPos540x960[12] = 246;
iaFontCharXPos540x960[13] = 277;
iaFontCharXPos540x960[14] = 301;
iaFontCharXPos540x960[15] = 323;
iaFontCharXPos540x960[16] = 343;
iaFontCharXPos540x960[17] = 368;
iaFontCharXPos540x960[18] = 390;
iaFontCharXPos540x960[19] = 412;
iaFontCharXPos540x960[20] = 435;
iaFontCharXPos540x960[21] = 457;
iaFontCharXPos540x960[22] = 486;
iaFontCharXPos540x960[23] = 511;
iaFontCharXPos540x960[24] = 535;
iaFontCharXPos540x960[25] = 557;
iaFontCharXPos540x960[26] = 581;
iaFontCharXPos540x960[27] = 603;
iaFontCharXPos540x960[28] = 624;
iaFontCharXPos540x960[29] = 646;
iaFontCharXPos540x960[30] = 668;
iaFontCharXPos540x960[31] = 689;
iaFontCharXPos540x960[32] = 711;
iaFontCharXPos540x960[33] = 731;
iaFontCharXPos540x960[34] = 751;
iaFontCharXPos540x960[35] = 775;
iaFontCharXPos540x960[36] = 794;
iaFontCharXPos540x960[37] = 813;
iaFontCharXPos540x960[38] = 832;
iaFontCharXPos540x960[39] = 851;
iaFontCharXPos540x960[40] = 869;
iaFontCharXPos540x960[41] = 879;
iaFontCharXPos540x960[42] = 889;
iaFontCharXPos540x960[43] = 902;
iaFontCharXPos540x960[44] = 913;
iaFontCharXPos540x960[45] = 931;
iaFontCharXPos540x960[46] = 955;
iaFontCharXPos540x960[47] = 979;
iaFontCharXPos540x960[48] = 1002;
iaFontCharXPos540x960[49] = 1025;
iaFontCharXPos540x960[50] = 1048;
iaFontCharXPos540x960[51] = 1071;
iaFontCharXPos540x960[52] = 1094;
iaFontCharXPos540x960[53] = 1116;
iaFontCharXPos540x960[54] = 1138;
iaFontCharXPos540x960[55] = 1160;
iaFontCharXPos540x960[56] = 1182;
iaFontCharXPos540x960[57] = 1204;
iaFontCharXPos540x960[58] = 1225;
iaFontCharXPos540x960[59] = 1247;
iaFontCharXPos540x960[60] = 1270;
iaFontCharXPos540x960[61] = 1292;
iaFontCharXPos540x960[62] = 1314;
iaFontCharXPos540x960[63] = 1337;
iaFontCharXPos540x960[64] = 1361;
iaFontCharXPos540x960[65] = 1385;
iaFontCharXPos540x960[66] = 1407;
iaFontCharXPos540x960[67] = 1435;
iaFontCharXPos540x960[68] = 1466;
iaFontCharXPos540x960[69] = 1485;
iaFontCharXPos540x960[70] = 1504;
iaFontCharXPos540x960[71] = 1522;
iaFontCharXPos540x960[72] = 1537;
iaFontCharXPos540x960[73] = 1551;
iaFontCharXPos540x960[74] = 1575;
iaFontCharXPos540x960[75] = 1590;
iaFontCharXPos540x960[76] = 1612;
iaFontCharXPos540x960[77] = 1636;
iaFontCharXPos540x960[78] = 1658;
iaFontCharXPos540x960[79] = 1668;
// The gap 1674 - 1668 = 6 matches slot 79 of iaFontCharWidth540x960, the narrowest slot.
iaFontCharXPos540x960[80] = 1674;
iaFontCharXPos540x960[81] = 1684;
iaFontCharXPos540x960[82] = 1693;
iaFontCharXPos540x960[83] = 1702;
iaFontCharXPos540x960[84] = 1714;
iaFontCharXPos540x960[85] = 1724;
iaFontCharXPos540x960[86] = 1747;
iaFontCharXPos540x960[87] = 1757;
iaFontCharXPos540x960[88] = 1780;
iaFontCharXPos540x960[89] = 1799;
iaFontCharXPos540x960[90] = 1822;
iaFontCharXPos540x960[91] = 1835;
iaFontCharXPos540x960[92] = 1859;
iaFontCharXPos540x960[93] = 1884;
iaFontCharXPos540x960[94] = 1909;
iaFontCharXPos540x960[95] = 1930;
iaFontCharXPos540x960[96] = 1952;
iaFontCharXPos540x960[97] = 1974;
iaFontCharXPos540x960[98] = 1994;
// This is the last offset here, and 2014 + 20 = 2034 marks the end of the final span.
iaFontCharXPos540x960[99] = 2014;

//FONT CHAR WIDTHES 540x960
        
    iaFontCharWidth540x960 = new byte[] {
        21,25,20,24,18,20,24,20,11,21,24,18,31,24,22,20,25,22,22,23,
        22,29,25,24,22,24,22,21,22,22,21,22,20,20,24,19,19,19,19,18,
        10,10,13,11,18,24,24,23,23,23,23,23,22,22,22,22,22,21,22,23,
        22,22,23,24,24,22,28,31,19,19,18,15,14,24,15,22,24,22,10,6,
        10,9,9,12,10,23,10,23,19,23,13,24,25,25,21,22,22,20,20,20};

          //FONT CHAR POSITIONS 768x1024
         
       iaFontCharXPos768x1024[1] = 30;
// For 768x1024: 30 + 35 = 65, from the first two iaFontCharWidth768x1024 entries.
iaFontCharXPos768x1024[2] = 65;
iaFontCharXPos768x1024[3] = 93;
iaFontCharXPos768x1024[4] = 126;
iaFontCharXPos768x1024[5] = 152;
iaFontCharXPos768x1024[6] = 180;
iaFontCharXPos768x1024[7] = 214;
iaFontCharXPos768x1024[8] = 243;
iaFontCharXPos768x1024[9] = 258;
iaFontCharXPos768x1024[10] = 286;
iaFontCharXPos768x1024[11] = 321;
iaFontCharXPos768x1024[12] = 347;
iaFontCharXPos768x1024[13] = 390;
iaFontCharXPos768x1024[14] = 423;
iaFontCharXPos768x1024[15] = 455;
iaFontCharXPos768x1024[16] = 483;
iaFontCharXPos768x1024[17] = 518;
iaFontCharXPos768x1024[18] = 550;
iaFontCharXPos768x1024[19] = 581;
iaFontCharXPos768x1024[20] = 614;
iaFontCharXPos768x1024[21] = 645;
iaFontCharXPos768x1024[22] = 685;
iaFontCharXPos768x1024[23] = 720;
iaFontCharXPos768x1024[24] = 754;
iaFontCharXPos768x1024[25] = 784;
iaFontCharXPos768x1024[26] = 818;
iaFontCharXPos768x1024[27] = 848;
iaFontCharXPos768x1024[28] = 878;
iaFontCharXPos768x1024[29] = 908;
iaFontCharXPos768x1024[30] = 938;
iaFontCharXPos768x1024[31] = 968;
iaFontCharXPos768x1024[32] = 998;
iaFontCharXPos768x1024[33] = 1026;
iaFontCharXPos768x1024[34] = 1054;
iaFontCharXPos768x1024[35] = 1087;
iaFontCharXPos768x1024[36] = 1113;
iaFontCharXPos768x1024[37] = 1139;
iaFontCharXPos768x1024[38] = 1165;
iaFontCharXPos768x1024[39] = 1191;
iaFontCharXPos768x1024[40] = 1217;
iaFontCharXPos768x1024[41] = 1231;
iaFontCharXPos768x1024[42] = 1245;
iaFontCharXPos768x1024[43] = 1263;
iaFontCharXPos768x1024[44] = 1278;
iaFontCharXPos768x1024[45] = 1303;
iaFontCharXPos768x1024[46] = 1336;
iaFontCharXPos768x1024[47] = 1370;
iaFontCharXPos768x1024[48] = 1402;
iaFontCharXPos768x1024[49] = 1434;
iaFontCharXPos768x1024[50] = 1467;
iaFontCharXPos768x1024[51] = 1499;
iaFontCharXPos768x1024[52] = 1531;
iaFontCharXPos768x1024[53] = 1562;
iaFontCharXPos768x1024[54] = 1593;
iaFontCharXPos768x1024[55] = 1624;
iaFontCharXPos768x1024[56] = 1655;
iaFontCharXPos768x1024[57] = 1686;
iaFontCharXPos768x1024[58] = 1716;
iaFontCharXPos768x1024[59] = 1747;
iaFontCharXPos768x1024[60] = 1779;
iaFontCharXPos768x1024[61] = 1810;
iaFontCharXPos768x1024[62] = 1841;
iaFontCharXPos768x1024[63] = 1873;
iaFontCharXPos768x1024[64] = 1908;
iaFontCharXPos768x1024[65] = 1941;
iaFontCharXPos768x1024[66] = 1972;
iaFontCharXPos768x1024[67] = 2011;
iaFontCharXPos768x1024[68] = 2055;
iaFontCharXPos768x1024[69] = 2082;
iaFontCharXPos768x1024[70] = 2108;
iaFontCharXPos768x1024[71] = 2135;
iaFontCharXPos768x1024[72] = 2155;
iaFontCharXPos768x1024[73] = 2175;
iaFontCharXPos768x1024[74] = 2210;
iaFontCharXPos768x1024[75] = 2231;
iaFontCharXPos768x1024[76] = 2262;
iaFontCharXPos768x1024[77] = 2296;
iaFontCharXPos768x1024[78] = 2326;
iaFontCharXPos768x1024[79] = 2339;
// The gap 2347 - 2339 = 8 equals iaFontCharWidth768x1024[79], the narrowest width in this set.
iaFontCharXPos768x1024[80] = 2347;
iaFontCharXPos768x1024[81] = 2361;
iaFontCharXPos768x1024[82] = 2374;
iaFontCharXPos768x1024[83] = 2386;
iaFontCharXPos768x1024[84] = 2402;
iaFontCharXPos768x1024[85] = 2416;
iaFontCharXPos768x1024[86] = 2449;
iaFontCharXPos768x1024[87] = 2463;
iaFontCharXPos768x1024[88] = 2496;
iaFontCharXPos768x1024[89] = 2523;
iaFontCharXPos768x1024[90] = 2555;
iaFontCharXPos768x1024[91] = 2574;
iaFontCharXPos768x1024[92] = 2607;
iaFontCharXPos768x1024[93] = 2643;
iaFontCharXPos768x1024[94] = 2677;
iaFontCharXPos768x1024[95] = 2706;
iaFontCharXPos768x1024[96] = 2737;
iaFontCharXPos768x1024[97] = 2767;
iaFontCharXPos768x1024[98] = 2795;
iaFontCharXPos768x1024[99] = 2819;
// Slot 100 exists only in this 101-slot table. Its width is the 101st entry, 30, so the last span
// ends at 2849 + 30 = 2879. The other suffixed offset tables stop at index 99, and the same write
// there would throw ArrayIndexOutOfBoundsException.
iaFontCharXPos768x1024[100] = 2849;


//FONT CHAR WIDTHES 768x1024
        
    iaFontCharWidth768x1024 = new byte[] {
        30,35,28,33,26,28,34,29,15,28,35,26,43,33,32,28,35,32,31,33,31,
        40,35,34,30,34,30,30,30,30,30,30,28,28,33,26,26,26,26,
        26,14,14,18,15,25,33,34,32,32,33,32,32,31,31,31,31,31,30,31,32,
        31,31,32,35,33,31,39,44,27,26,27,20,20,35,21,31,34,30,13,8,14,
        13,12,16,14,33,14,33,27,32,19,33,36,34,29,31,30,28,24,24,30};

        
   // Same offsets as iaFontCharXPos, without its last entry
        iFontCharXPosCopy = new int[115];
        // Index 0 is left at Java's default of 0, like the source table. The array has 115 slots,
        // so index 115 throws ArrayIndexOutOfBoundsException even though iaFontCharXPos has that
        // index. The values are offsets: iFontCharXPosCopy[2] - iFontCharXPosCopy[1] = 31 - 16 = 15 is a
        // glyph's span, while iFontCharXPosCopy[1] alone is a start position. This is a separate copy
        // of the numbers, so editing iaFontCharXPos leaves it unchanged; both must be edited
        // together to stay in step.
        iFontCharXPosCopy[1] = 16;
        // The values are int literals written directly, not read from iaFontCharXPos, so later
        // runtime writes to the short table do not reach them. Java promotes short elements to int
        // in arithmetic, so a sum or difference gives the same result from either table wherever
        // their values are equal.
        iFontCharXPosCopy[2] = 31;
        iFontCharXPosCopy[3] = 57;
        iFontCharXPosCopy[4] = 71;
        iFontCharXPosCopy[5] = 86;
        iFontCharXPosCopy[6] = 102;
        iFontCharXPosCopy[7] = 113;
        iFontCharXPosCopy[8] = 128;
        iFontCharXPosCopy[9] = 142;
        iFontCharXPosCopy[10] = 147;
        iFontCharXPosCopy[11] = 152;
        iFontCharXPosCopy[12] = 166;
        iFontCharXPosCopy[13] = 172;
        iFontCharXPosCopy[14] = 195;
        iFontCharXPosCopy[15] = 210;
        iFontCharXPosCopy[16] = 226;
        iFontCharXPosCopy[17] = 241;
        iFontCharXPosCopy[18] = 257;
        iFontCharXPosCopy[19] = 267;
        iFontCharXPosCopy[20] = 280;
        iFontCharXPosCopy[21] = 291;
        iFontCharXPosCopy[22] = 305;
        iFontCharXPosCopy[23] = 319;
        iFontCharXPosCopy[24] = 342;
        iFontCharXPosCopy[25] = 357;
        iFontCharXPosCopy[26] = 371;
        iFontCharXPosCopy[27] = 385;
        iFontCharXPosCopy[28] = 400;
        iFontCharXPosCopy[29] = 416;
        iFontCharXPosCopy[30] = 432;
        iFontCharXPosCopy[31] = 447;
        iFontCharXPosCopy[32] = 462;
        iFontCharXPosCopy[33] = 477;
        iFontCharXPosCopy[34] = 491;
        iFontCharXPosCopy[35] = 504;
        iFontCharXPosCopy[36] = 525;
        iFontCharXPosCopy[37] = 540;
        iFontCharXPosCopy[38] = 556;
        iFontCharXPosCopy[39] = 572;
        iFontCharXPosCopy[40] = 587;
        iFontCharXPosCopy[41] = 595;
        iFontCharXPosCopy[42] = 603;
        iFontCharXPosCopy[43] = 614;
        iFontCharXPosCopy[44] = 625;
        iFontCharXPosCopy[45] = 636;
        iFontCharXPosCopy[46] = 651;
        iFontCharXPosCopy[47] = 665;
        iFontCharXPosCopy[48] = 681;
        iFontCharXPosCopy[49] = 697;
        iFontCharXPosCopy[50] = 713;
        iFontCharXPosCopy[51] = 729;
        iFontCharXPosCopy[52] = 745;
        iFontCharXPosCopy[53] = 760;
        iFontCharXPosCopy[54] = 774;
        iFontCharXPosCopy[55] = 788;
        iFontCharXPosCopy[56] = 803;
        iFontCharXPosCopy[57] = 818;
        iFontCharXPosCopy[58] = 828;
        iFontCharXPosCopy[59] = 839;
        iFontCharXPosCopy[60] = 852;
        iFontCharXPosCopy[61] = 865;
        iFontCharXPosCopy[62] = 878;
        iFontCharXPosCopy[63] = 892;
        iFontCharXPosCopy[64] = 907;
        iFontCharXPosCopy[65] = 924;
        iFontCharXPosCopy[66] = 941;
        iFontCharXPosCopy[67] = 956;
        iFontCharXPosCopy[68] = 976;
        iFontCharXPosCopy[69] = 986;
        iFontCharXPosCopy[70] = 1005;
        iFontCharXPosCopy[71] = 1017;
        iFontCharXPosCopy[72] = 1032;
        iFontCharXPosCopy[73] = 1043;
        iFontCharXPosCopy[74] = 1061;
        iFontCharXPosCopy[75] = 1082;
        iFontCharXPosCopy[76] = 1088;
        iFontCharXPosCopy[77] = 1094;
        iFontCharXPosCopy[78] = 1101;
        iFontCharXPosCopy[79] = 1109;
        iFontCharXPosCopy[80] = 1115;
        iFontCharXPosCopy[81] = 1121;
        // This is the same 3-wide gap that iaFontCharXPos has at slot 82, so a width taken from
        // neighbouring entries agrees between the two tables here.
        iFontCharXPosCopy[82] = 1124;
        iFontCharXPosCopy[83] = 1146;
        iFontCharXPosCopy[84] = 1152;
        iFontCharXPosCopy[85] = 1165;
        iFontCharXPosCopy[86] = 1178;
        iFontCharXPosCopy[87] = 1192;
        iFontCharXPosCopy[88] = 1207;
        iFontCharXPosCopy[89] = 1213;
        iFontCharXPosCopy[90] = 1220;
        iFontCharXPosCopy[91] = 1226;
        iFontCharXPosCopy[92] = 1233;
        iFontCharXPosCopy[93] = 1242;
        iFontCharXPosCopy[94] = 1251;
        iFontCharXPosCopy[95] = 1265;
        iFontCharXPosCopy[96] = 1271;
        iFontCharXPosCopy[97] = 1285;
        iFontCharXPosCopy[98] = 1295;
        iFontCharXPosCopy[99] = 1306;
        iFontCharXPosCopy[100] = 1312;
        iFontCharXPosCopy[101] = 1328;
        iFontCharXPosCopy[102] = 1337;
        iFontCharXPosCopy[103] = 1352;
        iFontCharXPosCopy[104] = 1367;
        iFontCharXPosCopy[105] = 1384;
        iFontCharXPosCopy[106] = 1399;
        iFontCharXPosCopy[107] = 1414;
        iFontCharXPosCopy[108] = 1430;
        iFontCharXPosCopy[109] = 1446;
        iFontCharXPosCopy[110] = 1460;
        iFontCharXPosCopy[111] = 1475;
        iFontCharXPosCopy[112] = 1493;
        iFontCharXPosCopy[113] = 1507;
        // This is the last write, at slot 114, the final index of the 115-slot array. No entry
        // follows it in this copy, so the end of this slot's span cannot be derived from the copy
        // alone.
        iFontCharXPosCopy[114] = 1513;

    }
}
