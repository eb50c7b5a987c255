/*
 * Is a screen that shows a loaded CpHistoriesP.
 */
package com.app.yuewangame.iview;

import com.app.iview.IView;
import com.app.model.protocol.CpHistoriesP;

public interface IMyCpView extends IView {

    void showCpHistories(CpHistoriesP cpHistoriesP);
}
