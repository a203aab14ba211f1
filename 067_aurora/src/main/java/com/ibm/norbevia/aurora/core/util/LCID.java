/*
 * Translates a numeric language identifier into an ICU ULocale through a fixed lookup table.
 * toLocale keeps only the low 16 bits of its argument, narrows them to a short and looks that
 * value up in a static HashMap. The static initializer fills that map once, during class
 * initialization. Table keys and lookups pass through the same short cast, so values at or above
 * 0x8000, stored as negative shorts, still match. A key with no entry gives null rather than an
 * exception, so callers must handle a missing locale. The constructor always throws, so the class
 * is used only through its static method.
 */
package com.ibm.norbevia.aurora.core.util;

import com.ibm.icu.util.ULocale;

import java.util.HashMap;
import java.util.Map;

/**
 * A class which handles Windows (Language Identifier) LCIDs as defined by
 * Microsoft.
 * 
 * Only the language identifier portion (the low 16 bits) of an LCID is used
 * for the lookup.
 */

public class LCID
{
	//--------------------------------------------------------------------------
	/**
	 * Converts the given LCID to a ULocale
	 * 
	 * @param lcid
	 *            LCID
	 * 
	 * @return ULocale equivalent, null if none available
	 */
	public static ULocale toLocale(int lcid)
	{
		// The mask drops every bit above 16, so arguments that differ only there yield the same
		// locale. For example, 0x00010409 masks to 0x0409, which maps to en_US. An argument of -1
		// masks to 0xffff, narrows to the short -1, finds no entry and returns null because
		// HashMap.get gives null for an absent key. The short cast also makes the key box to
		// Short. A plain int would box to Integer, which never equals a Short key, so every lookup
		// would miss.
		return mLangIdToULocale.get((short) (lcid & LANG_ID_MASK));
	}

	/**
	 * Selects the 16 bits the lookup key is built from, giving a value from 0 to 65535. The cast
	 * in toLocale then folds that range onto the signed short range, in the same way the table
	 * keys are folded when they are put.
	 */
	private final static int LANG_ID_MASK = 0xffff;
	/**
	 * Written only by the static block below and read only by toLocale, with boxed Short keys.
	 * Static initializers run in textual order, so this field initializer has created the map
	 * before the block's puts run. Nothing in this class writes to the map after class
	 * initialization, and that finishes before any call to toLocale can read it.
	 */
	private static final Map<Short, ULocale> mLangIdToULocale = new HashMap<>();
	/**
	 * Runs once during class initialization, before toLocale can be called. Each put boxes its
	 * short key to Short. If a key is put more than once, HashMap keeps the value from the later
	 * put.
	 */
	static
	{
        // Key 0x0004 has nothing set above its low byte and maps to a tag with no country. ULocale
        // reads the four-letter second part as a script, so getCountry on the result is empty and
        // only language and script are set.
        mLangIdToULocale.put((short)0x0004, new ULocale("zh_Hans"));
        // The first block of keys, starting here, all have 0x04 as their upper byte. Later blocks
        // with upper byte 0x08, 0x0c, 0x10 and so on reuse low bytes from this block.
        mLangIdToULocale.put((short)0x0401, new ULocale("ar_SA"));
        mLangIdToULocale.put((short)0x0402, new ULocale("bg_BG"));
        mLangIdToULocale.put((short)0x0403, new ULocale("ca_ES"));
        mLangIdToULocale.put((short)0x0404, new ULocale("zh_TW"));
        mLangIdToULocale.put((short)0x0405, new ULocale("cs_CZ"));
        mLangIdToULocale.put((short)0x0406, new ULocale("da_DK"));
        mLangIdToULocale.put((short)0x0407, new ULocale("de_DE"));
        mLangIdToULocale.put((short)0x0408, new ULocale("el_GR"));
        mLangIdToULocale.put((short)0x0409, new ULocale("en_US"));
        mLangIdToULocale.put((short)0x040a, new ULocale("es_ES"));
        mLangIdToULocale.put((short)0x040b, new ULocale("fi_FI"));
        mLangIdToULocale.put((short)0x040c, new ULocale("fr_FR"));
        mLangIdToULocale.put((short)0x040d, new ULocale("he_IL"));
        mLangIdToULocale.put((short)0x040e, new ULocale("hu_HU"));
        mLangIdToULocale.put((short)0x040f, new ULocale("is_IS"));
        mLangIdToULocale.put((short)0x0410, new ULocale("it_IT"));
        mLangIdToULocale.put((short)0x0411, new ULocale("ja_JP"));
        mLangIdToULocale.put((short)0x0412, new ULocale("ko_KR"));
        mLangIdToULocale.put((short)0x0413, new ULocale("nl_NL"));
        mLangIdToULocale.put((short)0x0414, new ULocale("nb_NO"));
        mLangIdToULocale.put((short)0x0415, new ULocale("pl_PL"));
        mLangIdToULocale.put((short)0x0416, new ULocale("pt_BR"));
        mLangIdToULocale.put((short)0x0417, new ULocale("rm_CH"));
        mLangIdToULocale.put((short)0x0418, new ULocale("ro_RO"));
        mLangIdToULocale.put((short)0x0419, new ULocale("ru_RU"));
        mLangIdToULocale.put((short)0x041a, new ULocale("hr_HR"));
        mLangIdToULocale.put((short)0x041b, new ULocale("sk_SK"));
        mLangIdToULocale.put((short)0x041c, new ULocale("sq_AL"));
        mLangIdToULocale.put((short)0x041d, new ULocale("sv_SE"));
        mLangIdToULocale.put((short)0x041e, new ULocale("th_TH"));
        mLangIdToULocale.put((short)0x041f, new ULocale("tr_TR"));
        mLangIdToULocale.put((short)0x0420, new ULocale("ur_PK"));
        mLangIdToULocale.put((short)0x0421, new ULocale("id_ID"));
        mLangIdToULocale.put((short)0x0422, new ULocale("uk_UA"));
        mLangIdToULocale.put((short)0x0423, new ULocale("be_BY"));
        mLangIdToULocale.put((short)0x0424, new ULocale("sl_SI"));
        mLangIdToULocale.put((short)0x0425, new ULocale("et_EE"));
        mLangIdToULocale.put((short)0x0426, new ULocale("lv_LV"));
        mLangIdToULocale.put((short)0x0427, new ULocale("lt_LT"));
        // Three-part ids like this one are split by ULocale at the underscores into language,
        // script and country, so the returned locale carries a script as well as a region.
        mLangIdToULocale.put((short)0x0428, new ULocale("tg_Cyrl_TJ"));
        mLangIdToULocale.put((short)0x0429, new ULocale("fa_IR"));
        mLangIdToULocale.put((short)0x042a, new ULocale("vi_VN"));
        mLangIdToULocale.put((short)0x042b, new ULocale("hy_AM"));
        mLangIdToULocale.put((short)0x042c, new ULocale("az_Latn_AZ"));
        mLangIdToULocale.put((short)0x042d, new ULocale("eu_ES"));
        mLangIdToULocale.put((short)0x042e, new ULocale("wen_DE"));
        mLangIdToULocale.put((short)0x042f, new ULocale("mk_MK"));
        mLangIdToULocale.put((short)0x0430, new ULocale("st_ZA"));
        mLangIdToULocale.put((short)0x0431, new ULocale("ts_ZA"));
        mLangIdToULocale.put((short)0x0432, new ULocale("tn_ZA"));
        mLangIdToULocale.put((short)0x0433, new ULocale("ven_ZA"));
        mLangIdToULocale.put((short)0x0434, new ULocale("xh_ZA"));
        mLangIdToULocale.put((short)0x0435, new ULocale("zu_ZA"));
        mLangIdToULocale.put((short)0x0436, new ULocale("Af_ZA"));
        mLangIdToULocale.put((short)0x0437, new ULocale("ka_GE"));
        mLangIdToULocale.put((short)0x0438, new ULocale("fo_FO"));
        mLangIdToULocale.put((short)0x0439, new ULocale("hi_IN"));
        mLangIdToULocale.put((short)0x043a, new ULocale("mt_MT"));
        mLangIdToULocale.put((short)0x043b, new ULocale("se_NO"));
        // Some entries, like this one, give only a language code, so the locale toLocale returns
        // for them has an empty country and no script.
        mLangIdToULocale.put((short)0x043d, new ULocale("yi"));
        mLangIdToULocale.put((short)0x043e, new ULocale("ms_MY"));
        mLangIdToULocale.put((short)0x043f, new ULocale("kk_KZ"));
        mLangIdToULocale.put((short)0x0440, new ULocale("ky_KG"));
        mLangIdToULocale.put((short)0x0441, new ULocale("sw_KE"));
        mLangIdToULocale.put((short)0x0442, new ULocale("tk_TM"));
        mLangIdToULocale.put((short)0x0443, new ULocale("uz_Latn_UZ"));
        mLangIdToULocale.put((short)0x0444, new ULocale("tt_RU"));
        mLangIdToULocale.put((short)0x0445, new ULocale("bn_IN"));
        mLangIdToULocale.put((short)0x0446, new ULocale("pa_IN"));
        mLangIdToULocale.put((short)0x0447, new ULocale("gu_IN"));
        mLangIdToULocale.put((short)0x0448, new ULocale("or_IN"));
        mLangIdToULocale.put((short)0x0449, new ULocale("ta_IN"));
        mLangIdToULocale.put((short)0x044a, new ULocale("te_IN"));
        mLangIdToULocale.put((short)0x044b, new ULocale("kn_IN"));
        mLangIdToULocale.put((short)0x044c, new ULocale("ml_IN"));
        mLangIdToULocale.put((short)0x044d, new ULocale("as_IN"));
        mLangIdToULocale.put((short)0x044e, new ULocale("mr_IN"));
        mLangIdToULocale.put((short)0x044f, new ULocale("sa_IN"));
        mLangIdToULocale.put((short)0x0450, new ULocale("mn_MN"));
        mLangIdToULocale.put((short)0x0451, new ULocale("bo_CN"));
        mLangIdToULocale.put((short)0x0452, new ULocale("cy_GB"));
        mLangIdToULocale.put((short)0x0453, new ULocale("km_KH"));
        mLangIdToULocale.put((short)0x0454, new ULocale("lo_LA"));
        mLangIdToULocale.put((short)0x0455, new ULocale("my_MM"));
        mLangIdToULocale.put((short)0x0456, new ULocale("gl_ES"));
        mLangIdToULocale.put((short)0x0457, new ULocale("kok_IN"));
        mLangIdToULocale.put((short)0x0458, new ULocale("mni"));
        mLangIdToULocale.put((short)0x0459, new ULocale("sd_IN"));
        mLangIdToULocale.put((short)0x045a, new ULocale("syr_SY"));
        mLangIdToULocale.put((short)0x045b, new ULocale("si_LK"));
        mLangIdToULocale.put((short)0x045c, new ULocale("chr_US"));
        mLangIdToULocale.put((short)0x045d, new ULocale("iu_Cans_CA"));
        mLangIdToULocale.put((short)0x045e, new ULocale("am_ET"));
        mLangIdToULocale.put((short)0x045f, new ULocale("tmz"));
        mLangIdToULocale.put((short)0x0460, new ULocale("ks"));
        mLangIdToULocale.put((short)0x0461, new ULocale("ne_NP"));
        mLangIdToULocale.put((short)0x0462, new ULocale("fy_NL"));
        mLangIdToULocale.put((short)0x0463, new ULocale("ps_AF"));
        mLangIdToULocale.put((short)0x0464, new ULocale("fil_PH"));
        mLangIdToULocale.put((short)0x0465, new ULocale("dv_MV"));
        mLangIdToULocale.put((short)0x0466, new ULocale("bin_NG"));
        mLangIdToULocale.put((short)0x0467, new ULocale("fuv_NG"));
        mLangIdToULocale.put((short)0x0468, new ULocale("ha_Latn_NG"));
        mLangIdToULocale.put((short)0x0469, new ULocale("ibb_NG"));
        mLangIdToULocale.put((short)0x046a, new ULocale("yo_NG"));
        mLangIdToULocale.put((short)0x046b, new ULocale("quz_BO"));
        mLangIdToULocale.put((short)0x046c, new ULocale("nso_ZA"));
        mLangIdToULocale.put((short)0x046d, new ULocale("ba_RU"));
        mLangIdToULocale.put((short)0x046e, new ULocale("lb_LU"));
        mLangIdToULocale.put((short)0x046f, new ULocale("kl_GL"));
        mLangIdToULocale.put((short)0x0470, new ULocale("ig_NG"));
        mLangIdToULocale.put((short)0x0471, new ULocale("kr_NG"));
        mLangIdToULocale.put((short)0x0472, new ULocale("gaz_ET"));
        mLangIdToULocale.put((short)0x0473, new ULocale("ti_ER"));
        mLangIdToULocale.put((short)0x0474, new ULocale("gn_PY"));
        mLangIdToULocale.put((short)0x0475, new ULocale("haw_US"));
        mLangIdToULocale.put((short)0x0476, new ULocale("la"));
        mLangIdToULocale.put((short)0x0477, new ULocale("so_SO"));
        mLangIdToULocale.put((short)0x0478, new ULocale("ii_CN"));
        mLangIdToULocale.put((short)0x0479, new ULocale("pap_AN"));
        mLangIdToULocale.put((short)0x047a, new ULocale("arn_CL"));
        mLangIdToULocale.put((short)0x047c, new ULocale("moh_CA"));
        mLangIdToULocale.put((short)0x047e, new ULocale("br_FR"));
        mLangIdToULocale.put((short)0x0480, new ULocale("ug_CN"));
        mLangIdToULocale.put((short)0x0481, new ULocale("mi_NZ"));
        mLangIdToULocale.put((short)0x0482, new ULocale("oc_FR"));
        mLangIdToULocale.put((short)0x0483, new ULocale("co_FR"));
        mLangIdToULocale.put((short)0x0484, new ULocale("gsw_FR"));
        mLangIdToULocale.put((short)0x0485, new ULocale("sah_RU"));
        mLangIdToULocale.put((short)0x0486, new ULocale("qut_GT"));
        mLangIdToULocale.put((short)0x0487, new ULocale("rw_RW"));
        mLangIdToULocale.put((short)0x0488, new ULocale("wo_SN"));
        mLangIdToULocale.put((short)0x048c, new ULocale("prs_AF"));
        mLangIdToULocale.put((short)0x048d, new ULocale("plt_MG"));
        // From here the keys repeat a low byte from the 0x04 block with a higher upper byte. The
        // value usually keeps that block's language with another region: 0x0407 gives de_DE, this
        // block's 0x0807 gives de_CH, and 0x0c07 further down gives de_AT.
        mLangIdToULocale.put((short)0x0801, new ULocale("ar_IQ"));
        mLangIdToULocale.put((short)0x0804, new ULocale("zh_CN"));
        mLangIdToULocale.put((short)0x0807, new ULocale("de_CH"));
        mLangIdToULocale.put((short)0x0809, new ULocale("en_GB"));
        mLangIdToULocale.put((short)0x080a, new ULocale("es_MX"));
        mLangIdToULocale.put((short)0x080c, new ULocale("fr_BE"));
        mLangIdToULocale.put((short)0x0810, new ULocale("it_CH"));
        mLangIdToULocale.put((short)0x0813, new ULocale("nl_BE"));
        mLangIdToULocale.put((short)0x0814, new ULocale("nn_NO"));
        mLangIdToULocale.put((short)0x0816, new ULocale("pt_PT"));
        mLangIdToULocale.put((short)0x0818, new ULocale("ro_MO"));
        mLangIdToULocale.put((short)0x0819, new ULocale("ru_MO"));
        mLangIdToULocale.put((short)0x081a, new ULocale("sr_Latn_CS"));
        mLangIdToULocale.put((short)0x081d, new ULocale("sv_FI"));
        mLangIdToULocale.put((short)0x0820, new ULocale("ur_IN"));
        mLangIdToULocale.put((short)0x082c, new ULocale("az_Cyrl_AZ"));
        mLangIdToULocale.put((short)0x082e, new ULocale("dsb_DE"));
        mLangIdToULocale.put((short)0x083b, new ULocale("se_SE"));
        mLangIdToULocale.put((short)0x083c, new ULocale("ga_IE"));
        mLangIdToULocale.put((short)0x083e, new ULocale("ms_BN"));
        mLangIdToULocale.put((short)0x0843, new ULocale("uz_Cyrl_UZ"));
        mLangIdToULocale.put((short)0x0845, new ULocale("bn_BD"));
        mLangIdToULocale.put((short)0x0846, new ULocale("pa_PK"));
        mLangIdToULocale.put((short)0x0850, new ULocale("mn_Mong_CN"));
        mLangIdToULocale.put((short)0x0851, new ULocale("bo_BT"));
        mLangIdToULocale.put((short)0x0859, new ULocale("sd_PK"));
        mLangIdToULocale.put((short)0x085d, new ULocale("iu_Latn_CA"));
        mLangIdToULocale.put((short)0x085f, new ULocale("tzm_Latn_DZ"));
        // 0x0860 and 0x0460 map to equal locales, so the returned value alone does not show which
        // of the two keys was looked up.
        mLangIdToULocale.put((short)0x0860, new ULocale("ks"));
        mLangIdToULocale.put((short)0x0861, new ULocale("ne_IN"));
        mLangIdToULocale.put((short)0x086b, new ULocale("quz_EC"));
        mLangIdToULocale.put((short)0x0873, new ULocale("ti_ET"));
        mLangIdToULocale.put((short)0x0c01, new ULocale("ar_EG"));
        mLangIdToULocale.put((short)0x0c04, new ULocale("zh_HK"));
        mLangIdToULocale.put((short)0x0c07, new ULocale("de_AT"));
        mLangIdToULocale.put((short)0x0c09, new ULocale("en_AU"));
        mLangIdToULocale.put((short)0x0c0a, new ULocale("es_ES"));
        mLangIdToULocale.put((short)0x0c0c, new ULocale("fr_CA"));
        mLangIdToULocale.put((short)0x0c1a, new ULocale("sr_Cyrl_CS"));
        mLangIdToULocale.put((short)0x0c1a, new ULocale("sr_Cyrl_CS"));
        mLangIdToULocale.put((short)0x0c3b, new ULocale("se_FI"));
        mLangIdToULocale.put((short)0x0c5f, new ULocale("tmz_MA"));
        mLangIdToULocale.put((short)0x0c6b, new ULocale("quz_PE"));
        mLangIdToULocale.put((short)0x1001, new ULocale("ar_LY"));
        mLangIdToULocale.put((short)0x1004, new ULocale("zh_SG"));
        mLangIdToULocale.put((short)0x1007, new ULocale("de_LU"));
        mLangIdToULocale.put((short)0x1009, new ULocale("en_CA"));
        mLangIdToULocale.put((short)0x100a, new ULocale("es_GT"));
        mLangIdToULocale.put((short)0x100c, new ULocale("fr_CH"));
        mLangIdToULocale.put((short)0x101a, new ULocale("hr_BA"));
        mLangIdToULocale.put((short)0x103b, new ULocale("smj_NO"));
        mLangIdToULocale.put((short)0x1401, new ULocale("ar_DZ"));
        mLangIdToULocale.put((short)0x1404, new ULocale("zh_MO"));
        mLangIdToULocale.put((short)0x1407, new ULocale("de_LI"));
        mLangIdToULocale.put((short)0x1409, new ULocale("en_NZ"));
        mLangIdToULocale.put((short)0x140a, new ULocale("es_CR"));
        mLangIdToULocale.put((short)0x140c, new ULocale("fr_LU"));
        mLangIdToULocale.put((short)0x141a, new ULocale("bs_Latn_BA"));
        mLangIdToULocale.put((short)0x143b, new ULocale("smj_SE"));
        mLangIdToULocale.put((short)0x1801, new ULocale("ar_MA"));
        mLangIdToULocale.put((short)0x1809, new ULocale("en_IE"));
        mLangIdToULocale.put((short)0x180a, new ULocale("es_PA"));
        mLangIdToULocale.put((short)0x180c, new ULocale("fr_MC"));
        mLangIdToULocale.put((short)0x181a, new ULocale("sr_Latn_BA"));
        mLangIdToULocale.put((short)0x183b, new ULocale("sma_NO"));
        mLangIdToULocale.put((short)0x1c01, new ULocale("ar_TN"));
        mLangIdToULocale.put((short)0x1c09, new ULocale("en_ZA"));
        mLangIdToULocale.put((short)0x1c0a, new ULocale("es_DO"));
        mLangIdToULocale.put((short)0x1c0c, new ULocale("fr_West Indies"));
        mLangIdToULocale.put((short)0x1c1a, new ULocale("sr_Cyrl_BA"));
        mLangIdToULocale.put((short)0x1c3b, new ULocale("sma_SE"));
        mLangIdToULocale.put((short)0x2001, new ULocale("ar_OM"));
        mLangIdToULocale.put((short)0x2009, new ULocale("en_JM"));
        mLangIdToULocale.put((short)0x200a, new ULocale("es_VE"));
        mLangIdToULocale.put((short)0x200c, new ULocale("fr_RE"));
        mLangIdToULocale.put((short)0x201a, new ULocale("bs_Cyrl_BA"));
        mLangIdToULocale.put((short)0x203b, new ULocale("sms_FI"));
        mLangIdToULocale.put((short)0x2401, new ULocale("ar_YE"));
        mLangIdToULocale.put((short)0x2409, new ULocale("en_CB"));
        mLangIdToULocale.put((short)0x240a, new ULocale("es_CO"));
        mLangIdToULocale.put((short)0x240c, new ULocale("fr_CG"));
        mLangIdToULocale.put((short)0x243b, new ULocale("smn_FI"));
        // 0x2801 maps to Arabic (Syria).
        mLangIdToULocale.put((short)0x2801, new ULocale("ar_SY"));
        mLangIdToULocale.put((short)0x2809, new ULocale("en_BZ"));
        mLangIdToULocale.put((short)0x280a, new ULocale("es_PE"));
        mLangIdToULocale.put((short)0x280c, new ULocale("fr_SN"));
        mLangIdToULocale.put((short)0x2c01, new ULocale("ar_JO"));
        mLangIdToULocale.put((short)0x2c09, new ULocale("en_TT"));
        mLangIdToULocale.put((short)0x2c0a, new ULocale("es_AR"));
        mLangIdToULocale.put((short)0x2c0c, new ULocale("fr_CM"));
        mLangIdToULocale.put((short)0x3001, new ULocale("ar_LB"));
        mLangIdToULocale.put((short)0x3009, new ULocale("en_ZW"));
        mLangIdToULocale.put((short)0x300a, new ULocale("es_EC"));
        mLangIdToULocale.put((short)0x300c, new ULocale("fr_CI"));
        mLangIdToULocale.put((short)0x3401, new ULocale("ar_KW"));
        mLangIdToULocale.put((short)0x3409, new ULocale("en_PH"));
        mLangIdToULocale.put((short)0x340a, new ULocale("es_CL"));
        mLangIdToULocale.put((short)0x340c, new ULocale("fr_ML"));
        mLangIdToULocale.put((short)0x3801, new ULocale("ar_AE"));
        mLangIdToULocale.put((short)0x3809, new ULocale("en_ID"));
        mLangIdToULocale.put((short)0x380a, new ULocale("es_UY"));
        mLangIdToULocale.put((short)0x380c, new ULocale("fr_MA"));
        mLangIdToULocale.put((short)0x3c01, new ULocale("ar_BH"));
        mLangIdToULocale.put((short)0x3c09, new ULocale("en_HK"));
        mLangIdToULocale.put((short)0x3c0a, new ULocale("es_PY"));
        mLangIdToULocale.put((short)0x3c0c, new ULocale("fr_HT"));
        mLangIdToULocale.put((short)0x4001, new ULocale("ar_QA"));
        mLangIdToULocale.put((short)0x4009, new ULocale("en_IN"));
        mLangIdToULocale.put((short)0x400a, new ULocale("es_BO"));
        mLangIdToULocale.put((short)0x4409, new ULocale("en_MY"));
        mLangIdToULocale.put((short)0x440a, new ULocale("es_SV"));
        mLangIdToULocale.put((short)0x4809, new ULocale("en_SG"));
        mLangIdToULocale.put((short)0x480a, new ULocale("es_HN"));
        mLangIdToULocale.put((short)0x4c0a, new ULocale("es_NI"));
        mLangIdToULocale.put((short)0x500a, new ULocale("es_PR"));
        mLangIdToULocale.put((short)0x540a, new ULocale("es_US"));
        // Like 0x0004 at the start of the table, this key yields a locale with a script and no
        // country.
        mLangIdToULocale.put((short)0x7c04, new ULocale("zh_Hant"));
        // This key is above 0x7fff, so the (short) cast stores it as a negative Short. toLocale
        // applies the same cast, so toLocale(0xe40c), or toLocale(0x0001e40c) after masking, still
        // finds this entry.
        mLangIdToULocale.put((short)0xe40c, new ULocale("fr_North Africa"));
    }

    // Can't instantiate static utility class
    protected LCID()
    {
        // Throws on every construction, including through a subclass, because any subclass
        // constructor must call this one. Despite the protected access, no working instance can be
        // created.
        throw new RuntimeException("LCID static utility clas sshould not be instantiated");
    }
}
