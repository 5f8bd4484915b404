/*
 * Callback that PayModeAdapter calls with the tapped option, after that option has become the only
 * checked one.
 */
package com.welnodex.easygo.mine;

import com.welnodex.easygo.mine.bean.PayModeBean;

public interface IPayMethod {
    void checkMethod(PayModeBean bean);
}
