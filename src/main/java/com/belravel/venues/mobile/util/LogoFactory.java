/*
 * Turns a key prefix and a three-letter team code into a logo drawable id. Two static maps, one
 * per background type, are filled once in the static initializer. logoForTriCode picks the map
 * from the BackgroundType, upper-cases the code and returns 0 when nothing matches. antiAliasLogo
 * enables smoothing on a bitmap logo already placed in an ImageView.
 */
package com.belravel.venues.mobile.util;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.facebook.android.R;
import com.belravel.common.android.util.ThemeManager;

import java.util.HashMap;
import java.util.Map;

public class LogoFactory {

	/**
	 * Callers pass one of these as sport_code. The underscore is part of the key, so "NBA" without
	 * it matches nothing and gives 0.
	 */
	public static final String NBA_PREFIX = "NBA_";
	public static final String NHL_PREFIX = "NHL_";
	
	/**
	 * Both maps are written only in the static initializer and only read afterwards. They hold the
	 * same 60 keys, 30 under each prefix, mapped to the light and dark variants of each logo.
	 */
	private static final Map<String, Integer> logosLight, logosDark;
	
	/*
	 * Create mappings of NBA and NHL tri-letter codes to resource IDs of logos
	 */
	static{
		logosLight = new HashMap<String, Integer>();
		// Keys are the prefix joined to an upper-case code: NBA_PREFIX + "ATL" gives "NBA_ATL".
		logosLight.put(NBA_PREFIX + "ATL", R.drawable.nba_atl_light);
		logosLight.put(NBA_PREFIX + "BOS", R.drawable.nba_bos_light);
		logosLight.put(NBA_PREFIX + "CHA", R.drawable.nba_cha_light);
		logosLight.put(NBA_PREFIX + "CHI", R.drawable.nba_chi_light);
		logosLight.put(NBA_PREFIX + "CLE", R.drawable.nba_cle_light);
		logosLight.put(NBA_PREFIX + "DAL", R.drawable.nba_dal_light);
		logosLight.put(NBA_PREFIX + "DEN", R.drawable.nba_den_light);
		logosLight.put(NBA_PREFIX + "DET", R.drawable.nba_det_light);
		logosLight.put(NBA_PREFIX + "GSW", R.drawable.nba_gsw_light);
		logosLight.put(NBA_PREFIX + "HOU", R.drawable.nba_hou_light);
		logosLight.put(NBA_PREFIX + "IND", R.drawable.nba_ind_light);
		logosLight.put(NBA_PREFIX + "LAC", R.drawable.nba_lac_light);
		logosLight.put(NBA_PREFIX + "LAL", R.drawable.nba_lal_light);
		logosLight.put(NBA_PREFIX + "MEM", R.drawable.nba_mem_light);
		logosLight.put(NBA_PREFIX + "MIA", R.drawable.nba_mia_light);
		logosLight.put(NBA_PREFIX + "MIL", R.drawable.nba_mil_light);
		logosLight.put(NBA_PREFIX + "MIN", R.drawable.nba_min_light);
		logosLight.put(NBA_PREFIX + "NJN", R.drawable.nba_njn_light);
		logosLight.put(NBA_PREFIX + "NOH", R.drawable.nba_noh_light);
		logosLight.put(NBA_PREFIX + "NYK", R.drawable.nba_nyk_light);
		logosLight.put(NBA_PREFIX + "OKC", R.drawable.nba_okc_light);
		logosLight.put(NBA_PREFIX + "ORL", R.drawable.nba_orl_light);
		logosLight.put(NBA_PREFIX + "PHI", R.drawable.nba_phi_light);
		logosLight.put(NBA_PREFIX + "PHX", R.drawable.nba_phx_light);
		logosLight.put(NBA_PREFIX + "POR", R.drawable.nba_por_light);
		logosLight.put(NBA_PREFIX + "SAC", R.drawable.nba_sac_light);
		logosLight.put(NBA_PREFIX + "SAS", R.drawable.nba_sas_light);
		logosLight.put(NBA_PREFIX + "TOR", R.drawable.nba_tor_light);
		logosLight.put(NBA_PREFIX + "UTA", R.drawable.nba_uta_light);
		logosLight.put(NBA_PREFIX + "WAS", R.drawable.nba_was_light);
		// NHL
		logosLight.put(NHL_PREFIX + "ANA", R.drawable.nhl_ana_light);
		// The same code under the two prefixes makes two separate keys: "NBA_BOS" and "NHL_BOS"
		// map to different drawables.
		logosLight.put(NHL_PREFIX + "BOS", R.drawable.nhl_bos_light);
		logosLight.put(NHL_PREFIX + "BUF", R.drawable.nhl_buf_light);
		logosLight.put(NHL_PREFIX + "CAR", R.drawable.nhl_car_light);
		logosLight.put(NHL_PREFIX + "CBJ", R.drawable.nhl_cbj_light);
		logosLight.put(NHL_PREFIX + "CGY", R.drawable.nhl_cgy_light);
		logosLight.put(NHL_PREFIX + "CHI", R.drawable.nhl_chi_light);
		logosLight.put(NHL_PREFIX + "COL", R.drawable.nhl_col_light);
		logosLight.put(NHL_PREFIX + "DAL", R.drawable.nhl_dal_light);
		logosLight.put(NHL_PREFIX + "DET", R.drawable.nhl_det_light);
		logosLight.put(NHL_PREFIX + "EDM", R.drawable.nhl_edm_light);
		logosLight.put(NHL_PREFIX + "FLA", R.drawable.nhl_fla_light);
		logosLight.put(NHL_PREFIX + "LAK", R.drawable.nhl_lak_light);
		logosLight.put(NHL_PREFIX + "MIN", R.drawable.nhl_min_light);
		logosLight.put(NHL_PREFIX + "MTL", R.drawable.nhl_mtl_light);
		logosLight.put(NHL_PREFIX + "NJD", R.drawable.nhl_njd_light);
		logosLight.put(NHL_PREFIX + "NSH", R.drawable.nhl_nsh_light);
		logosLight.put(NHL_PREFIX + "NYI", R.drawable.nhl_nyi_light);
		logosLight.put(NHL_PREFIX + "NYR", R.drawable.nhl_nyr_light);
		logosLight.put(NHL_PREFIX + "OTT", R.drawable.nhl_ott_light);
		logosLight.put(NHL_PREFIX + "PHI", R.drawable.nhl_phi_light);
		logosLight.put(NHL_PREFIX + "PHX", R.drawable.nhl_phx_light);
		logosLight.put(NHL_PREFIX + "PIT", R.drawable.nhl_pit_light);
		logosLight.put(NHL_PREFIX + "SJS", R.drawable.nhl_sjs_light);
		logosLight.put(NHL_PREFIX + "STL", R.drawable.nhl_stl_light);
		logosLight.put(NHL_PREFIX + "TBL", R.drawable.nhl_tbl_light);
		logosLight.put(NHL_PREFIX + "TOR", R.drawable.nhl_tor_light);
		logosLight.put(NHL_PREFIX + "VAN", R.drawable.nhl_van_light);
		logosLight.put(NHL_PREFIX + "WPG", R.drawable.nhl_wpg_light);
		logosLight.put(NHL_PREFIX + "WSH", R.drawable.nhl_wsh_light);
		
		// Must list the same keys as logosLight, or a logo would be found on one background type
		// and give 0 on the other.
		logosDark = new HashMap<String, Integer>();
		logosDark.put(NBA_PREFIX + "ATL", R.drawable.nba_atl_dark);
		logosDark.put(NBA_PREFIX + "BOS", R.drawable.nba_bos_dark);
		logosDark.put(NBA_PREFIX + "CHA", R.drawable.nba_cha_dark);
		logosDark.put(NBA_PREFIX + "CHI", R.drawable.nba_chi_dark);
		logosDark.put(NBA_PREFIX + "CLE", R.drawable.nba_cle_dark);
		logosDark.put(NBA_PREFIX + "DAL", R.drawable.nba_dal_dark);
		logosDark.put(NBA_PREFIX + "DEN", R.drawable.nba_den_dark);
		logosDark.put(NBA_PREFIX + "DET", R.drawable.nba_det_dark);
		logosDark.put(NBA_PREFIX + "GSW", R.drawable.nba_gsw_dark);
		logosDark.put(NBA_PREFIX + "HOU", R.drawable.nba_hou_dark);
		logosDark.put(NBA_PREFIX + "IND", R.drawable.nba_ind_dark);
		logosDark.put(NBA_PREFIX + "LAC", R.drawable.nba_lac_dark);
		logosDark.put(NBA_PREFIX + "LAL", R.drawable.nba_lal_dark);
		logosDark.put(NBA_PREFIX + "MEM", R.drawable.nba_mem_dark);
		logosDark.put(NBA_PREFIX + "MIA", R.drawable.nba_mia_dark);
		logosDark.put(NBA_PREFIX + "MIL", R.drawable.nba_mil_dark);
		logosDark.put(NBA_PREFIX + "MIN", R.drawable.nba_min_dark);
		logosDark.put(NBA_PREFIX + "NJN", R.drawable.nba_njn_dark);
		logosDark.put(NBA_PREFIX + "NOH", R.drawable.nba_noh_dark);
		logosDark.put(NBA_PREFIX + "NYK", R.drawable.nba_nyk_dark);
		logosDark.put(NBA_PREFIX + "OKC", R.drawable.nba_okc_dark);
		logosDark.put(NBA_PREFIX + "ORL", R.drawable.nba_orl_dark);
		logosDark.put(NBA_PREFIX + "PHI", R.drawable.nba_phi_dark);
		logosDark.put(NBA_PREFIX + "PHX", R.drawable.nba_phx_dark);
		logosDark.put(NBA_PREFIX + "POR", R.drawable.nba_por_dark);
		logosDark.put(NBA_PREFIX + "SAC", R.drawable.nba_sac_dark);
		logosDark.put(NBA_PREFIX + "SAS", R.drawable.nba_sas_dark);
		logosDark.put(NBA_PREFIX + "TOR", R.drawable.nba_tor_dark);
		logosDark.put(NBA_PREFIX + "UTA", R.drawable.nba_uta_dark);
		logosDark.put(NBA_PREFIX + "WAS", R.drawable.nba_was_dark);
		// NHL
		logosDark.put(NHL_PREFIX + "ANA", R.drawable.nhl_ana_dark);
		logosDark.put(NHL_PREFIX + "BOS", R.drawable.nhl_bos_dark);
		logosDark.put(NHL_PREFIX + "BUF", R.drawable.nhl_buf_dark);
		logosDark.put(NHL_PREFIX + "CAR", R.drawable.nhl_car_dark);
		logosDark.put(NHL_PREFIX + "CBJ", R.drawable.nhl_cbj_dark);
		logosDark.put(NHL_PREFIX + "CGY", R.drawable.nhl_cgy_dark);
		logosDark.put(NHL_PREFIX + "CHI", R.drawable.nhl_chi_dark);
		logosDark.put(NHL_PREFIX + "COL", R.drawable.nhl_col_dark);
		logosDark.put(NHL_PREFIX + "DAL", R.drawable.nhl_dal_dark);
		logosDark.put(NHL_PREFIX + "DET", R.drawable.nhl_det_dark);
		logosDark.put(NHL_PREFIX + "EDM", R.drawable.nhl_edm_dark);
		logosDark.put(NHL_PREFIX + "FLA", R.drawable.nhl_fla_dark);
		logosDark.put(NHL_PREFIX + "LAK", R.drawable.nhl_lak_dark);
		logosDark.put(NHL_PREFIX + "MIN", R.drawable.nhl_min_dark);
		logosDark.put(NHL_PREFIX + "MTL", R.drawable.nhl_mtl_dark);
		logosDark.put(NHL_PREFIX + "NJD", R.drawable.nhl_njd_dark);
		logosDark.put(NHL_PREFIX + "NSH", R.drawable.nhl_nsh_dark);
		logosDark.put(NHL_PREFIX + "NYI", R.drawable.nhl_nyi_dark);
		logosDark.put(NHL_PREFIX + "NYR", R.drawable.nhl_nyr_dark);
		logosDark.put(NHL_PREFIX + "OTT", R.drawable.nhl_ott_dark);
		logosDark.put(NHL_PREFIX + "PHI", R.drawable.nhl_phi_dark);
		logosDark.put(NHL_PREFIX + "PHX", R.drawable.nhl_phx_dark);
		logosDark.put(NHL_PREFIX + "PIT", R.drawable.nhl_pit_dark);
		logosDark.put(NHL_PREFIX + "SJS", R.drawable.nhl_sjs_dark);
		logosDark.put(NHL_PREFIX + "STL", R.drawable.nhl_stl_dark);
		logosDark.put(NHL_PREFIX + "TBL", R.drawable.nhl_tbl_dark);
		logosDark.put(NHL_PREFIX + "TOR", R.drawable.nhl_tor_dark);
		logosDark.put(NHL_PREFIX + "VAN", R.drawable.nhl_van_dark);
		logosDark.put(NHL_PREFIX + "WPG", R.drawable.nhl_wpg_dark);
		logosDark.put(NHL_PREFIX + "WSH", R.drawable.nhl_wsh_dark);
	}
	
	/**
	 * Gets the identifier of the appropriate team logo
	 * @param sport_code Unique code identifying the sport
	 * @param code Sport-specific tri-letter code of a team (e.g., WSH for NHL Capitals)
	 * @param bg Background type the logo is shown on
	 * @return The team logo id or 0 if not found
	 */
	public static int logoForTriCode(String sport_code, String code, ThemeManager.BackgroundType bg){
		// Stays null when no branch assigns it, which the return below turns into 0.
		Integer logo = null;
		// A null bg throws when the switch runs.
		switch(bg){
		case LIGHT:
			// The code is upper-cased so "pit" and "PIT" find the same entry:
			// logoForTriCode(NHL_PREFIX, "pit", LIGHT) looks up "NHL_PIT" and returns
			// nhl_pit_light. A null code throws here.
			logo = logosLight.get(sport_code + code.toUpperCase());
			break;
		case DARK:
			logo = logosDark.get(sport_code + code.toUpperCase());
			break;
		// Any other BackgroundType value has no map and falls through to the 0 result.
		default:
			break;
		}
		// 0 marks a missing logo, so callers should test for it before treating the result as a
		// drawable id.
		return logo == null ? 0 : logo.intValue();
	}
	
	public static void antiAliasLogo(ImageView v) {
		// The cast assumes the view holds a BitmapDrawable; any other drawable type makes it throw
		// ClassCastException.
		BitmapDrawable drawable = (BitmapDrawable) v.getDrawable();
        // A view with no drawable set gives null, and is left as it is.
        if(drawable != null) {
        	drawable.setAntiAlias(true);
        }
	}
	
	
}
