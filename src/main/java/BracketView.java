/*
 * Runs the front end of a football game: the menus, team and squad choice, a 32-team tournament
 * and its save slots. Each menu screen is a row of SCREEN_SCRIPTS, which switchScreen expands with
 * MACRO_BLOCKS bodies into the int array script. runScript then walks that array once per tick for
 * input, and renderScript walks it again to draw. Both read and write fields through the variable
 * ids -10000 to -10124 and call the Java screen routines through the command ids -20000 to -20037.
 * Those routines take a Graphics that is null on the input pass and set on the drawing pass, and
 * they share cursor, scrollOffset and screenSwitchPending with the interpreters. Group tables and
 * the knockout array persist between matches, and settings, player names and four save slots are
 * stored in RecordStore records.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * One instance holds all front-end state for one GameCanvas and reaches back into it for input
 * flags, fonts, screen size, sound and the match engine. Scripts read and write many fields by
 * number through readSpecialVariable and writeField, so a field that is renamed, retyped or
 * dropped must also be updated in both of those switches, or the scripts that name its id silently
 * stop working.
 */
public class BracketView {

    /**
     * Home side's kit image. loadImages decodes it from the basica.png bytes after the engine has
     * embedded the home palette index into them, and also places it in game.engine.imageTable[0];
     * releaseImages drops this reference but leaves the engine's table entry alone.
     */
    public Image homeKitImage;

    /**
     * Macro bodies, indexed by the word after an opcode 43 in a screen row. Each row starts with
     * -30000 and an argument count n, and expandScreenScript copies the n words after the block
     * index into vars. Then -30001 to -30005 set, add, subtract, multiply or divide a vars entry,
     * and any other word starts an instruction copied with its operands, where -30010..-30029
     * become vars values. Example, row 17 called as 43, 17, 5, 141: offsetY becomes height/2 - 40
     * plus half the header, and a 141-wide, 83-high frame for five 16-pixel items is drawn.
     */
    private static final int[][] MACRO_BLOCKS = new int[][] { {
            -30000, 5, 3, -30010, 35, -30011, -30012, 36, -30013, -30014
            },
            { -30000, 3, 3, -30010, 35, -30011, -30012
            },
            { -30000, 1, -30001, -30013, -10008, -30001, -30013, -30053,
              -30001, -30015, -30013, -30001, -30014, 156, -30005, -30014, 2,
              -30003, -30013, -30014, 14, -30013, -10018, 156, 14, 7368816,
              5283888, 24, -10018, 1, -30002, -30013, 2, 18, -30013, -10018,
              -30010, 20, -1, 0, 24, -10018, 15
            },
            { -30000, 5, -30001, -30015, -30050, -30001, -30016, -30052, -30005,
              -30016, 2, -30003, -30015, -30016, 14, -30015, -30011, -30012,
              -30013, 7368816, 5283888, -30002, -30013, 1, 18, -30010, -30011,
              -30014, 17, -1, 0
            },
            { -30000, 1, -30001, -30013, -10008, -30001, -30013, -30053,
              -30001, -30015, -30013, -30001, -30014, 136, -30005, -30014, 2,
              -30003, -30013, -30014, 14, -30013, -10018, 136, 14, 7368816,
              5283888, 24, -10018, 1, 18, -30015, -10018, -30010, 17, -1, 0,
              24, -10018, 15
            },
            { -30000, 2, -30001, -30013, -10008, -30001, -30013, -30053,
              -30001, -30015, -30013, -30001, -30014, -30051, -30005, -30014,
              2, -30003, -30013, -30014, 14, -30013, -10018, -30051, 14,
              7368816, 5283888, 24, -10018, 1, 18, -30015, -10018, -30010, 17,
              -1, 0, 24, -10018, 15
            },
            { -30000, 1, -30001, -30013, -10008, -30001, -30013, -30053,
              -30001, -30015, -30013, -30001, -30014, 136, -30005, -30014, 2,
              -30003, -30013, -30014, 14, -30013, -10018, 136, 14, 7368816,
              5283888, 24, -10018, 1, 18, -30015, -10018, -30010, 17, -1, 0,
              24, -10018, 15
            },
            { -30000, 11, 14, -30010, -30011, -30012, -30013, 7368816, 5283888,
              -30002, -30010, 2, -30002, -30011, 1, 18, -30010, -30011, -30014,
              20, -1, 0, 22, -30018, -30019, -30020, -30003, -30013, 2, 15,
              -30015, -30011, -30016, -30013, 0, 33, -30015, -30011, -30017,
              -30018, 17, -1, 0
            },
            { -30000, 11, -30001, -30021, -30050, -30001, -30022, -30052,
              -30005, -30022, 2, -30003, -30021, -30022, 14, -30021, -30011,
              -30012, -30013, 7368816, 5283888, -30002, -30021, 2, -30002,
              -30011, 1, 18, -30021, -30011, -30014, 20, -1, 0, 22, -30018,
              -30019, -30020, -30001, -30021, -30050, -30002, -30021, -30055,
              -30003, -30013, 2, 15, -30021, -30011, -30016, -30013, 0, 33,
              -30021, -30011, -30017, -30018, 17, -1, 0
            },
            { -30000, 5, -30001, -30020, -10008, -30001, -30020, -30060,
              -30001, -30021, 156, -30005, -30021, 2, -30003, -30020, -30021,
              14, -30020, -10018, 156, 14, 7368816, 5283888, -30002, -30020,
              2, 24, -10018, 1, 18, -30020, -10018, -30010, 20, -1, 0, 22,
              -30012, -30013, -30014, -30001, -30020, -10008, -30001, -30020,
              -30060, -30002, -30020, 40, 25, -10018, 0, 15, -30020, -10018,
              60, 12, 0, 24, -10018, 0, 33, -30020, -10018, -30011, -30012, 17,
              -1, 0, 24, -10018, 15
            },
            { -30000, 9, -30001, -30020, -10008, -30001, -30020, -30060,
              -30001, -30021, -30050, -30005, -30021, 2, -30003, -30020, -30021,
              14, -30020, -10018, -30010, -30011, 7368816, 5283888, -30002,
              -30020, 2, 24, -10018, 1, 18, -30020, -10018, -30012, 20, -1, 0,
              22, -30016, -30017, -30018, -30001, -30020, -10008, -30001, -30020,
              -30060, -30002, -30020, -30053, -30003, -30011, 2, 25, -10018, 0,
              15, -30020, -10018, -30014, -30011, 0, 24, -10018, 0, 33, -30020,
              -10018, -30015, -30016, 17, -1, 0, 25, -10018, 1
            },
            { -30000, 5, -30001, -30020, -10008, -30001, -30020, -30060,
              -30001, -30021, 156, -30005, -30021, 2, -30003, -30020, -30021,
              14, -30020, -10018, 156, 14, 7368816, 5283888, -30001, -30020,
              -10008, -30001, -30020, -30060, -30003, -30020, 16, 24, -10018, 1,
              18, -30020, -10018, -30010, 24, -1, 0, 22, -30012, -30013, -30014,
              -30001, -30020, -10008, -30001, -30020, -30060, -30002, -30020,
              40, 25, -10018, 0, 15, -30020, -10018, 60, 12, 0, 24, -10018, 0,
              33, -30020, -10018, -30011, -30012, 17, -1, 0, 24, -10018, 15
            },
            { -30000, 4, -30001, -30014, -10008, -30001, -30014, -30054,
              -30001, -30015, -30011, -30005, -30015, 2, -30003, -30014, -30015,
              -30003, -30014, 1, 10, -30014, -30010, -30011, -30012, -30013
            },
            { -30000, 4, -30001, -30014, -10008, -30001, -30014, -30054,
              -30001, -30015, -30011, -30005, -30015, 2, -30003, -30014, -30015,
              12, -30014, -30010, -30011, -30012, -30013
            },
            { -30000, 2, -30001, -30012, -10006, -30001, -30012, -30052,
              -30003, -30012, -30010, 12, 0, -30012, -10005, -30010, -30011
            },
            { -30000, 1, -30001, -30012, -10009, -30001, -30012, -30052,
              -30001, -30013, -30050, -30004, -30013, 16, -30005, -30013, 2,
              -30003, -30012, -30013, 23, -10018, -30012, 24, -10018, -10022
            },
            { -30000, 2, -30001, -30013, -30050, -30004, -30013, 16, -30001,
              -30014, -30013, -30002, -30014, 3, -30001, -30015, -10008,
              -30001, -30015, -30055, -30001, -30016, -30011, -30005, -30016,
              2, -30003, -30015, -30016, -30003, -30015, 1, 25, -10018, 3, 10,
              -30015, -10018, -30011, -30014, 16777215, 24, -10018, 3
            },
            { -30000, 2, -30001, -30012, -10009, -30001, -30012, -30052,
              -30001, -30013, -30050, -30004, -30013, 16, -30001, -30014,
              -30013, -30002, -30014, 3, -30005, -30013, 2, -30003, -30012,
              -30013, 23, -10018, -30012, 24, -10018, -10022, -30001, -30015,
              -10008, -30001, -30015, -30055, -30001, -30016, -30011, -30005,
              -30016, 2, -30003, -30015, -30016, -30003, -30015, 1, 25, -10018,
              3, 10, -30015, -10018, -30011, -30014, 16777215, 24, -10018, 3
            },
            { -30000, 2, -30001, -30012, -10009, -30001, -30012, -30052,
              -30001, -30013, -30050, -30004, -30013, 16, -30001, -30014,
              -30013, -30002, -30014, 3, -30005, -30013, 2, -30003, -30012,
              -30013, 23, -10018, -30012, 24, -10018, -10022, -30001, -30015,
              -10008, -30001, -30015, -30055, -30001, -30016, -30011, -30005,
              -30016, 2, -30003, -30015, -30016, -30003, -30015, 1, 25, -10018,
              3, 12, -30015, -10018, -30011, -30014, 0, 10, -30015, -10018,
              -30011, -30014, 16777215, 24, -10018, 3
            }
    };

    /**
     * Menu screens, one row per menuScreen value, in the opcode format that runScript and
     * renderScript read, with opcode 43 plus a block index and its arguments calling a
     * MACRO_BLOCKS body. Rows usually open with 4 (up and down move between items), 1 with the
     * left and right soft keys, and 2 with a title id; each 3 then starts a menu item with its id.
     * Example, row 0: fire runs 20, -10023, -10000, storing the cursor in GameCanvas.language, and
     * 29, -20002, calling startSplashScreens, whichever of the five language items is selected,
     * because both come before the first item.
     */
    private static final int[][] SCREEN_SCRIPTS = new int[][] {
            { 4, 1, SoftKeys.LEFT_DEFAULT, -1, 8, 43, 17, 5, 141, 20, -10023,
              -10000, 29, -20002, 3, 0, 43, 4, TextIds.SCREEN_0_ITEM_0, 3, 1, 43, 4,
              TextIds.SCREEN_0_ITEM_1, 3, 2, 43, 4, TextIds.SCREEN_0_ITEM_2, 3, 3,
              43, 4, TextIds.SCREEN_0_ITEM_3, 3, 4, 43, 4, TextIds.SCREEN_0_ITEM_4
            },
            { 4, 1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_EXIT, 2,
              TextIds.SCREEN_1_TITLE, 8, 43, 17, 5, 141, 36, 15, 0, 43, 1, 0,
              2, 0, 43, 4, TextIds.SCREEN_1_ITEM_0, 38, -10013, 0, 43, 1, 1, 3, 0,
              42, 37, -10013, 0, 43, 1, 1, 3, 1, 42, 43, 4, TextIds.SCREEN_3_TITLE,
              43, 1, 2, 4, 0, 43, 4, TextIds.SCREEN_4_TITLE, 43, 1, 3, 7, 0, 43, 4,
              TextIds.SCREEN_7_TITLE, 43, 1, 4, 17, 0, 43, 4, TextIds.SCREEN_17_TITLE
            },
            { 4, 1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_DEFAULT, 2,
              TextIds.SCREEN_2_TITLE, 8, 43, 17, 4, 141, 20, -10101, -10000,
              36, 1, 0, 43, 1, 0, -1, 0, 43, 4, TextIds.SCREEN_2_ITEM_0, 29, -20021,
              29, -20003, 43, 1, 1, 26, 0, 43, 4, TextIds.SCREEN_26_TITLE, 43, 1, 2,
              18, 0, 43, 4, TextIds.SCREEN_2_ITEM_2, 43, 1, 3, 20, 0, 43, 4,
              TextIds.SCREEN_2_ITEM_3, 20, -10101, 3, 29, -20012
            },
            { 4, 1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_DEFAULT, 2,
              TextIds.SCREEN_3_TITLE, 8, 38, -10013, 0, 43, 17, 3, 161, 42,
              37, -10013, 0, 43, 17, 3, 161, 42, 36, 1, 1, 38, -10013, 0, 3, 0,
              43, 9, TextIds.SCREEN_3_SETTING, TextIds.SWITCH_VALUES, -10014, 0, 1,
              31, -20001, 42, 43, 1, 2, 12, 0, 43, 2, TextIds.SCREEN_12_TITLE
            },
            { 4, 1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_DEFAULT, 2,
              TextIds.SCREEN_4_TITLE, 8, 43, 17, 2, 141, 36, 1, 2, 43, 1, 0, 5,
              0, 43, 4, TextIds.SCREEN_5_TITLE, 43, 1, 1, 6, 0, 43, 4,
              TextIds.SCREEN_6_TITLE
            },
            {
                    1, -1, SoftKeys.RIGHT_DEFAULT, 2, TextIds.SCREEN_5_TITLE, 36, 4, 0, 19,
                    TextIds.SCREEN_5_TEXT, -1, 0, -1, -1
            },
            {
                    1, -1, SoftKeys.RIGHT_DEFAULT, 2, TextIds.SCREEN_6_TITLE, 36, 4, 1, 19,
                    TextIds.SCREEN_6_TEXT, -1, 0, -1, -1
            },
            { 4, 1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_DEFAULT, 2,
              TextIds.SCREEN_7_TITLE, 8, 43, 17, 3, 141, 36, 1, 3, 43, 1, 0,
              31, 0, 43, 4, TextIds.SCREEN_31_TITLE, 43, 1, 1, 8, 0, 43, 4,
              TextIds.SCREEN_8_TITLE, 43, 1, 2, 10, 0, 43, 4, TextIds.SCREEN_10_TITLE
            },
            { 4, 1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_DEFAULT, 2,
              TextIds.SCREEN_8_TITLE, 19, TextIds.SCREEN_8_TEXT, -1, 0, -10009,
              -10007, 8, 43, 15, 5, 43, 16, 3, 141, 43, 13, -10018, 136, 14,
              7368816, 24, -10018, 1, 18, -10008, -10018, TextIds.CONFIRM_PROMPT,
              17, -1, 0, 24, -10018, 15, 36, 7, 1, 43, 1, 0, 7, 1, 43, 4,
              TextIds.CONFIRM_CANCEL, 43, 1, 1, 9, 0, 43, 4, TextIds.CONFIRM_ACCEPT,
              29, -20015, 20, -10002, 2000
            },
            { 1, -1, -1, 18, -10008, -10009, TextIds.SCREEN_9_TEXT, 17, -1, 0, 25,
              -10002, -10004, 40, -10002, 0, 34, 7, 1, 42
            },
            { 4, 1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_DEFAULT, 2,
              TextIds.SCREEN_10_TITLE, 19, TextIds.SCREEN_10_TEXT, -1, 0, 128, -1,
              8, 43, 15, 5, 43, 16, 3, 141, 43, 13, -10018, 136, 14, 7368816, 24,
              -10018, 1, 18, -10008, -10018, TextIds.CONFIRM_PROMPT, 17, -1, 0, 24,
              -10018, 15, 36, 7, 2, 43, 1, 0, 7, 2, 43, 4, TextIds.CONFIRM_CANCEL,
              43, 1, 1, 11, 0, 43, 4, TextIds.CONFIRM_ACCEPT, 29, -20016, 20,
              -10002, 2000
            },
            { 1, -1, -1, 18, -10008, -10009, TextIds.SCREEN_11_TEXT, 17, -1, 0, 25,
              -10002, -10004, 40, -10002, 0, 34, 7, 2, 42
            },
            { 4, 39, -10112, 0, 1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_DEFAULT,
              42, 37, -10112, 0, 1, -1, SoftKeys.RIGHT_DEFAULT, 42, 2,
              TextIds.SCREEN_12_TITLE, 8, 43, 17, 5, 141, 23, -10020, -10018, 20,
              -10111, -10000, 36, 3, 2, 3, 0, 43, 4, -1, 38, -10113, 0, 35, 13, 0,
              42, 3, 1, 43, 4, -1, 38, -10114, 0, 35, 13, 0, 42, 3, 2, 43, 4, -1,
              38, -10115, 0, 35, 13, 0, 42, 3, 3, 43, 4, -1, 38, -10116, 0, 35,
              13, 0, 42, 3, 4, 43, 4, TextIds.SCREEN_12_ITEM_4, 38, -10112, 0, 35,
              13, 0, 42, 28, -20010
            },
            { 4, 1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_DEFAULT, 37, -10111, 4,
              2, TextIds.SCREEN_13_TITLE, 42, 38, -10111, 4, 2,
              TextIds.SCREEN_13_ALT_TITLE, 42, 8, 43, 17, 3, 141, 43, 13, -10018,
              136, 14, 7368816, 24, -10018, 1, 18, -10008, -10018,
              TextIds.CONFIRM_PROMPT, 17, -1, 0, 24, -10018, 15, 36, 12, 0, 43, 1,
              0, 12, 0, 43, 4, TextIds.CONFIRM_CANCEL, 43, 1, 1, 14, 0, 43, 4,
              TextIds.CONFIRM_ACCEPT, 29, -20006, 20, -10002, 2000
            },
            { 1, -1, -1, 37, -10111, 4, 18, -10008, -10009, TextIds.SCREEN_14_TEXT,
              17, -1, 0, 42, 38, -10111, 4, 18, -10008, -10009,
              TextIds.SCREEN_14_ALT_TEXT, 17, -1, 0, 42, 25, -10002, -10004, 40,
              -10002, 0, 34, 3, 2, 42
            },
            { 4, 1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_DEFAULT, 2,
              TextIds.SCREEN_15_TITLE, 8, 43, 17, 3, 141, 43, 13, -10018, 136,
              14, 7368816, 24, -10018, 1, 18, -10008, -10018, TextIds.CONFIRM_PROMPT,
              17, -1, 0, 24, -10018, 15, 36, 1, 4, 43, 1, 0, 1, 4, 43, 4,
              TextIds.CONFIRM_CANCEL, 3, 1, 43, 4, TextIds.CONFIRM_ACCEPT, 29, -20000
            },
            { 1, -1, -1, 8, 23, -10018, -10009, 25, -10018, 16, 43, 12,
              -10018, 141, 37, 16777215, 24, -10018, 3, 43, 13, -10018, 136, 32,
              7368816, 24, -10018, 2, 18, -10008, -10018, TextIds.SCREEN_16_TEXT,
              17, -1, 0, 24, -10018, 16, 18, -10008, -10018,
              TextIds.SCREEN_16_FOOTER, 17, -1, 0
            },
            {
                    1, -1, SoftKeys.RIGHT_DEFAULT, 2, TextIds.SCREEN_17_TITLE, 36, 1, 4, 19,
                    TextIds.SCREEN_17_TEXT, -1, 0, -1, -1
            },
            { 4, 1, SoftKeys.LEFT_NEXT, SoftKeys.RIGHT_DEFAULT, 2,
              TextIds.SCREEN_18_TITLE, 8, 43, 17, 7, 161, 29, -20012, 35, 20, 0,
              36, 2, 2, 3, 0, 43, 9, TextIds.SETTING_0_LABEL, TextIds.SETTING_0_VALUES,
              -10102, 0, 2, 3, 1, 43, 9, TextIds.SETTING_1_LABEL,
              TextIds.SETTING_1_VALUES, -10103, 0, 2, 3, 2, 43, 9,
              TextIds.SETTING_2_LABEL, TextIds.SWITCH_VALUES, -10104, 0, 1, 3, 3, 43,
              9, TextIds.SETTING_3_LABEL, TextIds.SWITCH_VALUES, -10105, 0, 1, 3, 4,
              43, 9, TextIds.SETTING_4_LABEL, TextIds.SETTING_4_VALUES, -10106, 0, 3,
              3, 5, 43, 9, TextIds.SETTING_5_LABEL, TextIds.SETTING_5_VALUES, -10108,
              0, 3, 3, 6, 43, 9, TextIds.SETTING_6_LABEL, TextIds.CONFIRM_CANCEL,
              -10107, 0, 1
            },
            { 4, 1, SoftKeys.LEFT_NEXT, SoftKeys.RIGHT_DEFAULT, 2,
              TextIds.SCREEN_19_TITLE, 8, 43, 17, 5, 161, 29, -20012, 35, 20, 0,
              36, 29, 0, 3, 0, 43, 9, TextIds.SETTING_0_LABEL,
              TextIds.SETTING_0_VALUES, -10102, 0, 2, 3, 1, 43, 9,
              TextIds.SETTING_1_LABEL, TextIds.SETTING_1_VALUES, -10103, 0, 2, 3, 2,
              43, 9, TextIds.SETTING_2_LABEL, TextIds.SWITCH_VALUES, -10104, 0, 1, 3,
              3, 43, 9, TextIds.SETTING_3_LABEL, TextIds.SWITCH_VALUES, -10105, 0, 1,
              3, 4, 43, 9, TextIds.SETTING_6_LABEL, TextIds.CONFIRM_CANCEL, -10107,
              0, 1
            },
            { 1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_DEFAULT, 2,
              TextIds.SCREEN_20_TITLE, 37, -10101, 2, 29, -20023, 35, 22, 0, 36,
              18, 0, 42, 37, -10101, 1, 29, -20022, 29, -20008, 35, 21, 0, 36,
              19, 0, 42, 37, -10101, 3, 29, -20023, 29, -20003, 36, 2, 3, 42,
              28, -20013
            },
            { 4, 1, SoftKeys.LEFT_DEFAULT, -1, 2, -1, 28, -20011, 8, 43, 17, 2,
              141, 43, 1, 0, 22, 0, 43, 4, TextIds.SCREEN_2_TITLE, 37, -10123, 0,
              43, 1, 1, 24, 0, 43, 4, TextIds.SCREEN_21_ITEM_1, 42, 37, -10123, 1,
              43, 1, 1, 25, 0, 43, 4, TextIds.SCREEN_21_ALT_ITEM_1, 42
            },
            { 4, 1, SoftKeys.LEFT_DEFAULT, -1, 2, TextIds.SCREEN_22_TITLE, 8, 38,
              -10107, 0, 43, 17, 5, 141, 42, 37, -10107, 0, 43, 17, 4, 141, 42,
              43, 1, 0, -1, -1, 43, 4, TextIds.SCREEN_22_ITEM_0, 29, -20003, 43, 1,
              1, 30, 0, 43, 4, TextIds.SCREEN_30_TITLE, 43, 1, 2, 23, 0, 43, 4,
              TextIds.SCREEN_22_ITEM_2, 38, -10107, 0, 43, 1, 3, 39, 0, 43, 4,
              TextIds.SETTING_6_LABEL, 29, -20030, 42, 43, 1, 4, 1, 0, 43, 4,
              TextIds.SCREEN_22_ITEM_4
            },
            { 4, 37, -10010, 1, 2, TextIds.SCREEN_23_TITLE, 42, 38, -10010, 1, 8,
              12, 0, 0, -10005, 24, 0, 43, 14, 24, -1, 18, -10008, 6,
              TextIds.SCREEN_23_TITLE, 17, 16777088, 1, 42, 1, -1,
              SoftKeys.RIGHT_DEFAULT, 23, -10018, -10009, 24, -10018, -10022, 24,
              -10018, 32, 28, -20004, 25, -10018, 3, 8, 38, -10010, 1, 43, 13,
              -10018, 141, 35, 0, 42, 43, 12, -10018, 141, 35, 16777215, 24,
              -10018, 3, 37, -10010, 1, 36, 22, 2, 42, 38, -10010, 1, 30, -20034,
              36, 40, 2, 42, 3, 0, 43, 10, 136, 14, -1, 0, 100,
              TextIds.SCREEN_23_FIELD_0, -10109, 0, 6, 24, -10018, 16, 3, 1, 43, 10,
              136, 14, -1, 0, 100, TextIds.SCREEN_23_FIELD_1, -10110, 0, 3
            },
            { 4, 28, -20024, 1, -1, SoftKeys.RIGHT_DEFAULT, 2,
              TextIds.SCREEN_24_TITLE, 36, 21, 1
            },
            { 4, 28, -20025, 1, -1, SoftKeys.RIGHT_DEFAULT, 36, 21, 1
            },
            { 4, 1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_DEFAULT, 2,
              TextIds.SCREEN_26_TITLE, 36, 2, 1, 8, 43, 17, 2, 141, 43, 1, 0,
              28, 0, 43, 4, TextIds.SCREEN_26_ITEM_0, 43, 1, 1, 27, 0, 43, 4,
              TextIds.SCREEN_27_TITLE
            },
            { 4, 39, -10112, 0, 1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_DEFAULT,
              42, 37, -10112, 0, 1, -1, SoftKeys.RIGHT_DEFAULT, 42, 2,
              TextIds.SCREEN_27_TITLE, 8, 43, 17, 4, 141, 23, -10020, -10018, 20,
              -10111, -10000, 29, -20005, 36, 26, 1, 3, 0, 43, 4, -1, 3, 1, 43, 4,
              -1, 3, 2, 43, 4, -1, 3, 3, 43, 4, -1, 28, -20010
            },
            { 4, 1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_DEFAULT, 2,
              TextIds.SCREEN_28_TITLE, 8, 43, 15, 7, 43, 16, 4, 141, 23, -10020,
              -10018, 20, -10111, -10000, 29, -20020, 35, 29, 0, 36, 26, 0, 3,
              0, 43, 4, -1, 3, 1, 43, 4, -1, 3, 2, 43, 4, -1, 3, 3, 43, 4, -1,
              28, -20010, 19, TextIds.SCREEN_28_TEXT, -1, 0, -10018, -10007
            },
            { 4, 37, -10117, 0, 1, -1, SoftKeys.RIGHT_DEFAULT, 42, 38, -10117, 0,
              1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_CLEAR, 42, 2,
              TextIds.SCREEN_29_TITLE, 8, 23, -10017, -10009, 27, -10017, 3, 23,
              -10018, -10009, 25, -10018, -10017, 43, 12, -10018, 141, 29,
              16777215, 24, -10018, 3, 43, 13, -10018, 136, 24, 5283888, 24,
              -10018, 6, 43, 13, -10018, 96, 12, 0, 28, -20009, 19,
              TextIds.SCREEN_29_TEXT, -1, 0, -10009, -10007, 38, -10012, 0, 29,
              -20035, 35, 19, 0, 36, 28, 0, 42
            },
            { 4, 1, SoftKeys.LEFT_SWAP, SoftKeys.RIGHT_DEFAULT, 2,
              TextIds.SCREEN_30_TITLE, 28, -20017, 36, 22, 1
            },
            { 1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_DEFAULT, 2,
              TextIds.SCREEN_31_TITLE, 28, -20014, 20, -10118, -10000, 35, 32, 0,
              36, 7, 0
            },
            { 4, 1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_DEFAULT, 2,
              TextIds.SCREEN_32_TITLE, 28, -20018, 20, -10119, -10000, 20,
              -10012, 0, 29, -20020, 35, 33, 0, 36, 31, 0
            },
            { 4, 37, -10117, 0, 1, -1, SoftKeys.RIGHT_DEFAULT, 42, 38, -10117, 0,
              1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_CLEAR, 42, 2,
              TextIds.SCREEN_32_TITLE, 8, 23, -10017, -10009, 27, -10017, 3, 23,
              -10018, -10009, 25, -10018, -10017, 43, 12, -10018, 141, 35,
              16777215, 24, -10018, 3, 43, 13, -10018, 136, 14, 7368816, 24,
              -10018, 16, 43, 13, -10018, 136, 14, 5283888, 24, -10018, 1, 43,
              13, -10018, 96, 12, 0, 19, TextIds.SCREEN_33_TEXT, -1, 0, -10009,
              -10007, 28, -20019, 38, -10012, 0, 35, 32, 0, 36, 32, 0, 42
            },
            {
                    1, SoftKeys.LEFT_NEXT, -1, 2, TextIds.SCREEN_34_TITLE, 28, -20026
            },
            {
                    1, SoftKeys.LEFT_NEXT, -1, 2, -1, 28, -20011, 19,
                    TextIds.SCREEN_35_TEXT, -1, 0, -1, -1, 35, 21, 0
            },
            {
                    1, SoftKeys.LEFT_NEXT, -1, 2, -1, 28, -20011, 19,
                    TextIds.SCREEN_36_TEXT, -1, 0, -1, -1, 35, 21, 0
            },
            {
                    1, SoftKeys.LEFT_NEXT, -1, 2, -1, 28, -20011, 28, -20027, 35, 1, 0
            },
            { 4, 12, 0, 0, -10005, 24, 0, 43, 14, 24, -1, 18, -10008, 6,
              TextIds.SCREEN_38_TEXT, 17, 16777088, 1, 28, -20029, 36, 40, 3
            },
            { 4, 1, -1, SoftKeys.RIGHT_DEFAULT, 2, TextIds.SETTING_6_LABEL, 43, 17,
              6, 141, 23, -10017, -10018, 43, 13, -10018, 136, 78, 5283888, 30,
              -20032, 36, 22, 3, 24, -10018, 80, 3, 0, 43, 10, 136, 14, -1, 0,
              100, TextIds.SCREEN_39_FIELD, -10121, 0, 3, 28, -20031
            },
            { 4, 8, 12, 0, 0, -10005, 24, 0, 43, 14, 24, -1, 38, -10122, 2, 38,
              -10120, 0, 38, -10013, 0, 43, 18, 5, 161, 42, 37, -10013, 0, 43,
              18, 4, 161, 42, 42, 37, -10120, 0, 38, -10013, 0, 43, 18, 4, 161,
              42, 37, -10013, 0, 43, 18, 3, 161, 42, 42, 18, -10008, 6,
              TextIds.SCREEN_40_TITLE, 17, 16777088, 1, 1, SoftKeys.LEFT_DEFAULT,
              SoftKeys.RIGHT_DEFAULT, 21, -10011, 0, 30, -20037, 3, 0, 43, 5,
              TextIds.SCREEN_40_ITEM_0, 156, 20, -10011, 0, 29, -20037, 43, 1, 2,
              23, 0, 43, 5, TextIds.SCREEN_22_ITEM_2, 156, 38, -10120, 0, 43, 1, 3,
              38, 0, 43, 5, TextIds.SCREEN_38_TEXT, 156, 29, -20028, 42, 43, 1, 4,
              41, 0, 43, 5, TextIds.SCREEN_40_ITEM_4, 156, 42, 37, -10122, 2, 38,
              -10013, 0, 43, 18, 3, 161, 42, 37, -10013, 0, 43, 18, 2, 161, 42,
              18, -10008, 6, TextIds.SCREEN_40_TITLE, 17, 16777088, 1, 1,
              SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_DEFAULT, 21, -10011, 0, 30,
              -20037, 3, 0, 43, 5, TextIds.SCREEN_40_ITEM_0, 156, 20, -10011, 0,
              29, -20037, 43, 1, 4, 41, 0, 43, 5, TextIds.SCREEN_40_ITEM_4, 156, 42
            },
            { 4, 8, 12, 0, 0, -10005, 24, 0, 43, 14, 24, -1, 18, -10008, 6,
              TextIds.SCREEN_41_TITLE, 17, 16777088, 1, 1, SoftKeys.LEFT_DEFAULT,
              SoftKeys.RIGHT_DEFAULT, 8, 43, 18, 3, 141, 43, 13, -10018, 136, 14,
              7368816, 24, -10018, 1, 18, -10008, -10018, TextIds.CONFIRM_PROMPT,
              17, -1, 0, 24, -10018, 15, 36, 40, 4, 43, 1, 0, 40, 4, 43, 4,
              TextIds.CONFIRM_CANCEL, 3, 1, 43, 4, TextIds.CONFIRM_ACCEPT, 29, -20033
            }
    };

    /**
     * Declared above the OP_ fields because their initializers read it; putting it below them makes
     * those reads illegal forward references. The OP_ initializers here run once, in textual
     * order, while the class initializes, and they leave it at 19.
     */
    private static int nextOpId = 0;

    // Sequential ids, assigned in declaration order from the counter above
    private final static int OP_ZERO = nextOpId++;
    private final static int OP_ONE = nextOpId++;
    private final static int OP_TWO = nextOpId++;
    private final static int OP_THREE = nextOpId++;
    private final static int OP_FOUR = nextOpId++;
    private final static int OP_FIVE = nextOpId++;
    private final static int OP_SIX = nextOpId++;
    private final static int OP_SEVEN = nextOpId++;
    private final static int OP_EIGHT = nextOpId++;
    private final static int OP_NINE = nextOpId++;
    private final static int OP_TEN = nextOpId++;
    private final static int OP_ELEVEN = nextOpId++;
    private final static int OP_TWELVE = nextOpId++;
    private final static int OP_THIRTEEN = nextOpId++;
    private final static int OP_FOURTEEN = nextOpId++;
    private final static int OP_FIFTEEN = nextOpId++;
    private final static int OP_SIXTEEN = nextOpId++;
    private final static int OP_SEVENTEEN = nextOpId++;
    /**
     * Last id, 18. The ids run from 0 to 18, which is nineteen values, the same as the number of
     * rows in MACRO_BLOCKS.
     */
    private final static int OP_EIGHTEEN = nextOpId++;

    /**
     * Country labels for language 0, indexed by team id 0 to 31. Column 0 is the three-letter code
     * that getLocalizedName returns for nameStyle 0, column 1 the label for nameStyle 1. The row
     * order is the team numbering used everywhere else, such as flag sprite 4 + team, the kit
     * bytes at team * 2 and the stats record at team * 64 in pstats32.dat.
     */
    public static final String[][] chineseCountryNames = { {
            "BRA", "\u5df4\u897f"
            }, { "FRA", "\u6cd5\u56fd"
            }, { "ARG", "\u963f\u6839\u5ef7"
            }, { "CZE", "\u6377\u514b"
            }, { "ESP", "\u897f\u73ed\u7259"
            }, { "MEX", "\u58a8\u897f\u54e5"
            }, { "NED", "\u8377\u5170"
            }, { "ENG", "\u82f1\u683c\u5170"
            }, { "POR", "\u8461\u8404\u7259"
            }, { "ITA", "\u610f\u5927\u5229"
            }, { "GER", "\u5fb7\u56fd"
            }, { "AUS", " \u6fb3\u5927\u5229\u4e9a"
            }, { "SWE", "\u745e\u5178"
            }, { "TOG", "\u591a\u54e5"
            }, { "IRN", "\u4f0a\u6717"
            }, { "CRO", "\u514b\u7f57\u5730\u4e9a"
            }, { "UKR", "\u4e4c\u514b\u5170"
            }, { "USA", "\u7f8e\u56fd"
            }, { "JPN", "\u65e5\u672c"
            }, { "SUI", "\u745e\u58eb"
            }, { "CRC", "\u54e5\u65af\u8fbe\u9ece\u52a0"
            }, { "KOR", "\u97e9\u56fd"
            }, { "CIV", "\u79d1\u7279\u8fea\u74e6"
            }, { "ECU", "\u5384\u74dc\u591a\u5c14"
            }, { "ANG", "\u5b89\u54e5\u62c9"
            }, { "TRI", "\u7279\u7acb\u5c3c\u8fbe\u4e0e\u591a\u5df4\u54e5"
            }, { "POL", "\u6ce2\u5170"
            }, { "PAR", "\u5df4\u62c9\u572d"
            }, { "SER", "\u585e\u5c14\u7ef4\u4e9a"
            }, { "KSA", "\u6c99\u7279"
            }, { "TUN", "\u7a81\u5c3c\u65af"
            }, {
                    "GHA", "\u52a0\u7eb3"
            }
    };
    /**
     * Labels chosen when GameCanvas.language is 1, with the same 32 rows and the same two columns
     * as the other four tables, so a team id indexes each of them the same way.
     */
    public static final String[][] frenchCountryNames = { {
            "BRA", "Br\ufffdsil"
            }, { "FRA", "France"
            }, { "ARG", "Argentine"
            }, { "CZE", "R\ufffdp. tch\ufffdque"
            }, { "ESP", "Espagne"
            }, { "MEX", "Mexique"
            }, { "NED", "Pays-Bas"
            }, { "ENG", "Angleterre"
            }, { "POR", "Portugal"
            }, { "ITA", "Italie"
            }, { "GER", "Allemagne"
            }, { "AUS", "Australie"
            }, { "SWE", "Su\ufffdde"
            }, { "TOG", "Togo"
            }, { "IRN", "Iran"
            }, { "CRO", "Croatie"
            }, { "UKR", "Ukraine"
            }, { "USA", "Etats-Unis"
            }, { "JPN", "Japon"
            }, { "SUI", "Suisse"
            }, { "CRC", "Costa Rica"
            }, { "KOR", "Cor\ufffde S."
            }, { "CIV", "C\ufffdte d'Ivoire"
            }, { "ECU", "Equateur"
            }, { "ANG", "Angola"
            }, { "TRI", "Trin & Tobago"
            }, { "POL", "Pologne"
            }, { "PAR", "Paraguay"
            }, { "SCG", "Serbie-Mont."
            }, { "KSA", "Arabie Saoudite"
            }, { "TUN", "Tunisie"
            }, {
                    "GHA", "Ghana"
            }
    };
    /**
     * Labels chosen when GameCanvas.language is 2; same layout of 32 rows of code and label.
     */
    public static final String[][] germanCountryNames = { {
            "BRA", "Brasilien"
            }, { "FRA", "Frankreich"
            }, { "ARG", "Argentinien"
            }, { "CZE", "Tsch. Republik"
            }, { "ESP", "Spanien"
            }, { "MEX", "Mexiko"
            }, { "NED", "Niederlande"
            }, { "ENG", "England"
            }, { "POR", "Portugal"
            }, { "ITA", "Italien"
            }, { "GER", "Deutschland"
            }, { "AUS", "Australien"
            }, { "SWE", "Schweden"
            }, { "TOG", "Togo"
            }, { "IRN", "Iran"
            }, { "CRO", "Kroatien"
            }, { "UKR", "Ukraine"
            }, { "USA", "USA"
            }, { "JPN", "Japan"
            }, { "SUI", "Schweiz"
            }, { "CRC", "Costa Rica"
            }, { "KOR", "S. Korea"
            }, { "CIV", "Elfenbeink\ufffdste"
            }, { "ECU", "Ecuador"
            }, { "ANG", "Angola"
            }, { "TRI", "Trin & Tobago"
            }, { "POL", "Polen"
            }, { "PAR", "Paraguay"
            }, { "SCG", "Serb & Mont"
            }, { "KSA", "Saudi Arabien"
            }, { "TUN", "Tunesien"
            }, {
                    "GHA", "Ghana"
            }
    };
    /**
     * Labels chosen when GameCanvas.language is 3; same layout of 32 rows of code and label.
     */
    public static final String[][] spanishCountryNames = { {
            "BRA", "Brasil"
            }, { "FRA", "Francia"
            }, { "ARG", "Argentina"
            }, { "CZE", "Rep. Checa"
            }, { "ESP", "Espa\ufffda"
            }, { "MEX", "M\ufffdxico"
            }, { "NED", "Holanda"
            }, { "ENG", "Inglaterra"
            }, { "POR", "Portugal"
            }, { "ITA", "Italia"
            }, { "GER", "Alemania"
            }, { "AUS", "Australia"
            }, { "SWE", "Suecia"
            }, { "TOG", "Togo"
            }, { "IRN", "Ir\ufffdn"
            }, { "CRO", "Croacia"
            }, { "UKR", "Ucrania"
            }, { "USA", "EE.UU."
            }, { "JPN", "Jap\ufffdn"
            }, { "SUI", "Suiza"
            }, { "CRC", "Costa Rica"
            }, { "KOR", "Corea S."
            }, { "CIV", "Costa de Marfil"
            }, { "ECU", "Ecuador"
            }, { "ANG", "Angola"
            }, { "TRI", "Trin y Tobago"
            }, { "POL", "Polonia"
            }, { "PAR", "Paraguay"
            }, { "SCG", "Serb y Mont"
            }, { "KSA", "Arabia Saudita"
            }, { "TUN", "T\ufffdnez"
            }, {
                    "GHA", "Ghana"
            }
    };
    /**
     * Labels returned for any language value other than 0 to 3; same layout of 32 rows of code and
     * label.
     */
    public static final String[][] italianCountryNames = { {
            "BRA", "Brasile"
            }, { "FRA", "Francia"
            }, { "ARG", "Argentina"
            }, { "CZE", "Rep. Ceca"
            }, { "ESP", "Spagna"
            }, { "MEX", "Messico"
            }, { "NED", "Olanda"
            }, { "ENG", "Inghilterra"
            }, { "POR", "Portogallo"
            }, { "ITA", "Italia"
            }, { "GER", "Germania"
            }, { "AUS", "Australia"
            }, { "SWE", "Svezia"
            }, { "TOG", "Togo"
            }, { "IRN", "Iran"
            }, { "CRO", "Croazia"
            }, { "UKR", "Ucraina"
            }, { "USA", "USA"
            }, { "JPN", "Giappone"
            }, { "SUI", "Svizzera"
            }, { "CRC", "Costa Rica"
            }, { "KOR", "Sud Corea"
            }, { "CIV", "Costa d'Avorio"
            }, { "ECU", "Ecuador"
            }, { "ANG", "Angola"
            }, { "TRI", "Trin e Tobago"
            }, { "POL", "Polonia"
            }, { "PAR", "Paraguay"
            }, { "SCG", "Serbia Mont"
            }, { "KSA", "Arabia Saudita"
            }, { "TUN", "Tunisia"
            }, {
                    "GHA", "Ghana"
            }
    };
    /**
     * Default player names, 32 teams of 16, indexed by team id and squad index, which is the value
     * firstTeamOrder and the goal lists hold. resetPlayerNames copies them into displayNames;
     * drawSquad and drawScoreList read this table directly while useEditedNames is false, and
     * measureNames includes it when sizing the name column.
     */
    public static final String[][] chinesePlayerNames = { {
            "\u5c3c\u683c\u745e", "\u5c0f\u7f57", "\u6851\u6258\u65af",
            "\u5927\u745f", "\u95e8\u7eb3", "\u7f57\u5f97\u91cc\u683c\u65af",
            "\u5e15\u514b\u56fe", "\u8499\u7279\u798f\u7279", "\u9f9a\u5fb7",
            "\u8fea\u975e\u6ce2", "\u7f57\u67e5\u62dc\u5ba2", "\u5df4\u745e\u56fe",
            "\u745e\u67e5", "\u963f\u9ebb\u56fe", "\u675c\u5e15\u745e\u5fb7",
            "\u5e15\u745e\u66ff\u4e1d"
            }, {
                 "\u683c\u745e\u5a01\u5ec9", "\u4ea7\u91cc\u7279", "\u4f2f\u8f6f\u675c",
                 "\u5c3c\u82df\u827e", "\u7ef4\u5927", "\u683c\u67d4\u4e01",
                 "\u96f7\u6c5d", "\u8fea\u96f7\u4e1d", "\u8fea\u83b1", "\u963f\u76d6\u4e1d",
                 "\u5df4\u535a\u8428", "\u739b\u745e\u8f66", "\u62c9\u7b79", "\u675c\u675c\u7279",
                 "\u74e6\u6728\u59ff", "\u5e03\u5170\u5947"
            }, {
                 "\u6258\u96f7\u65af", "\u8d1d\u5362\u7d22", "\u5df4\u7279\u529b",
                 "\u4e4f\u4e1d", "\u83ab\u745e\u5c14", "\u96f7\u5e1d\u76df", "\u5e15\u52d2\u83ab",
                 "\u51ef\u683c\u7eb3", "\u514b\u8d1d\u91cc", "\u7f57\u871c\u6b27",
                 "\u5361\u7ef4\u62c9", "\u8d39\u683c\u82e5\u62c9", "\u675c\u65af\u63a3",
                 "\u5df4\u7ef4", "\u65af\u6c83\u5c14", "\u76d6\u529b\u56fe"
            }, {
                 "\u5974\u6c83\u7279\u5c3c", "\u8774\u6960", "\u745e\u8d23\u514b",
                 "\u5fb7\u9897", "\u76ae\u5854\u514b", "\u56fe\u514b\u62c9", "\u5362\u514b",
                 "\u6234\u7ef4", "\u514b\u5357\u514b", "\u745f\u745e\u514b", "\u666e\u5730",
                 "\u9177\u531d\u514b", "\u7834\u53e4", "\u54c8\u83ab\u59ff", "\u53e9\u5df4",
                 "\u745e\u8fbe"
            }, {
                 "\u8499\u8482\u52d2", "\u963f\u5f17\u96f7", "\u5730\u67e5\u76d6",
                 "\u5c71\u56fe\u9a6c\u745e", "\u8272\u82e5\u95f9", "\u6b27\u5df4",
                 "\u5b89\u63d0", "\u5e15\u7f57\u666e", "\u79be\u745e", "\u5854\u6728\u72ec",
                 "\u8428\u62ff\u8428", "\u7f8e\u5730\u7eb3", "\u745e\u535a",
                 "\u739b\u66ff\u5c3c", "\u7279\u6e29\u7279", "\u91cc\u76ae"
            }, {
                 "\u7af9\u535a", "\u963f\u9ebb\u5fae\u67e5", "\u5185\u62d6", "\u76ae\u8fbe",
                 "\u963f\u832b\u7f57", "\u79d1\u5e15\u56fe", "\u8d1d\u7956",
                 "\u6613\u4e50\u7eb3", "\u67e5\u6bcd\u535a\u65af", "\u76d6\u800c\u6069",
                 "\u514b\u7c73\u7eb3", "\u5170\u6728\u8d1d", "\u5a01\u62c9\u7d22",
                 "\u4e45\u745e\u5fb7", "\u4f5b\u5fb7\u800c", "\u5e93\u4e50\u5df4"
            }, {
                 "\u5a01\u6c57\u571f\u6728", "\u514b\u745e\u514b", "\u5bc7\u6069",
                 "\u5a01\u4e50\u6728\u4e1d", "\u5b8c\u5fb7\u7518", "\u7ef4\u670b",
                 "\u5112\u745f", "\u5fb7\u7ef4\u745f", "\u4e07\u975e\u745f\u6bcd",
                 "\u90dd\u5170\u5fb7", "\u7ef4\u80af\u52b3", "\u6050\u7279\u95e8",
                 "\u51b7\u7279", "\u9ed1\u54f2", "\u5a01\u62c9\u800c\u7279", "\u52aa\u66fc"
            }, {
                 "\u8d39\u7279", "\u5361\u83b1\u5c14", "\u8428\u864e\u514b",
                 "\u53e4\u5fb7\u6cd5", "\u65af\u5bbe\u585e", "\u5361\u745e\u6c83\u4e1d",
                 "\u53f2\u6d1b\u5e0c", "\u79d1\u5c14", "\u963f\u59c6\u65af\u52d2",
                 "\u7d22\u97e6\u6258", "\u6b23\u5fb7\u5229", "\u5251\u6865",
                 "\u683c\u745e", "\u8fbe\u5fb7\u5229", "\u6d3e\u514b", "\u8d1d\u5229"
            }, {
                 "\u7f57\u76df\u65af", "\u8d39\u5c14\u5357\u5fb7\u65af", "\u963f\u62c9\u7ef4\u65af",
                 "\u6469\u91cc\u62c9", "\u6cdb\u65af\u5361", "\u96f7\u5bbe\u56fe",
                 "\u827e\u534e\u5361", "\u4ec6\u8d39\u7f57", "\u52a0\u65af\u73c0",
                 "\u9a6c\u5947\u6797", "\u5b89\u4e1c\u5c3c\u5965", "\u79d1\u9c81\u7eb3",
                 "\u5965\u5229\u534e\u62c9", "\u8fea\u7f57\u6c99\u91cc\u5965",
                 "\u74e6\u683c\u90a3", "\u96f7\u5229\u9a6c"
            }, {
                 "\u67e5\u76ae\u91cc", "\u65af\u52a0\u56fe", "\u535a\u843d\u56fe",
                 "\u5854\u8482", "\u5361\u897f\u4e9a", "\u798f\u745f",
                 "\u827e\u65af\u666e\u859b\u56fe", "\u7d22\u8482\u5c14",
                 "\u897f\u683c\u8bfa\u91cc", "\u5361\u535a\u5c3c", "\u5df4\u7279\u5c14\u7279",
                 "\u6e29\u56fe\u745e", "\u5e15\u5c3c\u7f57", "\u9a6c\u9ad8\u8fde",
                 "\u535a\u8bfa\u7c73", "\u9aa8\u5854\u8fea"
            }, {
                 "\u4f73\u54fc", "\u53f2\u63e1\u5fb7", "\u5e93\u5229\u683c",
                 "\u83b1\u66fc", "\u6c83\u7279\u59ff", "\u7406\u67e5\u5fb7",
                 "\u9c8d\u66fc", "\u5e03\u683c\u8c6a\u68ee", "\u4faf\u6734", "\u8fc8\u514b\u5c14",
                 "\u864e\u514b", "\u78a7\u514b\u6587", "\u6e29\u683c\u5c14\u7279",
                 "\u65af\u683c\u65af\u7279", "\u4f2f\u5c3c\u6885\u5c14", "\u65af\u5c14\u6587"
            }, {
                 "\u4e39\u5eb7\u7eb3", "\u4e4c\u65af\u5c3c\u67e5", "\u8d39\u6069",
                 "\u8d39\u7279\u6587", "\u9c8d\u5b89", "\u9a6c\u514b\u6728\u4ed1",
                 "\u798f\u4f0a\u5c14", "\u4e54\u6839", "\u51ef\u5229",
                 "\u96f7\u897f\u6770\u62c9\u5fb7", "\u5361\u65bd", "\u4f0a\u4e07",
                 "\u767d\u62c9\u8fea", "\u79d1\u65e5", "\u9093\u5c3c", "\u4e9a\u5c3c\u65af"
            }, {
                 "\u9c81\u534a\u58eb", "\u4e54\u7eb3\u68ee", "\u53f2\u8fea\u683c\u4ec1",
                 "\u5bc6\u4e50\u8fea", "\u666e\u5229\u5361", "\u53f2\u5fb7\u695a",
                 "\u5b89\u800c\u6728", "\u6bd4\u8fbe\u81e3", "\u963f\u53f2\u6cca",
                 "\u5361\u5c14\u68ee", "\u8fea\u7ef4\u7279", "\u8bfa\u4e01",
                 "\u8fea\u66fc", "\u4ed1\u5fb7", "\u5a01\u65af\u6797", "\u541b\u592b\u800c\u59c6"
            }, {
                 "\u827e\u54e5\u675c", "\u7c73\u73ca", "\u963f\u4e9a\u82cf",
                 "\u535a\u52aa\u82cf", "\u5927\u5fb7\u743c", "\u6263\u975e",
                 "\u5df4\u65af\u4e3d\u4e1d", "\u745f\u5974", "\u5c27\u5965",
                 "\u963f\u6bcd\u65c1\u8428", "\u96c5\u514b\u7f57\u9a6c", "\u62ec\u4e1d",
                 "\u8fea\u5df4\u5df4", "\u4fd7\u51ef", "\u4e00\u7259\u8fbe\u739b", "\u57c3\u8428"
            }, {
                 "\u4f73\u91cc\u91cc", "\u9ed1\u8428\u7c73", "\u6bdb\u54c8\u6728",
                 "\u6c99\u9c81\u8fea", "\u963f\u59c6\u6cfd\u76d6", "\u8428\u5fb7",
                 "\u90ce\u78e8\u5170", "\u51e0\u4e9a", "\u4ebf\u7801\u7c73",
                 "\u6728\u7279\u6717", "\u5927\u536b", "\u963f\u7c73\u745e",
                 "\u54c8\u6bd4\u6bd4", "\u6728\u5c3c", "\u7eb3\u4f73\u975e", "\u6d3c\u4e4f\u4f0a"
            }, {
                 "\u4e4c\u7686\u7ef4\u79d1", "\u5e15\u4e4c\u7f57\u79d1", "\u6d41\u5854",
                 "\u5df4\u745e\u54c8", "\u65af\u79d1\u745e\u4f73", "\u5854\u6734\u6d1b\u7ef4\u79d1",
                 "\u79d1\u7ef4\u585e\u7ef4\u79d1", "\u8def\u5fb7\u8fde\u79d1",
                 "\u79d1\u7ef4\u79d1", "\u53f2\u66ff\u739b\u79d1", "\u6ce2\u591a\u8def\u5fb7\u79d1",
                 "\u4e45\u57fa\u5947", "\u76ae\u91cc\u5761\u7ef4\u79d1", "\u76ae\u7279\u9a6c\u79d1",
                 "\u963f\u897f\u79d1", "\u963f\u535a\u745e\u7ef4\u79d1"
            }, {
                 "\u82cf\u62c9\u514b", "\u5580\u5e15", "\u8fea\u7279\u745e\u67e5",
                 "\u9177\u800c\u624e\u514b", "\u53e4\u5c3c\u5361", "\u5361\u540d\u65af\u76d6",
                 "\u5730\u9a6c\u695a\u514b", "\u5e15\u529b\u514b", "\u7f57\u4e1d\u7ef4\u514b",
                 "\u963f\u7279\u66fc\u5c3c\u514b", "\u4e1d\u5ba2\u4e3a", "\u683c\u5219\u4e1d\u514b",
                 "\u5a01\u745f\u800c\u514b", "\u5146\u91cc\u5e93", "\u90dd\u8def\u82cf\u624e",
                 "\u6bd4\u800c\u5e93\u4f9d"
            }, {
                 "\u683c\u91cc\u82ac", "\u6469\u5c14", "\u8e0f\u514b", "\u8d39\u5c14",
                 "\u66ff\u6613", "\u57fa\u7f57\u592b\u65af\u57fa", "\u7d22\u79d1\u7f57",
                 "\u8428\u4f10\u4ed1", "\u9774\u5357\u8fea\u65af", "\u7ea6\u7ff0\u65af",
                 "\u8c31\u745e\u65af", "\u73cd\u59ae", "\u6c83\u5c14\u987f", "\u745e\u8fea",
                 "\u745e\u65af", "\u4f11\u65af"
            }, {
                 "\u5927\u91ce\u654f\u9686", "\u677e\u672c", "\u6237\u7530\u5149\u6d0b",
                 "\u4f50\u85e4\u5bff\u4eba", "\u9ad8\u6865\u5927\u8f85", "\u6e21\u8fb9\u5927\u521a",
                 "\u9ad8\u539f\u76f4\u6cf0", "\u4f0a\u6258", "\u4e2d\u7530\u6d69\u4e8c",
                 "\u5742\u672c", "\u5c0f\u91ce", "\u4f0a\u4e1c\u7f8e", "\u5c71\u95f2\u6709\u81f4",
                 "\u9ed1\u6cfd\u660e", "\u96c5\u53f2\u4fca\u6001", "\u5317\u91ce\u6b66"
            }, {
                 "\u5df4\u514b\u95e8", "\u5bcc\u6cbb\u65af", "\u65af\u56fe\u5fb7\u800c",
                 "\u5a01\u7279\u65af\u7b2c\u6069", "\u9c8d\u66fc", "\u66fc\u5fb7\u800c",
                 "\u6cb8\u79d1\u800c", "\u5e93\u5c3c\u6cfd", "\u65af\u6cf0\u7eb3",
                 "\u683c\u6d1b\u5c14", "\u5e03\u970d\u800c", "\u82f1\u683c\u5229",
                 "\u5965\u6258", "\u53f2\u675c\u514b", "\u5eb7\u798f\u6ee1", "\u535a\u7279\u4e00\u54e5"
            }, {
                 "\u9a6c\u5929\u5c3c\u65af", "\u6851\u5fb7\u5974", "\u6587\u8fea\u65af",
                 "\u534e\u8fea\u65af", "\u4f5b\u62c9\u59ff", "\u6cd5\u6208\u963f\u52a0",
                 "\u5e15\u5fb7\u5207", "\u52fe\u536b\u59ff", "\u5e15\u7ef4",
                 "\u52a0\u62c9\u591a", "\u8d1d\u5c3c\u7279\u65af", "\u8499\u683c\u800c",
                 "\u76d6\u745e\u675c", "\u4f9d\u4e1d\u76d8\u8bfa\u62c9", "\u6613\u683c\u91cc\u8428\u4e1d",
                 "\u6b27\u83b1\u795d\u62c9"
            }, {
                 "\u5b89\u82f1\u5b66", "\u91d1\u9f99\u5927", "\u674e\u4e91\u5728",
                 "\u91d1\u592a\u9177", "\u67f3\u654f\u660c", "\u91d1\u8c6a\u6709",
                 "\u91d1\u8363\u5149", "\u91d1\u6cf3\u6f88", "\u91d1\u4e1c\u8fdb",
                 "\u5d14\u9547\u54f2", "\u674e\u8363\u6753", "\u91d1\u76f8\u690d",
                 "\u5b8b\u949f\u56fd", "\u8d75\u5143\u7199", "\u91d1\u5357\u4e00", "\u6734\u67f1\u6c38"
            }, {
                 "\u8482\u9f50\u8036", "\u5c3c\u5b89\u65fa", "\u5df4\u91cc",
                 "\u535a\u5361", "\u5e93\u963f\u897f", "\u6885\u7279", "\u4f50\u7f57",
                 "\u591a\u83ab\u52b3", "\u57c3\u5e03\u57c3", "\u57c3\u5e03\u57c3", "\u6cd5\u57c3",
                 "\u4e9a\u6ce2", "\u51ef\u5854", "\u51ef\u5854", "\u5fb7\u6885\u5c14",
                 "\u5fb7\u7f57\u5df4"
            }, {
                 "\u83ab\u62c9", "\u5170\u8428", "\u74dc\u74dc", "\u4e4c\u5c14\u5854\u591a",
                 "\u5fb7\u62c9\u514b\u9c81\u65af", "\u4f69\u5c14\u62c9\u8428",
                 "\u5b89\u5e03\u7f57\u897f", "\u4e4c\u9c81\u8482\u4e9a", "\u62c9\u62c9",
                 "\u95e8\u5fb7\u65af", "\u5361\u65af\u8482\u7565", "\u963f\u7ea6\u7ef4",
                 "\u5df4\u4f26\u897f\u4e9a", "\u8428\u91cc\u5854\u9a6c", "\u535a\u5c14\u54c8", "\u5fb7\u5c14\u52a0\u591a"
            }, {
                 "\u62c9\u9a6c", "\u9a6c\u91cc\u5965", "\u827e\u7f57\u8428",
                 "\u96c5\u59c6\u5df4", "\u83b1\u535a", "\u5361\u5229",
                 "\u6d1b\u79d1", "\u5fb7\u5c14\u52a0\u591a", "\u963f\u5e03\u96f7\u4e4c",
                 "\u7c73\u6d1b\u4f0a", "\u83f2\u683c\u96f7\u591a", "\u5b89\u5fb7\u70c8",
                 "\u9a6c\u7279\u4e4c\u65af", "\u57c3\u5fb7\u677e", "\u95e8\u591a\u8428", "\u5f17\u62c9\u7ef4\u5965"
            }, {
                 "\u7c73\u5207\u5c14", "\u5b89\u5fb7\u9c81", "\u7ea6\u7ff0\u65af",
                 "\u67ef\u6797\u65af", "\u6d1b\u5f17\u5c14", "\u675c\u7eb9\u65af",
                 "\u970d\u5e03\u68ee", "\u52fe\u4e3a", "\u585e\u5c14\u65af", "\u52b3\u4f26\u7279",
                 "\u731c\u79c3", "\u6851\u79d1", "\u53f2\u5bc6\u65af", "\u9ad8\u65af\u66ff\u56e0",
                 "\u5e15\u9ed8", "\u6c83\u5fb7"
            }, {
                 "\u535a\u9c81\u8328", "\u5e93\u4ec0\u6070\u514b", "\u6cd5\u6bd4\u5b89\u65af\u57fa",
                 "\u7ea6\u666e", "\u7518\u5bdf\u5947\u514b", "\u70ed\u592b\u62c9\u79d1",
                 "\u675c\u5fb7\u5361", "\u535a\u8428\u8328\u57fa", "\u79d1\u7d22\u592b\u65af\u57fa",
                 "\u514b\u65e5\u8bfa\u7ef4\u514b", "\u65af\u83ab\u62c9\u96f7\u514b",
                 "\u62c9\u591a\u59c6\u65af\u57fa", "\u5409\u624e", "\u62c9\u5e0c\u4e9a\u514b", "\u8036\u4f26",
                 "\u5e03\u7f57\u70ed\u514b"
            }, {
                 "\u514b\u91cc\u65af\u8482\u5b89", "\u675c\u4f0a\u970d\u6eab", "\u5854\u5e15\u6d1b\u7dad\u5947",
                 "\u535a\u5c3c\u683c", "\u96f7\u8499\u5fb7", "\u6258\u99ac\u65af",
                 "\u514b\u91cc\u65af\u6258\u5f17", "\u6c83\u8328", "\u65af\u7279\u7dad\u5947",
                 "\u9a6c\u800c\u7279\u91cc\u8328", "\u6bd4\u6cbb\u6587", "\u8fea\u4e9a\u90a6",
                 "\u6d1b\u514b\u6587\u8328", "\u5f17\u8fea\u65af", "\u5bc6\u65af\u83ab\u7dad\u5947",
                 "\u7c73\u65af\u83ab\u57df"
            }, {
                 "\u5e03\u62c9\u70ed\u514b", "\u91d1\u65af\u57fa", "\u683c\u91cc\u683c\u62c9",
                 "\u626c\u5e93\u6d1b\u592b", "\u79d1\u74e6\u5947", "\u6258\u9a6c\u65af",
                 "\u7f57\u6cfd\u7eb3\u5c14", "\u4e4c\u4f0a\u6cd5\u9c81\u897f", "\u96c5\u7f57\u897f\u514b",
                 "\u4e9a\u7f57\u5229\u59c6", "\u5185\u5fb7\u7ef4\u5fb7", "\u666e\u62c9\u5e0c\u5c14",
                 "\u76ae\u5854\u514b", "\u6ce2\u62c9\u514b", "\u7f57\u897f\u57fa", "\u8d1d\u5fb7\u7eb3"
            }, {
                 "\u4ee3\u4e9a\u8036\u4e9a", "\u624e\u8036\u5fb7", "\u5e93\u4e9a",
                 "\u827e\u54c8\u8fc8\u5fb7", "\u56fe\u5361\u5c14", "\u8499\u5854\u6c99\u91cc",
                 "\u54c8\u65af\u5170", "\u82cf\u83b1\u66fc\u5c3c", "\u5df4\u8d6b\u91cc",
                 "\u52a0\u59c6\u8fea", "\u963f\u660e", "\u52aa\u5c14", "\u6c99\u5c14\u970d\u5e03",
                 "\u963f\u9f50\u5179", "\u8482\u59c6\u4e9a\u7279", "\u9a6c\u8428\u5fb7"
            }, {
                 "\u5e03\u59c6\u5c3c\u70ed\u5c14", "\u5948\u592b\u9f50", "\u5361\u65af\u62c9\u97e6",
                 "\u54c8\u5409", "\u4e9a\u4e9a", "\u6885\u91cc\u57c3", "\u8d3e\u4f0a\u8fea",
                 "\u70ed\u9a6c\u5229", "\u963f\u4e9a\u91cc", "\u8428\u4f0a\u8fea",
                 "\u7eb3\u592b\u8482", "\u53e4\u5fb7\u73ed", "\u5e03\u963f\u9f50\u9f50",
                 "\u8c22\u5fb7\u5229", "\u7eb3\u7a46\u5e0c", "\u57c3\u585e\u8fea\u91cc"
            }, {
                 "\u963f\u6770\u4f0a", "\u5965\u4e4c", "\u91d1\u65af\u987f",
                 "\u8428\u5c14\u4f69", "\u5e93\u798f\u5c14", "\u5e15\u6ce2\u57c3",
                 "\u4f0a\u5229\u4e9a\u82cf", "\u7a46\u7f55\u9ed8\u5fb7", "\u5938\u8036",
                 "\u4f0a\u8428", "\u57c3\u8f9b", "\u535a\u963f\u817e", "\u963f\u76ae\u4e9a",
                 "\u8499\u5854\u91cc", "\u5fb7\u62c9\u9a6c\u5c3c", "\u76ae\u59c6\u90a6"
            }
    };

    /**
     * Two bytes per team, 64 in all: the entry at team * 2 + c belongs to kit c of that team, with
     * c taken from a KIT_COMBINATIONS column. resolveKitClash and kitSelectionScreen only compare
     * the two looked-up bytes, counting equal nonzero values as a clash, and the same index 2 *
     * team + c picks the palette in loadImages and startMatch.
     */
    public static final byte[] KIT_COLOURS = new byte[] { 4, 1, 1, 3, 5, 1, 2, 3, 2, 3, 6, 3, 2, 3, 3, 2, 2, 3, 5, 3, 3,
        2, 4, 6, 4, 1, 2, 3, 3, 2, 2, 1, 1, 4, 3, 1, 1, 3, 2, 3, 2, 3, 2, 3, 4, 6, 4, 1, 2, 3, 2, 3, 3, 2, 2, 4, 1, 3,
        3, 6, 2, 3, 4, 3
    };

    /**
     * Owning canvas, fixed at construction; input flags, fonts, screen metrics, timing, sound and
     * game.engine are all reached through it.
     */
    private final GameCanvas game;

    //
    // Display state
    //
    private int exitCountdown;
    /**
     * Current splash frame: -1 before the first one, 0 to 5 while the six logos show, and 6 once
     * tickLoading has set up the front end.
     */
    private int splashIndex = -1;
    /**
     * Milliseconds left on the current splash, refilled to 2000 at each change; before the first
     * splash it just counts ticks down from 0, so the first tick already starts splash 0.
     */
    private int splashTimer = 0;
    /**
     * Image of the current splash. It is set to null before each change, so the old image can be
     * collected by the System.gc call before the next one is loaded.
     */
    private Image logo = null;
    /**
     * Background colour per splash index 0 to 5, read by paintLoading; every entry holds the same
     * value.
     */
    private static final int[] WHITE_PALETTE = {
        0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff
    };

    //
    // Image cache
    //
    private boolean assetsLoaded = false;
    /**
     * Full-screen menu backdrop that renderScript draws centred when it is present; when it is
     * null the screen is filled with black instead. unloadBackground drops it and the next
     * loadGraphics reloads it.
     */
    private Image background = null;
    /**
     * Logo shown centred by drawProgress while match resources load; loadLogo creates it only when
     * it is null and releaseLogo drops it again.
     */
    public Image loadingLogo = null;
    /**
     * Progress bar value from 0 to 100 as clamped by setProgress; drawProgress turns it into a
     * share of the bar width.
     */
    private int loadProgress;

    /**
     * Wrapped text lines written by wrapText, at most 90. It is null until the first wrap and
     * again after clearText, and updateResultPanel relies on that null to decide whether its
     * message still has to be wrapped.
     */
    private StringBuffer[] lines = null;
    /**
     * firstLine is the top line of the shown page and moves with scrollPage; lineCount, fontIndex,
     * textTop and textBottom record the last wrapText call so that drawPage and scrollPage compute
     * the same page size from them.
     */
    public int firstLine, lineCount, fontIndex, textTop, textBottom;
    /**
     * Expanded program of the current screen, rebuilt by expandScreenScript at every switchScreen
     * and ended by an opcode 0. It holds 0x226 = 550 words, so any expanded row together with its
     * terminator must fit in that many.
     */
    private int[] script = new int[0x226];
    /**
     * menuScreen is the SCREEN_SCRIPTS row currently expanded and cursor the id of the selected
     * item. requestedScreen and requestedCursor hold a queued change, with -1 meaning keep the
     * current value, until switchScreen applies and clears them.
     */
    public int menuScreen, cursor, requestedScreen, requestedCursor;
    /**
     * Number of opcode-3 items reachable with the current variable values, counted by countItems
     * after each switch and readable by scripts as -10001.
     */
    public int itemCount;
    /**
     * Id of the first item countItems finds; moving down past lastIndex wraps the cursor to this
     * id.
     */
    private int firstIndex;
    /**
     * Highest item id countItems found; moving up below firstIndex wraps the cursor to this id.
     */
    private int lastIndex;
    /**
     * Set when a handler has queued a new screen during a pass. runScript then calls switchScreen
     * instead of moving the cursor, and renderScript stops executing the rest of its script.
     */
    private boolean screenSwitchPending = false;
    /**
     * First visible row of the scrolling list screens (squad, names, team order); every screen
     * switch resets it to 0.
     */
    private int scrollOffset = 0;
    /**
     * Layout registers that scripts read and write by id: layoutScratchY is -10017, offsetY
     * -10018, spareVariable -10019 and listTopY -10020. Scripts set offsetY with opcode 23 at the
     * start of every pass and step it with opcode 24 after each row, so it works as a running y
     * position that is rebuilt each time.
     */
    private int layoutScratchY, offsetY, spareVariable, listTopY;
    /**
     * Timer of the confirmation screens, id -10002. Example: accepting on screen 8 sets it to 2000
     * and saves the names; screen 9 subtracts frameTime each pass and queues screen 7 once the
     * value drops below zero.
     */
    private int screenCountdown = 0;
    /**
     * String id of the overlay message drawn by drawMessage, or -1 when no message is showing.
     */
    public int messageTextId = -1;
    /**
     * Milliseconds the message still shows; drawMessage with null graphics subtracts frameTime and
     * clears the message once it goes below zero.
     */
    public int messageTimer = 0;
    /**
     * Top y of the message panel, unitSize plus a quarter of it, fixed in the constructor.
     */
    private final int messageTop;
    /**
     * Height of the message panel, four lines of font 0.
     */
    private final int panelHeight;
    // Number of queued entries per side
    private int[] goalCount = new int[2];
	/**
	 * For each side, row 0 holds the player and row 1 holds goalTime, in queue order up to 24.
	 */
	private int[][][] goalEntries = new int[2][2][24];
    /**
     * Index of the first goal line that drawScoreList draws for each side.
     */
    private int firstGoalLine  = 0;
    /**
     * Set by drawNameEntry when text entry ends, either by fire with some text or by back on an
     * empty buffer; scripts read it as -10012 to leave the entry screen.
     */
    private boolean entryFinished = false;
    /**
     * Text typed so far in drawNameEntry. saveToSlot and playerNameEntry take it and then set it
     * to null, and resetInput creates a new one, which has to happen before another entry screen
     * writes to it.
     */
    public StringBuffer inputBuffer = new StringBuffer();
    /**
     * Length of inputBuffer after the last key pass, id -10117. Screen 29 tests it to show only
     * the back key while nothing is typed and OK plus clear once there is text.
     */
    public int inputLength = 0;
    /**
     * Digit key of the last press, or -1. A second press of the same key while keyRepeatTimer runs
     * cycles the last letter instead of adding a new one.
     */
    public int lastKeyIndex = -1;
    /**
     * Milliseconds left to repeat a key for multi-tap; each key press sets it to 1500 and the
     * input pass counts it down by frameTime.
     */
    public int keyRepeatTimer;
    /**
     * Position inside KEY_CHARS[lastKeyIndex] of the letter placed by the last press.
     */
    public int charIndex  = 0;
    // Per-team player stats read from pstats32.dat
    private int[][][] playerStats = new int[2][16][4];
    /**
     * Per side and squad index, true when that player's stat record held a negative byte.
     * drawSquad marks such players with sprite 40, and startMatch and substitutionScreen copy the
     * flag to the engine.
     */
    private boolean[][] markedPlayerFlags = new boolean[2][0x10];
    /**
     * Widest long country name in pixels, measured once by measureNames; it sets the width of name
     * boxes in the lists, standings and bracket.
     */
    private int labelWidth = 0;
    /**
     * Widest player name in pixels over both name tables, measured once by measureNames.
     */
    private int maxNameWidth = 0;
    /**
     * Rows of teamOrder in use: 32 for a tournament draw, 2 for a single match.
     */
    private int teamCount;
    /**
     * Team ids in draw order with the user's team at index 0; initGroups deals them four per group
     * in this order and initBracket reads index 0 as the user's team.
     */
    private int[] teamOrder = new int[32];
    /**
     * Team whose names are being edited, id -10118.
     */
    private int editedTeam = 0;
    /**
     * Player whose name is being edited, id -10119.
     */
    private int editedPlayer = 0;
    /**
     * Lineup row picked by the first fire on the lineup screen, or -1; a fire on a different row
     * swaps the two and clears it again.
     */
    private int highlightedIndex = -1;
    /**
     * User's lineup: position i holds squad index firstTeamOrder[i]. Rows 0 to 10 start the match
     * and rows 11 to 15 are the bench.
     */
    public int[] firstTeamOrder = new int[16];
    /**
     * Identity order for the team the user does not control, filled by startMatch and read by
     * recordGoalScorer.
     */
    public int[] defaultSquadOrder = new int[16];
    /**
     * Per lineup row, whether that bench player can still come on; resetSubstitutions opens rows
     * 11 to 15 only, and each substitution closes the row used.
     */
    public boolean[] substituteAvailable = new boolean[16];
    /**
     * Substitutions still allowed in the current match, id -10120; the pause screen shows its
     * substitute item only while this is nonzero.
     */
    private int substitutionsLeft = 0;
    /**
     * Lineup row chosen to leave the pitch in a substitution, or -1 while none is chosen.
     */
    public int outgoingRow = -1;
    /**
     * Bench row chosen to come on in the last substitution, or -1.
     */
    public int incomingRow = -1;
    /**
     * Raw bytes of basica.png, 6373 read; the engine embeds a palette into them before each kit
     * image is decoded.
     */
    private byte[] imageBytes;
    /**
     * Team palette table, 3328 bytes read from Teams32.pal.
     */
    private byte[] paletteBytes;
    /**
     * Away side's kit image, built like homeKitImage and stored in game.engine.imageTable[1].
     */
    public Image awayKitImage;
    /**
     * Counter from 0 to 7 advanced on every input pass of the kit screen; the player sprite frame
     * is this halved, 0 to 3.
     */
    private int kitAnimFrame = 0;
    /**
     * Index 0 to 3 into KIT_COMBINATIONS, id -10121.
     */
    private int kitVariant = 0;
    // kit variant used by the home and the away side for each combination
    private static final int[][] KIT_COMBINATIONS = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
    /**
     * Used when the user's team is at home: 0 and 1 swap, 2 and 3 swap. That keeps the home column
     * of KIT_COMBINATIONS and flips the away one, so the user's side keeps its kit.
     */
    private static final int[] HOME_KIT_SWAP = {1, 0, 3, 2};
    /**
     * Used when the user's team is away: 0 and 3 swap, 1 and 2 swap. That keeps the away column
     * and flips the home one, so again the user's side keeps its kit.
     */
    private static final int[] AWAY_KIT_SWAP = {3, 2, 1, 0};
    /**
     * Team the player controls; initTeamOrder puts it first in teamOrder and most side choices
     * compare against it.
     */
    public int userTeamId = 0;
    public int homeTeamId = 0;
    public int awayTeamId = 1;
    /**
     * Item picked on screen 2, written straight from the cursor: 0 start directly, 1 official
     * match, 2 friendly, 3 penalty shootout, going by the TextIds of those items.
     */
    public int matchMode = 0;
    /**
     * Difficulty 0 to 2, cycled on the settings screens and handed to the engine by startMatch.
     */
    public int difficultyLevel = 1;
    /**
     * Match length 0 to 2, cycled on the settings screens and used as an index into
     * HALF_LENGTHS_MS.
     */
    public int matchLength = 1;
    /**
     * When true, squad lists, the name editor and the scorer list show displayNames instead of the
     * default names; loading stored names turns it on.
     */
    public boolean useEditedNames = false;
    public boolean foulsEnabled = true;
    public boolean injuriesEnabled = true;
    public boolean kitChoiceEnabled = true;
    /**
     * Rule 0 to 3, cycled on the friendly settings screen; startRound forces 3 for group games and
     * initBracket forces 2 for knockout games.
     */
    public int tiebreakRule = 2;
    /**
     * Stadium 0 to 3 from the friendly settings screen; startMatch only uses it for friendlies.
     */
    public int stadiumIndex = 0;
    /**
     * Row of FORMATION_LAYOUTS, cycled 0 to 6 on the formation screen, id -10109.
     */
    public int formationIndex = 0;
    /**
     * Tactic 0 to 3, cycled on the formation screen, id -10110.
     */
    public int tacticIndex = 2;
    /**
     * Save slot picked in the slot lists, 0 to 3; 4 is the clear-all item, which only clearSlot
     * accepts.
     */
    public int activeSlot = 0;
    /**
     * Count of used slots, id -10112. The slot screens show the OK soft key only while it is above
     * zero.
     */
    private int filledSlots = 0;

      // Slot data storage
    private boolean[] slotUsed = new boolean[4];
    /**
     * Display name per slot, at most 8 characters once written; replaced by loadSlots, by the name
     * typed in slotNameEntry and by the buffer saveToSlot takes.
     */
    private String[] slotNames = {"ANNA5678", "MIKE5678", "ROSE5678", "12345678"};

    // Game state per slot
    private int[] savedMatchMode = new int[4];
    private int[] savedDifficultyLevel = new int[4];
    private int[] savedMatchLength = new int[4];
    private boolean[] savedFoulsEnabled = new boolean[4];
    private boolean[] savedInjuriesEnabled = new boolean[4];
    private boolean[] savedKitChoiceEnabled = new boolean[4];
    private int[] savedTiebreakRule = new int[4];
    private int[] savedStadiumIndex = new int[4];
    private int[] savedFormationIndex = new int[4];
    private int[] savedTacticIndex = new int[4];
    private int[] savedUserTeamId = new int[4];
    private int[] savedHomeTeamId = new int[4];
    private int[] savedAwayTeamId = new int[4];
    private int[] savedTournamentStage = new int[4];
    private int[] savedBracketLevel = new int[4];

    /**
     * Copies of bracketTeams per slot; the inner size must equal bracketTeams.length, because the
     * copy, save and load loops are bounded by that length.
     */
    private int[][] savedBracketTeams = new int[4][34];
    private int[] savedGroupRound = new int[4];

    // Seven 8x4 arrays per slot
    private int[][][] savedGroupTeamIds = new int[4][8][4];
    private int[][][] savedGroupPointTotals = new int[4][8][4];
    private int[][][] savedGroupWins = new int[4][8][4];
    private int[][][] savedGroupLosses = new int[4][8][4];
    private int[][][] savedGroupDraws = new int[4][8][4];
    private int[][][] savedGoalsFor = new int[4][8][4];
    private int[][][] savedGoalsAgainst = new int[4][8][4];

    private int[] savedTournamentResult = new int[4];
    private int[][] savedFirstTeamOrder = new int[4][0x10];
    private int[][] savedLastMatchTeams = new int[4][2];

    /**
     * Horizontal pan of the bracket tree in pixels, zero or negative, changed by 32 per key press.
     */
    private int bracketScrollX = 0;
    /**
     * Vertical pan of the bracket tree in pixels, zero or negative, changed by 32 per key press.
     */
    private int bracketScrollY = 0;
    /**
     * Home and away team of the last finished match, kept for the result screen because
     * advanceRound may already have moved homeTeamId and awayTeamId to the next fixture.
     */
    private int[] lastMatchTeams = {0, 1};
    /**
     * 0 during the group stage and 1 once the user's team has reached the knockout bracket, id
     * -10123; screen 21 tests it to choose between the standings and bracket items.
     */
    public int tournamentStage = 0;
    /**
     * Group 0 to 7 shown in the standings table; its title letter is 'A' plus this value.
     */
    private int standingsGroup  = 0;
    /**
     * Group rounds played, 0 to 3. It selects the PERMUTATIONS row of the next round and is shown
     * as the played count for every team.
     */
    private int groupRound;
    /**
     * Horizontal shift of the standings columns, zero or negative, changed by 8 per key press.
     */
    private int standingsScrollX = 0;
    /**
     * Team id per group and slot. The tallies below use the same slot index, and only groupRanking
     * says which slot leads.
     */
    private int[][] groupTeamIds = new int[8][4];
    private int[][] groupPointTotals = new int[8][4];
    private int[][] wins = new int[8][4];
    private int[][] losses = new int[8][4];
    private int[][] draws = new int[8][4];
    private int[][] goalsFor = new int[8][4];
    private int[][] goalsAgainst = new int[8][4];
    /**
     * Standings order: groupRanking[group][rank] is the slot index at that rank, so rank 0 and 1 are
     * the teams that go through.
     */
    private int[][] groupRanking = new int[8][4];
    // pairings of the four group slots for each of the three group rounds
    private static final int[][] PERMUTATIONS = {{0, 1, 2, 3}, {2, 0, 3, 1}, {0, 3, 1, 2}};
    /**
     * Set when the user's team loses a semifinal and moves to the third-place match; drawScoreList
     * clears it after queuing screen 36.
     */
    private boolean semiFinalLost;
    /**
     * Set when the group stage ends with the user's team through; drawScoreList clears it after
     * queuing screen 35.
     */
    private boolean justQualified;
    /**
     * Current knockout round as an index into ROUND_FIRST_SLOTS: 0 to 3 for the rounds of 16, 8, 4
     * and 2 teams, 5 for the third-place match. 4 and 6 are reached only by winning the final or
     * the third-place match, and startMatch also uses this value for the stadium.
     */
    public int bracketLevel;

    // first slot of each round in bracketTeams
    public static final int[] ROUND_FIRST_SLOTS = {0, 16, 24, 28, 30, 31, 33};

    // number of slots of each round in bracketTeams
    public static final int[] ROUND_SLOT_COUNTS = {16, 8, 4, 2, 1, 2, 1};

    /**
     * Slots per round are laid out by ROUND_FIRST_SLOTS and ROUND_SLOT_COUNTS. Slot 30 holds the champion
     * and slot 33 the third-place winner; -1 marks an undecided slot and is drawn as "?".
     */
    public int[] bracketTeams = new int[34];
    /**
     * 1 when the current runScript pass met opcode 4, which lets moveCursor react to up and down;
     * it is reset at the start of every pass.
     */
    private int cursorKeysEnabled = 0;
    /**
     * 0 while a tournament is running; otherwise the end result listed on advanceRound, with 2
     * also set by a group-stage exit.
     */
    public int tournamentResult = 0;
    /**
     * Bottom y of the title band, 4 + font 1 height + 7.
     */
    private final int headerHeight;
    // Number of operands that follow each script opcode
    private static final int[] OPERAND_COUNTS = {
        0, 2, 1, 1, 0, 4, 1, 4, 0, 5, 5, 6, 5, 6, 6, 5,
        7, 5, 6, 5, 2, 2, 3, 2, 2, 2, 2, 2, 1, 1, 1, 1,
        1, 7, 2, 2, 2, 2, 2, 2, 2, 0, 0, 0
    };
    /**
     * Macro argument and scratch registers for expandScreenScript; their values only matter during
     * one expansion.
     */
    private int[] vars = new int[20];

    /**
     * Pitch markings as x1, y1, x2, y2 segments in a frame of plus or minus 100 by plus or minus
     * 50, scaled by drawFormationPitch: the four sides, the halfway line, then three segments for
     * each goal area.
     */
    private static final int[] SHAPE_POINTS = {
        -100, -50, 100, -50, 100, -50, 100, 50, 100, 50, -100, 50,
        -100, 50, -100, -50, 0, -50, 0, 50,
        -100, -20, -80, -20, -80, -20, -80, 20, -80, 20, -100, 20,
        100, -20, 80, -20, 80, -20, 80, 20, 80, 20, 100, 20
    };

    /**
     * Marker colour by role index: 0 keeper, 1 defenders, 2 midfielders, 3 forwards, following the
     * counts at the start of each FORMATION_LAYOUTS row.
     */
    private static final int[] COLOR_PALETTE = {
        0xFF0000, 0x0000FF, 0xFF8000, 0xFFFF00
    };

    //
    // Image paths (loaded by loadGraphics)
    //
    private static final String[] IMAGE_PATHS = {
        "/gfx/Arrows.png", "/gfx/Flags32.png", "/gfx/Trophy.png", "/gfx/gui.png"
    };
    /**
     * Sprite sheets in IMAGE_PATHS order, shared by every instance; a null entry makes drawSprite
     * skip all sprites of that sheet.
     */
    public static final Image[] images = new Image[IMAGE_PATHS.length];
    /**
     * Editable player names, 32 teams of 16. loadNames creates and fills it, and it must exist
     * before measureNames and resetPlayerNames run.
     */
    public String[][] displayNames = null;

    /**
     * Fixes the layout constants from the canvas fonts. Example: with a font 1 height of 14 the
     * header ends at 25, and with unitSize 16 the message panel starts at 20.
     */
    public BracketView(GameCanvas game) {
        this.game = game;
        this.headerHeight = 4 + this.game.fontHeights[1] + 7;
        this.messageTop = this.game.unitSize + (this.game.unitSize >> 2);
        this.panelHeight = this.game.fontHeights[0] << 2;
    }
    /**
     * Advances the splash sequence by one tick and, after the sixth logo or a skip, performs the
     * one-time front-end setup. Each change drops the previous logo before loading the next, so
     * only one splash image is held at a time.
     */
    public void tickLoading() {
        // Before the first splash, splashTimer counts ticks. The first tick takes it from 0 to -1,
        // which loads splash 0. Later frames subtract the elapsed frameDelta from 2000.
        if (splashIndex < 0) {
            splashTimer--;
        } else {
            splashTimer = (int)(splashTimer - game.frameTime);
        }

        // Fire while a splash is showing leaves time on the counter. That sets splashIndex to 6,
        // which skips the remaining splashes and goes straight to front-end setup.
        if (splashTimer <= 0 || (splashIndex >= 0 && game.firePressed)) {
            game.firePressed = false;
            logo = null;
            System.gc();

            // A timer still above zero at this point means fire ended the splash early.
            if (splashTimer > 0) {
                splashIndex = 6;
            } else {
                splashIndex++;
            }

            splashTimer = 2000;

            // Indexes 0 to 5 each load their own image; a failed load leaves logo null and
            // paintLoading then draws no image for that frame.
            if (splashIndex < 6) {
                // Load the logo for this splash frame
                try {
                    if (splashIndex == 0) {
                        logo = Image.createImage("/gfx/cmcc.png");
                    } else if (splashIndex == 1) {
                        logo = Image.createImage("/gfx/TunaMob_176x208.png");
                    } else if (splashIndex == 2) {
                        logo = Image.createImage("/gfx/ZOO176x208.png");
                    } else if (splashIndex == 3) {
                        logo = Image.createImage("/gfx/PX_176x208.png");
                    } else if (splashIndex == 4) {
                        logo = Image.createImage("/gfx/Sports_176x208.png");
                    } else if (splashIndex == 5) {
                        logo = Image.createImage("/gfx/soccerlogo.png");
                    }
                } catch (Exception e) {
                    logo = null;
                    System.gc();
                }

                // Layout text under sports logo
                if (splashIndex == 4) {
                    if (logo == null) {
                        wrapText(LocalizedStrings.getString(LocalizedStrings.COPYRIGHT),
                                 game.screenWidth, game.textFont, 0, game.height);
                    } else {
                        wrapText(LocalizedStrings.getString(LocalizedStrings.COPYRIGHT),
                                 game.screenWidth, game.textFont, logo.getHeight(), game.height);
                    }
                }
            } else {
                // All splash frames shown: set up the front end
                System.out.println("frontendInit");
                // Needs displayNames already filled, because the width scan reads every entry.
                measureNames();

                System.out.println("loadGraphics");
                loadGraphics();

                System.out.println("setNewMenu");
                // switchNow expands the main menu script at once, so the first runScript on
                // game.screen 1 already has items to work with.
                setPendingScreen(1, 0, true);
                game.screen = 1;
            }

            game.needsRepaint = true;
        }

        game.setSoftKeys(null, GameCanvas.DEFAULT_SOFTKEYS, -1);
    }

    public void paintLoading(Graphics g) {
        g.setClip(0, 0, game.screenWidth, game.height);

        if (splashIndex >= 0) {
            // Fill background with solid colour from palette
            g.setColor(WHITE_PALETTE[splashIndex]);
            g.fillRect(0, 0, game.screenWidth, game.height);

            if (splashIndex == 4) {
                // Sports logo — image + text page
                if (logo != null) {
                    // Centre the image plus the wrapped text block
                    int lineHeight = game.fontHeights[fontIndex];
                    // Space left after the logo and every text line; a third of it goes above the
                    // logo. Example: height 208, a 100-pixel logo and 4 lines of 12 leave 60, so
                    // the logo top is at 20.
                    int space = game.height - logo.getHeight() - lineCount * lineHeight;
                    int top = space / 3;
                    g.drawImage(logo, game.centerX, top, Graphics.TOP | Graphics.HCENTER);
                    // drawPage places the lines from the textTop and textBottom that wrapText
                    // stored, not from the top computed here.
                    drawPage(g, firstLine, 0, false);
                } else {
                    drawPage(g, firstLine, 0, false);
                }
            } else if (logo != null) {
                // Regular logo centred
                g.drawImage(logo, game.centerX, game.height >> 1,
                            Graphics.VCENTER | Graphics.HCENTER);
            }
        }
    }
    /**
     * Prepares the front end: clears music suppression, recounts used slots, and measures the
     * widest country name and the widest player name, which later size the list columns.
     */
    public void measureNames() {
        game.musicSuppressed = false;
        countFilledSlots();

        // Measure team name labels
        if (labelWidth == 0) {
            for (int c = 0; c < 32; c++) {
                int w = game.textWidth(getLocalizedName(c, 1), 0);
                if (w > labelWidth) {
                    labelWidth = w;
                }
            }
        }
        System.out.println("Team Name ok");

        // Measure player name widths
        if (maxNameWidth == 0) {
            for (int c = 0; c < 32; c++) {
                for (int i = 0; i < 0x10; i++) {
                    int w = game.textWidth(displayNames[c][i], 0);
                    if (w > maxNameWidth) {
                        maxNameWidth = w;
                    }
                    int w2 = game.textWidth(chinesePlayerNames[c][i], 0);
                    if (w2 > maxNameWidth) {
                        maxNameWidth = w2;
                    }
                }
            }
        }
    }
    /**
     * Loads the menu backdrop and the four sprite sheets. A failed load is skipped and leaves
     * null, which renderScript and drawSprite treat as nothing to draw.
     */
    public void loadGraphics() {
        // assetsLoaded stops repeated loading until unloadBackground clears it; quitMatch and
        // finishMatch call this after a match to bring the backdrop back.
        if (!assetsLoaded) {
            assetsLoaded = true;

            if (background == null) {
                try {
                    background = Image.createImage("/gfx/bg_176x208.png");
                } catch (Exception e) {
                }
            }

            for (int c = 0; c < IMAGE_PATHS.length; c++) {
                // images is static, so images already loaded are kept across instances and are not
                // cleared by unloadBackground. Only the ones still null are loaded.
                if (images[c] == null) {
                    try {
                        images[c] = Image.createImage(IMAGE_PATHS[c]);
                    } catch (Exception e) {
                        images[c] = null;
                    }
                }
            }
        }
    }

    // Drop the background image
    public void unloadBackground() {
        if (assetsLoaded) {
            assetsLoaded = false;
            background = null;
        }
    }

    // Release text resources and the background image
    public void release() {
        clearText();
        unloadBackground();
    }

    // Stop the sound and raise the exit flag
    private void requestExit() {
        game.sound.stopSound();
        game.exitRequested = true;
    }
    /**
     * Input pass over the expanded script, run once per tick. It starts the menu theme when
     * needed, executes the input and variable opcodes, then applies a queued screen change or
     * moves the cursor, and finally consumes all six key flags. The screen, cursor and page are
     * saved first so that a change in any of them requests a repaint at the end.
     */
    public void runScript() {
        int selectedItemPos = -1;
        int scrollUp = -1;
        int currentItemId = -1;
        int startX = 0;
        int startY = 0;
        int savedScreen = this.menuScreen;
        int savedCursor = this.cursor;
        int savedPage = this.firstLine;
        int playMusic = 1;

        if (this.game.musicSuppressed && !this.game.musicForced) {
            playMusic = 0;
        }
        // The theme starts only on menu state 1, when it is not already playing, and when menuScreen
        // is neither 0 nor 0x10. A suppressed theme starts only when musicForced is set.
        if ((playMusic != 0) && !this.game.sound.isPlaying() && (this.menuScreen != 0x10)
            && (this.menuScreen != 0) && (this.game.screen == 1)) {
            this.game.musicSuppressed = false;
            this.game.sound.playSound(SoundManager.SOUND_MAIN_THEME, 100, 0);
        }
        GameCanvas canvas = this.game;
        // Force a repaint every fourth frame, because tickCounter & 3 is zero once in four.
        if ((GameCanvas.tickCounter & 3) == 0) {
            this.game.needsRepaint = true;
        }

        // Both flags belong to one pass: opcode 4 and the screen-change handlers must set them
        // again every time.
        cursorKeysEnabled = 0;
        screenSwitchPending = false;

        int scriptPos;
        boolean done = false;

        // Interpret the menu script; each opcode is followed by OPERAND_COUNTS[op] operands
        scriptPos = 0;
        while (true) {
            // Each case reads its operands from scriptPos + 1 onward; the shared step after the
            // switch then moves past 1 + OPERAND_COUNTS[op] words.
            int op = script[scriptPos];
            switch (op) {
                case 0:
                    done = true;
                    break;
                case 2:
                    {
                        int marker = 1;
                    }
                    break;
                case 3:
                    // Op 3 opens a menu item. Input ops after it act only when this item holds the
                    // cursor, or before any item has been seen (currentItemId -1). selectedItemPos records
                    // where the selected item starts.
                    currentItemId = script[scriptPos + 1];
                    if (currentItemId == this.cursor) {
                        selectedItemPos = scriptPos;
                    }
                    break;
                case 4:
                    cursorKeysEnabled = 1;
                    break;
                // Text pages scroll with up and down whenever the page opcode is present,
                // whichever item is selected.
                case 19:
                    {
                        if (this.game.upPressed) {
                            scrollPage(-1);
                        } else if (this.game.downPressed) {
                            scrollPage(1);
                        }
                    }
                    break;
                case 20:
                    // Fire writes a resolved value into a variable, for the selected item or for
                    // the whole screen when no item has been opened yet. Example from screen 2:
                    // 20, -10101, -10000 sets matchMode to the cursor.
                    if (this.game.firePressed && ((currentItemId == this.cursor) || (currentItemId == -1))) {
                        writeField(script[(scriptPos + 1)], 
                            resolveValue(script[(scriptPos + 2)]));
                    }
                    break;
                case 21:
                    // Same as the fire case, but triggered by the back key.
                    if (this.game.backPressed && ((currentItemId == this.cursor) || (currentItemId == -1))) {
                        writeField(script[(scriptPos + 1)], 
                            resolveValue(script[(scriptPos + 2)]));
                    }
                    break;
                case 22:
                    {
                        // Left or right steps a variable by one and wraps it between the resolved
                        // min and max. Example: min 0, max 2, value 2 and right gives 3, which
                        // wraps to 0; value 0 and left gives -1, which wraps to 2.
                        if ((this.game.leftPressed || this.game.rightPressed) && (currentItemId == this.cursor || currentItemId == -1)) {
                            int val = readSpecialVariable(script[scriptPos + 1]);
                            // readSpecialVariable returns -1 both for an id it does not know and
                            // for a variable that currently holds -1, so in either case the field
                            // is left as it is.
                            if (val != -1) {
                                if (this.game.leftPressed) {
                                    val--;
                                } else if (this.game.rightPressed) {
                                    val++;
                                }

                                int min = resolveValue(script[scriptPos + 2]);
                                int max = resolveValue(script[scriptPos + 3]);

                                if (val < min) {
                                    val = max;
                                } else if (val > max) {
                                    val = min;
                                }

                                writeField(script[scriptPos + 1], val);
                                this.game.needsRepaint = true;
                            }
                            break;
                        }
                    }
                    break;
                case 23:
                    {
                        // Assignment runs on every pass whatever keys are down, which is how
                        // scripts reset offsetY and the other layout registers before laying out
                        // their rows.
                        int value = resolveValue(script[scriptPos + 2]);
                        writeField(script[scriptPos + 1], value);
                    }
                    break;
                // Opcodes 24 to 27 apply +, -, * and / to a variable with the resolved operand and
                // store the result through writeField; the divisor of opcode 27 must not resolve
                // to 0.
                case 24:
                    {
                        int val = readSpecialVariable(script[scriptPos + 1]);
                        if (val != -1) {
                            int result = val + resolveValue(script[scriptPos + 2]);
                            writeField(script[scriptPos + 1], result);
                            this.game.needsRepaint = true;
                        }
                    }
                    break;
                case 25:
                    {
                        int val = readSpecialVariable(script[scriptPos + 1]);
                        if (val != -1) {
                            int result = val - resolveValue(script[scriptPos + 2]);
                            writeField(script[scriptPos + 1], result);
                            this.game.needsRepaint = true;
                        }
                    }
                    break;
                case 26:
                    {
                        int val = readSpecialVariable(script[scriptPos + 1]);
                        if (val != -1) {
                            int result = val * resolveValue(script[scriptPos + 2]);
                            writeField(script[scriptPos + 1], result);
                            this.game.needsRepaint = true;
                        }
                    }
                    break;
                case 27:
                    {
                        int val = readSpecialVariable(script[scriptPos + 1]);
                        if (val != -1) {
                            int result = val / resolveValue(script[scriptPos + 2]);
                            writeField(script[scriptPos + 1], result);
                            this.game.needsRepaint = true;
                        }
                    }
                    break;
                // Runs its command on every pass with null graphics, which gives the screen
                // routines their input handling here.
                case 28:
                    runCommand(null, resolveValue(script[scriptPos + 1]));
                    break;
                // Opcodes 29 to 32 are the key-gated command forms for fire, back, left or right,
                // and up or down, limited to the selected item like the field writes above.
                case 29:
                    if (this.game.firePressed && ((currentItemId == this.cursor) || (currentItemId == -1))) {
                        runCommand(null, resolveValue(script[(scriptPos + 1)]));
                    }
                    break;
                case 30:
                    if (this.game.backPressed && ((currentItemId == this.cursor) || (currentItemId == -1))) {
                        runCommand(null, resolveValue(script[(scriptPos + 1)]));
                    }
                    break;
                case 31:
                    if ((this.game.leftPressed || this.game.rightPressed) && ((currentItemId == this.cursor) || (currentItemId == -1))) {
                        runCommand(null, resolveValue(script[(scriptPos + 1)]));
                    }
                    break;
                case 32:
                    if ((this.game.upPressed || this.game.downPressed) && ((currentItemId == this.cursor) || (currentItemId == -1))) {
                        runCommand(null, resolveValue(script[(scriptPos + 1)]));
                    }
                    break;
                // Unconditional screen change, used by timed screens such as 9 and 14 inside a
                // block that opens once screenCountdown is negative.
                case 34:
                    setPendingScreen(resolveValue(script[(scriptPos + 1)]), 
                        resolveValue(script[(scriptPos + 2)]), false);
                    screenSwitchPending = true;
                    break;
                case 35:
                    // A target screen of -1 means the item has no screen of its own; macro 1 is
                    // given -1 for items such as the first one on screen 2, whose fire only runs
                    // the commands after it.
                    if (this.game.firePressed && ((currentItemId == this.cursor) || (currentItemId == -1)) && (script[(scriptPos + 1)] != -1)) {
                        setPendingScreen(resolveValue(script[(scriptPos + 1)]), 
                            resolveValue(script[(scriptPos + 2)]), false);
                        screenSwitchPending = true;
                    }
                    break;
                case 36:
                    if (this.game.backPressed && ((currentItemId == this.cursor) || (currentItemId == -1)) && (script[(scriptPos + 1)] != -1)) {
                        setPendingScreen(resolveValue(script[(scriptPos + 1)]), 
                            resolveValue(script[(scriptPos + 2)]), false);
                        screenSwitchPending = true;
                    }
                    break;
                // Opcodes 37 to 40 guard the block up to the matching 42: 37 runs it only when the
                // operands are equal, 38 only when they differ, 39 only when left > right, 40 only
                // when left < right. Skipping moves scriptPos to the marker and sets op to 42,
                // whose operand count of 0 makes the step land just after it.
                case 37:
                    {
                        int left = resolveValue(script[scriptPos + 1]);
                        int right = resolveValue(script[scriptPos + 2]);
                        if (left != right) {
                            scriptPos = findBlockEnd(scriptPos);
                            op = script[scriptPos];
                        }
                    }
                    break;
                case 38:
                    {
                        int left = resolveValue(script[scriptPos + 1]);
                        int right = resolveValue(script[scriptPos + 2]);
                        if (left == right) {
                            scriptPos = findBlockEnd(scriptPos);
                            op = script[scriptPos];
                        }
                    }
                    break;
                case 39:
                    {
                        int left = resolveValue(script[scriptPos + 1]);
                        int right = resolveValue(script[scriptPos + 2]);
                        if (left <= right) {
                            scriptPos = findBlockEnd(scriptPos);
                            op = script[scriptPos];
                        }
                    }
                    break;
                case 40:
                    {
                        int left = resolveValue(script[scriptPos + 1]);
                        int right = resolveValue(script[scriptPos + 2]);
                        if (left >= right) {
                            scriptPos = findBlockEnd(scriptPos);
                            op = script[scriptPos];
                        }
                    }
                    break;
                default:
                    break;
            }
            scriptPos += OPERAND_COUNTS[op] + 1;
            // The loop ends at opcode 0, which expandScreenScript always writes, or at the end of
            // the array.
            if ((scriptPos >= script.length) || done) {
                break;
            }
        }
        // A screen change found in this pass wins over a cursor move. Up and down are then not
        // used for navigation.
        if (screenSwitchPending) {
            switchScreen();
        } else if (!screenSwitchPending && selectedItemPos != -1) {
            // Reached only when an item whose id equals cursor was met in this pass; moveCursor
            // searches for the neighbouring id on its own.
            moveCursor(selectedItemPos, this.game.upPressed, this.game.downPressed, this.game.leftPressed, this.game.rightPressed);
        }

        // On screen 0x10 exitCountdown counts down once per pass, and the game asks to exit when it
        // reaches zero.
        if (this.menuScreen == 0x10) {
            this.game.needsRepaint = true;
            exitCountdown = exitCountdown - 1;
            // exitCountdown is private and only lowered here, so starting from 0 the first pass on
            // screen 16 already sets exitRequested.
            if (exitCountdown <= 0) {
                this.game.exitRequested = true;
            }
        }
        // Every press is consumed after the pass, so it triggers handlers in only one runScript
        // call.
        if (this.game.upPressed) {
            this.game.upPressed = false;
        }
        if (this.game.downPressed) {
            this.game.downPressed = false;
        }
        if (this.game.leftPressed) {
            this.game.leftPressed = false;
        }
        if (this.game.rightPressed) {
            this.game.rightPressed = false;
        }
        if (this.game.firePressed) {
            this.game.firePressed = false;
        }
        if (this.game.backPressed) {
            this.game.backPressed = false;
        }
        if ((savedScreen != this.menuScreen) || (savedCursor != this.cursor)
            || (savedPage != this.firstLine)) {
            this.game.needsRepaint = true;
        }
    }
    /**
     * Called after each expansion so moveCursor knows the id range. Because followJumps is set,
     * items inside blocks whose condition is false at this moment are not counted.
     */
    private void countItems() {
        int scriptPos = 0;
        itemCount = 0;
        firstIndex = -1;
        lastIndex = -1;
        int itemId;

        // Counts the op-3 items into itemCount. firstIndex keeps the id of the first item found and
        // lastIndex the highest id. findOpcode returns -2 when no more matches exist, which ends
        // the scan.
        do {
            scriptPos = findOpcode(scriptPos, 3, -1, -1, true);
            if (scriptPos >= 0) {
                itemCount = itemCount + 1;
                itemId = script[(scriptPos + 1)];
                if (itemId > lastIndex) {
                    lastIndex = itemId;
                }
                if (firstIndex == -1) {
                    firstIndex = script[(scriptPos + 1)];
                }
                scriptPos += OPERAND_COUNTS[3] + 1;
            }
        } while (scriptPos != -2);
    }
    /**
     * Steps the cursor to the previous or next item id that exists, wrapping between firstIndex
     * and lastIndex. Example: items 0, 1 and 3 exist and the cursor is on 1; down tries 2, which
     * findOpcode reports as missing with -2, and then settles on 3. runScript calls this only
     * after finding an item whose id equals cursor, so the search always has an id to land on.
     * Left and right never move the cursor.
     */
    private void moveCursor(int selectedItemPos, boolean up, boolean down,
                                 boolean left, boolean right) {
        int savedCursor = cursor;

        if (cursorKeysEnabled == 1) {
            if (up) {
                int tries = 0;
                do {
                    cursor = cursor - 1;
                    if (cursor < firstIndex) {
                        cursor = lastIndex;
                    }
                } while (findOpcode(0, 3, cursor, -1, true) == -2);
            } else if (down) {
                int tries = 0;
                do {
                    cursor = cursor + 1;
                    if (cursor > lastIndex) {
                        cursor = firstIndex;
                    }
                } while (findOpcode(0, 3, cursor, -1, true) == -2);
            }
        }

        if (cursor != savedCursor) {
            game.needsRepaint = true;
        }

    }

    // Runs the screen script from the start and draws what it describes.
    public void renderScript(Graphics graphics) {
        // Id of the item opened by the last opcode 3, or -1 before any; highlight colours and
        // key-gated commands compare it with cursor.
        int spriteId = -1;
        // Set when opcode 2 drew a header in this pass, so a following opcode 19 starts its
        // default text below it.
        boolean headerVisible = false;

        // On game.screen 3, which onLoaded sets when the match takes over, nothing is cleared
        // first, so the script draws over whatever is already on screen.
        if (game.screen != 3) {
            if (background == null) {
                graphics.setColor(0x000000);
                graphics.fillRect(0, 0, game.screenWidth, game.height);
            } else {
                graphics.drawImage(background, game.centerX, game.height >> 1, 3);
            }
        }

        // The loop also stops once screenSwitchPending becomes true, so any opcodes after the step that set it
        // are not run on this pass.
        screenSwitchPending = false;
        boolean done = false;
        int pc = 0;

        do {
            int op = script[pc];

            switch (op) {
                case 0: {
                    done = true;
                    break;
                }
                // Soft-key backdrops: a filled box as wide as the label plus 6 and one pixel
                // taller than the font, in the bottom-left and bottom-right corners; -1 leaves
                // that side empty.
                case 1: {
                    graphics.setClip(0, 0, game.screenWidth, game.height);
                    graphics.setColor(0);

                    if (script[pc + 1] != -1) {
                        int w = game.textWidth(
                            LocalizedStrings.getString(GameCanvas.labelIds[script[pc + 1]]),
                            game.fontIndex) + 6;
                        int h = game.fontHeights[game.fontIndex] + 1;
                        graphics.fillRect(0, game.height - h, w, h);
                    }
                    if (script[pc + 2] != -1) {
                        int w = game.textWidth(
                            LocalizedStrings.getString(GameCanvas.labelIds[script[pc + 2]]),
                            game.fontIndex) + 6;
                        int h = game.fontHeights[game.fontIndex] + 1;
                        graphics.fillRect(game.screenWidth - w, game.height - h, w, h);
                    }
                    game.drawSoftKeyLabels(graphics, script[pc + 1], script[pc + 2]);
                    break;
                }
                // Title band from y 4 to headerHeight with a line along each edge and the title
                // centred at y 9 in font 1; a title id of -1 draws the band only.
                case 2: {
                    headerVisible = true;
                    graphics.setClip(0, 0, game.screenWidth, game.height);
                    graphics.setColor(0);
                    graphics.fillRect(0, 4, game.screenWidth, headerHeight - 4);

                    graphics.setColor(0xFFFFFF);
                    graphics.drawLine(0, 4, game.screenWidth, 4);
                    graphics.drawLine(0, headerHeight, game.screenWidth, headerHeight);

                    if (resolveValue(script[pc + 1]) != -1) {
                        game.drawText(graphics,
                            LocalizedStrings.getString(resolveValue(script[pc + 1])),
                            game.centerX, 9, 0x11, 0xFFFF80, 1, false);
                    }
                    break;
                }
                case 3: {
                    spriteId = script[pc + 1];
                    break;
                }
                case 6: {
                    graphics.setColor(resolveValue(script[pc + 1]));
                    break;
                }
                // Clips drawing to the given rectangle; opcode 8 and most drawing opcodes restore
                // the full-screen clip afterwards.
                case 7: {
                    graphics.setClip(
                        resolveValue(script[pc + 1]),
                        resolveValue(script[pc + 2]),
                        resolveValue(script[pc + 3]),
                        resolveValue(script[pc + 4]));
                    break;
                }
                case 8: {
                    graphics.setClip(0, 0, game.screenWidth, game.height);
                    break;
                }
                // A colour operand of -1 keeps the current colour; the other shape opcodes follow
                // the same rule.
                case 9: {
                    if (resolveValue(script[pc + 5]) != -1) {
                        graphics.setColor(resolveValue(script[pc + 5]));
                    }
                    graphics.drawLine(
                        resolveValue(script[pc + 1]),
                        resolveValue(script[pc + 2]),
                        resolveValue(script[pc + 3]),
                        resolveValue(script[pc + 4]));
                    break;
                }
                case 10: {
                    if (resolveValue(script[pc + 5]) != -1) {
                        graphics.setColor(resolveValue(script[pc + 5]));
                    }
                    // For menuScreen 3 or 40 the outline height is cut by 15 or 16 pixels.
                    if (menuScreen == 3) {
                        graphics.drawRect(
                            resolveValue(script[pc + 1]),
                            resolveValue(script[pc + 2]),
                            resolveValue(script[pc + 3]),
                            resolveValue(script[pc + 4]) - 15);
                    } else if (menuScreen == 40) {
                        graphics.drawRect(
                            resolveValue(script[pc + 1]),
                            resolveValue(script[pc + 2]),
                            resolveValue(script[pc + 3]),
                            resolveValue(script[pc + 4]) - 16);
                    } else {
                        graphics.drawRect(
                            resolveValue(script[pc + 1]),
                            resolveValue(script[pc + 2]),
                            resolveValue(script[pc + 3]),
                            resolveValue(script[pc + 4]));
                    }
                    break;
                }
                // Outline placed by a Graphics-style anchor: HCENTER moves x left by half the
                // width and RIGHT by the whole width, while VCENTER and BOTTOM do the same for y.
                // Example: anchor 17 with x 88 and width 40 draws from x 68.
                case 11: {
                    int anchor = resolveValue(script[pc + 6]);
                    int x = resolveValue(script[pc + 1]);
                    int y = resolveValue(script[pc + 2]);
                    int w = resolveValue(script[pc + 3]);
                    int h = resolveValue(script[pc + 4]);

                    if ((anchor & Graphics.HCENTER) != 0) {
                        x -= w >> 1;
                    } else if ((anchor & Graphics.RIGHT) != 0) {
                        x -= w;
                    }
                    if ((anchor & Graphics.VCENTER) != 0) {
                        y -= h >> 1;
                    } else if ((anchor & Graphics.BOTTOM) != 0) {
                        y -= h;
                    }
                    if (resolveValue(script[pc + 5]) != -1) {
                        graphics.setColor(resolveValue(script[pc + 5]));
                    }
                    graphics.drawRect(x, y, w, h);
                    break;
                }
                case 12: {
                    graphics.setClip(0, 0, game.screenWidth, game.height);
                    if (resolveValue(script[pc + 5]) != -1) {
                        graphics.setColor(resolveValue(script[pc + 5]));
                    }
                    // On the pause screen 40 the fill is 16 pixels shorter than its operand and
                    // two fixed bands are painted as well.
                    if (menuScreen == 40) {
                        graphics.fillRect(
                            resolveValue(script[pc + 1]),
                            resolveValue(script[pc + 2]),
                            resolveValue(script[pc + 3]),
                            resolveValue(script[pc + 4]) - 16);
                        // These bands use fixed coordinates for a 176-pixel-wide screen and do not
                        // follow game.screenWidth or game.height.
                        graphics.fillRect(0, 188, 176, 20);
                        graphics.fillRect(0, 0, 176, 24);
                    } else {
                        graphics.fillRect(
                            resolveValue(script[pc + 1]),
                            resolveValue(script[pc + 2]),
                            resolveValue(script[pc + 3]),
                            resolveValue(script[pc + 4]));
                    }
                    break;
                }
                // Anchored fill with the same anchor rule as opcode 11, after the full-screen clip
                // has been restored.
                case 13: {
                    int anchor = resolveValue(script[pc + 6]);
                    int x = resolveValue(script[pc + 1]);
                    int y = resolveValue(script[pc + 2]);
                    int w = resolveValue(script[pc + 3]);
                    int h = resolveValue(script[pc + 4]);

                    if ((anchor & Graphics.HCENTER) != 0) {
                        x -= w >> 1;
                    } else if ((anchor & Graphics.RIGHT) != 0) {
                        x -= w;
                    }
                    if ((anchor & Graphics.VCENTER) != 0) {
                        y -= h >> 1;
                    } else if ((anchor & Graphics.BOTTOM) != 0) {
                        y -= h;
                    }
                    graphics.setClip(0, 0, game.screenWidth, game.height);
                    if (resolveValue(script[pc + 5]) != -1) {
                        graphics.setColor(resolveValue(script[pc + 5]));
                    }
                    graphics.fillRect(x, y, w, h);
                    break;
                }
                // Item bar: the colour at operand 6 when this item holds the cursor, the one at
                // operand 5 otherwise. The item macros give it 7368816 as the normal fill and
                // 5283888 as the selected one.
                case 14: {
                    graphics.setClip(0, 0, game.screenWidth, game.height);

                    if (spriteId == cursor) {
                        graphics.setColor(resolveValue(script[pc + 6]));
                    } else {
                        graphics.setColor(resolveValue(script[pc + 5]));
                    }
                    graphics.fillRect(
                        resolveValue(script[pc + 1]),
                        resolveValue(script[pc + 2]),
                        resolveValue(script[pc + 3]),
                        resolveValue(script[pc + 4]));
                    break;
                }
                case 15: {
                    graphics.setClip(0, 0, game.screenWidth, game.height);

                    if (resolveValue(script[pc + 5]) != -1) {
                        graphics.setColor(resolveValue(script[pc + 5]));
                    }
                    // Bar centred on x: it starts at x - w/2 + 2 and is w - 2 pixels wide.
                    // Example: x 88 and w 100 fill from 40 to 137.
                    graphics.fillRect(
                        resolveValue(script[pc + 1]) - (resolveValue(script[pc + 3]) >> 1) + 2,
                        resolveValue(script[pc + 2]),
                        resolveValue(script[pc + 3]) - 2,
                        resolveValue(script[pc + 4]));

                    // Setting bit 4 of GameCanvas.tickCounter hides the two marker sprites drawn at the
                    // bar ends of the highlighted item.
                    if (spriteId == cursor && (GameCanvas.tickCounter & 4) == 0) {
                        drawSprite(graphics, 0,
                            resolveValue(script[pc + 1]) - (resolveValue(script[pc + 3]) >> 1) + 3,
                            resolveValue(script[pc + 2]) + 1, 0, 24);
                        drawSprite(graphics, 1,
                            resolveValue(script[pc + 1]) + (resolveValue(script[pc + 3]) >> 1) - 1,
                            resolveValue(script[pc + 2]) + 1, 0, 20);
                    }
                    break;
                }
                // Rounded outline whose arc width and height are operands 5 and 6, with operand 7
                // as the optional colour.
                case 16: {
                    if (resolveValue(script[pc + 7]) != -1) {
                        graphics.setColor(resolveValue(script[pc + 7]));
                    }
                    graphics.drawRoundRect(
                        resolveValue(script[pc + 1]),
                        resolveValue(script[pc + 2]),
                        resolveValue(script[pc + 3]),
                        resolveValue(script[pc + 4]),
                        resolveValue(script[pc + 5]),
                        resolveValue(script[pc + 6]));
                    break;
                }
                // Sprite by SPRITE_RECTS row at the given x and y, always with anchor 20
                // (TOP|LEFT).
                case 17: {
                    drawSprite(graphics,
                        resolveValue(script[pc + 1]),
                        resolveValue(script[pc + 2]),
                        resolveValue(script[pc + 3]),
                        resolveValue(script[pc + 4]), 20);
                    break;
                }
                // Text drawn at x, y + 2. An anchor above 30 keeps that anchor and uses
                // game.altFontIndex; otherwise the anchor is kept only for the listed string ids,
                // and every other id is drawn centred with anchor 0x11 in game.fontIndex. A text
                // id of -1 draws nothing.
                case 18: {
                    if (resolveValue(script[pc + 3]) != -1) {
                        if (resolveValue(script[pc + 4]) > 30) {
                            game.drawText(graphics,
                                LocalizedStrings.getString(resolveValue(script[pc + 3])),
                                resolveValue(script[pc + 1]),
                                resolveValue(script[pc + 2]) + 2,
                                resolveValue(script[pc + 4]),
                                resolveValue(script[pc + 5]),
                                game.altFontIndex, false);
                        }
                        else if (resolveValue(script[pc + 3]) != 20 &&
                            resolveValue(script[pc + 3]) != 24 &&
                            resolveValue(script[pc + 3]) != 25 &&
                            resolveValue(script[pc + 3]) != 26 &&
                            resolveValue(script[pc + 3]) != 48 &&
                            resolveValue(script[pc + 3]) != 52 &&
                            resolveValue(script[pc + 3]) != 56 &&
                            resolveValue(script[pc + 3]) != 57 &&
                            resolveValue(script[pc + 3]) != 58 &&
                            resolveValue(script[pc + 3]) != 70 &&
                            resolveValue(script[pc + 3]) != 69) {
                            game.drawText(graphics,
                                LocalizedStrings.getString(resolveValue(script[pc + 3])),
                                resolveValue(script[pc + 1]),
                                resolveValue(script[pc + 2]) + 2, 0x11,
                                resolveValue(script[pc + 5]),
                                game.fontIndex, false);
                        }
                        else {
                            game.drawText(graphics,
                                LocalizedStrings.getString(resolveValue(script[pc + 3])),
                                resolveValue(script[pc + 1]),
                                resolveValue(script[pc + 2]) + 2,
                                resolveValue(script[pc + 4]),
                                resolveValue(script[pc + 5]),
                                game.fontIndex, false);
                        }
                    }
                    break;
                }
                case 19: {
                    // Text is wrapped again only while lineCount is 0 or no lines exist yet.
                    // Otherwise the existing page is drawn as it is.
                    if ((lineCount == 0 || lines == null) && resolveValue(script[pc + 1]) != -1) {
                        // When y is -1 the text starts at 0, or at headerHeight+2 if opcode 2 ran
                        // earlier in this pass. When the colour is -1, game.contentBottom is used
                        // instead.
                        int y = resolveValue(script[pc + 4]) == -1 ?
                            (!headerVisible ? 0 : headerHeight + 2) :
                            resolveValue(script[pc + 4]);
                        int textBottom = resolveValue(script[pc + 5]) == -1 ?
                            game.contentBottom : resolveValue(script[pc + 5]);
                        wrapText(
                            LocalizedStrings.getString(resolveValue(script[pc + 1])),
                            game.screenWidth,
                            resolveValue(script[pc + 3]), y, textBottom);
                    }
                    // The page is drawn on every pass from firstLine, which scrollPage moves, with
                    // operand 2 as the text colour.
                    drawPage(graphics, firstLine, resolveValue(script[pc + 2]), false);
                    break;
                }
                // The variable opcodes of runScript run here as well, so layout registers such as
                // offsetY are rebuilt while drawing; unlike runScript, this pass does not request
                // a repaint for them.
                case 23: {
                    int rhsValue = resolveValue(script[pc + 2]);
                    writeField(script[pc + 1], rhsValue);
                    break;
                }
                case 24: {
                    int val = readSpecialVariable(script[pc + 1]);
                    if (val != -1) {
                        int result = val + resolveValue(script[pc + 2]);
                        writeField(script[pc + 1], result);
                    }
                    break;
                }
                case 25: {
                    int val = readSpecialVariable(script[pc + 1]);
                    if (val != -1) {
                        int result = val - resolveValue(script[pc + 2]);
                        writeField(script[pc + 1], result);
                    }
                    break;
                }
                case 26: {
                    int val = readSpecialVariable(script[pc + 1]);
                    if (val != -1) {
                        int result = val * resolveValue(script[pc + 2]);
                        writeField(script[pc + 1], result);
                    }
                    break;
                }
                case 27: {
                    int val = readSpecialVariable(script[pc + 1]);
                    if (val != -1) {
                        int result = val / resolveValue(script[pc + 2]);
                        writeField(script[pc + 1], result);
                    }
                    break;
                }
                // With graphics set, drawing commands such as the standings, the bracket and the
                // score list paint here.
                case 28: {
                    runCommand(graphics, resolveValue(script[pc + 1]));
                    break;
                }
                // The key-gated commands also run here, with spriteId standing in for runScript's
                // currentItemId.
                case 29: {
                    if (game.firePressed &&
                        (spriteId == cursor || spriteId == -1)) {
                        runCommand(graphics, resolveValue(script[pc + 1]));
                    }
                    break;
                }
                case 30: {
                    if (game.backPressed &&
                        (spriteId == cursor || spriteId == -1)) {
                        runCommand(graphics, resolveValue(script[pc + 1]));
                    }
                    break;
                }
                case 31: {
                    if ((game.leftPressed || game.rightPressed) &&
                        (spriteId == cursor || spriteId == -1)) {
                        runCommand(graphics, resolveValue(script[pc + 1]));
                    }
                    break;
                }
                case 32: {
                    if ((game.upPressed || game.downPressed) &&
                        (spriteId == cursor || spriteId == -1)) {
                        runCommand(graphics, resolveValue(script[pc + 1]));
                    }
                    break;
                }
                // Option value text: operand 3 is the base string id and is not resolved, operand
                // 4 resolves to the offset. Example: base SETTING_0_VALUES with difficultyLevel 1
                // draws string SETTING_0_VALUES + 1. An offset of -1 draws nothing.
                case 33: {
                    if (resolveValue(script[pc + 3]) != -1) {
                        int idx = resolveValue(script[pc + 4]);
                        if (idx != -1) {
                            game.drawText(graphics,
                                LocalizedStrings.getString(script[pc + 3] + idx),
                                resolveValue(script[pc + 1]),
                                resolveValue(script[pc + 2]) + 2,
                                resolveValue(script[pc + 5]),
                                resolveValue(script[pc + 6]),
                                game.altFontIndex, false);
                        }
                    }
                    break;
                }
                case 37: {
                    if (resolveValue(script[pc + 1]) != resolveValue(script[pc + 2])) {
                        pc = findBlockEnd(pc);
                        // Taking the marker's opcode makes the step past it use its operand count
                        // of 0, so execution resumes just after the marker.
                        op = script[pc];
                    }
                    break;
                }
                case 38: {
                    if (resolveValue(script[pc + 1]) == resolveValue(script[pc + 2])) {
                        pc = findBlockEnd(pc);
                        op = script[pc];
                    }
                    break;
                }
                case 39: {
                    if (resolveValue(script[pc + 1]) <= resolveValue(script[pc + 2])) {
                        pc = findBlockEnd(pc);
                        op = script[pc];
                    }
                    break;
                }
                case 40: {
                    if (resolveValue(script[pc + 1]) >= resolveValue(script[pc + 2])) {
                        pc = findBlockEnd(pc);
                        op = script[pc];
                    }
                }
            }
            // If an entry in OPERAND_COUNTS does not match the real operand count, every following
            // position is read out of step.
            pc += 1 + OPERAND_COUNTS[op];
        } while (pc < script.length && !done && !screenSwitchPending);
    }

    
    /**
     * Draws one cell of a sprite sheet: the clip is set to the cell's size at the anchored
     * position, and the whole sheet is drawn shifted back by the cell's source x and y so only
     * that cell shows. Example: row 1 has source x 8, so the sheet is drawn 8 pixels left of x.
     * The clip stays on that cell after the call.
     */
    public void drawSprite(Graphics graphics, int index, int x, int y, int unused, int anchor) {
        if (images[SPRITE_RECTS[index][5]] != null) {
            if ((anchor & Graphics.HCENTER) != 0) {
                x -= SPRITE_RECTS[index][2] >> 1;
            } else if ((anchor & Graphics.RIGHT) != 0) {
                x -= SPRITE_RECTS[index][2];
            }

            if ((anchor & Graphics.VCENTER) != 0) {
                y -= SPRITE_RECTS[index][3] >> 1;
            } else if ((anchor & Graphics.BOTTOM) != 0) {
                y -= SPRITE_RECTS[index][3];
            }

            graphics.setClip(x, y, SPRITE_RECTS[index][2], SPRITE_RECTS[index][3]);
            graphics.drawImage(images[SPRITE_RECTS[index][5]],
                x - SPRITE_RECTS[index][0],
                y - SPRITE_RECTS[index][1], 20);

            // On screen 37 with no menu items, drawing a trophy-sheet sprite also writes a fixed
            // string beside it at y 130, with the clip widened to 176 by 208.
            if (itemCount == 0 && menuScreen == 37) {
                if (SPRITE_RECTS[index][5] == 2) {
                    graphics.setClip(0, 0, 176, 208);
                    graphics.setColor(255, 255, 255);
                    graphics.drawString("\u606d\u559c\u6367\u676f",
                        x - 10 - SPRITE_RECTS[index][0], 130, 0);
                }
            }
        }
    }

    // Searches forward from start for opType (with first operand targetValue, or any if -1).
    // Returns -1 if stopOp is met first, -2 if the script ends.
    private int findOpcode(int start, int opType, int targetValue, int stopOp, boolean followJumps) {
        int pc = start;
        do {
            // With followJumps the conditionals are evaluated with the current values, so a match
            // inside a false block is skipped just as runScript would skip it; without it, every
            // instruction is searched.
            if (followJumps) {
                switch (script[pc]) {
                    case 37: {
                        if (resolveValue(script[pc + 1]) != resolveValue(script[pc + 2])) {
                            pc = findBlockEnd(pc);
                        }
                        break;
                    }
                    case 38: {
                        if (resolveValue(script[pc + 1]) == resolveValue(script[pc + 2])) {
                            pc = findBlockEnd(pc);
                        }
                        break;
                    }
                    case 39: {
                        if (resolveValue(script[pc + 1]) <= resolveValue(script[pc + 2])) {
                            pc = findBlockEnd(pc);
                        }
                        break;
                    }
                    case 40: {
                        if (resolveValue(script[pc + 1]) >= resolveValue(script[pc + 2])) {
                            pc = findBlockEnd(pc);
                        }
                    }
                }
            }

            if (script[pc] == opType) {
                if (targetValue == -1 || script[pc + 1] == targetValue) {
                    return pc;
                }
            } else if (pc > start && script[pc] == stopOp) {
                return -1;
            }

            // Stepping by operand counts keeps pc on opcode words; the search ends at the
            // terminating 0 or at the end of the array.
            pc += 1 + OPERAND_COUNTS[script[pc]];
        } while (pc < script.length && script[pc] != 0);

        return -2;
    }

    // Returns the position of the end marker (42) closing the conditional at pc, or -1.
    private int findBlockEnd(int pc) {
        int depth = 0;

        do {
            switch (script[pc]) {
                case 37:
                case 38:
                case 39:
                case 40: {
                    // Every conditional, the one at pc included, opens a level and every 42 closes
                    // one. Example: 37 ... 38 ... 42 ... 42 returns the second marker, because the
                    // first one is met at depth 2.
                    depth++;
                    break;
                }
                case 42: {
                    if (depth == 1) {
                        return pc;
                    }
                    depth--;
                    break;
                }
            }

            pc += 1 + OPERAND_COUNTS[script[pc]];
        } while (pc < script.length && script[pc] != 0);

        return -1;
    }

    // A special variable id yields its value; anything else is taken as a literal.
    private int resolveValue(int value) {
        int resolved = readSpecialVariable(value);
        return resolved == -1 ? value : resolved;
    }

    // Reads the variable behind an id in -10124..-10000; -1 for any other id.
	private int readSpecialVariable(int varId) {
	    // Ids outside the range give -1 at once; ids inside it with no case below also give -1.
	    if (varId > -10000 || varId < -10124) {
	        return -1;
	    }

	    int result = -1;
	    switch (varId) {
	        case -10123: result = tournamentStage; break;
	        case -10122: result = game.engine.phase; break;
	        case -10121: result = kitVariant; break;
	        case -10120: result = substitutionsLeft; break;
	        case -10119: result = editedPlayer; break;
	        case -10118: result = editedTeam; break;
	        case -10117: result = inputLength; break;
	        case -10116: result = slotUsed[3] ? 1 : 0; break;
	        case -10115: result = slotUsed[2] ? 1 : 0; break;
	        case -10114: result = slotUsed[1] ? 1 : 0; break;
	        case -10113: result = slotUsed[0] ? 1 : 0; break;
	        case -10112: result = filledSlots; break;
	        case -10111: result = activeSlot; break;
	        case -10110: result = tacticIndex; break;
	        case -10109: result = formationIndex; break;
	        case -10108: result = stadiumIndex; break;
	        case -10107: result = kitChoiceEnabled ? 1 : 0; break;
	        case -10106: result = tiebreakRule; break;
	        case -10105: result = injuriesEnabled ? 1 : 0; break;
	        case -10104: result = foulsEnabled ? 1 : 0; break;
	        case -10103: result = matchLength; break;
	        case -10102: result = difficultyLevel; break;
	        case -10101: result = matchMode; break;
	        case -10100: result = useEditedNames ? 1 : 0; break;
	        case -10024: result = bracketLevel; break;
	        case -10023: result = GameCanvas.language; break;
	        // -10022, -10021, -10015, -10013, -10009 to -10005 and -10001 have no case in
	        // writeField, so scripts can only read them.
	        case -10022: result = headerHeight >> 1; break;
	        case -10021: result = headerHeight; break;
	        case -10020: result = listTopY; break;
	        case -10019: result = spareVariable; break;
	        case -10018: result = offsetY; break;
	        case -10017: result = layoutScratchY; break;
	        case -10016: result = game.inGame ? 1 : 0; break;
	        case -10015: result = game.sound.isSilenced() ? 1 : 0; break;
	        case -10014: result = game.soundOn ? 1 : 0; break;
	        case -10013: result = game.sound.isAvailable() ? 1 : 0; break;
	        case -10012: result = entryFinished ? 1 : 0; break;
	        case -10011:
	            System.out.println("read isPauseMenuActive");
	            result = game.engine.paused ? 1 : 0;
	            break;
	        case -10010: result = game.screen; break;
	        case -10009: result = (game.height >> 1); break;
	        case -10008: result = game.centerX; break;
	        case -10007: result = game.contentBottom; break;
	        case -10006: result = game.height; break;
	        case -10005: result = game.screenWidth; break;
	        case -10004: result = (int) game.frameTime; break;
	        case -10003: result = GameCanvas.tickCounter; break;
	        case -10002: result = screenCountdown; break;
	        case -10001: result = itemCount; break;
	        case -10000: result = cursor; break;
	    }

	    return result;
	}

    /**
     * Stores value into the variable named by field. The value is resolved once more here, so a
     * number that falls in -10124 to -10000 is replaced by that variable's value before storing.
     * Boolean fields become true for any nonzero value, and ids without a case are ignored.
     */
    private void writeField(int field, int value) {
        int resolved = resolveValue(value);
        switch (field) {
            case -10123:
                tournamentStage = resolved;
                return;
            case -10100:
                useEditedNames = resolved != 0;
                return;
            case -10122:
                game.engine.phase = resolved;
                return;
            case -10121:
                kitVariant = resolved;
                return;
            case -10120:
                substitutionsLeft = resolved;
                return;
            case -10119:
                editedPlayer = resolved;
                return;
            case -10118:
                editedTeam = resolved;
                return;
            case -10117:
                inputLength = resolved;
                return;
            case -10116:
                slotUsed[3] = resolved != 0;
                return;
            case -10115:
                slotUsed[2] = resolved != 0;
                return;
            case -10114:
                slotUsed[1] = resolved != 0;
                return;
            case -10113:
                slotUsed[0] = resolved != 0;
                return;
            case -10112:
                filledSlots = resolved;
                return;
            case -10111:
                activeSlot = resolved;
                return;
            case -10110:
                tacticIndex = resolved;
                return;
            case -10109:
                formationIndex = resolved;
                return;
            case -10108:
                stadiumIndex = resolved;
                return;
            case -10107:
                kitChoiceEnabled = resolved != 0;
                return;
            case -10106:
                tiebreakRule = resolved;
                return;
            case -10105:
                injuriesEnabled = resolved != 0;
                return;
            case -10104:
                foulsEnabled = resolved != 0;
                return;
            case -10103:
                matchLength = resolved;
                return;
            case -10102:
                difficultyLevel = resolved;
                return;
            case -10101:
                matchMode = resolved;
                return;
            case -10024:
                bracketLevel = resolved;
                return;
            case -10000:
                cursor = resolved;
                return;
            case -10020:
                listTopY = resolved;
                return;
            case -10019:
                spareVariable = resolved;
                return;
            case -10018:
                offsetY = resolved;
                return;
            case -10017:
                layoutScratchY = resolved;
                return;
            case -10010:
                game.screen = resolved;
                return;
            case -10004:
                game.frameTime = resolved;
                return;
            case -10003:
                GameCanvas.tickCounter = resolved;
                return;
            case -10002:
                screenCountdown = resolved;
                return;
            case -10023:
                GameCanvas.language = resolved;
                return;
            case -10012:
                entryFinished = resolved != 0;
                return;
            case -10016:
                game.inGame = resolved != 0;
                return;
            case -10014:
                game.soundOn = resolved != 0;
                return;
            case -10011:
                System.out.println("write isPauseMenuActive");
                game.engine.paused = resolved != 0;
                return;
            default:
                return;
        }
    }

    /**
     * Dispatches a command id from opcodes 28 to 32. graphics is null on runScript's input pass
     * and set on renderScript's drawing pass: state-changing commands act only when it is null,
     * drawing commands only when it is set, and the screen routines receive it and branch on it
     * themselves. Unknown ids do nothing.
     */
    private void runCommand(Graphics graphics, int command) {
        switch (command) {
            case -20037:
                if (graphics == null) {
                    System.out.println("METHOD_CLEAR_KEYS");
                    this.game.clearKeys();
                    return;
                }
                return;
            case -20036:
                if (graphics == null) {
                    playMenuTheme();
                    return;
                }
                return;
            case -20035:
                if (graphics == null) {
                    update();
                    return;
                }
                return;
            case -20034:
                if (graphics == null) {
                    applySettings();
                    return;
                }
                return;
            case -20033:
                if (graphics == null) {
                    quitMatch();
                    return;
                }
                return;
            case -20032:
                if (graphics == null) {
                    releaseImages();
                    return;
                }
                return;
            case -20031:
                kitSelectionScreen(graphics);
                return;
            case -20030:
                if (graphics == null) {
                    loadResources();
                    return;
                }
                return;
            case -20029:
                substitutionScreen(graphics);
                return;
            case -20028:
                if (graphics == null) {
                    resetSelection();
                    return;
                }
                return;
            case -20027:
                updateResultPanel(graphics);
                return;
            case -20026:
                drawScoreList(graphics);
                return;
            case -20025:
                drawBracketTree(graphics);
                return;
            case -20024:
                groupTableScreen(graphics);
                return;
            case -20023:
                if (graphics == null) {
                    initChosenMatch();
                    return;
                }
                return;
            case -20022:
                if (graphics == null) {
                    startTournament();
                    return;
                }
                return;
            case -20021:
                if (graphics == null) {
                    initQuickMatch();
                    return;
                }
                return;
            case -20020:
                if (graphics == null) {
                    resetInput();
                    return;
                }
                return;
            case -20019:
                playerNameEntry(graphics);
                return;
            case -20018:
                playerNameList(graphics);
                return;
            case -20017:
                lineupScreen(graphics);
                return;
            case -20016:
                if (graphics == null) {
                    resetPlayerNames();
                    return;
                }
                return;
            case -20015:
                if (graphics == null) {
                    saveNames();
                    return;
                }
                return;
            case -20014:
                teamGridScreen(graphics);
                return;
            case -20013:
                teamOrderScreen(graphics);
                return;
            case -20012:
                if (graphics == null) {
                    initTeamOrder();
                    return;
                }
                return;
            case -20011:
                if (graphics != null) {
                    drawSlotTitle(graphics);
                    return;
                }
                return;
            case -20010:
                if (graphics != null) {
                    drawSlotNames(graphics);
                    return;
                }
                return;
            case -20009:
                slotNameEntry(graphics);
                return;
            case -20008:
                if (graphics == null) {
                    saveToSlot();
                    return;
                }
                return;
            case -20007:
                if (graphics == null) {
                    loadFromSlot();
                    return;
                }
                return;
            case -20006:
                if (graphics == null) {
                    clearSlot();
                    return;
                }
                return;
            case -20005:
                if (graphics == null) {
                    confirmSlot();
                    return;
                }
                return;
            case -20004:
                if (graphics != null) {
                    // Formation preview, centred horizontally a third of the way down the content
                    // area at 60 percent scale, with no blinking marker.
                    drawFormationPitch(graphics, this.game.centerX,
                            this.headerHeight + (this.game.contentBottom - this.headerHeight) / 3,
                            60, formationIndex, -1);
                }
                return;
            case -20003:
                if (graphics == null) {
                    startMatch();
                    return;
                }
                return;
            case -20002:
                // Runs on both passes, since it only changes game.screen.
                startSplashScreens();
                return;
            // Follows the sound switch on screen 3: the macro row before this command has already
            // cycled soundOn in the same pass, so updateSound sees the new value.
            case -20001:
                if (graphics == null) {
                    updateSound(true);
                    this.game.needsRepaint = true;
                    return;
                }
                return;
            case -20000:
                if (graphics == null) {
                    requestExit();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Maps a variable operand -30010..-30029 to 0..19; any other word gives 0, so it addresses
     * vars[0]. Example: -30013 gives 3.
     */
    private int toVariableIndex(int encodedOperand) {
        return (encodedOperand <= -30010 && encodedOperand >= -30029) ? -encodedOperand - 30010 : 0;
    }

    /**
     * The value encoding has three cases. -30010..-30029 read vars[0..19] directly. -30050..-30069
     * read vars[0..19] and resolve that value once more. Anything else is a literal, or goes
     * through the one-argument resolveValue when resolveSpecialIds is set. For example, -30012 gives
     * vars[2] and -30055 gives resolveValue(vars[5]).
     */
    private int resolveMacroOperand(int encodedOperand, boolean resolveSpecialIds) {
        if (encodedOperand <= -30010 && encodedOperand >= -30029) {
            return vars[-encodedOperand - 30010];
        }
        if (encodedOperand <= -30050 && encodedOperand >= -30069) {
            return resolveValue(vars[-encodedOperand - 30050]);
        }
        return resolveSpecialIds ? resolveValue(encodedOperand) : encodedOperand;
    }

    /**
     * Copies one SCREEN_SCRIPTS row into script, replacing each macro call with its block's
     * instructions, then appends the 0 terminator. Values computed by macros from screen size or
     * variables are fixed at this moment and only change at the next expansion.
     */
    private void expandScreenScript(int index) {
        int n = 0;
        int i = 0;
        int out = 0;
        do {
            // Expands screen script row SCREEN_SCRIPTS[index] into script[]. An instruction takes 1 +
            // OPERAND_COUNTS[op] words. Opcode 43 is a macro call whose body is the MACRO_BLOCKS row
            // named by the next word. The loops are do-while, so an empty row throws.
            int op = SCREEN_SCRIPTS[index][i];
            switch (op) {
                case 43: {
                    // block is the MACRO_BLOCKS row; its arguments follow it in the screen row.
                    int block = SCREEN_SCRIPTS[index][i + 1];
                    int j = 0;
                    do {
                        int token = MACRO_BLOCKS[block][j];
                        switch (token) {
                            default:
                                // Copied block words go through resolveMacroOperand without the second
                                // level. Opcode words fall outside both variable ranges and pass
                                // through unchanged, so only operands naming a variable are
                                // replaced by its value.
                                for (int k = 0; k < OPERAND_COUNTS[token] + 1; k++) {
                                    script[out] = resolveMacroOperand(MACRO_BLOCKS[block][j + k], false);
                                    out++;
                                }
                                j += OPERAND_COUNTS[token] + 1;
                                break;
                            case -30000:
                                // The n arguments are copied raw; an argument that is a variable
                                // id stays an id until a -30050 read or an interpreter resolves
                                // it.
                                n = MACRO_BLOCKS[block][j + 1];
                                for (int k = 0; k < n; k++) {
                                    vars[k] = SCREEN_SCRIPTS[index][i + 2 + k];
                                }
                                j += 2;
                                break;
                            // Set copies its operand without resolving variable ids, so -30001,
                            // -30013, -10008 stores the id -10008; a later -30053 read turns it
                            // into centerX at expansion time.
                            case -30001: {
                                int idx = toVariableIndex(MACRO_BLOCKS[block][j + 1]);
                                vars[idx] = resolveMacroOperand(MACRO_BLOCKS[block][j + 2], false);
                                j += 3;
                                break;
                            }
                            case -30002: {
                                int idx = toVariableIndex(MACRO_BLOCKS[block][j + 1]);
                                vars[idx] += resolveMacroOperand(MACRO_BLOCKS[block][j + 2], true);
                                j += 3;
                                break;
                            }
                            case -30003: {
                                int idx = toVariableIndex(MACRO_BLOCKS[block][j + 1]);
                                vars[idx] -= resolveMacroOperand(MACRO_BLOCKS[block][j + 2], true);
                                j += 3;
                                break;
                            }
                            case -30004: {
                                int idx = toVariableIndex(MACRO_BLOCKS[block][j + 1]);
                                vars[idx] *= resolveMacroOperand(MACRO_BLOCKS[block][j + 2], true);
                                j += 3;
                                break;
                            }
                            case -30005: {
                                int idx = toVariableIndex(MACRO_BLOCKS[block][j + 1]);
                                vars[idx] /= resolveMacroOperand(MACRO_BLOCKS[block][j + 2], true);
                                j += 3;
                                break;
                            }
                        }
                    } while (j < MACRO_BLOCKS[block].length);
                    i += n + 2;
                    break;
                }
                default:
                    for (int k = 0; k < OPERAND_COUNTS[op] + 1; k++) {
                        script[out] = SCREEN_SCRIPTS[index][i];
                        i++;
                        out++;
                    }
                    break;
            }
        } while (i < SCREEN_SCRIPTS[index].length);
        script[out] = 0;
    }

    /**
     * -1 in screenId or cursorItem leaves that part unchanged. Without switchNow the request waits for
     * a later switchScreen.
     */
    public void setPendingScreen(int screenId, int cursorItem, boolean switchNow) {
        this.requestedScreen = screenId;
        this.requestedCursor = cursorItem;
        if (switchNow) {
            switchScreen();
        }
    }

    private void switchScreen() {
        if (requestedScreen == -1 && requestedCursor == -1) {
            return;
        }
        game.needsRepaint = true;
        if (requestedScreen != -1) {
            menuScreen = requestedScreen;
        }
        requestedScreen = -1;
        // The cursor is set only when a cursor item was given, otherwise it keeps its value.
        if (requestedCursor != -1) {
            cursor = requestedCursor;
            requestedCursor = -1;
        }
        expandScreenScript(menuScreen);
        countItems();
        scrollOffset = 0;
        clearText();
    }

    public void wrapText(String text, int maxWidth, int fontIndex, int textTop, int textBottom) {

        try {
            int pos = 0;
            char c = '\0';
            firstLine = 0;
            lineCount = 0;

            if (text == null || text.length() == 0) {
                return;
            }

            this.textTop = textTop;
            this.textBottom = textBottom;
            this.fontIndex = fontIndex;

            if (lines == null) {
                lines = new StringBuffer[90];
                for (int i = 0; i < 90; i++)
                    lines[i] = new StringBuffer();
            }

            int margin = 6;

            outer: while (true) {
                StringBuffer line = new StringBuffer();
                int charCount = 0;
                int wordCount = 0;

                try {
                    c = text.charAt(pos);
                } catch (Exception e) {
                }
                if (c == ' ' || c == '\n')
                    pos++;

                while (true) {
                    StringBuffer word = new StringBuffer();
                    int wordStartPos = pos;
                    try {
                        c = text.charAt(pos);
                    } catch (Exception e) {
                    }
                    // a space followed by '!' stays part of the current word
                    do {
                        if (c != '\n') {
                            word.append(c);
                            pos++;
                            charCount++;
                            try {
                                c = text.charAt(pos);
                            } catch (IndexOutOfBoundsException e) {
                                c = '\0';
                            }
                        }
                    } while (c == ' ' && pos + 1 < text.length() && text.charAt(pos + 1) == '!'
                            || c != ' ' && c != '\0' && c != '\n');
                    int measured = game.textWidth(new StringBuffer().append(line.toString()).append(word.toString()).toString(), fontIndex);

                    if (measured < maxWidth - margin) {
                        line.append(word.toString());
                        wordCount++;
                    } else {
                        pos = wordStartPos;
                        c = text.charAt(pos);
                        if (wordCount == 0) {
                            word = null;
                            word = new StringBuffer();
                            do {
                                word.append(c);
                                pos++;
                                charCount++;

                                c = text.charAt(pos);
                                measured = game.textWidth(line.toString(), fontIndex) + game.textWidth(word.toString(), fontIndex);
                            } while (measured < maxWidth - margin);

                            word.deleteCharAt(word.length() - 1);
                            line.append(word.toString());
                            pos--;
                            charCount--;
                            c = text.charAt(pos);
                        }
                    }

                    word = null;
                    if (measured >= maxWidth - margin || c == 0 || c == 10) {
                        lines[lineCount] = line;

                        line = null;
                        lineCount++;

                        if ((c == 10 && pos + 1 >= text.length()) || lineCount >= 90 || c == 0) {
                            break outer;
                        }
                        break;
                    }
                } // while

                line = null;
            }

        } catch (Exception e) {
            return;
        }
    }

    public void scrollPage(int direction) {
        int textLineHeight, linesPerPage;
        if (direction >= 0) {
            textLineHeight = game.fontHeights[this.fontIndex];
            linesPerPage = (this.textBottom - this.textTop) / textLineHeight;
            // When not everything fits, room for two arrow sprites is reserved. For example, a 240
            // pixel area, textLineHeight 12 and SPRITE_RECTS[2][2] of 16 give 20 lines without arrows
            // and 17 with them.
            int linesPerPageWithArrows = (this.textBottom - this.textTop - (SPRITE_RECTS[2][2] << 1)) / textLineHeight;
            if (lineCount > linesPerPage) {
                linesPerPage = Math.min(linesPerPageWithArrows, lineCount);
            } else {
                linesPerPage = Math.min(linesPerPage, lineCount);
            }
            if (firstLine < lineCount - linesPerPage) {
                firstLine++;
            }
        } else if (firstLine > 0) {
            firstLine--;
        }
    }

    /**
     * Draws the lines from startLine onward at successive x positions, textLineHeight + 4 apart. lines
     * must first be filled by wrapText.
     */
    public void drawPage(Graphics g, int startLine, int textColor, boolean allowTouch) {
        // Wrap-Cache exist nicht -> Evtl. nicht BracketView.wrapText() aufgerufen worden
        if (lineCount == 0 || lines == null)
            return;
        int textLineHeight = game.fontHeights[fontIndex];
        int linesPerPage = (this.textBottom - this.textTop) / textLineHeight;
        int linesPerPageWithArrows = (this.textBottom - this.textTop - (SPRITE_RECTS[2][2] << 1)) / textLineHeight;

        linesPerPage = Math.min(linesPerPage, lineCount);
        int lineY = this.textTop + ((this.textBottom - this.textTop) - (textLineHeight * linesPerPage) >> 1);
        int upArrowY = lineY;
        // Centring used the count without arrows. Once scrolling is needed, text shifts right by
        // SPRITE_RECTS[2][3], and upArrowY keeps the unshifted start for the back arrow.
        if (lineCount > linesPerPage) {
            lineY += SPRITE_RECTS[2][3];
            linesPerPage = Math.min(linesPerPageWithArrows, lineCount);
        }

        if (textColor != -1) {
            g.setColor(textColor);
        }
        if (startLine >= lineCount) {
            startLine = lineCount - 1;
        }
        if (lineCount > 0) {
            for (int i = 0; i < Math.min(linesPerPage, lineCount); i++) {
                if (Math.min(linesPerPage, lineCount) <= 2) {
                    game.drawText(g, lines[startLine].toString(), this.game.centerX, lineY, 17, -1, fontIndex, allowTouch);
                } else {
                    game.drawText(g, lines[startLine].toString(), 3, lineY, 20, -1, fontIndex, allowTouch);
                }
                lineY += textLineHeight + 4;
                startLine++;
            }
        }
        // Arrows are drawn only when bit 4 of game.tickCounter is clear, and only toward directions that
        // have more lines.
        if (lineCount > linesPerPage && (game.tickCounter & 4) == 0) {
            if (firstLine != 0) {
                drawSprite(g, 2, this.game.centerX, upArrowY, 0, 17);
            }
            if (firstLine + linesPerPage < lineCount) {
                drawSprite(g, 3, this.game.centerX, lineY, 0, 17);
            }
            game.clipTo(g, 0, 0, game.screenWidth, game.height);
        }
    }

    public void clearText() {
        if (lineCount > 0) {
            for (int i = 0; i < 90; i++) {
                lines[i] = null;
            }
            lines = null;
            lineCount = 0;
        }
    }

    private void resetInput() {
        entryFinished = false;
        inputBuffer = null;
        inputBuffer = new StringBuffer();
        inputLength = 0;
        lastKeyIndex = -1;
    }

    /**
     * Multi-tap text entry. With null graphics it handles keys and editing, otherwise it draws.
     * Pressing the same key again within 1500 ms cycles the last character through KEY_CHARS[k].
     * entryFinished becomes true when entry ends.
     */
    private void drawNameEntry(Graphics graphics, int x, int y, int flags, int maxLength) {
        if (this.game.buttonDown[5]) {
            this.game.firePressed = false;
        }
        if (graphics == null) {
            if (keyRepeatTimer > 0) {
                keyRepeatTimer = (int) (keyRepeatTimer - this.game.frameTime);
                if (keyRepeatTimer <= 0) {
                    lastKeyIndex = -1;
                    this.game.needsRepaint = true;
                }
            }
            if ((this.game.tickCounter & 7) == 0) {
                this.game.needsRepaint = true;
            }
            for (int k = 0; k < 10; k++) {
                if (inputBuffer.length() <= maxLength && this.game.buttonDown[k]) {
                    this.game.buttonDown[k] = false;
                    this.game.needsRepaint = true;
                    keyRepeatTimer = 1500;
                    if (k != lastKeyIndex) {
                        charIndex = 0;
                    } else {
                        charIndex++;
                        if (charIndex >= KEY_CHARS[k].length) {
                            charIndex = 0;
                        }
                    }
                    if (k != lastKeyIndex && inputBuffer.length() < maxLength) {
                        inputBuffer.append(KEY_CHARS[k][charIndex]);
                    } else {
                        inputBuffer.setCharAt(inputBuffer.length() - 1, KEY_CHARS[k][charIndex]);
                    }
                    lastKeyIndex = k;
                }
            }
            inputLength = inputBuffer.length();
            if (this.game.firePressed) {
                if (inputLength > 0) {
                    entryFinished = true;
                    return;
                }
            } else if (this.game.backPressed) {
                if (inputLength <= 0) {
                    entryFinished = true;
                    return;
                }
                inputBuffer.deleteCharAt(inputLength - 1);
                inputLength--;
                lastKeyIndex = -1;
                this.game.needsRepaint = true;
            }
        } else {
            StringBuffer shownText = new StringBuffer();
            StringBuffer widthSample = new StringBuffer();
            for (int i = 0; i < maxLength; i++) {
                widthSample.append('*');
            }
            int pixelWidth = this.game.textWidth(widthSample.toString(), 0);
            int textX;
            if ((flags & 1) != 0) {
                textX = x - (pixelWidth >> 1);
            } else {
                textX = x;
            }
            flags &= -2;
            if (inputBuffer.length() > 0) {
                shownText.append(inputBuffer.toString());
            }
            // The placeholder shows only while there is room, no multi-tap is pending and bit 8 of
            // game.tickCounter is clear.
            if (inputBuffer.length() < maxLength && keyRepeatTimer <= 0 && (this.game.tickCounter & 8) == 0) {
                shownText.append("*");
            }
            int cursorPos = inputBuffer.length() - 1;
            if (keyRepeatTimer <= 0) {
                cursorPos++;
            }
            this.game.drawText(graphics, shownText.toString(), textX, y + 1, flags, -1, 0, false);
        }
    }

    private void updateSound(boolean enable) {
        if (this.game.sound.isAvailable()) {
            if (!this.game.soundOn) {
                this.game.sound.stopSound();
            } else if (this.game.screen == 1) {
                this.game.sound.playSound(SoundManager.SOUND_MAIN_THEME, 100, 0);
            }
        }
    }

    private void drawFormationPitch(Graphics graphics, int x, int y, int scale, int shownFormation, int blinkingMarker) {
        int width = 200 * scale / 100;
        int height = 100 * scale / 100;
        int halfW = width >> 1;
        int halfH = height >> 1;
        graphics.setClip(0, 0, this.game.screenWidth, this.game.height);
        int fillColor = 0xA000;
        int strokeColor = 0xFFFFFF;
        graphics.setColor(fillColor);
        graphics.fillRect(x - halfW, y - halfH, width, height);
        graphics.setColor(strokeColor);
        graphics.drawRect(x - halfW, y - halfH, width, height);
        int totalPairs = SHAPE_POINTS.length;
        for (int i = 0; i < totalPairs; i += 4) {
            int x1 = x + SHAPE_POINTS[i] * scale / 100;
            int y1 = y + SHAPE_POINTS[i + 1] * scale / 100;
            int x2 = x + SHAPE_POINTS[i + 2] * scale / 100;
            int y2 = y + SHAPE_POINTS[i + 3] * scale / 100;
            graphics.drawLine(x1, y1, x2, y2);
        }
        graphics.drawArc(x - width / 10, y - width / 10, width / 5, width / 5, 0, 360);
        if (shownFormation != -1) {
            int segmentCount = 11;
            int[] markerRoles = new int[segmentCount];
            // Colours the first 11 markers by the counts FORMATION_LAYOUTS[formationIndex][0..3]. For
            // example, counts 1, 4, 4, 2 give marker 0 class 0, markers 1-4 class 1, markers 5-8
            // class 2 and markers 9-10 class 3.
            for (int i = 0; i < 11; i++) {
                if (i < FORMATION_LAYOUTS[formationIndex][0]) {
                    markerRoles[i] = 0;
                } else if (i < FORMATION_LAYOUTS[formationIndex][0] + FORMATION_LAYOUTS[formationIndex][1]) {
                    markerRoles[i] = 1;
                } else if (i < FORMATION_LAYOUTS[formationIndex][0] + FORMATION_LAYOUTS[formationIndex][1] + FORMATION_LAYOUTS[formationIndex][2]) {
                    markerRoles[i] = 2;
                } else if (i < FORMATION_LAYOUTS[formationIndex][0] + FORMATION_LAYOUTS[formationIndex][1] + FORMATION_LAYOUTS[formationIndex][2] + FORMATION_LAYOUTS[formationIndex][3]) {
                    markerRoles[i] = 3;
                } else {
                    markerRoles[i] = 4;
                }
            }
            int totalCoords = FORMATION_LAYOUTS[shownFormation].length;
            int markerIndex = 0;
            // Marker coordinates follow the four counts in FORMATION_LAYOUTS[shownFormation] as x, y pairs.
            for (int i = 4; i < totalCoords; i += 2) {
                // blinkingMarker is drawn only while bit 4 of game.tickCounter is set.
                if (markerIndex != blinkingMarker || (this.game.tickCounter & 4) != 0) {
                    graphics.setColor(COLOR_PALETTE[markerRoles[markerIndex]]);
                    int px = FORMATION_LAYOUTS[shownFormation][i];
                    int py = FORMATION_LAYOUTS[shownFormation][i + 1];
                    px = x + px * scale / 100;
                    py = y + py * scale / 100;
                    int size = 4;
                    graphics.fillRect(px, py, size, size);
                }
                markerIndex++;
            }
        }
    }

    /**
     * Confirms only an occupied slot whose stored savedMatchMode value equals matchMode. The next
     * screen is queued, not switched, and screenSwitchPending is set.
     */
    private void confirmSlot() {
        if (slotUsed[activeSlot] && matchMode == savedMatchMode[activeSlot]) {
            loadFromSlot();
            if (tournamentResult == 0) {
                setPendingScreen(21, 0, false);
            } else {
                setPendingScreen(37, 0, false);
            }
            screenSwitchPending = true;
        }
    }

    private void countFilledSlots() {
        filledSlots = 0;
        for (int i = 0; i < 4; i++) {
            if (slotUsed[i]) {
                filledSlots++;
            }
        }
    }

    private void clearSlot() {
        if (activeSlot == 4) {
            for (int i = 0; i < 4; i++) {
                slotUsed[i] = false;
                slotNames[i] = "NO DATA";
            }
        } else if (activeSlot >= 0 && activeSlot <= 3) {
            slotUsed[activeSlot] = false;
            slotNames[activeSlot] = "NO DATA";
        }
        countFilledSlots();
        saveSlots();
    }

    public void drawPlayerStats(Graphics graphics, boolean clear) {
        int labelX = Math.max(2 + labelWidth + 4, (game.screenWidth >> 1) - 8) + 8;
        int y = (game.fontHeights[0] >> 1) + headerHeight + (game.contentBottom - headerHeight >> 1);
        int rowStep = game.contentBottom - y >> 2;
        int barX = labelX + game.textWidth("WWW ", 0);
        int barWidth = game.screenWidth - barX - 8;
        int side;
        if (userTeamId == homeTeamId) {
            side = 0;
        } else {
            side = 1;
        }
        // goalkeepers use their own set of stat labels
        int labelOffset = 0;
        if (cursor == 0) {
            labelOffset = 4;
        }
        if (clear) {
            graphics.setClip(0, 0, game.screenWidth, game.height);
            graphics.setColor(0);
            graphics.fillRect(labelX - 3, y - 6, game.screenWidth - labelX, 6 + rowStep * 3 + 6 + 6);
        }
        game.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.SPEED + labelOffset), labelX, y, 20, -1, 0, false);
        drawBar(graphics, barX, y, barWidth, 6, playerStats[side][firstTeamOrder[cursor]][0]);
        int y1 = y + rowStep;
        game.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.SHOOTING + labelOffset), labelX, y1, 20, -1, 0, false);
        drawBar(graphics, barX, y1, barWidth, 6, playerStats[side][firstTeamOrder[cursor]][1]);
        int y2 = y1 + rowStep;
        game.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.PASSING + labelOffset), labelX, y2, 20, -1, 0, false);
        drawBar(graphics, barX, y2, barWidth, 6, playerStats[side][firstTeamOrder[cursor]][2]);
        int y3 = y2 + rowStep;
        game.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.TACKLING + labelOffset), labelX, y3, 20, -1, 0, false);
        drawBar(graphics, barX, y3, barWidth, 6, playerStats[side][firstTeamOrder[cursor]][3]);
    }

    private void lineupScreen(Graphics graphics) {
        int rowHeight = game.fontHeights[0] + 4;
        int rowsFit = (game.contentBottom - headerHeight) / rowHeight;
        int rowsFitWithArrows = (game.contentBottom - headerHeight - (SPRITE_RECTS[2][2] << 1)) / rowHeight;
        int visibleRows = Math.min(rowsFit, 16);
        if (16 > visibleRows) {
            visibleRows = Math.min(rowsFitWithArrows, 16);
        }
        squadScreen(graphics, false);
        if (graphics == null) {
            if (game.firePressed) {
                int selected = cursor;
                if (highlightedIndex == -1) {
                    highlightedIndex = selected;
                } else if (selected == highlightedIndex) {
                    highlightedIndex = -1;
                } else {
                    int swap = firstTeamOrder[selected];
                    firstTeamOrder[selected] = firstTeamOrder[highlightedIndex];
                    firstTeamOrder[highlightedIndex] = swap;
                    highlightedIndex = -1;
                }
            }
        } else {
            int left = Math.max(2 + labelWidth + 4, (game.screenWidth >> 1) - 8);
            int top = headerHeight + (game.contentBottom - headerHeight - rowHeight * visibleRows >> 1);
            if (16 > visibleRows) {
                int arrowTop = top + (SPRITE_RECTS[2][3] >> 1);
            }
            drawFormationPitch(graphics, left + (game.screenWidth - left >> 1), headerHeight + (game.contentBottom - headerHeight) / 3,
                    40, formationIndex, cursor);
        }
    }

    private void resetSelection() {
        outgoingRow = -1;
        incomingRow = -1;
    }

    private void substitutionScreen(Graphics graphics) {
        int rows = 16;
        int rowHeight = game.fontHeights[0] + 4;
        int rowsFit = (game.contentBottom - headerHeight) / rowHeight;
        int rowsFitWithArrows = (game.contentBottom - headerHeight - (SPRITE_RECTS[2][2] << 1)) / rowHeight;
        int visibleRows = Math.min(rowsFit, rows);
        try {
            if (rows > visibleRows) {
                Math.min(rowsFitWithArrows, 16);
            }
            squadScreen(graphics, true);
            if (graphics == null) {
                if (game.firePressed) {
                    int selected = cursor;
                    if (outgoingRow == -1) {
                        int playerIndex;
                        if (userTeamId == homeTeamId && game.engine.homeOnSideZero || userTeamId == awayTeamId && !game.engine.homeOnSideZero) {
                            playerIndex = selected;
                        } else {
                            playerIndex = selected + 11;
                        }
                        int bookings = game.engine.getBookings(playerIndex);
                        // only players on the pitch that are not sent off can be picked
                        if (selected < 11 && bookings != 2) {
                            outgoingRow = selected;
                        }
                    } else if (selected >= 11 && substituteAvailable[selected]) {
                        if (selected == outgoingRow) {
                            outgoingRow = -1;
                        } else {
                            try {
                                incomingRow = selected;
                                substituteAvailable[selected] = false;
                                substitutionsLeft--;
                                int outgoing = outgoingRow;
                                int incoming = firstTeamOrder[incomingRow];
                                int side;
                                if (userTeamId == homeTeamId && game.engine.homeOnSideZero || userTeamId == awayTeamId && !game.engine.homeOnSideZero) {
                                    side = 0;
                                } else {
                                    side = 1;
                                }
                                int base = side * 11;
                                // Stats are copied from the incoming bench player onto the
                                // outgoing player's engine slot, scaled as 2096 + stat * 20, e.g.
                                // a stat of 50 gives 3096. The firstTeamOrder entries are read
                                // before the swap below, which changes what outgoingRow and
                                // incomingRow point at.
                                game.engine.speedStats[base + outgoing] = 2096 + playerStats[side][incoming][0] * 20;
                                game.engine.passingStats[base + outgoing] = 2096 + playerStats[side][incoming][1] * 20;
                                game.engine.shootingStats[base + outgoing] = 2096 + playerStats[side][incoming][2] * 20;
                                game.engine.tacklingStats[base + outgoing] = 2096 + playerStats[side][incoming][3] * 20;
                                game.engine.markedPlayerFlags[base + outgoing] = markedPlayerFlags[side][incoming];
                                game.engine.players[base + outgoing].bookings = 0;
                                game.engine.players[base + outgoing].goalsScored = 0;
                                int swap = firstTeamOrder[outgoingRow];
                                firstTeamOrder[outgoingRow] = firstTeamOrder[incomingRow];
                                firstTeamOrder[incomingRow] = swap;
                            } catch (IndexOutOfBoundsException ignored) {}
                            // substitutionsLeft counts the substitutions left, and the next screen
                            // depends on whether any remain.
                            if (substitutionsLeft == 0) {
                                setPendingScreen(40, 0, false);
                            } else {
                                setPendingScreen(40, 3, false);
                            }
                            screenSwitchPending = true;
                        }
                    }
                }
            } else {
                game.drawSoftKeys(graphics, GameCanvas.SOFT_KEY_LEFT, GameCanvas.SOFT_KEY_RIGHT);
            }
        } catch (IndexOutOfBoundsException ignored) {}
    }

    private void playerNameList(Graphics graphics) {
        int rows = 16;
        int rowHeight = game.fontHeights[0] + 6;
        int rowsFit = (game.contentBottom - headerHeight) / rowHeight;
        int rowsFitWithArrows = (game.contentBottom - headerHeight - (SPRITE_RECTS[2][2] << 1)) / rowHeight;
        int visibleRows = Math.min(rowsFit, rows);
        if (rows > visibleRows) {
            visibleRows = Math.min(rowsFitWithArrows, 16);
        }
        if (graphics == null) {
            if (game.upPressed) {
                if (--cursor < 0) {
                    cursor = rows - 1;
                }
            } else if (game.downPressed && ++cursor >= rows) {
                cursor = 0;
            }
            // scrollOffset is the first visible row and follows the cursor so it stays on screen, e.g.
            // with 5 visible rows and the cursor at 7 it becomes 3.
            if (cursor < scrollOffset) {
                scrollOffset = cursor;
            }
            if (cursor >= scrollOffset + visibleRows) {
                scrollOffset = cursor - visibleRows + 1;
            }
        } else {
            int boxWidth = 16 + labelWidth + 16;
            int boxX = game.centerX - (boxWidth >> 1);
            int textX = game.centerX - (labelWidth >> 1);
            int y = headerHeight + (game.contentBottom - headerHeight - rowHeight * visibleRows >> 1);
            int firstY = y;
            if (rows > visibleRows) {
                y += SPRITE_RECTS[2][3];
            }
            for (int row = 0; row < visibleRows; row++) {
                graphics.setClip(0, 0, game.screenWidth, game.height);
                if (cursor == row + scrollOffset) {
                    graphics.setColor(5283888);
                } else {
                    graphics.setColor(7368816);
                }
                graphics.fillRect(boxX, y - 1, boxWidth, game.fontHeights[0] + 4);
                game.drawText(graphics, displayNames[editedTeam][row + scrollOffset], textX, y + 2, 20, -1, 0, false);
                y += rowHeight;
            }
            if (rows > visibleRows) {
                // scroll arrows blink
                if ((GameCanvas.tickCounter & 4) == 0) {
                    drawSprite(graphics, 2, game.centerX, firstY, 0, 17);
                    drawSprite(graphics, 3, game.centerX, y, 0, 17);
                }
            }
        }
    }

    private void loadResources() {
        try {
            paletteBytes = new byte[3328];
            DataInputStream stream = new DataInputStream(getClass().getResourceAsStream("/gfx/Teams32.pal"));
            stream.readFully(paletteBytes);
            stream.close();
            imageBytes = new byte[6373];
            DataInputStream imageStream = new DataInputStream(getClass().getResourceAsStream("/gfx/basica.png"));
            imageStream.readFully(imageBytes);
            imageStream.close();
        } catch (Exception ignored) {}
        resolveKitClash();
        loadImages();
    }

    // picks another kit combination when both sides would wear the same colour
    private void resolveKitClash() {
        // Each team has two kit colours in KIT_COLOURS at team * 2 and team * 2 + 1. A colour of 0
        // never counts as a clash.
        byte homeColour = KIT_COLOURS[(homeTeamId << 1) + KIT_COMBINATIONS[kitVariant][0]];
        byte awayColour = KIT_COLOURS[(awayTeamId << 1) + KIT_COMBINATIONS[kitVariant][1]];
        if (homeColour != 0 && homeColour == awayColour) {
            if (userTeamId == homeTeamId) {
                kitVariant = HOME_KIT_SWAP[kitVariant];
            } else {
                kitVariant = AWAY_KIT_SWAP[kitVariant];
            }
        }
    }

    private void loadImages() {
        int homeIndex = (homeTeamId << 1) + KIT_COMBINATIONS[kitVariant][0];
        int awayIndex = (awayTeamId << 1) + KIT_COMBINATIONS[kitVariant][1];
        homeKitImage = null;
        awayKitImage = null;
        try {
            game.engine.embedPalette(paletteBytes, imageBytes, homeIndex, 6373);
            homeKitImage = Image.createImage(imageBytes, 0, 6373);
            game.engine.embedPalette(paletteBytes, imageBytes, awayIndex, 6373);
            awayKitImage = Image.createImage(imageBytes, 0, 6373);
        } catch (Exception ignored) {}
        game.engine.imageTable[0] = homeKitImage;
        game.engine.imageTable[1] = awayKitImage;
    }

    private void releaseImages() {
        awayKitImage = null;
        homeKitImage = null;
        paletteBytes = null;
        imageBytes = null;
    }

    private void kitSelectionScreen(Graphics graphics) {
        if (graphics == null) {
            game.needsRepaint = true;
            kitAnimFrame++;
            kitAnimFrame &= 7;
            int step = 0;
            if (game.leftPressed) {
                step = -1;
            } else if (game.rightPressed) {
                step = 1;
            }
            if (step != 0) {
                byte homeColour = KIT_COLOURS[(homeTeamId << 1) + KIT_COMBINATIONS[kitVariant][0]];
                byte awayColour = KIT_COLOURS[(awayTeamId << 1) + KIT_COMBINATIONS[kitVariant][1]];
                if (homeColour != 0 && homeColour == awayColour) {
                    kitVariant += step;
                    if (kitVariant > 3) {
                        kitVariant = 0;
                    }
                    if (kitVariant < 0) {
                        kitVariant = 3;
                    }
                }
                loadImages();
            }
        } else {
            int spriteWidth = SPRITE_RECTS[4][2];
            int spriteHeight = SPRITE_RECTS[4][3];
            int leftX = game.centerX - 34;
            int gap = (80 - SPRITE_RECTS[4][3] - 24) / 3;
            int y = resolveValue(-10017) + gap;
            graphics.setClip(0, 0, game.screenWidth, game.height);
            graphics.setColor(0);
            graphics.drawRect(leftX - (spriteWidth >> 1) - 1, y - 1, spriteWidth + 1, spriteHeight + 1);
            graphics.drawRect(game.screenWidth - leftX - (spriteWidth >> 1) - 1, y - 1, spriteWidth + 1, spriteHeight + 1);
            drawSprite(graphics, 4 + homeTeamId, leftX, y, 0, 17);
            drawSprite(graphics, 4 + awayTeamId, game.screenWidth - leftX, y, 0, 17);
            int playerY = y + (SPRITE_RECTS[4][3] + gap + 24);
            game.engine.drawSprite(graphics, 0, leftX, playerY, kitAnimFrame >> 1);
            game.engine.drawSprite(graphics, 1, game.screenWidth - leftX, playerY, kitAnimFrame >> 1);
        }
    }

    private void playerNameEntry(Graphics graphics) {
        int nameOp = findOpcode(0, 12, -1, -1, false);
        if (nameOp >= 0) {
            if (graphics != null) {
                game.drawText(graphics, displayNames[editedTeam][editedPlayer],
                        resolveValue(script[nameOp + 1]) + (resolveValue(script[nameOp + 3]) >> 1),
                        resolveValue(script[nameOp + 2]) - 4 + (resolveValue(script[nameOp + 4]) >> 1) - 18, 17, -1, 0, false);
            }
            // An entry in script is its opcode followed by OPERAND_COUNTS[opcode] operands, so the next
            // search starts after those operands. The third opcode-12 entry places the name entry
            // field.
            int secondOp = findOpcode(nameOp + (OPERAND_COUNTS[script[nameOp]] + 1), 12, -1, -1, false);
            int thirdOp = findOpcode(secondOp + (OPERAND_COUNTS[script[secondOp]] + 1), 12, -1, -1, false);
            drawNameEntry(graphics, resolveValue(script[thirdOp + 1]) - 8 + (resolveValue(script[thirdOp + 3]) >> 1),
                    resolveValue(script[thirdOp + 2]) - 4 + (resolveValue(script[thirdOp + 4]) >> 1), 3, 10);
            if (graphics == null && entryFinished && game.firePressed) {
                // names are stored padded to ten characters
                while (inputBuffer.length() < 10) {
                    inputBuffer.append(' ');
                }
                displayNames[editedTeam][editedPlayer] = inputBuffer.toString();
                inputBuffer = null;
                useEditedNames = true;
            }
        }
    }

    private void initQuickMatch() {
        tournamentResult = 0;
        for (int i = 0; i < 16; i++) {
            firstTeamOrder[i] = i;
        }
        int teamCount = 32;
        homeTeamId = GameCanvas.random(teamCount);
        awayTeamId = GameCanvas.random(teamCount);
        if (awayTeamId == homeTeamId && ++awayTeamId >= teamCount) {
            awayTeamId = 0;
        }
        if (GameCanvas.random(2) == 0) {
            userTeamId = homeTeamId;
        } else {
            userTeamId = awayTeamId;
        }
        loadStatTable(homeTeamId, awayTeamId);
    }

    private void initChosenMatch() {
        tournamentResult = 0;
        if (GameCanvas.random(2) == 0) {
            // teamOrder[0] is the user's team. It is put on a random side against teamOrder[1].
            userTeamId = homeTeamId = teamOrder[0];
            awayTeamId = teamOrder[1];
        } else {
            userTeamId = awayTeamId = teamOrder[0];
            homeTeamId = teamOrder[1];
        }
        loadStatTable(homeTeamId, awayTeamId);
    }

    private void startTournament() {
        tournamentStage = 0;
        // Groups must be filled before startRound, which looks up the user's fixture in groupTeamIds.
        initGroups();
        resetBracket();
        startRound();
    }

    private void advanceTournament() {
        // tournamentStage 0 means the group stage is still running.
        if (tournamentStage == 0) {
            playGroupRound();
        } else {
            advanceRound();
        }
    }

    private void initGroups() {
        // Fills the eight groups of four from the 32 entries of teamOrder in order, with all
        // tallies at zero.
        int teamIndex = 0;
        groupRound = 0;
        standingsGroup = 0;
        tournamentResult = 0;
        for (int group = 0; group < 8; group++) {
            for (int slot = 0; slot < 4; slot++) {
                groupTeamIds[group][slot] = teamOrder[teamIndex];
                groupPointTotals[group][slot] = 0;
                wins[group][slot] = 0;
                losses[group][slot] = 0;
                draws[group][slot] = 0;
                goalsFor[group][slot] = 0;
                goalsAgainst[group][slot] = 0;
                teamIndex++;
            }
        }
        // Sorting here also resets groupRanking, so the standings match the empty tables.
        sortStandings();
        justQualified = false;
    }

    private void startRound() {
        userTeamId = teamOrder[0];
        for (int group = 0; group < 8; group++) {
            for (int pair = 0; pair < 4; pair += 2) {
                if (groupTeamIds[group][PERMUTATIONS[groupRound][pair]] == userTeamId
                        || groupTeamIds[group][PERMUTATIONS[groupRound][pair + 1]] == userTeamId) {
                    homeTeamId = groupTeamIds[group][PERMUTATIONS[groupRound][pair]];
                    awayTeamId = groupTeamIds[group][PERMUTATIONS[groupRound][pair + 1]];
                }
            }
        }
        tiebreakRule = 3;
        loadStatTable(homeTeamId, awayTeamId);
    }

    private void playGroupRound() {
        for (int group = 0; group < 8; group++) {
            for (int pair = 0; pair < 4; pair += 2) {
                int first = PERMUTATIONS[groupRound][pair];
                int second = PERMUTATIONS[groupRound][pair + 1];
                int firstTeam = groupTeamIds[group][first];
                int secondTeam = groupTeamIds[group][second];
                int firstGoals;
                int secondGoals;
                // matches without the user's team get a random result
                if (firstTeam != userTeamId && secondTeam != userTeamId) {
                    firstGoals = GameCanvas.random(4);
                    secondGoals = GameCanvas.random(4);
                } else {
                    firstGoals = game.engine.scores[0];
                    secondGoals = game.engine.scores[1];
                }
                if (firstGoals > secondGoals) {
                    groupPointTotals[group][first] += 3;
                    wins[group][first]++;
                    losses[group][second]++;
                } else if (firstGoals == secondGoals) {
                    groupPointTotals[group][first]++;
                    groupPointTotals[group][second]++;
                    draws[group][first]++;
                    draws[group][second]++;
                } else {
                    groupPointTotals[group][second] += 3;
                    wins[group][second]++;
                    losses[group][first]++;
                }
                goalsFor[group][first] += firstGoals;
                goalsFor[group][second] += secondGoals;
                goalsAgainst[group][first] += secondGoals;
                goalsAgainst[group][second] += firstGoals;
            }
        }
        sortStandings();
        groupRound++;
        // After the third round the group stage is over. If the user's team is in the top two the
        // knockout bracket starts, otherwise tournamentResult 2 marks elimination.
        if (groupRound > 2) {
            // the two best teams of each group go through
            for (int group = 0; group < 8; group++) {
                if (groupTeamIds[group][groupRanking[group][0]] == userTeamId || groupTeamIds[group][groupRanking[group][1]] == userTeamId) {
                    tournamentStage = 1;
                    initBracket();
                    justQualified = true;
                }
            }
            if (tournamentStage != 1) {
                tournamentResult = 2;
            }
        } else {
            for (int group = 0; group < 8; group++) {
                for (int pair = 0; pair < 4; pair += 2) {
                    if (groupTeamIds[group][PERMUTATIONS[groupRound][pair]] == userTeamId
                            || groupTeamIds[group][PERMUTATIONS[groupRound][pair + 1]] == userTeamId) {
                        homeTeamId = groupTeamIds[group][PERMUTATIONS[groupRound][pair]];
                        awayTeamId = groupTeamIds[group][PERMUTATIONS[groupRound][pair + 1]];
                    }
                }
            }
        }
    }

    // orders each group by points, then goal difference, then team name
    private void sortStandings() {
        for (int group = 0; group < 8; group++) {
            for (int slot = 0; slot < 4; slot++) {
                groupRanking[group][slot] = slot;
            }
            boolean swapped;
            do {
                swapped = false;
                for (int rank = 0; rank < 3; rank++) {
                    boolean swap = false;
                    if (groupPointTotals[group][groupRanking[group][rank]] == groupPointTotals[group][groupRanking[group][rank + 1]]) {
                        int difference = goalsFor[group][groupRanking[group][rank]] - goalsAgainst[group][groupRanking[group][rank]];
                        int nextDifference = goalsFor[group][groupRanking[group][rank + 1]]
                                - goalsAgainst[group][groupRanking[group][rank + 1]];
                        if (difference < nextDifference) {
                            swap = true;
                        } else if (difference == nextDifference
                                && getLocalizedName(groupTeamIds[group][groupRanking[group][rank]], 1)
                                        .compareTo(getLocalizedName(groupTeamIds[group][groupRanking[group][rank + 1]], 1)) > 0) {
                            swap = true;
                        }
                    } else if (groupPointTotals[group][groupRanking[group][rank]] < groupPointTotals[group][groupRanking[group][rank + 1]]) {
                        swap = true;
                    }
                    if (swap) {
                        int stamp = groupRanking[group][rank];
                        groupRanking[group][rank] = groupRanking[group][rank + 1];
                        groupRanking[group][rank + 1] = stamp;
                        swapped = true;
                    }
                }
            } while (swapped);
        }
    }

    public void playMenuTheme() {
        game.sound.playSound(SoundManager.SOUND_MAIN_THEME, 100, 0);
    }

    private void loadStatTable(int firstSideTeam, int secondSideTeam) {
        try {
            if (playerStats != null) playerStats = null;
            playerStats = new int[2][16][4];

            for (int teamSide = 0; teamSide < 2; teamSide++) {
                DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/gfx/pstats32.dat"));
                if (teamSide == 0) {
                    dis.skipBytes(homeTeamId * 64);
                } else {
                    dis.skipBytes(awayTeamId * 64);
                }

                for (int p = 0; p < 16; p++) {
                    boolean negative = false;

                    // A negative byte marks the player; its magnitude is the stat
                    for (int s = 0; s < 4; s++) {
                        int value = dis.readByte();
                        if (value < 0) {
                            value = -value;
                            negative = true;
                        }
                        playerStats[teamSide][p][s] = value;
                    }
                    markedPlayerFlags[teamSide][p] = negative;
                }

                dis.close();
                dis = null;
            }
        } catch (Exception e) {
        }
	}

    private void update() {
    }

    private void applySettings() {
		int index;
        if (userTeamId == homeTeamId && game.engine.homeOnSideZero || userTeamId == awayTeamId && !game.engine.homeOnSideZero) {
			index = 0;
		} else {
			index = 1;
		}

        game.engine.sideTactics[index] = tacticIndex;
        game.engine.formation[index] = formationIndex;
		game.engine.assignPlayerSlots();
    }

    private void startMatch() {
        game.sound.stopSound();
        release();

        for(int i = 0; i < 16; i++){
            defaultSquadOrder[i] = i;
		}

        prepareSubstitutions();

        goalCount[1]=0;
        goalCount[0]=0;

		game.engine.difficultyLevel = difficultyLevel;

		int index;
        if (userTeamId == homeTeamId) {
			index = 0;
		} else {
			index = 1;
		}

        game.engine.sideTactics[index] = tacticIndex;
        game.engine.formation[index] = formationIndex;
		index++;

         int otherIndex = index & 1;
         game.engine.sideTactics[otherIndex] = GameCanvas.random(4);
         game.engine.formation[otherIndex] = GameCanvas.random(6);

        if ((matchMode == 0 || matchMode == 3)) {
            game.engine.foulsEnabled = false;
            game.engine.injuriesEnabled = false;
            game.engine.stadiumIndex = GameCanvas.random(4);
            game.engine.tiebreakRule = 3;

        } else {
            if (matchMode == 1) {
                game.engine.tiebreakRule = tiebreakRule;
            } else {
                game.engine.tiebreakRule = tiebreakRule;
            }

			game.engine.foulsEnabled = foulsEnabled;
			game.engine.injuriesEnabled = injuriesEnabled;

            if (matchMode == 2) {
				game.engine.stadiumIndex = stadiumIndex;
            } else {
				game.engine.stadiumIndex = bracketLevel;
            }
        }

		// This keeps stadiumIndex in 0 to 3 whichever source set it, so bracketLevel 6 becomes 2.
		game.engine.stadiumIndex %= 4;

		int teamOnSide = homeTeamId;

        for (int team = 0; team < 2; team++) {
			// Team 0 fills engine slots 0 to 10 and team 1 fills slots 11 to 21, matching the scorerSlot >=
			// 11 split in recordGoalScorer.
			int base = 11 * team;

            for (int i = 0; i < 11; i++) {
				int squadIndex;
                // The custom order in firstTeamOrder applies only to the team whose slot is
                // userTeamId; the other team uses the identity order set up in defaultSquadOrder.
                if (userTeamId == teamOnSide) {
					squadIndex = firstTeamOrder[i];
                } else {
					squadIndex = defaultSquadOrder[i];
                }

                game.engine.speedStats[base + i] = 2096 + 20 * playerStats[team][squadIndex][0];
                game.engine.passingStats[base + i] = 2096 + 20 * playerStats[team][squadIndex][1];
                game.engine.shootingStats[base + i] = 2096 + 20 * playerStats[team][squadIndex][2];
                game.engine.tacklingStats[base + i] = 2096 + 20 * playerStats[team][squadIndex][3];

                game.engine.markedPlayerFlags[base + i] = markedPlayerFlags[team][squadIndex];
            }

			teamOnSide = awayTeamId;
		}

        resolveKitClash();

        // kitVariant must be 0 to 3. Each slot owns two palettes, and the offset pair picks one
        // for each team; homeTeamId 3 with kitVariant 2 gives 2 * 3 + 1 = 7.
        game.engine.homePaletteIndex = 2 * homeTeamId + KIT_COMBINATIONS[kitVariant][0];
        game.engine.awayPaletteIndex = 2 * awayTeamId + KIT_COMBINATIONS[kitVariant][1];

		game.musicOn = true;
		game.needsRepaint = true;

        game.engine.resetMatch();
        game.engine.startKickOff(true);

        loadLogo();

        game.screen = 2;

        game.setSoftKeys(null, -1, -1);
   }

   public void quitMatch() {
		game.musicOn = false;
        game.engine.releaseImages();
        loadGraphics();

		game.needsRepaint = true;
		game.screen = 1;
        game.engine.paused = false;

        setPendingScreen(1, 0, true);
        game.flush();
    }

    public void finishMatch() {
		game.musicOn = false;
        game.engine.releaseImages();
        loadGraphics();

        lastMatchTeams[0] = homeTeamId;
        lastMatchTeams[1] = awayTeamId;

        if (matchMode == 1) {
            advanceTournament();
            saveToSlot();
        }

		game.needsRepaint = true;
		game.screen = 1;

        setPendingScreen(34, 0, true);
    }

 public void saveSettings() {
     RecordStore recordData = null;
     try { RecordStore.deleteRecordStore("Settings"); } catch(Exception e) {}
     try
     {
         recordData  = RecordStore.openRecordStore("Settings", true);
         ByteArrayOutputStream bOut = new ByteArrayOutputStream();
         DataOutputStream o = new DataOutputStream(bOut);
         o.writeBoolean(game.musicOn);
         o.writeBoolean(game.soundOn);
         o.writeBoolean(game.vibrateOn);
         o.close(); o = null;
         byte buffer[] = bOut.toByteArray();
         if(recordData.getNumRecords() == 0) recordData.addRecord(buffer, 0, buffer.length);
         else recordData.setRecord(1, buffer, 0, buffer.length);
     }
     catch(Exception e){}
     finally
     {if(recordData != null){try{recordData.closeRecordStore();}catch(Exception e){}}}
 }

 public void loadSettings() {
     RecordStore recordData = null;
     try
     {
         recordData = RecordStore.openRecordStore("Settings", false);
         byte buffer[] = recordData.getRecord(1);
         DataInputStream i = new DataInputStream(new ByteArrayInputStream(buffer, 0, buffer.length));
         game.musicOn = i.readBoolean();
         game.soundOn = i.readBoolean();
         game.vibrateOn = i.readBoolean();
         i.close(); i = null;
     }
     catch(Exception e){
		 game.musicOn = false;

         if(game.sound.isAvailable()) {
			 game.soundOn = true;
         } else {
			 game.soundOn = false;
         }

		 game.vibrateOn = false;
     }
     finally
     {if(recordData != null){try{recordData.closeRecordStore();}catch(Exception e){}}}
 }

 public void saveNames() {
     RecordStore recordData = null;
     try { RecordStore.deleteRecordStore("Names"); } catch(Exception e) {}
     try
     {
         recordData = RecordStore.openRecordStore("Names", true);
         ByteArrayOutputStream bOut = new ByteArrayOutputStream();
         DataOutputStream o = new DataOutputStream(bOut);
         for(int pos=0; pos<32; pos++) {
			 for(int index=0; index<16; index++) {
                 StringBuffer name = new StringBuffer(displayNames[pos][index]);
                 while(name.length() < 10) name.append(' ');
				 for(int j=0; j<10; j++) o.writeChar(name.charAt(j));
			 }
		 }
         o.close(); o = null;
         byte buffer[] = bOut.toByteArray();
         if(recordData.getNumRecords() == 0) recordData.addRecord(buffer, 0, buffer.length);
         else recordData.setRecord(1, buffer, 0, buffer.length);
     }
     catch(Exception e) {}
     finally {
		 if(recordData!=null) {
			try { recordData.closeRecordStore(); } catch(Exception e) {}
		}
	 }
 }

 public void loadNames() {
     RecordStore recordData = null;
     DataInputStream i = null;

     if(displayNames == null) {
        displayNames = new String[32][16];
        resetPlayerNames();
     }

     try
     {
         recordData = RecordStore.openRecordStore("Names", false);
         System.gc();
         byte buffer[] = recordData.getRecord(1);
         int countdown = 8;
         do {
			 i = new DataInputStream(new ByteArrayInputStream(buffer, 0, buffer.length));
             if (i != null || --countdown <= 0) break;
         } while(true);

         if(i != null)
         {
			 for(int pos=0; pos<32; pos++) {
				 for(int index=0; index<16; index++) {
					 StringBuffer name = new StringBuffer();
					 for(int j=0; j<10; j++) name.append(i.readChar());
					 while(name.length() > 0 && name.charAt(name.length()-1) == ' ') name.deleteCharAt(name.length()-1);
					 displayNames[pos][index] = name.toString(); name = null;
				 }
			 }

             i.close(); i = null;
             useEditedNames = true;
         }
         else game.musicOn = false;
     }
     catch(Exception e) { resetPlayerNames(); }
     finally { if(recordData!=null) { try { recordData.closeRecordStore(); } catch(Exception e) {} }}
  }

    public void saveSlots() {
        RecordStore recordData = null;
        try { RecordStore.deleteRecordStore("Slots"); } catch(Exception e) {}
        try
        {
            recordData = RecordStore.openRecordStore("Slots", true);
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(bOut);

            for(int i = 0; i < 4; i++) {
                // Slot in use
                o.writeBoolean(slotUsed[i]);

                // Slot name padded to 8 chars
                StringBuffer name = new StringBuffer(slotNames[i]);
                while(name.length() < 8) name.append(' ');
                for(int j = 0; j < 8; j++) o.writeChar(name.charAt(j));

                o.writeInt(savedMatchMode[i]);
                o.writeInt(savedDifficultyLevel[i]);
                o.writeInt(savedMatchLength[i]);
                o.writeBoolean(savedFoulsEnabled[i]);
                o.writeBoolean(savedInjuriesEnabled[i]);
                o.writeBoolean(savedKitChoiceEnabled[i]);
                o.writeInt(savedTiebreakRule[i]);
                o.writeInt(savedStadiumIndex[i]);
                o.writeInt(savedFormationIndex[i]);
                o.writeInt(savedTacticIndex[i]);
                o.writeInt(savedUserTeamId[i]);
                o.writeInt(savedHomeTeamId[i]);
                o.writeInt(savedAwayTeamId[i]);
                o.writeInt(savedTournamentStage[i]);
                o.writeInt(savedBracketLevel[i]);

                // The loop is bounded by bracketTeams.length, so that length must stay equal to the
                // second dimension of savedBracketTeams (34).
                for(int j = 0; j < bracketTeams.length; j++) {
                    o.writeInt(savedBracketTeams[i][j]);
                }
                o.writeInt(savedGroupRound[i]);

                // Seven 8x4 arrays, interleaved per cell
                for(int row = 0; row < 8; row++) {
                    for(int col = 0; col < 4; col++) {
                        o.writeInt(savedGroupTeamIds[i][row][col]);
                        o.writeInt(savedGroupPointTotals[i][row][col]);
                        o.writeInt(savedGroupWins[i][row][col]);
                        o.writeInt(savedGroupLosses[i][row][col]);
                        o.writeInt(savedGroupDraws[i][row][col]);
                        o.writeInt(savedGoalsFor[i][row][col]);
                        o.writeInt(savedGoalsAgainst[i][row][col]);
                    }
                }

                o.writeInt(savedTournamentResult[i]);
                for(int j = 0; j < 16; j++) {
                    o.writeInt(savedFirstTeamOrder[i][j]);
                }
                for(int j = 0; j < 2; j++) {
                    o.writeInt(savedLastMatchTeams[i][j]);
                }
            }

            o.close();
            o = null;
            byte buffer[] = bOut.toByteArray();
            if(recordData.getNumRecords() == 0)
                recordData.addRecord(buffer, 0, buffer.length);
            else
                recordData.setRecord(1, buffer, 0, buffer.length);
        }
        catch(Exception e) {}
        finally {
            if(recordData != null) {
                try { recordData.closeRecordStore(); } catch(Exception e) {}
            }
        }
    }

    public void loadSlots() {
         RecordStore recordData = null;
         DataInputStream i = null;

         try
         {
             recordData = RecordStore.openRecordStore("Slots", false);
             System.gc();
             byte buffer[] = recordData.getRecord(1);
             int countdown = 8;
             do {
                 i = new DataInputStream(new ByteArrayInputStream(buffer, 0, buffer.length));
                 if (i != null || --countdown <= 0) break;
             } while(true);

         if(i != null)
         {
            for(int pos=0; pos<4; pos++) {
                slotUsed[pos] = i.readBoolean();
                StringBuffer name = new StringBuffer();
                for(int j=0; j<8; j++) name.append(i.readChar());
                while(name.length() > 0 && name.charAt(name.length()-1) == ' ') name.deleteCharAt(name.length()-1);
                slotNames[pos] = name.toString(); name = null;
                savedMatchMode[pos] = i.readInt();
                savedDifficultyLevel[pos] = i.readInt();
                savedMatchLength[pos] = i.readInt();
                savedFoulsEnabled[pos] = i.readBoolean();
                savedInjuriesEnabled[pos] = i.readBoolean();
                savedKitChoiceEnabled[pos] = i.readBoolean();
                savedTiebreakRule[pos] = i.readInt();
                savedStadiumIndex[pos] = i.readInt();
                savedFormationIndex[pos] = i.readInt();
                savedTacticIndex[pos] = i.readInt();
                savedUserTeamId[pos] = i.readInt();
                savedHomeTeamId[pos] = i.readInt();
                savedAwayTeamId[pos] = i.readInt();
                savedTournamentStage[pos] = i.readInt();
                savedBracketLevel[pos] = i.readInt();

                for(int j=0; j<bracketTeams.length; j++) {
                    savedBracketTeams[pos][j] = i.readInt();
                }
                savedGroupRound[pos] = i.readInt();

                for(int row=0; row<8; row++) {
                    for(int col=0; col<4; col++) {
                        savedGroupTeamIds[pos][row][col] = i.readInt();
                        savedGroupPointTotals[pos][row][col] = i.readInt();
                        savedGroupWins[pos][row][col] = i.readInt();
                        savedGroupLosses[pos][row][col] = i.readInt();
                        savedGroupDraws[pos][row][col] = i.readInt();
                        savedGoalsFor[pos][row][col] = i.readInt();
                        savedGoalsAgainst[pos][row][col] = i.readInt();
                    }
                }

                savedTournamentResult[pos] = i.readInt();
                for(int j=0; j<16; j++) {
                    savedFirstTeamOrder[pos][j] = i.readInt();
                }
                for(int j=0; j<2; j++) {
                    savedLastMatchTeams[pos][j] = i.readInt();
                }
            }
            i.close(); i = null;
        }
         else game.musicOn = false;
     }
     catch(Exception e) {
         for(int pos=0; pos<4; pos++) {
             slotUsed[pos] = false;
         }
     }
     finally { if(recordData!=null) { try { recordData.closeRecordStore(); } catch(Exception e) {} }}
    }

    public void loadLogo() {
		if(loadingLogo == null)
        {
			game.engine.resourceIndex = 0;
            loadProgress = 0;

            try
            {
                loadingLogo = Image.createImage("/gfx/soccerlogo.png");
            } catch(Exception e) {}
        }
    }

    public void setProgress(int i) {
		if(i>100)
			loadProgress = 100;
        else
			loadProgress = i;

        game.needsRepaint = true;
    }

    public void drawProgress(Graphics g) {
        g.setClip(0, 0, game.screenWidth, game.height);
        g.setColor(0xffffff);
        g.fillRect(0, 0, game.screenWidth, game.height);
        if(loadingLogo!=null) g.drawImage(loadingLogo, game.centerX, game.height>>1, 3);
        int barWidth = (game.screenWidth - 20) * loadProgress / 100;
        g.setColor(0xA0);
        g.fillRect(10, game.statusY - 20, barWidth, 10);
        g.setColor(0x00);
        g.drawRect(10, game.statusY - 20, game.screenWidth - 20, 10);
     }

    /** Called by the engine when its last resource is loaded: the match takes over. */
    public void onLoaded() {
        releaseLogo();
        game.screen = 3;
        game.needsRepaint = true;
    }

   public void releaseLogo() {
        if(loadingLogo != null) {
			loadingLogo = null;
        }
    }

    public void startSplashScreens() {
		game.screen = 0;
    }

	 public void recordGoalScorer(boolean home, boolean isOwnGoal, int scorerSlot, int goalTime) {
		int index = 0;
         int scorerEntry;

        // Indexes 11 and up belong to the second team; scorerSlot is rebased to 0 to 10.
        if (scorerSlot >= 11) {
            scorerSlot -= 11;
            index += 1;
        }

        // For an away call the side index is swapped.
        if (!home) {
            index += 1;
            index &= 1;
        }

        // An own goal records -1 and flips the side once more.
        if (isOwnGoal) {
            scorerEntry = -1;
            index += 1;
            index &= 1;

        } else if (index == 0 && userTeamId == homeTeamId || index == 1 && userTeamId == awayTeamId) {
            scorerEntry = firstTeamOrder[scorerSlot];
        } else {
            scorerEntry = defaultSquadOrder[scorerSlot];
        }

         if (goalCount[index] < 24) {
            goalEntries[index][0][goalCount[index]] = scorerEntry;
			goalEntries[index][1][goalCount[index]] = goalTime;

			goalCount[index]++;
		}
	}

    public static String getLocalizedName(int countryIndex, int nameStyle) {
        if(GameCanvas.language == 0)
            return chineseCountryNames[countryIndex][nameStyle];

        if(GameCanvas.language == 1)
            return frenchCountryNames[countryIndex][nameStyle];

        if(GameCanvas.language == 2)
            return germanCountryNames[countryIndex][nameStyle];

        if(GameCanvas.language == 3)
            return spanishCountryNames[countryIndex][nameStyle];
        else
            return italianCountryNames[countryIndex][nameStyle];
    }

    // copies the current game state into the selected save slot
    private void saveToSlot() {
        // A slot index outside 0..3 does nothing, not even the recount and save of the slots.
        if (activeSlot >= 0 && activeSlot <= 3) {
            slotUsed[activeSlot] = true;
            if (inputBuffer != null) {
                slotNames[activeSlot] = inputBuffer.toString();
                inputBuffer = null;
            }
            savedMatchMode[activeSlot] = matchMode;
            savedDifficultyLevel[activeSlot] = difficultyLevel;
            savedMatchLength[activeSlot] = matchLength;
            savedFoulsEnabled[activeSlot] = foulsEnabled;
            savedInjuriesEnabled[activeSlot] = this.injuriesEnabled;
            savedKitChoiceEnabled[activeSlot] = kitChoiceEnabled;
            savedTiebreakRule[activeSlot] = tiebreakRule;
            savedStadiumIndex[activeSlot] = stadiumIndex;
            savedFormationIndex[activeSlot] = formationIndex;
            savedTacticIndex[activeSlot] = tacticIndex;
            savedUserTeamId[activeSlot] = userTeamId;
            savedHomeTeamId[activeSlot] = homeTeamId;
            savedAwayTeamId[activeSlot] = awayTeamId;
            savedTournamentStage[activeSlot] = tournamentStage;
            savedBracketLevel[activeSlot] = bracketLevel;
            for (int i = 0; i < bracketTeams.length; i++) {
                savedBracketTeams[activeSlot][i] = bracketTeams[i];
            }
            savedGroupRound[activeSlot] = groupRound;
            for (int group = 0; group < 8; group++) {
                for (int team = 0; team < 4; team++) {
                    savedGroupTeamIds[activeSlot][group][team] = groupTeamIds[group][team];
                    savedGroupPointTotals[activeSlot][group][team] = groupPointTotals[group][team];
                    savedGroupWins[activeSlot][group][team] = wins[group][team];
                    savedGroupLosses[activeSlot][group][team] = losses[group][team];
                    savedGroupDraws[activeSlot][group][team] = draws[group][team];
                    savedGoalsFor[activeSlot][group][team] = goalsFor[group][team];
                    savedGoalsAgainst[activeSlot][group][team] = goalsAgainst[group][team];
                }
            }
            savedTournamentResult[activeSlot] = tournamentResult;
            for (int i = 0; i < 16; i++) {
                savedFirstTeamOrder[activeSlot][i] = firstTeamOrder[i];
            }
            for (int i = 0; i < 2; i++) {
                savedLastMatchTeams[activeSlot][i] = lastMatchTeams[i];
            }
            recountAndSaveSlots();
        }
    }

    // restores the game state from the selected save slot, if it holds one
    private void loadFromSlot() {
        if (activeSlot >= 0 && activeSlot <= 3) {
            if (slotUsed[activeSlot]) {
                matchMode = savedMatchMode[activeSlot];
                difficultyLevel = savedDifficultyLevel[activeSlot];
                matchLength = savedMatchLength[activeSlot];
                foulsEnabled = savedFoulsEnabled[activeSlot];
                this.injuriesEnabled = savedInjuriesEnabled[activeSlot];
                kitChoiceEnabled = savedKitChoiceEnabled[activeSlot];
                tiebreakRule = savedTiebreakRule[activeSlot];
                stadiumIndex = savedStadiumIndex[activeSlot];
                formationIndex = savedFormationIndex[activeSlot];
                tacticIndex = savedTacticIndex[activeSlot];
                userTeamId = savedUserTeamId[activeSlot];
                homeTeamId = savedHomeTeamId[activeSlot];
                awayTeamId = savedAwayTeamId[activeSlot];
                tournamentStage = savedTournamentStage[activeSlot];
                bracketLevel = savedBracketLevel[activeSlot];
                for (int i = 0; i < bracketTeams.length; i++) {
                    bracketTeams[i] = savedBracketTeams[activeSlot][i];
                }
                groupRound = savedGroupRound[activeSlot];
                for (int group = 0; group < 8; group++) {
                    for (int team = 0; team < 4; team++) {
                        groupTeamIds[group][team] = savedGroupTeamIds[activeSlot][group][team];
                        groupPointTotals[group][team] = savedGroupPointTotals[activeSlot][group][team];
                        wins[group][team] = savedGroupWins[activeSlot][group][team];
                        losses[group][team] = savedGroupLosses[activeSlot][group][team];
                        draws[group][team] = savedGroupDraws[activeSlot][group][team];
                        goalsFor[group][team] = savedGoalsFor[activeSlot][group][team];
                        goalsAgainst[group][team] = savedGoalsAgainst[activeSlot][group][team];
                    }
                }
                tournamentResult = savedTournamentResult[activeSlot];
                for (int i = 0; i < 16; i++) {
                    firstTeamOrder[i] = savedFirstTeamOrder[activeSlot][i];
                }
                for (int i = 0; i < 2; i++) {
                    lastMatchTeams[i] = savedLastMatchTeams[activeSlot][i];
                }
                // Only a name typed for a new game renames the slot; the next save keeps this one.
                inputBuffer = null;
                // The slot keeps neither the standings order nor the draw, whose first team
                // initBracket takes as the user's: both are set again from what it keeps.
                sortStandings();
                teamOrder[0] = userTeamId;
                loadStatTable(homeTeamId, awayTeamId);
                resetSubstitutions();
            }
            recountAndSaveSlots();
        }
    }

    private void slotNameEntry(Graphics graphics) {
        if (findOpcode(0, 12, -1, -1, false) >= 0) {
            int element = findOpcode(0, 12, -1, -1, false);
            drawNameEntry(graphics, resolveValue(script[element + 1]) - 8 + (resolveValue(script[element + 3]) >> 1),
                    resolveValue(script[element + 2]) - 4 + (resolveValue(script[element + 4]) >> 2), 3, 8);
        }
        if (graphics == null && game.firePressed && entryFinished) {
            slotNames[activeSlot] = inputBuffer.toString();
        }
    }

    private void drawSlotNames(Graphics graphics) {
        int y = resolveValue(-10020) + 1;
        for (int slot = 0; slot < 4; slot++) {
            int slotElement = findOpcode(0, 3, 0 + slot, -1, false);
            if (slotElement >= 0) {
                int textElement = findOpcode(slotElement, 18, -1, -1, false);
                if (textElement >= 0) {
                    if (slotUsed[slot]) {
                        game.drawText(graphics, slotNames[slot], resolveValue(script[textElement + 1]), y + 2,
                                resolveValue(script[textElement + 4]), resolveValue(script[textElement + 5]),
                                resolveValue(script[textElement + 6]), false);
                    } else {
                        game.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.NO_DATA), resolveValue(script[textElement + 1]), y + 2,
                                resolveValue(script[textElement + 4]), resolveValue(script[textElement + 5]),
                                resolveValue(script[textElement + 6]), false);
                    }
                    y += 16;
                }
            }
        }
    }

    private void drawSlotTitle(Graphics graphics) {
        game.drawText(graphics, slotNames[activeSlot], game.centerX, 4 + (headerHeight - 4 >> 1) - 5, 17, 16777088, 1,
                false);
    }

    // the current team comes first, followed by the others in random order
    private void initTeamOrder() {
        // Every call restarts from the identity firstTeamOrder, whatever order was chosen before.
        resetSubstitutions();
        for (int i = 0; i < 16; i++) {
            firstTeamOrder[i] = i;
        }
        if (matchMode != 2 && matchMode != 3) {
            teamCount = 32;
            boolean[] taken = new boolean[32];
            teamOrder[0] = userTeamId;
            taken[userTeamId] = true;
            for (int i = 1; i < teamCount; i++) {
                int team = GameCanvas.random(32);
                while (taken[team] || team == userTeamId) {
                    if (++team >= 32) {
                        team = 0;
                    }
                }
                taken[team] = true;
                teamOrder[i] = team;
            }
        } else {
            teamCount = 2;
            teamOrder[0] = userTeamId;
            if (userTeamId == homeTeamId) {
                teamOrder[1] = awayTeamId;
            } else {
                teamOrder[1] = homeTeamId;
            }
        }
    }

    private boolean isDuplicateTeam(int index) {
        for (int other = 0; other < teamCount; other++) {
            if (other != index && teamOrder[other] == teamOrder[index]) {
                return true;
            }
        }
        return false;
    }

    // steps the team at the given row; with all 32 teams listed it swaps places with the row holding the new team
    private void moveTeam(int step, int index) {
        int oldValue = teamOrder[index];
        int newValue = teamOrder[index] + step;
        if (teamCount < 32) {
            do {
                teamOrder[index] += step;
                if (teamOrder[index] < 0) {
                    teamOrder[index] = 31;
                } else if (teamOrder[index] >= 32) {
                    teamOrder[index] = 0;
                }
            } while (isDuplicateTeam(index));
        } else {
            int previousTeam = teamOrder[index];
            teamOrder[index] += step;
            if (teamOrder[index] < 0) {
                teamOrder[index] = 31;
            } else if (teamOrder[index] >= 32) {
                teamOrder[index] = 0;
            }
            for (int other = 0; other < teamCount; other++) {
                if (other != index && teamOrder[other] == teamOrder[index]) {
                    teamOrder[other] = previousTeam;
                    return;
                }
            }
        }
    }

    // a null graphics handles input, otherwise the list is drawn
    private void teamOrderScreen(Graphics graphics) {
        int rowHeight = Math.max(this.game.fontHeights[0] + 2, SPRITE_RECTS[4][2] + 2) + 4;
        int rowsFit = (this.game.contentBottom - headerHeight) / rowHeight;
        int rowsFitWithArrows = (this.game.contentBottom - headerHeight - (SPRITE_RECTS[2][2] << 1)) / rowHeight;
        int visibleRows = Math.min(rowsFit, teamCount);
        if (teamCount > visibleRows) {
            visibleRows = Math.min(rowsFitWithArrows, teamCount);
        }
        if (graphics == null) {
            if (this.game.leftPressed) {
                moveTeam(-1, cursor);
            } else if (this.game.rightPressed) {
                moveTeam(1, cursor);
            }
            if (this.game.upPressed) {
                if (--cursor < 0) {
                    cursor = teamCount - 1;
                }
            } else if (this.game.downPressed && ++cursor >= teamCount) {
                cursor = 0;
            }
            if (cursor < scrollOffset) {
                scrollOffset = cursor;
            }
            if (cursor >= scrollOffset + visibleRows) {
                scrollOffset = cursor - visibleRows + 1;
            }
        } else {
            int labelWidth = this.game.textWidth(
                    new StringBuffer().append(LocalizedStrings.getString(LocalizedStrings.TEAM)).append(" 00").toString(), 0);
            int arrowWidth = SPRITE_RECTS[0][2];
            int nameStyle;
            int nameWidth;
            if (this.game.screenWidth < 150) {
                nameStyle = 0;
                nameWidth = this.game.textWidth("WWW", 0) + 2;
            } else {
                nameStyle = 1;
                nameWidth = this.labelWidth + 2;
            }
            int nameBoxWidth = 2 + nameWidth + 2;
            int rowWidth = 2 + labelWidth + 2 + arrowWidth + 2 + nameBoxWidth + 2 + arrowWidth + 2;
            int totalWidth = rowWidth + 2 + SPRITE_RECTS[4][2];
            int rowX = this.game.screenWidth - totalWidth >> 1;
            int labelX = rowX + 2;
            int nameBoxX = labelX + labelWidth + 2 + arrowWidth + 2;
            int nameCenterX = nameBoxX + (nameBoxWidth >> 1);
            int flagX = rowX + rowWidth + 2;
            int rowY = headerHeight + (this.game.contentBottom - headerHeight - rowHeight * visibleRows >> 1);
            int topArrowY = rowY - 2;
            if (teamCount > visibleRows) {
                rowY += SPRITE_RECTS[2][3];
            }
            int flagY = rowY + (this.game.fontHeights[0] >> 1) - (SPRITE_RECTS[4][3] >> 1);
            for (int row = 0; row < visibleRows; row++) {
                graphics.setClip(0, 0, this.game.screenWidth, this.game.height);
                if (cursor == row + scrollOffset) {
                    graphics.setColor(5283888);
                } else {
                    graphics.setColor(7368816);
                }
                graphics.fillRect(rowX, rowY - 1, rowWidth, this.game.fontHeights[0] + 6);
                graphics.setColor(0);
                graphics.fillRect(nameBoxX, rowY, nameBoxWidth, this.game.fontHeights[0] + 4);
                if (cursor == row + scrollOffset) {
                    // Arrows are skipped while bit 4 of tickCounter is set.
                    if ((GameCanvas.tickCounter & 4) == 0) {
                        drawSprite(graphics, 0, nameBoxX - (arrowWidth + 2), rowY + 1, 0, 20);
                        drawSprite(graphics, 1, nameBoxX + nameBoxWidth + 2, rowY + 1, 0, 20);
                    }
                }
                this.game.drawText(graphics,
                        new StringBuffer().append(LocalizedStrings.getString(LocalizedStrings.TEAM)).append(" ").append(1 + row + scrollOffset)
                                .toString(),
                        labelX, rowY + 2, 20, -1, 0, false);
                this.game.drawText(graphics, getLocalizedName(teamOrder[row + scrollOffset], nameStyle), nameCenterX,
                        rowY + 2, 17, -1, 0, false);
                drawSprite(graphics, 4 + teamOrder[row + scrollOffset], flagX, flagY + 1, 0, 20);
                rowY += rowHeight;
                flagY += rowHeight;
            }
            if (teamCount > visibleRows) {
                if ((GameCanvas.tickCounter & 4) == 0) {
                    drawSprite(graphics, 2, this.game.centerX, topArrowY, 0, 17);
                    drawSprite(graphics, 3, this.game.centerX, rowY - 4, 0, 17);
                }
            }
        }
    }

    // grid of 4 rows by 8 team flags; a null graphics handles input
    private void teamGridScreen(Graphics graphics) {
        if (graphics == null) {
            if (game.leftPressed) {
                if (cursor != 0 && cursor != 8 && cursor != 16 && cursor != 24) {
                    cursor--;
                } else {
                    cursor += 7;
                }
            } else if (game.rightPressed) {
                if (cursor != 7 && cursor != 15 && cursor != 23 && cursor != 31) {
                    cursor++;
                } else {
                    cursor -= 7;
                }
            }
            if (game.upPressed) {
                cursor -= 8;
                if (cursor < 0) {
                    cursor += 32;
                }
            } else if (game.downPressed) {
                cursor += 8;
                if (cursor >= 32) {
                    cursor -= 32;
                }
            }
        } else {
            int gridTop = headerHeight + 2;
            int footerY = game.contentBottom - (game.fontHeights[1] + 8);
            int columnWidth = game.screenWidth / 9;
            int rowGap = (footerY - gridTop) / 5;
            int x = columnWidth - (SPRITE_RECTS[4][2] >> 1);
            int y = gridTop + rowGap;
            int team = 0;
            for (int row = 0; row < 4; row++) {
                for (int column = 0; column < 8; column++) {
                    drawSprite(graphics, 4 + team, x, y, 0, 20);
                    if (team == cursor) {
                        graphics.setClip(0, 0, game.screenWidth, game.height);
                        graphics.setColor(5283888);
                        graphics.drawRect(x - 2, y - 2, SPRITE_RECTS[4][2] + 3, SPRITE_RECTS[4][3] + 3);
                        graphics.drawRect(x - 3, y - 3, SPRITE_RECTS[4][2] + 5, SPRITE_RECTS[4][3] + 5);
                    }
                    team++;
                    x += columnWidth;
                }
                x = columnWidth - (SPRITE_RECTS[4][2] >> 1);
                y += rowGap;
            }
            graphics.setClip(0, 0, game.screenWidth, game.height);
            graphics.setColor(0);
            graphics.fillRect(0, footerY - 4, game.screenWidth, game.fontHeights[1] + 4);
            graphics.setColor(16777215);
            graphics.drawLine(0, footerY - 7, game.screenWidth, footerY - 7);
            graphics.drawLine(0, footerY - 4 + game.fontHeights[1] + 4, game.screenWidth,
                    footerY - 4 + game.fontHeights[1] + 4);
            game.drawText(graphics, getLocalizedName(cursor, 1), game.centerX, y, 17, 16777088, 1, false);
        }
    }

    private void resetPlayerNames() {
        for (int team = 0; team < 32; team++) {
            for (int player = 0; player < 16; player++) {
                // Copies the default names into displayNames, which must already hold 32 teams of
                // 16 players.
                displayNames[team][player] = chinesePlayerNames[team][player];
            }
        }
    }

    // horizontal bar filled to the given percentage
    private void drawBar(Graphics graphics, int x, int y, int width, int height, int percent) {
        int filled = width * percent / 100;
        graphics.setClip(0, 0, game.screenWidth, game.height);
        graphics.setColor(128);
        graphics.fillRect(x + filled, y, width - filled, height);
        graphics.setColor(12582912);
        graphics.fillRect(x, y, filled, height);
        graphics.setColor(16777215);
        graphics.drawRect(x, y, width, height);
    }

    private void squadScreen(Graphics graphics, boolean inMatch) {
        int rowHeight = game.fontHeights[0] + 4;
        int rowsFit = (game.contentBottom - headerHeight) / rowHeight;
        int rowsFitWithArrows = (game.contentBottom - headerHeight - (SPRITE_RECTS[2][2] << 1)) / rowHeight;
        int visibleRows = Math.min(rowsFit, 16);
        if (16 > visibleRows) {
            visibleRows = Math.min(rowsFitWithArrows, 16);
        }
        if (graphics == null) {
            if (game.upPressed) {
                if (--cursor < 0) {
                    cursor = 15;
                }
            } else if (game.downPressed && ++cursor >= 16) {
                cursor = 0;
            }
            if (cursor < scrollOffset) {
                scrollOffset = cursor;
            }
            if (cursor >= scrollOffset + visibleRows) {
                scrollOffset = cursor - visibleRows + 1;
            }
        } else {
            drawSquad(graphics, inMatch);
        }
    }

    private void drawSquad(Graphics graphics, boolean inMatch) {
        int rowHeight = this.game.fontHeights[0] + 4;
        int rowsFit = (this.game.contentBottom - headerHeight) / rowHeight;
        int rowsFitWithArrows = (this.game.contentBottom - headerHeight - (SPRITE_RECTS[2][2] << 1)) / rowHeight;
        int visibleRows = Math.min(rowsFit, 16);
        if (16 > visibleRows) {
            visibleRows = Math.min(rowsFitWithArrows, 16);
        }
        int listWidth = Math.max(2 + labelWidth + 4, (this.game.screenWidth >> 1) - 8);
        int listX = 0;
        int positionX = listX + 2;
        int nameX = positionX + this.game.textWidth("\u4e86\u4e86 ", 0);
        int listY = headerHeight + (this.game.contentBottom - headerHeight - rowHeight * visibleRows >> 1);
        int topArrowY = listY - SPRITE_RECTS[2][2];
        if (16 > visibleRows) {
            listY += SPRITE_RECTS[2][3] >> 1;
        }
        int frameTop = listY - 4;
        int frameBottom = listY + visibleRows * rowHeight - 1;
        graphics.setClip(0, 0, this.game.screenWidth, this.game.height);
        if (inMatch) {
            graphics.setColor(0);
            graphics.fillRect(0, listY - 4, listWidth + 2, frameBottom - frameTop);
        }
        graphics.setColor(16777215);
        graphics.drawLine(0, frameTop, listWidth + 2 - 7, frameTop);
        graphics.drawLine(listWidth + 2 - 7, frameTop, listWidth + 2 - 7, frameBottom);
        graphics.drawLine(0, frameBottom, listWidth + 2 - 7, frameBottom);
        // position of each firstTeamOrder slot for the current formationIndex
        int[] positions = new int[16];
        for (int slot = 0; slot < 16; slot++) {
            if (slot < FORMATION_LAYOUTS[formationIndex][0]) {
                positions[slot] = 0;
            } else if (slot < FORMATION_LAYOUTS[formationIndex][0] + FORMATION_LAYOUTS[formationIndex][1]) {
                positions[slot] = 1;
            } else if (slot < FORMATION_LAYOUTS[formationIndex][0] + FORMATION_LAYOUTS[formationIndex][1] + FORMATION_LAYOUTS[formationIndex][2]) {
                positions[slot] = 2;
            } else if (slot < FORMATION_LAYOUTS[formationIndex][0] + FORMATION_LAYOUTS[formationIndex][1] + FORMATION_LAYOUTS[formationIndex][2]
                    + FORMATION_LAYOUTS[formationIndex][3]) {
                positions[slot] = 3;
            } else {
                positions[slot] = 4;
            }
        }
        int y = listY;
        for (int row = 0; row < visibleRows; row++) {
            int index = row + scrollOffset;
            int player = firstTeamOrder[index];
            graphics.setClip(0, 0, this.game.screenWidth, this.game.height);
            if (!inMatch && highlightedIndex == index) {
                graphics.setColor(16711680);
            } else if (inMatch && outgoingRow == index) {
                graphics.setColor(16711680);
            } else if (cursor == index) {
                graphics.setColor(5283888);
            } else {
                graphics.setColor(7368816);
            }
            graphics.fillRect(listX, y - 1, listWidth - 7, this.game.fontHeights[0] + 3);
            int showMark = 0;
            if (inMatch && index < 11) {
                int matchIndex;
                if (userTeamId == homeTeamId && this.game.engine.homeOnSideZero
                        || userTeamId == awayTeamId && !this.game.engine.homeOnSideZero) {
                    matchIndex = index;
                } else {
                    matchIndex = index + 11;
                }
                int status = this.game.engine.players[matchIndex].maxSpeed;
                int cards = this.game.engine.getBookings(matchIndex);
                if (status == 1024) {
                    graphics.setColor(16711680);
                    graphics.fillRect(nameX - 7, y + 1, 6, 6);
                    graphics.setColor(16777215);
                    graphics.fillRect(nameX - 5, y + 1, 2, 6);
                    graphics.fillRect(nameX - 7, y + 3, 6, 2);
                } else if (cards > 0) {
                    if (cards == 1) {
                        graphics.setColor(16776960);
                    } else {
                        graphics.setColor(16711680);
                    }
                    graphics.fillRect(nameX - 4, y + 1, 4, 6);
                } else {
                    showMark = 1;
                }
            } else {
                showMark = 1;
            }
            if (showMark != 0) {
                int side;
                if (userTeamId == homeTeamId) {
                    side = 0;
                } else {
                    side = 1;
                }
                if (this.markedPlayerFlags[side][player]) {
                    drawSprite(graphics, 40, nameX - 7, y + 1, 0, 20);
                }
            }
            if (substituteAvailable[row + scrollOffset]) {
                this.game.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.BENCH), positionX, y + 1, 20, -1, 0, false);
            } else if (row + scrollOffset < 11) {
                this.game.drawText(graphics, LocalizedStrings.getString(LocalizedStrings.GOALKEEPER + positions[row + scrollOffset]),
                        positionX, y + 1, 20, -1, 0, false);
            }
            if (useEditedNames) {
                this.game.drawText(graphics, displayNames[userTeamId][player], nameX, y + 1, 20, -1, 0, false);
            } else {
                this.game.drawText(graphics, chinesePlayerNames[userTeamId][player], nameX, y + 1, 20, -1, 0,
                        false);
            }
            y += rowHeight;
        }
        if (16 > visibleRows) {
            if ((GameCanvas.tickCounter & 4) == 0) {
                drawSprite(graphics, 2, listWidth >> 1, topArrowY, 0, 17);
                drawSprite(graphics, 3, listWidth >> 1, y, 0, 17);
            }
        }
        drawPlayerStats(graphics, true);
    }

    /**
     * With graphics null this handles input, changing group with up/down and scrolling columns
     * with left/right. Otherwise it draws the standings of group standingsGroup.
     */
    private void groupTableScreen(Graphics graphics) {
        int rowHeight = Math.max(this.game.fontHeights[0] + 2, SPRITE_RECTS[4][2] + 2) + 2;
        int headerHeight = this.headerHeight;
        int rowsFull = (this.game.contentBottom - headerHeight) / rowHeight;
        int rowsWithArrows = (this.game.contentBottom - headerHeight - (SPRITE_RECTS[2][2] << 1)) / rowHeight;
        int visibleRows = Math.min(rowsFull, 7);
        if (7 > visibleRows) {
            visibleRows = Math.min(rowsWithArrows, 7);
        }
        int rankWidth = this.game.textWidth("00", 0);
        int nameStyle;
        int nameWidth;
        if (this.game.screenWidth < 150) {
            nameStyle = 0;
            nameWidth = this.game.textWidth("WWW ", 0) + 2;
        } else {
            nameStyle = 1;
            nameWidth = this.labelWidth + 8;
        }
        int titleY = headerHeight + (this.game.contentBottom - headerHeight - rowHeight * visibleRows >> 1);
        int margin = 0;
        int nameX = margin + rankWidth + 6;
        int playedX = nameX + nameWidth;
        int columnWidth = Math.max((this.game.screenWidth - margin - playedX) / 7, this.game.fontHeights[0] * 4) + 30;
        int winsX = playedX + columnWidth;
        int lossesX = winsX + columnWidth;
        int drawsX = lossesX + columnWidth;
        int goalsForX = drawsX + columnWidth;
        int goalsAgainstX = goalsForX + columnWidth;
        int goalDiffX = goalsAgainstX + columnWidth;
        int pointsX = goalDiffX + columnWidth;
        if (graphics == null) {
            // up/down switch the group, left/right scroll the columns
            if (this.game.upPressed) {
                if (--this.standingsGroup < 0) {
                    this.standingsGroup = 7;
                }
            } else if (this.game.downPressed && ++this.standingsGroup >= 8) {
                this.standingsGroup = 0;
            }
            if (pointsX > this.game.screenWidth) {
                if (this.game.leftPressed) {
                    if (this.standingsScrollX < 0) {
                        this.standingsScrollX += 8;
                    }
                } else if (this.game.rightPressed
                        && this.standingsScrollX > this.game.screenWidth - pointsX - 30) {
                    this.standingsScrollX -= 8;
                }
            }
        } else {
            int arrowY = 0;
            if (this.teamCount > visibleRows) {
                titleY += SPRITE_RECTS[2][3];
            }
            // the '#' in the title is replaced by the group letter
            StringBuffer title = new StringBuffer(LocalizedStrings.getString(LocalizedStrings.GROUP_LIST));
            int marker = title.toString().indexOf('#');
            if (marker != -1) {
                title.insert(marker, (char) (65 + this.standingsGroup));
                title.deleteCharAt(title.toString().indexOf('#'));
            }
            this.game.drawText(graphics, title.toString(),
                    this.game.centerX, titleY, 17, -1, 0, false);
            int titleTop = titleY;
            int headerY = titleY + (rowHeight << 1);
            graphics.setClip(0, 0, this.game.screenWidth, this.game.height);
            graphics.setColor(5283888);
            graphics.fillRect(margin, headerY - 1, this.game.screenWidth - (margin << 1),
                    this.game.fontHeights[0] + 3);
            headerY++;
            this.game.drawText(graphics,
                    LocalizedStrings.getString(LocalizedStrings.MATCHES), this.standingsScrollX + playedX,
                    headerY, 24, -1, 0, false);
            this.game.drawText(graphics,
                    LocalizedStrings.getString(LocalizedStrings.WINS), this.standingsScrollX + winsX,
                    headerY, 24, -1, 0, false);
            this.game.drawText(graphics,
                    LocalizedStrings.getString(LocalizedStrings.LOSSES), this.standingsScrollX + lossesX,
                    headerY, 24, -1, 0, false);
            this.game.drawText(graphics,
                    LocalizedStrings.getString(LocalizedStrings.DRAWS), this.standingsScrollX + drawsX,
                    headerY, 24, -1, 0, false);
            this.game.drawText(graphics,
                    LocalizedStrings.getString(LocalizedStrings.GOALS_FOR), this.standingsScrollX + goalsForX,
                    headerY, 24, -1, 0, false);
            this.game.drawText(graphics,
                    LocalizedStrings.getString(LocalizedStrings.GOALS_AGAINST), this.standingsScrollX + goalsAgainstX,
                    headerY, 24, -1, 0, false);
            this.game.drawText(graphics,
                    LocalizedStrings.getString(LocalizedStrings.GOAL_DIFFERENCE), this.standingsScrollX + goalDiffX,
                    headerY, 24, -1, 0, false);
            this.game.drawText(graphics,
                    LocalizedStrings.getString(LocalizedStrings.POINTS), this.standingsScrollX + pointsX,
                    headerY, 24, -1, 0, false);
            int rowY = headerY + rowHeight;
            for (int row = 0; row < visibleRows - 3; row++) {
                graphics.setClip(0, 0, this.game.screenWidth, this.game.height);
                graphics.setColor(7368816);
                graphics.fillRect(margin, rowY - 2,
                        this.game.screenWidth - (margin << 1), this.game.fontHeights[0] + 3);
                this.game.drawText(graphics,
                        Integer.toString(1 + row + this.scrollOffset), this.standingsScrollX
                        + nameX - 6, rowY, 24, -1, 0, false);
                this.game.drawText(graphics, getLocalizedName(
                        this.groupTeamIds[standingsGroup][this.groupRanking[standingsGroup][row
                        + this.scrollOffset]], nameStyle), this.standingsScrollX + nameX, rowY, 20, -1,
                        0, false);
                this.game.drawText(graphics, Integer.toString(this.groupRound),
                        this.standingsScrollX + playedX, rowY, 24, -1, 0, false);
                this.game.drawText(graphics, Integer.toString(this.wins[standingsGroup][this.groupRanking[standingsGroup][row + this.scrollOffset]]),
                        this.standingsScrollX + winsX, rowY, 24, -1, 0, false);
                this.game.drawText(graphics, Integer.toString(this.losses[standingsGroup][this.groupRanking[standingsGroup][row + this.scrollOffset]]),
                        this.standingsScrollX + lossesX, rowY, 24, -1, 0, false);
                this.game.drawText(graphics,
                        Integer.toString(this.draws[standingsGroup][this.groupRanking[standingsGroup][row + this.scrollOffset]]),
                        this.standingsScrollX + drawsX, rowY, 24, -1, 0, false);
                this.game.drawText(graphics, Integer.toString(this.goalsFor[standingsGroup][this.groupRanking[standingsGroup][row + this.scrollOffset]]),
                        this.standingsScrollX + goalsForX, rowY, 24, -1, 0, false);
                this.game.drawText(graphics, Integer.toString(this.goalsAgainst[standingsGroup][this.groupRanking[standingsGroup][row + this.scrollOffset]]),
                        this.standingsScrollX + goalsAgainstX, rowY, 24, -1, 0, false);
                this.game.drawText(graphics,
                        Integer.toString(this.goalsFor[standingsGroup][this.groupRanking[standingsGroup][row + this.scrollOffset]]
                        - this.goalsAgainst[standingsGroup][this.groupRanking[standingsGroup][row + this.scrollOffset]]), this.standingsScrollX
                        + goalDiffX, rowY, 24, -1, 0, false);
                this.game.drawText(graphics,
                        Integer.toString(this.groupPointTotals[standingsGroup][this.groupRanking[standingsGroup][row + this.scrollOffset]]),
                        this.standingsScrollX + pointsX, rowY, 24, -1, 0, false);
                rowY += rowHeight;
                if (row == 0) {
                    arrowY = rowY + (rowHeight >> 1);
                }
            }
            if ((GameCanvas.tickCounter & 4) == 0) {
                drawSprite(graphics, 2, this.game.centerX,
                        titleTop - (rowHeight >> 1), 0, 48);
                drawSprite(graphics, 3, this.game.centerX,
                        titleTop + (this.game.fontHeights[0] + (rowHeight >> 1)), 0, 16);
                if (pointsX > this.game.screenWidth) {
                    if (this.standingsScrollX != 0 && this.standingsScrollX != -304) {
                        drawSprite(graphics, 0, 0,
                                arrowY + 40, 0, 20);
                        drawSprite(graphics, 1,
                                this.game.screenWidth - 1, arrowY + 40, 0, 24);
                    } else if (this.standingsScrollX == 0) {
                        drawSprite(graphics, 1, this.game.screenWidth - 1,
                                arrowY + 40, 0, 24);
                    } else if (this.standingsScrollX == -304) {
                        drawSprite(graphics, 0, 0,
                                arrowY + 40, 0, 20);
                    }
                }
            }
        }
    }

    private void resetBracket() {
        for (int i = 0; i < this.bracketTeams.length; i++) {
            this.bracketTeams[i] = -1;
        }
        this.bracketLevel = 0;
        this.tournamentResult = 0;
        this.justQualified = false;
        this.semiFinalLost = false;
    }

    /**
     * Round-of-16 pairs cross adjacent groups: each winner, groupRanking[g][0], meets the runner-up,
     * groupRanking[g][1], of the neighbouring group. Must run after resetBracket, because the first
     * match is read at bracketLevel 0.
     */
    private void initBracket() {
        // group winners meet the runners-up of the neighbouring group
        this.bracketTeams[0] = this.groupTeamIds[0][this.groupRanking[0][0]];
        this.bracketTeams[1] = this.groupTeamIds[1][this.groupRanking[1][1]];
        this.bracketTeams[2] = this.groupTeamIds[1][this.groupRanking[1][0]];
        this.bracketTeams[3] = this.groupTeamIds[0][this.groupRanking[0][1]];
        this.bracketTeams[4] = this.groupTeamIds[2][this.groupRanking[2][0]];
        this.bracketTeams[5] = this.groupTeamIds[3][this.groupRanking[3][1]];
        this.bracketTeams[6] = this.groupTeamIds[3][this.groupRanking[3][0]];
        this.bracketTeams[7] = this.groupTeamIds[2][this.groupRanking[2][1]];
        this.bracketTeams[8] = this.groupTeamIds[4][this.groupRanking[4][0]];
        this.bracketTeams[9] = this.groupTeamIds[5][this.groupRanking[5][1]];
        this.bracketTeams[10] = this.groupTeamIds[5][this.groupRanking[5][0]];
        this.bracketTeams[11] = this.groupTeamIds[4][this.groupRanking[4][1]];
        this.bracketTeams[12] = this.groupTeamIds[6][this.groupRanking[6][0]];
        this.bracketTeams[13] = this.groupTeamIds[7][this.groupRanking[7][1]];
        this.bracketTeams[14] = this.groupTeamIds[7][this.groupRanking[7][0]];
        this.bracketTeams[15] = this.groupTeamIds[6][this.groupRanking[6][1]];
        this.bracketScrollX = 0;
        this.bracketScrollY = 0;
        this.userTeamId = this.teamOrder[0];
        this.homeTeamId = this.bracketTeams[ROUND_FIRST_SLOTS[this.bracketLevel]];
        this.awayTeamId = this.bracketTeams[ROUND_FIRST_SLOTS[this.bracketLevel] + 1];
        // The user's team opens group A; as its runner-up it plays the second pair.
        if (this.userTeamId == this.bracketTeams[3]) {
            this.homeTeamId = this.bracketTeams[2];
            this.awayTeamId = this.bracketTeams[3];
        }
        this.tiebreakRule = 2;
        loadStatTable(this.homeTeamId, this.awayTeamId);
    }

    /**
     * Applies the last match result to bracketTeams. Expects bracketLevel at most 5, because it
     * reads ROUND_FIRST_SLOTS[bracketLevel + 1]. A nonzero tournamentResult ends the run: 1 won, 2 knocked out,
     * 3 third, 4 fourth.
     */
    private void advanceRound() {
        int start = ROUND_FIRST_SLOTS[this.bracketLevel];
        int next = ROUND_FIRST_SLOTS[this.bracketLevel + 1];
        int size = ROUND_SLOT_COUNTS[this.bracketLevel];
        if ((this.userTeamId == this.homeTeamId && this.game.engine.scores[0] < this.game.engine.scores[1])
                || (this.userTeamId == this.awayTeamId && this.game.engine.scores[1] < this.game.engine.scores[0])) {
            // the player's team lost this match
            if (this.bracketLevel == 2) {
                for (int slot = start; slot < start + size; slot += 2) {
                    if (this.userTeamId == this.bracketTeams[slot]) {
                        this.bracketTeams[next] = this.bracketTeams[slot + 1];
                    } else if (this.userTeamId == this.bracketTeams[slot + 1]) {
                        this.bracketTeams[next] = this.bracketTeams[slot];
                    } else {
                        this.bracketTeams[next] = pickRandomWinner(this.bracketTeams[slot],
                                this.bracketTeams[slot + 1]);
                    }
                    next++;
                }
                // continue with the match for third place
                this.bracketLevel = 5;
                this.homeTeamId = this.bracketTeams[ROUND_FIRST_SLOTS[5]] = this.userTeamId;
                int opponent;
                if (this.userTeamId == this.bracketTeams[ROUND_FIRST_SLOTS[2]]
                        || this.userTeamId == this.bracketTeams[ROUND_FIRST_SLOTS[2] + 1]) {
                    opponent = this.bracketTeams[ROUND_FIRST_SLOTS[2] + 2];
                } else {
                    opponent = this.bracketTeams[ROUND_FIRST_SLOTS[2]];
                }
                // The other semi-final's winner plays the final, so its partner plays for third place.
                if (opponent == this.bracketTeams[ROUND_FIRST_SLOTS[3]] || opponent == this.bracketTeams[ROUND_FIRST_SLOTS[3] + 1]) {
                    opponent = this.bracketTeams[opponent == this.bracketTeams[ROUND_FIRST_SLOTS[2]] ? ROUND_FIRST_SLOTS[2] + 1
                            : ROUND_FIRST_SLOTS[2] + 3];
                }
                this.bracketTeams[ROUND_FIRST_SLOTS[5] + 1] = opponent;
                this.awayTeamId = opponent;
                this.semiFinalLost = true;
            } else if (this.bracketLevel == 5) {
                // Losing the third-place match gives fourth place (tournamentResult 4). Losing at any level
                // other than the semifinal ends the run as knocked out (tournamentResult 2), including a
                // lost final.
                this.tournamentResult = 4;
            } else {
                this.tournamentResult = 2;
            }
        } else {
            for (int slot = start; slot < start + size; slot += 2) {
                if (this.userTeamId == this.bracketTeams[slot]
                        || this.userTeamId == this.bracketTeams[slot + 1]) {
                    this.bracketTeams[next] = this.userTeamId;
                } else {
                    this.bracketTeams[next] = pickRandomWinner(this.bracketTeams[slot], this.bracketTeams[slot + 1]);
                }
                next++;
            }
            this.bracketLevel++;
            if (this.bracketLevel == 4) {
                this.tournamentResult = 1;
            } else if (this.bracketLevel == 6) {
                this.tournamentResult = 3;
            } else {
                this.homeTeamId = this.bracketTeams[ROUND_FIRST_SLOTS[this.bracketLevel]];
                this.awayTeamId = this.bracketTeams[ROUND_FIRST_SLOTS[this.bracketLevel] + 1];
            }
        }
    }

    /**
     * With g null this pans the tree by 32 px per key press. Otherwise it draws all seven rounds,
     * shifted by bracketScrollX and bracketScrollY.
     */
    private void drawBracketTree(Graphics g) {
      int i = 0;
      int boxWidth = this.labelWidth + 4;
      int boxHeight = this.game.fontHeights[0] << 1;
      int gapX = 16;
      int gapY = 16;
      int thirdPlaceX = 0;
      int thirdPlaceY = 0;
      int thirdPlaceStep = 0;
      int columnStep = boxWidth + gapX;
      int rowStep = boxHeight + gapY;
      int minX = -(5 * columnStep - this.game.screenWidth);
      int minY = -(ROUND_SLOT_COUNTS[0] * rowStep - this.game.height);
      if (g == null) {
        int step = 32;
        if (this.game.leftPressed) {
          if (this.bracketScrollX < 0) {
            this.bracketScrollX += step;
          }
        } else if (this.game.rightPressed
            && this.bracketScrollX > minX) {
          this.bracketScrollX -= step;
        }
        if (this.game.upPressed) {
          if (this.bracketScrollY < 0) {
            this.bracketScrollY += step;
          }
        } else if (this.game.downPressed
            && this.bracketScrollY > minY) {
          this.bracketScrollY -= step;
        }
      } else {
        int x = this.bracketScrollX;
        int y = this.bracketScrollY;
        int slot = 0;
        int halfGap = gapX >> 1;
        for (int round = 0; round <= 6; round++) {
          if (round == 5) {
            // the third place match is drawn beside the semifinals
            x = thirdPlaceX;
            y = thirdPlaceY;
            rowStep = thirdPlaceStep;
          }
          int columnTop = y;
          for (int index = 0; index < ROUND_SLOT_COUNTS[round]; index++) {
            if (index == 3
                && round == 1) {
              thirdPlaceY = y;
              thirdPlaceStep = rowStep;
            }
            if (index == 0
                && round == 2) {
              thirdPlaceX = x;
            }
            if ((x > -boxWidth)
                && (x < this.game.screenWidth)
                && (y > -boxHeight)
                && (y < this.game.height)) {
              g.setClip(0, 0, this.game.screenWidth, this.game.height);
              g.setColor(5283888);
              g.fillRect(x, y, boxWidth, boxHeight);
              if (this.bracketTeams[slot] == -1) {
                this.game.drawText(g, "?", x + (boxWidth >> 1),
                    y + (boxHeight >> 1) - 3, 3, -1, 0, false);
              } else {
                this.game.drawText(g,
                    getLocalizedName(this.bracketTeams[slot], 1),
                    x - 12 - this.game.fontHeights[0] * 4 + (boxWidth >> 1),
                    y + (boxHeight >> 1) - 4, 3, -1, 0, false);
              }
            }
            if (index != ROUND_SLOT_COUNTS[round] - 1) {
              if (((slot & 1) == 0)
                  || (slot == 31)) {
                if ((x + boxWidth + gapX > 0)
                    && (x + boxWidth < this.game.screenWidth)
                    && (y + rowStep + (boxHeight >> 1) > 0)
                    && (y + (boxHeight >> 1) < this.game.height)) {
                  g.setClip(0, 0, this.game.screenWidth, this.game.height);
                  g.setColor(16776960);
                  g.drawLine(x + boxWidth, y + (boxHeight >> 1), x + boxWidth + halfGap, y + (boxHeight >> 1));
                  g.drawLine(x + boxWidth, y + rowStep + (boxHeight >> 1), x + boxWidth + halfGap, y
                      + rowStep + (boxHeight >> 1));
                  g.drawLine(x + boxWidth + halfGap, y + (boxHeight >> 1), x + boxWidth + halfGap, y + rowStep
                      + (boxHeight >> 1));
                  g.drawLine(x + boxWidth + halfGap, y + (rowStep >> 1) + (boxHeight >> 1), x + boxWidth + gapX, y + (rowStep >> 1)
                      + (boxHeight >> 1));
                }
              }
            }
            y += rowStep;
            slot++;
          }
          y = columnTop + (rowStep >> 1);
          rowStep <<= 1;
          x += columnStep;
        }
        if ((GameCanvas.tickCounter & 4) == 0) {
          int arrowOffsetX = SPRITE_RECTS[3][2];
          int arrowOffsetY = SPRITE_RECTS[3][3];
          drawSprite(g, 2, this.game.centerX, this.game.contentBottom - (arrowOffsetY << 1), 0, 33);
          drawSprite(g, 0, this.game.centerX - arrowOffsetX, this.game.contentBottom - arrowOffsetY,
              0, 33);
          drawSprite(g, 1, this.game.centerX + arrowOffsetX, this.game.contentBottom
              - arrowOffsetY, 0, 33);
          drawSprite(g, 3, this.game.centerX, this.game.contentBottom, 0, 33);
        }
      }
    }

    private void drawScoreList(Graphics graphics) {
      Math.max(this.goalCount[0], this.goalCount[1]);
      int listTop = this.headerHeight + 10 + (this.game.fontHeights[1] << 1) + this.game.fontHeights[0];
      int lineCount = 1 + (this.game.contentBottom - this.game.fontHeights[0] - listTop) / this.game.fontHeights[0];
      if (graphics == null) {
        // In the tournament (matchMode 1), a run still going (tournamentResult 0) picks the next screen from
        // justQualified, then semiFinalLost, clearing the flag it used. An ended run goes to the result
        // screen.
        if (this.game.firePressed) {
          if (this.matchMode == 1) {
            if (this.tournamentResult == 0) {
              if (this.justQualified) {
                this.justQualified = false;
                setPendingScreen(35, 0, false);
              } else if (this.semiFinalLost) {
                this.semiFinalLost = false;
                setPendingScreen(36, 0, false);
              } else {
                setPendingScreen(21, 0, false);
              }
            } else {
              setPendingScreen(37, 0, false);
            }
          } else {
            setPendingScreen(1, 0, false);
          }
          this.screenSwitchPending = true;
        }
      } else {
        int barY = this.headerHeight + 10;
        graphics.setClip(0, 0, this.game.screenWidth, this.game.height);
        graphics.setColor(0);
        graphics.fillRect(0, barY, this.game.screenWidth, this.game.fontHeights[1] << 1);
        graphics.setColor(16777215);
        graphics.drawLine(0, barY, this.game.screenWidth - 1, barY);
        int barBottom = barY + (this.game.fontHeights[1] << 1);
        graphics.drawLine(0, barBottom, this.game.screenWidth - 1, barBottom);
        int scoreY = barBottom - this.game.fontHeights[1];
        String s = getLocalizedName(this.lastMatchTeams[0], 1) + " " +
            this.game.engine.scores[0] + " - " + this.game.engine.scores[1]
            + " " + getLocalizedName(this.lastMatchTeams[1], 1);
        // fall back to the short names if the line is too wide
        if (this.game.textWidth(s, 1) > this.game.screenWidth) {
          s = getLocalizedName(this.lastMatchTeams[0], 0) + " " + this.game.engine.scores[0] + " - " +
              this.game.engine.scores[1] + " " +
              getLocalizedName(this.lastMatchTeams[1], 0);
        }
        this.game.drawText(graphics, s, this.game.centerX, scoreY - (this.game.fontHeights[1] >> 1), 17, -1, 1, false);
        int columnX = 3;
        int team = this.lastMatchTeams[0];
        for (int side = 0; side < 2; side++) {
          int y = listTop;
          for (int line = 0; line < this.goalCount[side]; line++) {
            int entry = line + this.firstGoalLine;
            if (entry < this.goalCount[side] && y < this.game.contentBottom - this.game.fontHeights[0]) {
              Object o = null;
              StringBuffer buffer = new StringBuffer();
              // goalEntries[side][0] holds a player index or -1 for no scorer, and goalEntries[side][1]
              // holds the goal time. Lines are drawn only when the time is 0 or more.
              if (this.goalEntries[side][0][entry] == -1) {
                buffer.append(LocalizedStrings.getString(LocalizedStrings.OWN_GOAL));
              } else if (this.useEditedNames) {
                buffer.append(this.displayNames[team][this.goalEntries[side][0][entry]]);
              } else {
                buffer.append(chinesePlayerNames[team][this.goalEntries[side][0][entry]]);
              }
              if (this.goalEntries[side][1][entry] >= 0) {
                // time of the goal as m:ss
                buffer.append(" ");
                int seconds = this.goalEntries[side][1][entry] / 1000;
                int minutes = seconds / 60;
                int rest = seconds % 60;
                buffer.append(Integer.toString(minutes));
                buffer.append(':');
                if (rest < 10) {
                  buffer.append('0');
                }
                buffer.append(rest);
                this.game.drawText(graphics, buffer.toString(), columnX, y, 20, -1,
                    0, false);
              }
              y += this.game.fontHeights[0] + 8;
            }
          }
          columnX = 3 + this.game.screenWidth >> 1;
          team = this.lastMatchTeams[1];
        }
      }
    }

    private void updateResultPanel(Graphics graphics) {
        if (graphics == null) {
            if (this.lines == null) {
                switch (this.tournamentResult) {
                    case 1:
                        wrapText(LocalizedStrings.getString(LocalizedStrings.LEAGUE_CHAMPION), this.game.screenWidth, 0,
                                this.headerHeight, this.game.contentBottom);
                        break;
                    case 2:
                        wrapText(LocalizedStrings.getString(LocalizedStrings.ELIMINATED), this.game.screenWidth, 0,
                                this.headerHeight, this.game.contentBottom);
                        break;
                    case 3:
                        wrapText(LocalizedStrings.getString(LocalizedStrings.THIRD_PLACE), this.game.screenWidth, 0,
                                this.headerHeight, this.game.contentBottom);
                        break;
                    case 4:
                        wrapText(LocalizedStrings.getString(LocalizedStrings.LOST_ON_EQUAL), this.game.screenWidth, 0,
                                this.headerHeight, this.game.contentBottom);
                        break;
                    default:
                        break;
                }
            } else if (this.game.upPressed) {
                scrollPage(-1);
            } else if (this.game.downPressed) {
                scrollPage(1);
            }
        } else if (this.lines != null) {
            if (this.tournamentResult == 1) {
                int areaHeight = this.game.contentBottom - this.headerHeight;
                int textHeight = this.game.fontHeights[this.fontIndex] * this.lineCount;
                // The height left over after the sprite and the text is split into three equal
                // gaps. Example: area 160, sprite 40 and text 30 give gaps of 30. textTop then marks
                // the text top just below the sprite.
                int gap = (areaHeight - (SPRITE_RECTS[36][3] + textHeight)) / 3;
                drawSprite(graphics, 36, this.game.centerX, this.headerHeight + gap, 0, 17);
                this.textTop = this.headerHeight + gap + SPRITE_RECTS[36][3];
            } else if (this.itemCount == 0 && this.menuScreen == 37 && this.tournamentResult == 2) {
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(255, 255, 255);
                graphics.drawString("\u518d\u6765\u4e00\u6b21\u5427", this.game.screenWidth / 2 - 36,
                        this.game.height / 2, 0);
            } else if (this.tournamentResult > 2) {
                // Third and fourth place: the wrapped outcome text, scrolled by up and down.
                drawPage(graphics, this.firstLine, -1, false);
            }
        }
    }

    private void resetSubstitutions() {
        this.substitutionsLeft = 2;
        this.outgoingRow = -1;
        this.incomingRow = -1;
        for (int i = 0; i < 16; i++) {
            this.substituteAvailable[i] = true;
        }
        // The net result is that only indices 11 to 15 stay available.
        for (int i = 0; i < 11; i++) {
            this.substituteAvailable[i] = false;
        }
    }

    private int randomStrength(int team) {
        return GameCanvas.random(0x1000);
    }

    private int pickRandomWinner(int first, int second) {
        int winner;

        if (randomStrength(first) > randomStrength(second))
            winner = first;
        else
            winner = second;
        return winner;
    }

    public void clearMessage() {
        this.messageTextId = -1;
        this.messageTimer = 0;
    }

    public void setMessage(int messageId, int ticks) {
        this.messageTextId = messageId;
        this.messageTimer = ticks;
    }

    public void drawMessage(Graphics g) {
        if (this.messageTextId != -1) {
            if (g == null) {
                this.messageTimer = (int) (this.messageTimer - this.game.frameTime);

                if (this.messageTimer < 0) {
                    this.messageTextId = -1;
                }
            } else {
                g.setClip(0, 0, this.game.screenWidth, this.game.height);
                g.setColor(0);
                g.fillRect(0, this.messageTop, this.game.screenWidth, this.panelHeight);
                g.setColor(16777215);
                g.drawLine(0, this.messageTop, this.game.screenWidth - 1, this.messageTop);
                g.drawLine(0, this.messageTop + this.panelHeight,
                        this.game.screenWidth - 1, this.messageTop + this.panelHeight);
                this.game.drawText(g, LocalizedStrings.getString(this.messageTextId),
                        this.game.centerX, this.messageTop + this.panelHeight
                        - (this.panelHeight >> 2) - 5, 3, -1,
                        0, false);

                int sprite;
                if (this.messageTextId <= LocalizedStrings.SENT_OFF) {
                    sprite = 38;
                } else if (this.messageTextId == LocalizedStrings.PLAYER_INJURED) {
                    sprite = 37;
                } else {
                    sprite = 39;
                }
                drawSprite(g, sprite, SPRITE_RECTS[sprite][2],
                        this.messageTop + 18, 0, 3);
            }
        }
    }

    public void showPauseMenu() {
        // Sound is stopped before the pause menu screen is queued.
        this.game.sound.stopSound();
        setPendingScreen(40, 0, true);
    }


    /**
     * Sprite cells as {source x, source y, width, height, unused, image}; image indexes images
     * (0 Arrows, 1 Flags32, 2 Trophy, 3 gui). Rows 0-3 are the left, right, up and down arrows,
     * rows 4-35 the team flags (4 + team), row 36 the trophy, rows 37-39 the message icons and
     * row 40 the star mark.
     */
    public static final int[][] SPRITE_RECTS = {
        {0, 0, 8, 8, 0, 0}, {8, 0, 8, 8, 0, 0}, {16, 0, 8, 8, 0, 0}, {24, 0, 8, 8, 0, 0},
        {0, 0, 16, 12, 0, 1}, {16, 0, 16, 12, 0, 1}, {32, 0, 16, 12, 0, 1}, {48, 0, 16, 12, 0, 1},
        {64, 0, 16, 12, 0, 1}, {80, 0, 16, 12, 0, 1}, {96, 0, 16, 12, 0, 1}, {112, 0, 16, 12, 0, 1},
        {0, 12, 16, 12, 0, 1}, {16, 12, 16, 12, 0, 1}, {32, 12, 16, 12, 0, 1}, {48, 12, 16, 12, 0, 1},
        {64, 12, 16, 12, 0, 1}, {80, 12, 16, 12, 0, 1}, {96, 12, 16, 12, 0, 1}, {112, 12, 16, 12, 0, 1},
        {0, 24, 16, 12, 0, 1}, {16, 24, 16, 12, 0, 1}, {32, 24, 16, 12, 0, 1}, {48, 24, 16, 12, 0, 1},
        {64, 24, 16, 12, 0, 1}, {80, 24, 16, 12, 0, 1}, {96, 24, 16, 12, 0, 1}, {112, 24, 16, 12, 0, 1},
        {0, 36, 16, 12, 0, 1}, {16, 36, 16, 12, 0, 1}, {32, 36, 16, 12, 0, 1}, {48, 36, 16, 12, 0, 1},
        {64, 36, 16, 12, 0, 1}, {80, 36, 16, 12, 0, 1}, {96, 36, 16, 12, 0, 1}, {112, 36, 16, 12, 0, 1},
        {0, 0, 32, 32, 0, 2},
        {0, 0, 16, 16, 0, 3}, {16, 0, 16, 16, 0, 3}, {32, 0, 16, 16, 0, 3}, {48, 0, 6, 6, 0, 3}
    };

    /**
     * One row per formation (formationIndex 0-6: 4-4-2, 4-3-3, 4-5-1, 5-3-2, 3-5-2, 3-4-3, 5-4-1):
     * the numbers of keepers, defenders, midfielders and forwards, which add up to 11, then the
     * 11 marker positions as x, y pairs in the dial frame of SHAPE_POINTS.
     */
    private static final int[][] FORMATION_LAYOUTS = {
        {1, 4, 4, 2, -94, 0, -60, -36, -60, -12, -60, 12, -60, 36, -20, -36, -20, -12, -20, 12, -20, 36, 40, -20, 40, 20},
        {1, 4, 3, 3, -94, 0, -60, -36, -60, -12, -60, 12, -60, 36, -20, -30, -20, 0, -20, 30, 40, -30, 40, 0, 40, 30},
        {1, 4, 5, 1, -94, 0, -60, -36, -60, -12, -60, 12, -60, 36, -20, -40, -20, -20, -20, 0, -20, 20, -20, 40, 40, 0},
        {1, 5, 3, 2, -94, 0, -60, -40, -60, -20, -60, 0, -60, 20, -60, 40, -20, -30, -20, 0, -20, 30, 40, -20, 40, 20},
        {1, 3, 5, 2, -94, 0, -60, -30, -60, 0, -60, 30, -20, -40, -20, -20, -20, 0, -20, 20, -20, 40, 40, -20, 40, 20},
        {1, 3, 4, 3, -94, 0, -60, -30, -60, 0, -60, 30, -20, -36, -20, -12, -20, 12, -20, 36, 40, -30, 40, 0, 40, 30},
        {1, 5, 4, 1, -94, 0, -60, -40, -60, -20, -60, 0, -60, 20, -60, 40, -20, -36, -20, -12, -20, 12, -20, 36, 40, 0}
    };

    // Multi-tap letters of the phone keys 0-9; names are upper case letters and digits.
    private static final char[][] KEY_CHARS = {
        {'0'}, {'1'}, {'A', 'B', 'C', '2'}, {'D', 'E', 'F', '3'}, {'G', 'H', 'I', '4'},
        {'J', 'K', 'L', '5'}, {'M', 'N', 'O', '6'}, {'P', 'Q', 'R', 'S', '7'}, {'T', 'U', 'V', '8'},
        {'W', 'X', 'Y', 'Z', '9'}
    };

    /**
     * Milliseconds of play per half for the match lengths of -10103 (3, 5 and 7 minutes). The
     * match clock gains periodLength / HALF_LENGTHS_MS[matchLength] per millisecond.
     */
    public static final int[] HALF_LENGTHS_MS = {90000, 150000, 210000};

    // After a slot is saved or loaded: recount the used slots and keep all four in RMS.
    private void recountAndSaveSlots() {
        countFilledSlots();
        saveSlots();
    }

    // Every match starts with two substitutions and the whole bench.
    private void prepareSubstitutions() {
        resetSubstitutions();
    }

    // The string ids the screen scripts name, as LocalizedStrings ids.
    private interface TextIds {
        int
            SCREEN_0_ITEM_0 = LocalizedStrings.LANGUAGE_NAME,
            SCREEN_0_ITEM_1 = LocalizedStrings.LANGUAGE_NAME_1,
            SCREEN_0_ITEM_2 = LocalizedStrings.LANGUAGE_NAME_2,
            SCREEN_0_ITEM_3 = LocalizedStrings.LANGUAGE_NAME_3,
            SCREEN_0_ITEM_4 = LocalizedStrings.LANGUAGE_NAME_4,
            SCREEN_1_TITLE = LocalizedStrings.REALISTIC_FOOTBALL,
            SCREEN_1_ITEM_0 = LocalizedStrings.START,
            SCREEN_3_TITLE = LocalizedStrings.SETTINGS,
            SCREEN_4_TITLE = LocalizedStrings.HELP,
            SCREEN_7_TITLE = LocalizedStrings.EDIT,
            SCREEN_17_TITLE = LocalizedStrings.ABOUT,
            SCREEN_3_SETTING = LocalizedStrings.SOUND,
            SWITCH_VALUES = LocalizedStrings.CLOSE,
            SCREEN_12_TITLE = LocalizedStrings.CLEAR_RECORDS,
            CONFIRM_PROMPT = LocalizedStrings.CONFIRM_QUESTION,
            CONFIRM_CANCEL = LocalizedStrings.NO,
            CONFIRM_ACCEPT = LocalizedStrings.YES,
            SCREEN_5_TITLE = LocalizedStrings.HOW_TO_PLAY,
            SCREEN_5_TEXT = LocalizedStrings.CONTROLS_HELP,
            SCREEN_6_TITLE = LocalizedStrings.KEY_CONTROLS,
            SCREEN_6_TEXT = LocalizedStrings.KEY_HELP,
            SCREEN_2_ITEM_0 = LocalizedStrings.START_DIRECTLY,
            SCREEN_26_TITLE = LocalizedStrings.OFFICIAL_MATCH,
            SCREEN_2_ITEM_2 = LocalizedStrings.FRIENDLY,
            SCREEN_2_ITEM_3 = LocalizedStrings.PENALTY_SHOOTOUT,
            SCREEN_18_TITLE = LocalizedStrings.FRIENDLY_SETTINGS,
            SCREEN_19_TITLE = LocalizedStrings.OFFICIAL_SETTINGS,
            SETTING_0_LABEL = LocalizedStrings.DIFFICULTY,
            SETTING_0_VALUES = LocalizedStrings.EASY,
            SETTING_1_LABEL = LocalizedStrings.DURATION,
            SETTING_1_VALUES = LocalizedStrings.MINUTES_3,
            SETTING_2_LABEL = LocalizedStrings.AGGRESSIVE_FOULS,
            SETTING_3_LABEL = LocalizedStrings.INJURIES,
            SETTING_4_LABEL = LocalizedStrings.RULES,
            SETTING_4_VALUES = LocalizedStrings.GOLDEN_GOAL_MODE,
            SETTING_5_LABEL = LocalizedStrings.STADIUM,
            SETTING_5_VALUES = LocalizedStrings.DORTMUND,
            SETTING_6_LABEL = LocalizedStrings.CHOOSE_HOME_AWAY,
            SCREEN_20_TITLE = LocalizedStrings.CHOOSE_TEAM,
            SCREEN_2_TITLE = LocalizedStrings.START_2,
            SCREEN_21_ITEM_1 = LocalizedStrings.STATISTICS,
            SCREEN_21_ALT_ITEM_1 = LocalizedStrings.TEAM_PROGRESS,
            SCREEN_24_TITLE = LocalizedStrings.GROUPS,
            SCREEN_22_TITLE = LocalizedStrings.MANAGE,
            SCREEN_22_ITEM_0 = LocalizedStrings.ENTER_MATCH,
            SCREEN_30_TITLE = LocalizedStrings.SELECT_PLAYERS,
            SCREEN_22_ITEM_2 = LocalizedStrings.FORMATION_TACTICS,
            SCREEN_23_TITLE = LocalizedStrings.FORMATION_TACTICS,
            SCREEN_22_ITEM_4 = LocalizedStrings.MAIN_MENU,
            SCREEN_23_FIELD_0 = LocalizedStrings.FORMATION_442,
            SCREEN_23_FIELD_1 = LocalizedStrings.ATTACK,
            SCREEN_31_TITLE = LocalizedStrings.CHOOSE_TEAM_LABEL,
            SCREEN_8_TITLE = LocalizedStrings.SAVE_CHANGES,
            SCREEN_8_TEXT = LocalizedStrings.OVERWRITE_WARNING,
            SCREEN_9_TEXT = LocalizedStrings.NAME_SAVED,
            SCREEN_10_TITLE = LocalizedStrings.RESTORE_CHANGES,
            SCREEN_10_TEXT = LocalizedStrings.NAME_LOSS_WARNING,
            SCREEN_11_TEXT = LocalizedStrings.NAME_RESTORED,
            SCREEN_32_TITLE = LocalizedStrings.NAME_PLAYERS,
            SCREEN_33_TEXT = LocalizedStrings.ENTER_NEW_NAME,
            SCREEN_12_ITEM_4 = LocalizedStrings.CLEAR_ALL,
            SCREEN_13_TITLE = LocalizedStrings.DELETE_ALL_RECORDS,
            SCREEN_13_ALT_TITLE = LocalizedStrings.DELETE_RECORD,
            SCREEN_14_TEXT = LocalizedStrings.ALL_RECORDS_DELETED,
            SCREEN_14_ALT_TEXT = LocalizedStrings.RECORD_DELETED,
            SCREEN_28_TEXT = LocalizedStrings.OVERWRITE_RECORD_WARNING,
            SCREEN_29_TEXT = LocalizedStrings.ENTER_LEAGUE_NAME,
            SCREEN_26_ITEM_0 = LocalizedStrings.NEW_GAME,
            SCREEN_27_TITLE = LocalizedStrings.LOAD_GAME,
            SCREEN_28_TITLE = LocalizedStrings.NEW_OVERWRITE,
            SCREEN_29_TITLE = LocalizedStrings.CREATE_OFFICIAL,
            SCREEN_16_TEXT = LocalizedStrings.PLEASE_WAIT,
            SCREEN_16_FOOTER = LocalizedStrings.SAVE_ELLIPSIS,
            SCREEN_40_TITLE = LocalizedStrings.PAUSE_2,
            SCREEN_40_ITEM_0 = LocalizedStrings.RETURN_TO_GAME,
            SCREEN_38_TEXT = LocalizedStrings.SUBSTITUTE,
            SCREEN_40_ITEM_4 = LocalizedStrings.QUIT_MATCH,
            SCREEN_41_TITLE = LocalizedStrings.QUIT_MATCH,
            SCREEN_15_TITLE = LocalizedStrings.EXIT,
            SCREEN_17_TEXT = LocalizedStrings.CONTACT_INFO,
            SCREEN_34_TITLE = LocalizedStrings.RESULT,
            SCREEN_35_TEXT = LocalizedStrings.QUALIFIED,
            SCREEN_36_TEXT = LocalizedStrings.THIRD_IN_SEMI,
            SCREEN_39_FIELD = LocalizedStrings.HOME_VS_HOME;
    }

    // Soft-key ids: each is the LocalizedStrings id of its label (GameCanvas.labelIds).
    private interface SoftKeys {
        int
            LEFT_DEFAULT = LocalizedStrings.OK,
            LEFT_NEXT = LocalizedStrings.NEXT,
            LEFT_SWAP = LocalizedStrings.SWAP,
            RIGHT_DEFAULT = LocalizedStrings.BACK,
            RIGHT_EXIT = LocalizedStrings.EXIT,
            RIGHT_CLEAR = LocalizedStrings.CLEAR;
    }
}
