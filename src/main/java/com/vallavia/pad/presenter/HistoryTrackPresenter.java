/*
 * Reads today's history tracks from the local database on the calling thread and passes them to
 * the view, with the loading indicator shown around the read.
 */
package com.vallavia.pad.presenter;

import android.content.Context;

import com.vallavia.pad.bean.HistoryTrack;
import com.vallavia.pad.contract.HistoryTrackContract;
import com.vallavia.pad.database.DataBaseManager;

import java.util.ArrayList;

public class HistoryTrackPresenter implements HistoryTrackContract.Presenter {
    private Context mContext;
    private HistoryTrackContract.View mHistoryTrackView;

    public HistoryTrackPresenter(Context context, HistoryTrackContract.View historyTrackView) {
        this.mContext = context;
        this.mHistoryTrackView = historyTrackView;
        this.mHistoryTrackView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getHistoryTrack() {
        mHistoryTrackView.showLoading();
        // A new DataBaseManager is created on each call rather than kept in a field.
        DataBaseManager dataBaseManager = new DataBaseManager(mContext);
        ArrayList<HistoryTrack> list = dataBaseManager.getHistoryTarckListByToday();
        // A null result skips refreshList, but hideLoading below still runs.
        if (list != null) {
            mHistoryTrackView.refreshList(list);
        }
        mHistoryTrackView.hideLoading();
    }
}
