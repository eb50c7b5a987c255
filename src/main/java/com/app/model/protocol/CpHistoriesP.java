/*
 * A page of CP history entries, carrying BaseListProtocol's paging fields.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.CpHistoryB;

import java.util.List;

public class CpHistoriesP extends BaseListProtocol {
    private List<CpHistoryB> cp_histories;

    public List<CpHistoryB> getCp_histories() {
        return cp_histories;
    }
}
