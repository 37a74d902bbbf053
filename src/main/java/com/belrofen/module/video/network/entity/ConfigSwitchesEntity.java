/*
 * Holds the remote feature switches and mirrors four of them in Prefs: the constructor loads
 * stored values, save writes them back, and pop is never stored. A pop message is shown only until
 * skipThisPop records its MD5.
 */
package com.belrofen.module.video.network.entity;

import android.text.TextUtils;

import com.belrofen.lib.common.util.Md5Util;
import com.belrofen.lib.common.util.Prefs;
import com.belrofen.lib.common.util.PrefsStore;

public class ConfigSwitchesEntity {
    public static final String SWITCH_AX = "switch_ax";
    public static final String SWITCH_AD = "switch_ad";
    public static final String SWITCH_WEB = "switch_web";
    public static final String SWITCH_QQ = "switch_qq";
    public static final String SWITCH_POP_MD5 = "switch_pop_md5";

    public int ax;
    public int ad;
    public int wb;
    public String qq;
    public String pop;

    public ConfigSwitchesEntity() {
        PrefsStore ps = Prefs.get();
        ax = ps.getInt(SWITCH_AX,0);
        ad = ps.getInt(SWITCH_AD,0);
        // Defaults when nothing is stored: ax and ad off, wb on, qq empty.
        wb = ps.getInt(SWITCH_WEB,1);
        qq = ps.getString(SWITCH_QQ,"");
    }

    public String getPopContent(){
        if(TextUtils.isEmpty(pop)){
            return null;
        }
        String md5 = (String) Prefs.get().get(SWITCH_POP_MD5,"");
        // After skipThisPop the same text matches the stored MD5 and is hidden; changed text
        // hashes differently and is shown again.
        if(md5.equals(Md5Util.md5String(pop))){
            return null;
        }
        return pop;
    }

    public void save(){
        PrefsStore ps = Prefs.get();
        ps.putInt(SWITCH_AX,ax);
        ps.putInt(SWITCH_AD,ad);
        ps.putInt(SWITCH_WEB,wb);
        ps.putString(SWITCH_QQ,qq);
    }

    public void skipThisPop() {
        if(TextUtils.isEmpty(pop)){return;}
        Prefs.get().putString(SWITCH_POP_MD5,Md5Util.md5String(pop));
    }
}
