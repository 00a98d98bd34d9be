/**
 * All text within the game belongs in this class.
 */
public class LocalizedStrings
{
  /**
   * Counter used by the index constants below, which take its value in declaration order starting
   * from 0. So LANGUAGE_NAME is 0, LANGUAGE_NAME_1 to LANGUAGE_NAME_4 are 1 to 4, EMPTY is 5 and OK is 6. It
   * must stay declared above them, because a simple-name use of a static field before its
   * declaration will not compile. Inserting, removing or reordering a constant shifts every index
   * after it. STRING_COUNT reads the final value, so it always equals the number of constants. A
   * short holds up to 32767, far more than is used here. The initialisers are not constant
   * expressions, so the indices cannot serve as switch case labels.
   */
  private static short nextIndex = 0;

    /** A lookup table for all the game's text strings */
  private static String[] strings;

    /* The recorded strings for this locale */
    /* ----------------------------------- */
 
    /* Enumerate the indices */
  public static final short 
    LANGUAGE_NAME                = nextIndex++,
    LANGUAGE_NAME_1                     = nextIndex++,
    LANGUAGE_NAME_2                     = nextIndex++,
    LANGUAGE_NAME_3                     = nextIndex++,
    LANGUAGE_NAME_4                     = nextIndex++,
    EMPTY                        = nextIndex++,
    OK                           = nextIndex++,
    NEXT                         = nextIndex++,
    SWAP                         = nextIndex++,
    PAUSE                        = nextIndex++,
    BACK                         = nextIndex++,
    EXIT                         = nextIndex++,
    QUIT                         = nextIndex++,
    CLEAR                        = nextIndex++,
    REALISTIC_FOOTBALL           = nextIndex++,
    CONTINUE                     = nextIndex++,
    START                        = nextIndex++,
    SETTINGS                     = nextIndex++,
    HELP                         = nextIndex++,
    EDIT                         = nextIndex++,
    SOUND                        = nextIndex++,
    VIBRATION                    = nextIndex++,
    HELP_SHORT                   = nextIndex++,
    RADAR                        = nextIndex++,
    TEAM_NAME                    = nextIndex++,
    CLEAR_RECORDS                = nextIndex++,
    ABOUT                        = nextIndex++,
    CLOSE                        = nextIndex++,
    OPEN                         = nextIndex++,
    CONFIRM_QUESTION             = nextIndex++,
    NO                           = nextIndex++,
    YES                          = nextIndex++,
    HOW_TO_PLAY                  = nextIndex++,
    KEY_CONTROLS                 = nextIndex++,
    START_DIRECTLY               = nextIndex++,
    FRIENDLY                     = nextIndex++,
    OFFICIAL_MATCH               = nextIndex++,
    PENALTY_SHOOTOUT             = nextIndex++,
    DRIBBLE                      = nextIndex++,
    SHOOT                        = nextIndex++,
    PASS                         = nextIndex++,
    LOB                          = nextIndex++,
    SWEEPER                      = nextIndex++,
    WINGER                       = nextIndex++,
    DEFAULT                      = nextIndex++,
    CUSTOM                       = nextIndex++,
    FRIENDLY_SETTINGS            = nextIndex++,
    OFFICIAL_SETTINGS            = nextIndex++,
    DIFFICULTY                   = nextIndex++,
    EASY                         = nextIndex++,
    MEDIUM                       = nextIndex++,
    HARD                         = nextIndex++,
    DURATION                     = nextIndex++,
    MINUTES_3                    = nextIndex++,
    MINUTES_5                    = nextIndex++,
    MINUTES_7                    = nextIndex++,
    AGGRESSIVE_FOULS             = nextIndex++, //  this string is a bit long, translator please remember to find shorter equivalent string if needed
    INJURIES                     = nextIndex++,
    RULES                        = nextIndex++,
    GOLDEN_GOAL_MODE             = nextIndex++,  //this string is a bit long, translator please remember to find shorter equivalent string if needed
    SILVER_GOAL_MODE             = nextIndex++,
    EXTRA_TIME                   = nextIndex++,
    ALLOW_DRAW                   = nextIndex++,
    TEAM_STRENGTH                = nextIndex++,
    NUM_4                        = nextIndex++,
    NUM_8                        = nextIndex++,
    NUM_16                       = nextIndex++,
    NUM_32                       = nextIndex++,
    HOME_AND_AWAY                = nextIndex++,
    CHOOSE_HOME_AWAY             = nextIndex++,
    STADIUM                      = nextIndex++,
    DORTMUND                     = nextIndex++,
    BERLIN                       = nextIndex++,
    MUNICH                       = nextIndex++,
    STUTTGART                    = nextIndex++,
    CHOOSE_TEAM                  = nextIndex++,
    TEAM                         = nextIndex++,
    START_2                      = nextIndex++,
    STATISTICS                   = nextIndex++,
    TEAM_PROGRESS                = nextIndex++,
    GROUPS                       = nextIndex++,
    GROUP_LIST                   = nextIndex++,
    MANAGE                       = nextIndex++,
    ENTER_MATCH                  = nextIndex++,
    SELECT_PLAYERS               = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    FORMATION_TACTICS            = nextIndex++,
    SET_PENALTY_TAKER            = nextIndex++,
    MAIN_MENU                    = nextIndex++,
    FORMATION                    = nextIndex++,
    FORMATION_442                = nextIndex++,
    FORMATION_433                = nextIndex++,
    FORMATION_451                = nextIndex++,
    FORMATION_532                = nextIndex++,
    FORMATION_352                = nextIndex++,
    FORMATION_343                = nextIndex++,
    FORMATION_541                = nextIndex++,
    ATTACK                       = nextIndex++,
    DEFENSE                      = nextIndex++,
    BALANCE                      = nextIndex++,
    COUNTER                      = nextIndex++,
    PENALTY_TAKER                = nextIndex++,
    CHOOSE_TEAM_LABEL            = nextIndex++,
    SAVE_CHANGES                 = nextIndex++,
    RESTORE_CHANGES              = nextIndex++,
    NAME_PLAYERS                 = nextIndex++,
    ENTER_NEW_NAME               = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    OVERWRITE_WARNING            = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    NAME_SAVED                   = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    NAME_LOSS_WARNING            = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    NAME_RESTORED                = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    CLEAR_ALL                    = nextIndex++,
    NO_DATA                      = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    DELETE_ALL_RECORDS           = nextIndex++,
    DELETE_RECORD                = nextIndex++,
    ALL_RECORDS_DELETED          = nextIndex++,
    RECORD_DELETED               = nextIndex++,
    OVERWRITE_RECORD_WARNING     = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    ENTER_LEAGUE_NAME            = nextIndex++,
    NEW_GAME                     = nextIndex++,
    LOAD_GAME                    = nextIndex++,
    NEW_OVERWRITE                = nextIndex++,
    CREATE_OFFICIAL              = nextIndex++,
    PLEASE_WAIT                  = nextIndex++,
    SAVE_ELLIPSIS                = nextIndex++,
    
    PAUSE_2                      = nextIndex++,
    RETURN_TO_GAME               = nextIndex++,
    SUBSTITUTE                   = nextIndex++,	
    QUIT_MATCH                   = nextIndex++,
    GOALKEEPER                   = nextIndex++,
    DEFENDER                     = nextIndex++,
    MIDFIELDER                   = nextIndex++,
    FORWARD                      = nextIndex++,
    BENCH                        = nextIndex++,

    MATCHES                      = nextIndex++,
    WINS                         = nextIndex++,
    LOSSES                       = nextIndex++,
    DRAWS                        = nextIndex++,
    GOALS_FOR                    = nextIndex++,
    GOALS_AGAINST                = nextIndex++,
    GOAL_DIFFERENCE              = nextIndex++,
    POINTS                       = nextIndex++,

    // player attributes
    SPEED                        = nextIndex++,
    PASSING                      = nextIndex++,
    SHOOTING                     = nextIndex++,
    TACKLING                     = nextIndex++,
    BALL_CONTROL                 = nextIndex++,
    STRENGTH                     = nextIndex++,
    POSITIONING                  = nextIndex++,
    REFLEXES                     = nextIndex++,

    RESULT                       = nextIndex++,
    YELLOW_CARD                  = nextIndex++,
    FOUL_RECORDED                = nextIndex++,
    RED_CARD                     = nextIndex++,
    SENT_OFF                     = nextIndex++,
    FREE_KICK                    = nextIndex++,
    PENALTY_KICK                 = nextIndex++,
    THROW_IN                     = nextIndex++,
    CORNER                       = nextIndex++,
    KICK_OFF                     = nextIndex++,
    GOAL_KICK                    = nextIndex++,
    HALF_TIME                    = nextIndex++,
    FULL_TIME                    = nextIndex++,
    GOAL                         = nextIndex++,
    EASY_EXCLAIM                 = nextIndex++,
    UNSTOPPABLE_GOAL             = nextIndex++,
    REAL_GOOD_GOAL               = nextIndex++,
    HOW_AMAZING                  = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    HAT_TRICK                    = nextIndex++,
    YOU_WON                      = nextIndex++,
    YOU_LOST                     = nextIndex++,
    IT_IS_A_DRAW                 = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    MAKING_HISTORY               = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    GREAT_RECORD                 = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    OWN_GOAL_EXCLAIM             = nextIndex++,
    BIG_BLUNDER                  = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    UNLUCKY                      = nextIndex++,
    NEED_PRACTICE                = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    TARGET_WEAKNESS              = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    MISSED_CHANCE                = nextIndex++,
    NEED_GLASSES                 = nextIndex++,
    WELL_DONE                    = nextIndex++,
    TRY_AGAIN                    = nextIndex++,

    EXTRA_TIME_MATCH             = nextIndex++,
    SILVER_GOAL_EXCLAIM          = nextIndex++,
    GOLDEN_GOAL_EXCLAIM          = nextIndex++,
    PLAYER_INJURED               = nextIndex++,

    LEAGUE_CHAMPION              = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    ELIMINATED                   = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    THIRD_PLACE                  = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    LOST_ON_EQUAL                = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    LOST_FINAL                   = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    QUALIFIED                    = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed
    THIRD_IN_SEMI                = nextIndex++, //this string is a bit long, translator please remember to find shorter equivalent string if needed

    HOME_VS_HOME                 = nextIndex++,
    HOME_VS_AWAY                 = nextIndex++,
    AWAY_VS_AWAY                 = nextIndex++,
    AWAY_VS_HOME                 = nextIndex++,

    // highlights summary text
    HIGHLIGHTS                   = nextIndex++,
    OWN_GOAL                     = nextIndex++,
    VS                           = nextIndex++,

    LOCK                         = nextIndex++,
    UNLOCK                       = nextIndex++,

    //Game Help ,translator please remember to find shorter equivalent string if needed
    /* ----------------------------------- */
    CONTROLS_HELP                = nextIndex++,
    KEY_HELP                     = nextIndex++,
 
    //Contact information, translator please remember to modify it according to your local contact information
    /* ----------------------------------- */
    CONTACT_INFO                 = nextIndex++,  
    COPYRIGHT                    = nextIndex++;

  /** Total number of string indices */
  private static final short STRING_COUNT = nextIndex;


  /**
   * Initialise the lookup. Only the third argument is passed on to
   * the string table builder.
   */
  public LocalizedStrings(String aGameIdentifier, String aGameVersion, String aManufacturerName)
  {
    // Builds a fresh table and stores it in the static field, so every instance shares whichever
    // table was built last. At least one instance must be constructed before getString is called.
    // Until then strings is null and reading its length throws NullPointerException.
    strings = buildStrings(aManufacturerName);
  }


  /**
   * Assign the text for all strings.
   */
  private String[] buildStrings(String aManufacturerName)
  {
    // Sized from STRING_COUNT so that every index constant falls inside the array. Any index not
    // assigned below stays null, as LANGUAGE_NAME_1 to LANGUAGE_NAME_4 do here, and getString returns null for
    // it. A newly added constant needs its own assignment here, or it also reads as null.
    String[] tempStrings = new String[STRING_COUNT];
    
    /* Assign strings to recorded indices */
    /* ---------------------------------- */
    tempStrings[LANGUAGE_NAME]       = "English";

	tempStrings[EMPTY]              = "";
    tempStrings[OK]                  = "确定";
    tempStrings[NEXT]                = "下一步";
    tempStrings[SWAP]                = "交换";
    tempStrings[PAUSE]               = "暂停";
    tempStrings[BACK]                = "返回";
    tempStrings[EXIT]                = "退出";
    // EXIT and QUIT share the same text here but keep separate indices. The same applies to HELP
    // and HELP_SHORT, START and START_2, PAUSE and PAUSE_2, and CHOOSE_TEAM and CHOOSE_TEAM_LABEL.
    // Each can be reworded in a locale without touching the code that asks for it.
    tempStrings[QUIT]                = "退出";
		  
    tempStrings[CLEAR]               = "清除";
    tempStrings[REALISTIC_FOOTBALL]  = "实感足球";
    tempStrings[CONTINUE]            = "继续";
    tempStrings[START]               = "开始";
    tempStrings[SETTINGS]            = "设置";
    tempStrings[HELP]                = "帮助";
    tempStrings[EDIT]                = "编辑";
    tempStrings[SOUND]               = "声音";
    tempStrings[VIBRATION]           = "震动";
    tempStrings[HELP_SHORT]          = "帮助";
    tempStrings[RADAR]               = "雷达";
    tempStrings[TEAM_NAME]           = "球队名称";
    tempStrings[CLEAR_RECORDS]       = "清除记录";
    tempStrings[ABOUT]               = "关于";
    tempStrings[CLOSE]               = "关闭";
    tempStrings[OPEN]                = "开启";

    tempStrings[CONFIRM_QUESTION]    = "确定吗?";

    tempStrings[NO]                  = "否";
	tempStrings[YES]                 = "是";
    tempStrings[HOW_TO_PLAY]         = "玩法";
    tempStrings[KEY_CONTROLS]        = "按键控制";
    tempStrings[START_DIRECTLY]      = "直接开始";
    tempStrings[FRIENDLY]            = "友谊赛";
    tempStrings[OFFICIAL_MATCH]      = "正式比赛";
    tempStrings[PENALTY_SHOOTOUT]    = "点球大战";
    tempStrings[DRIBBLE]             = "盘球";
    tempStrings[SHOOT]               = "射门";
    tempStrings[PASS]                = "传球";

	tempStrings[LOB]                 = "Crossing";
    tempStrings[LOB]                 = "高吊球";

    tempStrings[SWEEPER]             = "自由人";
    tempStrings[WINGER]              = "边锋";
    tempStrings[DEFAULT]             = "默认";
    tempStrings[CUSTOM]              = "定制";
    tempStrings[FRIENDLY_SETTINGS]   = "友谊赛设置";
    tempStrings[OFFICIAL_SETTINGS]   = "正式比赛设置";

    tempStrings[DIFFICULTY]          = "难度";

    tempStrings[EASY]                = "简单";
    tempStrings[MEDIUM]              = "适中";

    tempStrings[HARD]                = "困难";

	tempStrings[DURATION]            = "持续时间";

    tempStrings[MINUTES_3]           = "3分钟";
    tempStrings[MINUTES_5]           = "5分钟";
    tempStrings[MINUTES_7]           = "7分钟";
    tempStrings[AGGRESSIVE_FOULS]    = "破坏性犯规"; //  this string is a bit long, translator please remember to find shorter equivalent string if needed
    tempStrings[INJURIES]            = "Injuries";
    tempStrings[INJURIES]            = "球员受伤情况";

    tempStrings[RULES]               = "规则";

    tempStrings[GOLDEN_GOAL_MODE]    = "金球";
    tempStrings[SILVER_GOAL_MODE]    = "银球";
    tempStrings[EXTRA_TIME]          = "加时";

    tempStrings[ALLOW_DRAW]          = "允许平局";

    tempStrings[TEAM_STRENGTH]       = "球队实力";


    // Plain digits, but they are still read through the table so that every displayed label comes
    // from one place.
    tempStrings[NUM_4]               = "4";
    tempStrings[NUM_8]               = "8";
    tempStrings[NUM_16]              = "16";
    tempStrings[NUM_32]              = "32";

    tempStrings[HOME_AND_AWAY]       = "主客场";
    tempStrings[CHOOSE_HOME_AWAY]    = "选择主客场";

    tempStrings[STADIUM]             = "运动场";
    tempStrings[DORTMUND]            = "多特蒙德";
    tempStrings[BERLIN]              = "柏林";

    tempStrings[MUNICH]              = "慕尼黑";

	tempStrings[STUTTGART]           = "斯图加特";

    tempStrings[CHOOSE_TEAM]         = "选择球队";
    tempStrings[TEAM]                = "球队";
    tempStrings[START_2]             = "开始"; //  手机字段不够可以去掉
    tempStrings[STATISTICS]          = "数据统计";
    tempStrings[TEAM_PROGRESS]       = "展示球队的进阶情况";

    tempStrings[GROUPS]    = "分组";

    tempStrings[GROUP_LIST]          = "分组列表#";

    tempStrings[MANAGE]              = "管理";
    tempStrings[ENTER_MATCH]         = "进入比赛";
    tempStrings[SELECT_PLAYERS]      = "挑选球员"; //this string is a bit long, translator please remember to find shorter equivalent string if needed
    tempStrings[FORMATION_TACTICS]   = "队型/战术";
    tempStrings[SET_PENALTY_TAKER]   = "设置罚球人";
    tempStrings[MAIN_MENU]           = "主菜单";

    tempStrings[FORMATION]           = "队型";
    // Formation labels are digit patterns, one for each of the seven formation indices declared in
    // the same order.
    tempStrings[FORMATION_442]       = "4-4-2";
    tempStrings[FORMATION_433]       = "4-3-3";
    tempStrings[FORMATION_451]       = "4-5-1";
    tempStrings[FORMATION_532]       = "5-3-2";
    tempStrings[FORMATION_352]       = "3-5-2";
    tempStrings[FORMATION_343]       = "3-4-3";
    tempStrings[FORMATION_541]       = "5-4-1";

    tempStrings[ATTACK]              = "进攻";
    tempStrings[DEFENSE]             = "防御";
    tempStrings[BALANCE]             = "平衡";
    tempStrings[COUNTER]             = "反击";

    tempStrings[PENALTY_TAKER]       = "罚球人";

    tempStrings[CHOOSE_TEAM_LABEL]   = "选择球队";

    tempStrings[SAVE_CHANGES]        = "保存变更";
    tempStrings[RESTORE_CHANGES]     = "恢复更改";

    tempStrings[NAME_PLAYERS]        = "球员起名";
    tempStrings[ENTER_NEW_NAME]      = "键入球员的新名字."; //this string is a bit long, translator please remember to find shorter equivalent string if needed

    tempStrings[OVERWRITE_WARNING]   = "这样将会覆盖所有球员以前保存过的名字。"; //this string is a bit long, translator please remember to find shorter equivalent string if needed

    tempStrings[NAME_SAVED]          = "球员名字已保存。"; //this string is a bit long, translator please remember to find shorter equivalent string if needed

    tempStrings[NAME_LOSS_WARNING]   = "所有被更改的球员名字将会丢失。"; //this string is a bit long, translator please remember to find shorter equivalent string if needed

    tempStrings[NAME_RESTORED]       = "球员名字已恢复。"; //this string is a bit long, translator please remember to find shorter equivalent string if needed

    tempStrings[CLEAR_ALL]           = "清除所有";
    tempStrings[NO_DATA]             = "没有数据";

    //Deletion Strings
    tempStrings[DELETE_ALL_RECORDS]  = "删除所有记录";
    tempStrings[DELETE_RECORD]       = "删除记录";
    tempStrings[ALL_RECORDS_DELETED] = "所有记录已删除";
    tempStrings[RECORD_DELETED]      = "记录已删除";

    tempStrings[OVERWRITE_RECORD_WARNING] = "警告！选择一条已保存的记录会将它覆盖。"; //this string is a bit long, translator please remember to find shorter equivalent string if needed

    tempStrings[ENTER_LEAGUE_NAME]       = "键入正式联赛的名字。";

    tempStrings[NEW_GAME]            = "新游戏";
    tempStrings[LOAD_GAME]           = "载入游戏";
    tempStrings[NEW_OVERWRITE]       = "新 / 覆盖";
    tempStrings[CREATE_OFFICIAL]     = "建立正式比赛";
    tempStrings[PLEASE_WAIT]         = "请梢等";
    tempStrings[SAVE_ELLIPSIS]       = "保存...";

    tempStrings[PAUSE_2]             = "暂停";
    tempStrings[RETURN_TO_GAME]      = "回到游戏";        
    tempStrings[SUBSTITUTE]          = "换人";
    tempStrings[QUIT_MATCH]          = "退出比赛";
    tempStrings[GOALKEEPER]          = "门将";
    tempStrings[DEFENDER]            = "后卫";
    tempStrings[MIDFIELDER]          = "中场";
    tempStrings[FORWARD]             = "前锋";
    tempStrings[BENCH]               = "替补";

    tempStrings[SPEED]               = "速度";
    tempStrings[PASSING]             = "传球";
    tempStrings[SHOOTING]            = "射门";
    tempStrings[TACKLING]            = "拦截";
    tempStrings[BALL_CONTROL]        = "控球";
    tempStrings[STRENGTH]            = "强壮";
    tempStrings[POSITIONING]         = "阵型";
    tempStrings[REFLEXES]            = "反应";

    tempStrings[MATCHES]             = "场次";
    tempStrings[WINS]                = "胜利";
    tempStrings[LOSSES]              = "失败";
    tempStrings[DRAWS]               = "打平";
    tempStrings[GOALS_FOR]           = "进球";
    tempStrings[GOALS_AGAINST]       = "失球";
    tempStrings[GOAL_DIFFERENCE]     = "净胜球";
    tempStrings[POINTS]              = "得分";
    tempStrings[RESULT]              = "结果";
    tempStrings[YELLOW_CARD]         = "黄牌警告!";
    tempStrings[FOUL_RECORDED]       = "犯规,已被记录!";
    tempStrings[RED_CARD]            = "红牌罚下!";
    tempStrings[SENT_OFF]            = "你被罚出场!";
    tempStrings[FREE_KICK]           = "任意球!";
    tempStrings[PENALTY_KICK]        = "点球!";
    tempStrings[THROW_IN]            = "界外球!";
    tempStrings[CORNER]              = "角球!";
    tempStrings[KICK_OFF]            = "开球!";
    tempStrings[GOAL_KICK]           = "球门发球";
    tempStrings[HALF_TIME]           = "中场休息";
    tempStrings[FULL_TIME]           = "比赛结束";
    tempStrings[GOAL]                = "进球!";
    tempStrings[EASY_EXCLAIM]        = "简单!";
    tempStrings[UNSTOPPABLE_GOAL]    = "不可阻止的进球!";
    tempStrings[REAL_GOOD_GOAL]      = "真正的好球!";
    tempStrings[HOW_AMAZING]         = "多有本事!";  //this string is a bit long, translator please remember to find shorter equivalent string if needed
    tempStrings[HAT_TRICK]           = "帽子戏法!";
    tempStrings[YOU_WON]             = "你赢了!";
    tempStrings[YOU_LOST]            = "你输了!";
    tempStrings[IT_IS_A_DRAW]        = "这是一个平局";  //this string is a bit long, translator please remember to find shorter equivalent string if needed
    tempStrings[MAKING_HISTORY]      = "创造历史!";  //this string is a bit long, translator please remember to find shorter equivalent string if needed
    tempStrings[GREAT_RECORD]        = "多么伟大的战绩!";  //this string is a bit long, translator please remember to find shorter equivalent string if needed
    tempStrings[OWN_GOAL_EXCLAIM]    = "乌龙球!";
    tempStrings[BIG_BLUNDER]         = "好大的失误啊!"; //this string is a bit long, translator please remember to find shorter equivalent string if needed
    tempStrings[UNLUCKY]             = "倒霉!";  
    tempStrings[NEED_PRACTICE]       = "你需要更多的练习."; //this string is a bit long, translator please remember to find shorter equivalent string if needed
    tempStrings[TARGET_WEAKNESS]     = "瞄准他们的软肋!"; //this string is a bit long, translator please remember to find shorter equivalent string if needed
    tempStrings[MISSED_CHANCE]       = "错失良机!";
    tempStrings[NEED_GLASSES]        = "你需要眼镜!";
    tempStrings[WELL_DONE]           = "做得好!";
    tempStrings[TRY_AGAIN]           = "再试一次.";

    // strings for extra time
    tempStrings[EXTRA_TIME_MATCH]    = "加时赛";
    tempStrings[SILVER_GOAL_EXCLAIM] = "银球!";
    tempStrings[GOLDEN_GOAL_EXCLAIM] = "金球!";
    tempStrings[PLAYER_INJURED]      = "球员受伤了.";

    tempStrings[LEAGUE_CHAMPION]     = "恭喜！你取得了联赛冠军."; //this string is a bit long, translator please remember to find shorter equivalent string if needed
    tempStrings[ELIMINATED]          = "你已经出局了."; //this string is a bit long, translator please remember to find shorter equivalent string if needed
    tempStrings[THIRD_PLACE]         = "恭喜！你取得了第三名."; //this string is a bit long, translator please remember to find shorter equivalent string if needed
    tempStrings[LOST_ON_EQUAL]       = "不幸! 在比分相等的情况下输掉了比赛."; //this string is a bit long, translator please remember to find shorter equivalent string if needed
    tempStrings[LOST_FINAL]          = "不幸! 你输掉了决赛."; //this string is a bit long, translator please remember to find shorter equivalent string if needed
    tempStrings[QUALIFIED]           = "你取得了进阶资格."; //this string is a bit long, translator please remember to find shorter equivalent string if needed
    tempStrings[THIRD_IN_SEMI]       = "在半决赛中你取得了第三名."; //this string is a bit long, translator please remember to find shorter equivalent string if needed

    tempStrings[HOME_VS_HOME]        = "主场 - 主场";
    tempStrings[HOME_VS_AWAY]        = "主场 - 客场";
    tempStrings[AWAY_VS_AWAY]        = "客场 - 客场";
    tempStrings[AWAY_VS_HOME]        = "客场 - 主场";
    tempStrings[HIGHLIGHTS]          = "精彩回放";
    tempStrings[OWN_GOAL]            = "乌龙球";
    tempStrings[VS]                  = "对";

    tempStrings[LOCK]                = "锁定";
    tempStrings[UNLOCK]              = "解锁";

    // Each \n starts a new line in the displayed help, so this text shows as three lines.
    tempStrings[CONTROLS_HELP]       = "用按键操作场地内的队员，1,2,3,4,6,7,8和9为八种方向。\n双击方向键可产生一个爆发速度。\n在控球过程中5键为传球，或者当临近大门时为射门。#键或*键为高吊球,如果把球踢出界或长传取决于队员在场地内的位置。0键为射门。在非控球时，0键为铲球。";
    String keySummary = "4键向左，6键向右，2键向上，8键向下，1键向左上，3键向右上，7键向左下，9键向右下。0键射门或铲球，5键传球或射门。*键或#键为长传、抢断、高吊球或射门。";
    String pauseHint = "左软键为暂停。";
    // The key summary and the pause hint are joined with no separator. The summary's own closing
    // full stop is what divides them.
    tempStrings[KEY_HELP]            = keySummary + pauseHint;


    //Contact information, translator please remember to modify it according to your local contact information
    String hotline = "5550100";
    // Every contact line ends in \n, including the last one, so CONTACT_INFO ends with a line
    // break.
    String contact = "客服电话："+ hotline +"\n客服邮箱：help@support.example\n";
    // The name line comes first, then the contact block built above.
    tempStrings[CONTACT_INFO]        = "示例公司\n" + contact;
    tempStrings[COPYRIGHT]           = "(c) Acme Studio 2006. All rights reserved.";

    return tempStrings;
  }  //  end of 'buildStrings'


  // Public methods
  // --------------

  /**
   * Obtain a string from the lookup.
   *
   * @param aStringId       index of the required string
   * @return                the string required, or null if out of range.
   */
  public static String getString(int aStringId)
  {
    // Reads the static field once so that the bounds check and the lookup use the same array. This
    // holds even if a constructor call replaces the table in between.
    String[] tempStrings = strings;

    // The parameter is an int while the constants are short, so any int value can arrive. Values
    // outside 0 to STRING_COUNT - 1 give null rather than an exception. Callers must also handle
    // null for in-range indices that have no text.
    if (aStringId < 0  ||  aStringId >= tempStrings.length)
    {
      return null;
    }

    return tempStrings[aStringId];

  }  //  end of 'getString'

}  //  end of 'class LocalizedStrings'
