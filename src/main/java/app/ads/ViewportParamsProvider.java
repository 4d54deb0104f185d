/*
 * Builds request parameters vpw and vph as decimal strings from the Point that kb_2.s returns for
 * the context.
 */
package app.ads;

import android.content.Context;
import android.graphics.Point;

import com.my.target.kb_2;

import java.util.HashMap;
import java.util.Map;

import request.AdRequest;

public class ViewportParamsProvider extends ParamsProvider {

    public Map buildViewportParams(AdRequest adRequest, Context context) {
        Map map = new HashMap();
        Point screenSize = kb_2.s(context);

        // Both keys are left out when either coordinate is zero: 1080 by 0 gives an empty map, and
        // 1080 by 1920 gives vpw=1080, vph=1920.
        if(screenSize.x != 0 && screenSize.y != 0) {
            map.put("vpw", String.valueOf(screenSize.x));
            map.put("vph", String.valueOf(screenSize.y));
        }
        return map;
    }


}
