/*
 * Defines the string keys for knowledge-base messages, sorted into numbered sections KB_C01
 * through KB_C42. Each key's value is spelled exactly like its field name, so code can use either
 * the field or the matching literal. The KB_Msg_Sections array lists the forty-two section
 * prefixes in ascending order. Every key declared below starts with one of those prefixes, then an
 * underscore and a suffix. There are no methods: the class is only a shared vocabulary that other
 * code reads through static references.
 */
package com.ibm.norbevia.smd.utilities;

/**
 * The class is declared final, so it cannot be subclassed, and every member is static, so callers
 * reach members through the class name without creating an instance. The String fields are
 * constant expressions, so Java copies their values into each class that reads them at compile
 * time. A changed value here therefore reaches those classes only after they are recompiled. The
 * array is not a constant expression, so it is always read from this class at run time.
 */
public final class SmdMsgCodes
  {
  //  Knowledge base messages

  // NORBEVIA_C01 case 1
  public static final String KB_C01_CAPTION  = "KB_C01_CAPTION";
  /**
   * These are the section C01 keys; the first of them, KB_C01_CAPTION, is on the line above. As
   * with every key in the class, the value equals the identifier: KB_C01_LABEL holds
   * "KB_C01_LABEL". Renaming a field without changing its string, or changing the string without
   * renaming the field, breaks that match for that key.
   */
  public static final String KB_C01_LABEL   = "KB_C01_LABEL";
  public static final String KB_C01_NAME  = "KB_C01_NAME";
  public static final String KB_C01_TITLE   = "KB_C01_TITLE";
  
  /**
   * Lists the section prefixes, one entry per section, forty-two in all. The entry at index i
   * holds the prefix numbered i + 1, so index 0 is "KB_C01", index 14 is "KB_C15" and index 41 is
   * "KB_C42". The array holds prefixes only, never full keys. A full key such as KB_C03_CODE
   * starts with its section entry, here "KB_C03", followed by an underscore. A new section needs
   * both an entry here and keys that begin with it for the two to stay in step.
   */
  public static final String[] KB_Msg_Sections= 
  {
    "KB_C01"
    ,"KB_C02"
    ,"KB_C03"
    ,"KB_C04"
    ,"KB_C05"
    ,"KB_C06"
    ,"KB_C07"
    ,"KB_C08"
    ,"KB_C09"
    ,"KB_C10"
    ,"KB_C11"
    ,"KB_C12"
    ,"KB_C13"
    ,"KB_C14"
    ,"KB_C15"
    ,"KB_C16"
    ,"KB_C17"
    ,"KB_C18"
    ,"KB_C19"
    ,"KB_C20"
    ,"KB_C21"
    ,"KB_C22"
    ,"KB_C23"
    ,"KB_C24"
    ,"KB_C25"
    ,"KB_C26"
    ,"KB_C27"
    ,"KB_C28"
    ,"KB_C29"
    ,"KB_C30"
    ,"KB_C31"
    ,"KB_C32"
    ,"KB_C33"
    ,"KB_C34"
    ,"KB_C35"
    ,"KB_C36"
    ,"KB_C37"
    ,"KB_C38"
    ,"KB_C39"
    ,"KB_C40"
    ,"KB_C41"
    ,"KB_C42"
  };

//----------------------------------------------
  // NORBEVIA_C02 description
  //----------------------------------------------
  public static final String KB_C02_DESCRIPTION       = "KB_C02_DESCRIPTION";
  /**
   * Keys ending in _ABRV pair with the key of the same name without that suffix, here
   * KB_C02_DESCRIPTION. The same pairing recurs in sections C03, C04, C09, C14, C20, C29, C33,
   * C35, C36, C38, C39 and C41.
   */
  public static final String KB_C02_DESCRIPTION_ABRV  = "KB_C02_DESCRIPTION_ABRV";
  public static final String KB_C02_COMMENT           = "KB_C02_COMMENT";

  //----------------------------------------------
  // NORBEVIA_C03 identifiers
  //----------------------------------------------
  public static final String KB_C03_IDENTIFIER        = "KB_C03_IDENTIFIER";
  /**
   * Section C03 holds several base keys under one prefix: identifier, number, key and code. The
   * section number alone does not pick out a key; the suffix after "KB_C03_" does.
   */
  public static final String KB_C03_IDENTIFIER_ABRV   = "KB_C03_IDENTIFIER_ABRV";
  public static final String KB_C03_NUMBER            = "KB_C03_NUMBER";
  /**
   * KB_C03_NUMBER has two _ABRV variants, told apart by a trailing _1 and _2. It is the only base
   * key in the class with more than one such variant; every other _ABRV key has no numeric tail
   * after the suffix.
   */
  public static final String KB_C03_NUMBER_ABRV_1     = "KB_C03_NUMBER_ABRV_1";
  public static final String KB_C03_NUMBER_ABRV_2     = "KB_C03_NUMBER_ABRV_2";
  public static final String KB_C03_KEY               = "KB_C03_KEY";
  public static final String KB_C03_CODE              = "KB_C03_CODE";
  public static final String KB_C03_CODE_ABRV         = "KB_C03_CODE_ABRV";

  //----------------------------------------------
  // NORBEVIA_C04 - C 10 dates
  //----------------------------------------------
  public static final String KB_C04_DATE              = "KB_C04_DATE";
  /**
   * Date keys span several prefixes rather than one. C04 holds the date key and its _ABRV variant,
   * and C05 through C10 each hold one base key, with C09 adding an _ABRV variant. KB_C07_MONTH,
   * for example, belongs to section "KB_C07" at index 6 of KB_Msg_Sections.
   */
  public static final String KB_C04_DATE_ABRV         = "KB_C04_DATE_ABRV";
  public static final String KB_C05_DAY               = "KB_C05_DAY";
  public static final String KB_C06_WEEK              = "KB_C06_WEEK";
  public static final String KB_C07_MONTH             = "KB_C07_MONTH";
  public static final String KB_C08_YEAR              = "KB_C08_YEAR";
  public static final String KB_C09_QUARTER           = "KB_C09_QUARTER";
  public static final String KB_C09_QUARTER_ABRV      = "KB_C09_QUARTER_ABRV";
  public static final String KB_C10_PERIOD            = "KB_C10_PERIOD";

  //----------------------------------------------
  // NORBEVIA_C11 - C 14  Geography
  //----------------------------------------------
  public static final String KB_C11_COUNTY            = "KB_C11_COUNTY";
  /**
   * Geography keys also span several prefixes. C11 holds five keys, C12 holds two, C13 three and
   * C14 three, including KB_C14_STATE_ABRV. A key's section is given by the prefix in its own
   * name, not by the comment block it sits under.
   */
  public static final String KB_C11_CONTINENT         = "KB_C11_CONTINENT";
  public static final String KB_C11_REGION            = "KB_C11_REGION";
  public static final String KB_C11_DISTRICT          = "KB_C11_DISTRICT";
  public static final String KB_C11_GEOGRAPHY         = "KB_C11_GEOGRAPHY";
  public static final String KB_C12_POSTAL            = "KB_C12_POSTAL";
  public static final String KB_C12_ZIP               = "KB_C12_ZIP";
  public static final String KB_C13_CITY              = "KB_C13_CITY";
  public static final String KB_C13_TOWN              = "KB_C13_TOWN";
  public static final String KB_C13_TOWNSHIP          = "KB_C13_TOWNSHIP";
  public static final String KB_C14_STATE             = "KB_C14_STATE";
  public static final String KB_C14_STATE_ABRV        = "KB_C14_STATE_ABRV";
  public static final String KB_C14_PROVINCE          = "KB_C14_PROVINCE";
  /**
   * KB_C15_COUNTRY carries the C15 prefix even though it is declared inside the block headed C11
   * to C14. Its section entry is "KB_C15", index 14 of KB_Msg_Sections.
   */
  public static final String KB_C15_COUNTRY           = "KB_C15_COUNTRY";

  //----------------------------------------------
  // NORBEVIA_C16 16 Interest
  //----------------------------------------------
  public static final String KB_C16_RATIO             = "KB_C16_RATIO";
  /**
   * Section C16 has six keys, all starting with "KB_C16_", the prefix at index 15 of
   * KB_Msg_Sections.
   */
  public static final String KB_C16_INTEREST          = "KB_C16_INTEREST";
  public static final String KB_C16_PERCENT           = "KB_C16_PERCENT";
  public static final String KB_C16_PERCENTAGE        = "KB_C16_PERCENTAGE";
  public static final String KB_C16_RATE              = "KB_C16_RATE";
  public static final String KB_C16_MARGIN            = "KB_C16_MARGIN";

  //----------------------------------------------
  // NORBEVIA_C17 financial activity
  //----------------------------------------------
  public static final String KB_C17_CREDIT            = "KB_C17_CREDIT";
  /**
   * Section C17 has eight keys, from KB_C17_CREDIT on the line above through KB_C17_FEE.
   */
  public static final String KB_C17_DEBIT             = "KB_C17_DEBIT";
  public static final String KB_C17_PAYMENT           = "KB_C17_PAYMENT";
  public static final String KB_C17_DEPRECIATION      = "KB_C17_DEPRECIATION";
  public static final String KB_C17_DISCOUNT          = "KB_C17_DISCOUNT";
  public static final String KB_C17_SUM               = "KB_C17_SUM";
  public static final String KB_C17_REFUND            = "KB_C17_REFUND";
  public static final String KB_C17_FEE               = "KB_C17_FEE";

  //----------------------------------------------
  // NORBEVIA_C18 financial growth
  //----------------------------------------------
  public static final String KB_C18_REVENUE           = "KB_C18_REVENUE";
  /**
   * Section C18 has ten keys, more than any section from C01 to C39. The larger counts appear only
   * in the tabular sections C40, C41 and C42.
   */
  public static final String KB_C18_PROFIT            = "KB_C18_PROFIT";
  public static final String KB_C18_SALES             = "KB_C18_SALES";
  public static final String KB_C18_GAIN              = "KB_C18_GAIN";
  public static final String KB_C18_INCOME            = "KB_C18_INCOME";
  public static final String KB_C18_ORDER             = "KB_C18_ORDER";
  public static final String KB_C18_GROSS             = "KB_C18_GROSS";
  public static final String KB_C18_NET               = "KB_C18_NET";
  public static final String KB_C18_AMOUNT            = "KB_C18_AMOUNT";
  public static final String KB_C18_VALUE             = "KB_C18_VALUE";

  //----------------------------------------------
  // NORBEVIA_C19 financial decline
  //----------------------------------------------
  public static final String KB_C19_COST              = "KB_C19_COST";
  /**
   * Section C19 has seven keys. KB_C19_RETURN and KB_C18_ORDER share no suffix with any other
   * section, so each suffix in this stretch is unique in the class.
   */
  public static final String KB_C19_LOSS              = "KB_C19_LOSS";
  public static final String KB_C19_EXPENSE           = "KB_C19_EXPENSE";
  public static final String KB_C19_OVERHEAD          = "KB_C19_OVERHEAD";
  public static final String KB_C19_TAX               = "KB_C19_TAX";
  public static final String KB_C19_DUTY              = "KB_C19_DUTY";
  public static final String KB_C19_RETURN            = "KB_C19_RETURN";

  //----------------------------------------------
  // NORBEVIA_C20 volume
  //----------------------------------------------
  public static final String KB_C20_TOTAL             = "KB_C20_TOTAL";
  /**
   * KB_C20_VOLUME and KB_C21_VOLUME end in the same suffix and differ only in their prefix.
   * Matching or trimming keys must therefore keep the section prefix, or these two collide.
   */
  public static final String KB_C20_VOLUME            = "KB_C20_VOLUME";
  public static final String KB_C20_QUANTITY          = "KB_C20_QUANTITY";
  public static final String KB_C20_QUANTITY_ABRV     = "KB_C20_QUANTITY_ABRV";

  //----------------------------------------------
  // NORBEVIA_C21 volume units
  //----------------------------------------------
  public static final String KB_C21_VOLUME            = "KB_C21_VOLUME";

  //----------------------------------------------
  // NORBEVIA_C22 price
  //----------------------------------------------
  public static final String KB_C22_PRICE             = "KB_C22_PRICE";

  //----------------------------------------------
  // NORBEVIA_C23 weight
  //----------------------------------------------
  public static final String KB_C23_LOAD              = "KB_C23_LOAD";
  /**
   * Section C23 holds two keys, KB_C23_LOAD and KB_C23_WEIGHT, under prefix "KB_C23" at index 22.
   */
  public static final String KB_C23_WEIGHT            = "KB_C23_WEIGHT";

  //----------------------------------------------
  // NORBEVIA_C24 time
  //-----------------------------------------------
  public static final String KB_C24_DURATION          = "KB_C24_DURATION";
  /**
   * Section C24 holds two keys, and section C25 below holds one; a section with a single key still
   * has its own entry in KB_Msg_Sections.
   */
  public static final String KB_C24_ELAPSED           = "KB_C24_ELAPSED";

  //---------------------------------------------------
  // NORBEVIA_C25 distance
  //---------------------------------------------------
  public static final String KB_C25_DISTANCE          = "KB_C25_DISTANCE";

  //--------------------------------------------------
  // NORBEVIA_C26 product branch base
  //--------------------------------------------------
  public static final String KB_C26_BRAND             = "KB_C26_BRAND";
  /**
   * Section C26 holds four keys, from KB_C26_BRAND on the line above through KB_C26_PRODUCT.
   */
  public static final String KB_C26_LINE              = "KB_C26_LINE";
  public static final String KB_C26_ITEM              = "KB_C26_ITEM";
  public static final String KB_C26_PRODUCT           = "KB_C26_PRODUCT";

  //----------------------------------------------
  // NORBEVIA_C27 customer
  //-----------------------------------------------
  public static final String KB_C27_CUSTOMER          = "KB_C27_CUSTOMER";
  /**
   * Sections C27 and C28 are small: C27 holds two keys and C28 holds one.
   */
  public static final String KB_C27_CLIENT            = "KB_C27_CLIENT";

  //----------------------------------------------
  // NORBEVIA_C28 industry categories
  //-----------------------------------------------
  public static final String KB_C28_INDUSTRY          = "KB_C28_INDUSTRY";

  //----------------------------------------------
  // NORBEVIA_C29 organization
  //-----------------------------------------------
  public static final String KB_C29_ORGANIZATION      = "KB_C29_ORGANIZATION";
  /**
   * KB_C29_ORGANIZATION_ABRV pairs with KB_C29_ORGANIZATION on the line above, in the same _ABRV
   * pattern used elsewhere.
   */
  public static final String KB_C29_ORGANIZATION_ABRV = "KB_C29_ORGANIZATION_ABRV";

  // NORBEVIA_C30 user
  public static final String KB_C30_PERSON            = "KB_C30_PERSON";
  /**
   * Section C30 holds two keys, KB_C30_PERSON and KB_C30_USER, under the prefix at index 29.
   */
  public static final String KB_C30_USER              = "KB_C30_USER";
  // NORBEVIA_C31 -C35 name
  public static final String KB_C31_FIRST             = "KB_C31_FIRST";
  /**
   * The name block covers prefixes C31 to C35. C31 and C32 hold name-part keys, C33 and C34 hold
   * role keys, and C35 holds address keys. KB_C32_SURNAME, for example, belongs to "KB_C32" at
   * index 31.
   */
  public static final String KB_C31_GIVEN             = "KB_C31_GIVEN";
  public static final String KB_C32_LAST              = "KB_C32_LAST";
  public static final String KB_C32_FAMILY            = "KB_C32_FAMILY";
  public static final String KB_C32_SURNAME           = "KB_C32_SURNAME";
  public static final String KB_C33_EMPLOYEE          = "KB_C33_EMPLOYEE";
  public static final String KB_C33_EMPLOYEE_ABRV     = "KB_C33_EMPLOYEE_ABRV";
  public static final String KB_C34_MANAGER           = "KB_C34_MANAGER";
  /**
   * Section C35 holds KB_C35_ADDRESS, its _ABRV variant and KB_C35_STREET. These keys carry the
   * C35 prefix although they sit under the heading for C31 to C35 names.
   */
  public static final String KB_C35_ADDRESS           = "KB_C35_ADDRESS";
  public static final String KB_C35_ADDRESS_ABRV      = "KB_C35_ADDRESS_ABRV";
  public static final String KB_C35_STREET            = "KB_C35_STREET";

  // NORBEVIA_C36 - C38 contact
  public static final String KB_C36_EMAIL             = "KB_C36_EMAIL";
  /**
   * The contact block spans C36 to C39. C36 holds the email keys, C37 holds two web keys without
   * variants, C38 holds three phone keys and C39 holds two facsimile keys. C39 falls outside the
   * range written in the heading above.
   */
  public static final String KB_C36_EMAIL_ABRV        = "KB_C36_EMAIL_ABRV";
  public static final String KB_C37_WEB               = "KB_C37_WEB";
  public static final String KB_C37_URL               = "KB_C37_URL";
  public static final String KB_C38_PHONE             = "KB_C38_PHONE";
  public static final String KB_C38_TELEPHONE         = "KB_C38_TELEPHONE";
  public static final String KB_C38_TELEPHONE_ABRV    = "KB_C38_TELEPHONE_ABRV";
  public static final String KB_C39_FACSIMILE         = "KB_C39_FACSIMILE";
  public static final String KB_C39_FACSIMILE_ABRV    = "KB_C39_FACSIMILE_ABRV";

  /**
   * Section C40 has twenty keys of the form KB_C40_world_Countries_TAB_n. The values of n rise
   * from 10 to 243 and are not consecutive, so the fields cannot be produced by counting up from
   * one. Each n is simply part of the key string. The mixed case matters, because string keys
   * compare case-sensitively: "KB_C40_world_Countries_TAB_10" differs from an all-upper-case
   * spelling.
   */
  public static final String KB_C40_world_Countries_TAB_10="KB_C40_world_Countries_TAB_10";
  public static final String KB_C40_world_Countries_TAB_13="KB_C40_world_Countries_TAB_13";
  public static final String KB_C40_world_Countries_TAB_31="KB_C40_world_Countries_TAB_31";
  public static final String KB_C40_world_Countries_TAB_39="KB_C40_world_Countries_TAB_39";
  public static final String KB_C40_world_Countries_TAB_45="KB_C40_world_Countries_TAB_45";
  public static final String KB_C40_world_Countries_TAB_75="KB_C40_world_Countries_TAB_75";
  public static final String KB_C40_world_Countries_TAB_83="KB_C40_world_Countries_TAB_83";
  public static final String KB_C40_world_Countries_TAB_109="KB_C40_world_Countries_TAB_109";
  public static final String KB_C40_world_Countries_TAB_112="KB_C40_world_Countries_TAB_112";
  public static final String KB_C40_world_Countries_TAB_147="KB_C40_world_Countries_TAB_147";
  public static final String KB_C40_world_Countries_TAB_162="KB_C40_world_Countries_TAB_162";
  public static final String KB_C40_world_Countries_TAB_189="KB_C40_world_Countries_TAB_189";
  public static final String KB_C40_world_Countries_TAB_209="KB_C40_world_Countries_TAB_209";
  public static final String KB_C40_world_Countries_TAB_211="KB_C40_world_Countries_TAB_211";
  public static final String KB_C40_world_Countries_TAB_218="KB_C40_world_Countries_TAB_218";
  public static final String KB_C40_world_Countries_TAB_219="KB_C40_world_Countries_TAB_219";
  public static final String KB_C40_world_Countries_TAB_230="KB_C40_world_Countries_TAB_230";
  public static final String KB_C40_world_Countries_TAB_237="KB_C40_world_Countries_TAB_237";
  public static final String KB_C40_world_Countries_TAB_238="KB_C40_world_Countries_TAB_238";
  public static final String KB_C40_world_Countries_TAB_243="KB_C40_world_Countries_TAB_243";

  /**
   * Section C41 has forty-four keys in twenty-two pairs. Each KB_C41_NA_States_Provinces0_TAB_n is
   * followed by the same key with _ABRV appended. The values of n run from 1 to 93 and are not
   * consecutive. The digit 0 after "Provinces" belongs to every key in the section and must be
   * kept exactly as written.
   */
  public static final String KB_C41_NA_States_Provinces0_TAB_1="KB_C41_NA_States_Provinces0_TAB_1";
  public static final String KB_C41_NA_States_Provinces0_TAB_1_ABRV="KB_C41_NA_States_Provinces0_TAB_1_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_4="KB_C41_NA_States_Provinces0_TAB_4";
  public static final String KB_C41_NA_States_Provinces0_TAB_4_ABRV="KB_C41_NA_States_Provinces0_TAB_4_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_5="KB_C41_NA_States_Provinces0_TAB_5";
  public static final String KB_C41_NA_States_Provinces0_TAB_5_ABRV="KB_C41_NA_States_Provinces0_TAB_5_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_6="KB_C41_NA_States_Provinces0_TAB_6";
  public static final String KB_C41_NA_States_Provinces0_TAB_6_ABRV="KB_C41_NA_States_Provinces0_TAB_6_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_8="KB_C41_NA_States_Provinces0_TAB_8";
  public static final String KB_C41_NA_States_Provinces0_TAB_8_ABRV="KB_C41_NA_States_Provinces0_TAB_8_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_10="KB_C41_NA_States_Provinces0_TAB_10";
  public static final String KB_C41_NA_States_Provinces0_TAB_10_ABRV="KB_C41_NA_States_Provinces0_TAB_10_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_11="KB_C41_NA_States_Provinces0_TAB_11";
  public static final String KB_C41_NA_States_Provinces0_TAB_11_ABRV="KB_C41_NA_States_Provinces0_TAB_11_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_13="KB_C41_NA_States_Provinces0_TAB_13";
  public static final String KB_C41_NA_States_Provinces0_TAB_13_ABRV="KB_C41_NA_States_Provinces0_TAB_13_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_46="KB_C41_NA_States_Provinces0_TAB_46";
  public static final String KB_C41_NA_States_Provinces0_TAB_46_ABRV="KB_C41_NA_States_Provinces0_TAB_46_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_50="KB_C41_NA_States_Provinces0_TAB_50";
  public static final String KB_C41_NA_States_Provinces0_TAB_50_ABRV="KB_C41_NA_States_Provinces0_TAB_50_ABRV";
  /**
   * Within a C41 pair, both keys share the same n. For n = 51 the pair is
   * KB_C41_NA_States_Provinces0_TAB_51 and KB_C41_NA_States_Provinces0_TAB_51_ABRV, so removing
   * one without the other leaves an unpaired key.
   */
  public static final String KB_C41_NA_States_Provinces0_TAB_51="KB_C41_NA_States_Provinces0_TAB_51";
  public static final String KB_C41_NA_States_Provinces0_TAB_51_ABRV="KB_C41_NA_States_Provinces0_TAB_51_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_55="KB_C41_NA_States_Provinces0_TAB_55";
  public static final String KB_C41_NA_States_Provinces0_TAB_55_ABRV="KB_C41_NA_States_Provinces0_TAB_55_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_60="KB_C41_NA_States_Provinces0_TAB_60";
  public static final String KB_C41_NA_States_Provinces0_TAB_60_ABRV="KB_C41_NA_States_Provinces0_TAB_60_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_61="KB_C41_NA_States_Provinces0_TAB_61";
  public static final String KB_C41_NA_States_Provinces0_TAB_61_ABRV="KB_C41_NA_States_Provinces0_TAB_61_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_65="KB_C41_NA_States_Provinces0_TAB_65";
  public static final String KB_C41_NA_States_Provinces0_TAB_65_ABRV="KB_C41_NA_States_Provinces0_TAB_65_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_71="KB_C41_NA_States_Provinces0_TAB_71";
  public static final String KB_C41_NA_States_Provinces0_TAB_71_ABRV="KB_C41_NA_States_Provinces0_TAB_71_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_77="KB_C41_NA_States_Provinces0_TAB_77";
  public static final String KB_C41_NA_States_Provinces0_TAB_77_ABRV="KB_C41_NA_States_Provinces0_TAB_77_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_80="KB_C41_NA_States_Provinces0_TAB_80";
  public static final String KB_C41_NA_States_Provinces0_TAB_80_ABRV="KB_C41_NA_States_Provinces0_TAB_80_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_81="KB_C41_NA_States_Provinces0_TAB_81";
  public static final String KB_C41_NA_States_Provinces0_TAB_81_ABRV="KB_C41_NA_States_Provinces0_TAB_81_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_88="KB_C41_NA_States_Provinces0_TAB_88";
  public static final String KB_C41_NA_States_Provinces0_TAB_88_ABRV="KB_C41_NA_States_Provinces0_TAB_88_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_89="KB_C41_NA_States_Provinces0_TAB_89";
  public static final String KB_C41_NA_States_Provinces0_TAB_89_ABRV="KB_C41_NA_States_Provinces0_TAB_89_ABRV";
  public static final String KB_C41_NA_States_Provinces0_TAB_93="KB_C41_NA_States_Provinces0_TAB_93";
  public static final String KB_C41_NA_States_Provinces0_TAB_93_ABRV="KB_C41_NA_States_Provinces0_TAB_93_ABRV";

  /**
   * Section C42 has twenty-nine keys of the form KB_C42_world_MajorCities_TAB_n, using the same
   * _TAB_n layout as C40. The values of n range from 9 to 305.
   */
  public static final String KB_C42_world_MajorCities_TAB_9="KB_C42_world_MajorCities_TAB_9";
  public static final String KB_C42_world_MajorCities_TAB_24="KB_C42_world_MajorCities_TAB_24";
  public static final String KB_C42_world_MajorCities_TAB_27="KB_C42_world_MajorCities_TAB_27";
  public static final String KB_C42_world_MajorCities_TAB_46="KB_C42_world_MajorCities_TAB_46";
  public static final String KB_C42_world_MajorCities_TAB_63="KB_C42_world_MajorCities_TAB_63";
  public static final String KB_C42_world_MajorCities_TAB_66="KB_C42_world_MajorCities_TAB_66";
  public static final String KB_C42_world_MajorCities_TAB_69="KB_C42_world_MajorCities_TAB_69";
  public static final String KB_C42_world_MajorCities_TAB_71="KB_C42_world_MajorCities_TAB_71";
  public static final String KB_C42_world_MajorCities_TAB_82="KB_C42_world_MajorCities_TAB_82";
  public static final String KB_C42_world_MajorCities_TAB_83="KB_C42_world_MajorCities_TAB_83";
  public static final String KB_C42_world_MajorCities_TAB_87="KB_C42_world_MajorCities_TAB_87";
  public static final String KB_C42_world_MajorCities_TAB_90="KB_C42_world_MajorCities_TAB_90";
  public static final String KB_C42_world_MajorCities_TAB_98="KB_C42_world_MajorCities_TAB_98";
  public static final String KB_C42_world_MajorCities_TAB_99="KB_C42_world_MajorCities_TAB_99";
  public static final String KB_C42_world_MajorCities_TAB_128="KB_C42_world_MajorCities_TAB_128";
  public static final String KB_C42_world_MajorCities_TAB_131="KB_C42_world_MajorCities_TAB_131";
  public static final String KB_C42_world_MajorCities_TAB_135="KB_C42_world_MajorCities_TAB_135";
  public static final String KB_C42_world_MajorCities_TAB_139="KB_C42_world_MajorCities_TAB_139";
  public static final String KB_C42_world_MajorCities_TAB_141="KB_C42_world_MajorCities_TAB_141";
  public static final String KB_C42_world_MajorCities_TAB_145="KB_C42_world_MajorCities_TAB_145";
  public static final String KB_C42_world_MajorCities_TAB_148="KB_C42_world_MajorCities_TAB_148";
  public static final String KB_C42_world_MajorCities_TAB_157="KB_C42_world_MajorCities_TAB_157";
  public static final String KB_C42_world_MajorCities_TAB_175="KB_C42_world_MajorCities_TAB_175";
  public static final String KB_C42_world_MajorCities_TAB_177="KB_C42_world_MajorCities_TAB_177";
  public static final String KB_C42_world_MajorCities_TAB_178="KB_C42_world_MajorCities_TAB_178";
  public static final String KB_C42_world_MajorCities_TAB_181="KB_C42_world_MajorCities_TAB_181";
  public static final String KB_C42_world_MajorCities_TAB_185="KB_C42_world_MajorCities_TAB_185";
  /**
   * KB_C42_world_MajorCities_TAB_133 is declared after TAB_185, so declaration order does not
   * follow n. Code should refer to these keys by name, not by position in the source.
   */
  public static final String KB_C42_world_MajorCities_TAB_133="KB_C42_world_MajorCities_TAB_133";
  public static final String KB_C42_world_MajorCities_TAB_305="KB_C42_world_MajorCities_TAB_305";


  
 }
