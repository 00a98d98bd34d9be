import javax.microedition.lcdui.Image;

/**
 * Holds fixed integer layout tables and localized name tables as static fields, plus one image per
 * instance. Every table is built once, when the class initializes, whether or not a given language
 * or row is ever read.
 */
public class BracketView {

    /**
     * Has no initializer, so it is null until assigned. Because it is public and not final, any
     * holder of the instance can replace it.
     */
    public Image iconImage;

    /**
     * Nineteen rows of different lengths, each starting with -30000. Code that walks a row has to
     * use that row's own length. Values such as 7368816 and 5283888 exceed the short maximum of
     * 32767, so the element type has to stay int. The rows at indices 4 and 6 hold identical
     * values but are separate arrays, so editing one leaves the other unchanged. final fixes only
     * the outer reference; the inner arrays stay writable.
     */
    private static final int[][] DEFAULT_LAYOUT = new int[][] { {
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
     * Forty-two rows, one per screen index. Row N is the one that carries TextIds.SCREEN_N_
     * constants where it has any; for example, row 8 uses SCREEN_8_TITLE and SCREEN_8_TEXT.
     * Numbers inside rows also line up with row indices. Row 4 puts 5 and 6 a few entries before
     * SCREEN_5_TITLE and SCREEN_6_TITLE, and row 7 does the same with 31, 8 and 10 before
     * SCREEN_31_TITLE, SCREEN_8_TITLE and SCREEN_10_TITLE. Inserting, deleting or reordering rows
     * breaks both of these correspondences. Rows mix literal numbers with SoftKeys and TextIds
     * constants, so the table's contents change whenever those constants do.
     */
    private static final int[][] ALT_LAYOUT = new int[][] {
            { 4, 1, SoftKeys.LEFT_DEFAULT, -1, 8, 43, 17, 5, 141, 20, -10023,
              -10000, 29, -20002, 3, 0, 43, 4, TextIds.SCREEN_0_ITEM_0, 3, 1, 43, 4,
              TextIds.SCREEN_0_ITEM_1, 3, 2, 43, 4, TextIds.SCREEN_0_ITEM_2, 3, 3,
              43, 4, TextIds.SCREEN_0_ITEM_3, 3, 4, 43, 4, TextIds.SCREEN_0_ITEM_4
            },
            { 4, 1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_MAIN_MENU, 2,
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
            { 4, 1, SoftKeys.LEFT_ALTERNATE, SoftKeys.RIGHT_DEFAULT, 2,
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
            { 4, 1, SoftKeys.LEFT_ALTERNATE, SoftKeys.RIGHT_DEFAULT, 2,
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
              1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_ALTERNATE, 42, 2,
              TextIds.SCREEN_29_TITLE, 8, 23, -10017, -10009, 27, -10017, 3, 23,
              -10018, -10009, 25, -10018, -10017, 43, 12, -10018, 141, 29,
              16777215, 24, -10018, 3, 43, 13, -10018, 136, 24, 5283888, 24,
              -10018, 6, 43, 13, -10018, 96, 12, 0, 28, -20009, 19,
              TextIds.SCREEN_29_TEXT, -1, 0, -10009, -10007, 38, -10012, 0, 29,
              -20035, 35, 19, 0, 36, 28, 0, 42
            },
            { 4, 1, SoftKeys.LEFT_EXTRA, SoftKeys.RIGHT_DEFAULT, 2,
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
              1, SoftKeys.LEFT_DEFAULT, SoftKeys.RIGHT_ALTERNATE, 42, 2,
              TextIds.SCREEN_32_TITLE, 8, 23, -10017, -10009, 27, -10017, 3, 23,
              -10018, -10009, 25, -10018, -10017, 43, 12, -10018, 141, 35,
              16777215, 24, -10018, 3, 43, 13, -10018, 136, 14, 7368816, 24,
              -10018, 16, 43, 13, -10018, 136, 14, 5283888, 24, -10018, 1, 43,
              13, -10018, 96, 12, 0, 19, TextIds.SCREEN_33_TEXT, -1, 0, -10009,
              -10007, 28, -20019, 38, -10012, 0, 35, 32, 0, 36, 32, 0, 42
            },
            {
                    1, SoftKeys.LEFT_ALTERNATE, -1, 2, TextIds.SCREEN_34_TITLE, 28, -20026
            },
            {
                    1, SoftKeys.LEFT_ALTERNATE, -1, 2, -1, 28, -20011, 19,
                    TextIds.SCREEN_35_TEXT, -1, 0, -1, -1, 35, 21, 0
            },
            {
                    1, SoftKeys.LEFT_ALTERNATE, -1, 2, -1, 28, -20011, 19,
                    TextIds.SCREEN_36_TEXT, -1, 0, -1, -1, 35, 21, 0
            },
            {
                    1, SoftKeys.LEFT_ALTERNATE, -1, 2, -1, 28, -20011, 28, -20027, 35, 1, 0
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
     * Declared above the OP_ fields because their initializers read it; moving it below them makes
     * those reads illegal forward references. The OP_ initializers here run once, in textual
     * order, while the class initializes, and they leave it at 19.
     */
    private static int instanceCount = 0;

    // Sequential ids, assigned in declaration order from the counter above
    private final static int OP_ZERO = instanceCount++;
    /**
     * Each id depends on its position. Inserting a field above this one shifts every later value
     * by one. The initializer is not a constant expression, so these ids cannot serve as switch
     * case labels.
     */
    private final static int OP_ONE = instanceCount++;
    private final static int OP_TWO = instanceCount++;
    private final static int OP_THREE = instanceCount++;
    private final static int OP_FOUR = instanceCount++;
    private final static int OP_FIVE = instanceCount++;
    private final static int OP_SIX = instanceCount++;
    private final static int OP_SEVEN = instanceCount++;
    private final static int OP_EIGHT = instanceCount++;
    private final static int OP_NINE = instanceCount++;
    private final static int OP_TEN = instanceCount++;
    private final static int OP_ELEVEN = instanceCount++;
    private final static int OP_TWELVE = instanceCount++;
    private final static int OP_THIRTEEN = instanceCount++;
    private final static int OP_FOURTEEN = instanceCount++;
    private final static int OP_FIFTEEN = instanceCount++;
    private final static int OP_SIXTEEN = instanceCount++;
    private final static int OP_SEVENTEEN = instanceCount++;
    /**
     * Last id, 18. The ids run from 0 to 18, which is nineteen values, the same as the number of
     * rows in DEFAULT_LAYOUT.
     */
    private final static int OP_EIGHTEEN = instanceCount++;

    /**
     * Each row is a {code, name} pair: index 0 holds the three-letter code and index 1 holds the
     * display string. Each of the five country tables holds 32 rows, from BRA at index 0 to GHA at
     * index 31, and the rows line up by index across tables. A row added or removed in one table
     * has to be added or removed in all five. final fixes only the references, so any class can
     * overwrite the elements.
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
     * Same {code, name} layout and 32-row length as chineseCountryNames.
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
     * Thirty-two rows, as many as each country table, with 16 names per row. Nothing in a row
     * names its country, so a row's position is its only tie to the country tables. Reorder both
     * tables together or not at all.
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
     * Sixty-four bytes, every value between 1 and 6, so each literal fits a Java byte without a
     * cast. final fixes only the reference, so elements can be changed from outside the class.
     */
    public static final byte[] PACKED_DATA = new byte[] { 4, 1, 1, 3, 5, 1, 2, 3, 2, 3, 6, 3, 2, 3, 3, 2, 2, 3, 5, 3, 3,
        2, 4, 6, 4, 1, 2, 3, 3, 2, 2, 1, 1, 4, 3, 1, 1, 3, 2, 3, 2, 3, 2, 3, 4, 6, 4, 1, 2, 3, 2, 3, 3, 2, 2, 4, 1, 3,
        3, 6, 2, 3, 4, 3
    };

}
